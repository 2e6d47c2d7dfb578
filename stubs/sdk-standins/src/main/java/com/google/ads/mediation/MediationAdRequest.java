/* Stand-in for the old AdMob SDK's MediationAdRequest (com.google.ads.mediation): only what the project calls (the type). */
package com.google.ads.mediation;

/** What AdMob knows of a mediated request; the project reads none of it. */
public final class MediationAdRequest {
}
