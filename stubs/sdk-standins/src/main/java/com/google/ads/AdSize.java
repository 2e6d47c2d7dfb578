/* Stand-in for the old AdMob SDK's AdSize (com.google.ads): only what the project calls (the type). */
package com.google.ads;

/** The size AdMob asks of a custom event's banner; the project sizes its banner itself. */
public final class AdSize {
}
