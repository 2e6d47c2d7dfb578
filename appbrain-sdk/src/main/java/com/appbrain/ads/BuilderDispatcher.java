/*
 * Sets the app field of a request builder to the given AppInfo, picking the setter by the
 * builder's runtime type. Install reports, conversion events and show requests are accepted; any
 * other builder fails.
 */
package com.appbrain.ads;

import java.util.List;

import androidx.annotation.NonNull;

import com.appbrain.cache.ConversionEvent;
import com.appbrain.cache.InstallReport;
import com.appbrain.cache.ShowRequest;
import com.appbrain.cache.client.AppInfo;
import com.google.protobuf.MessageLite;

public final class BuilderDispatcher extends RequestBuilder {
  public BuilderDispatcher() {
  }

  public BuilderDispatcher(List checks) {
    super(checks);
  }

  @Override
  public final void populate(@NonNull MessageLite.Builder builder, @NonNull AppInfo appInfo) {
    if (builder instanceof InstallReport.InstallReportBuilder) {
      ((InstallReport.InstallReportBuilder) builder).setApp(appInfo);
    } else if (builder instanceof ConversionEvent.ConversionEventBuilder) {
      ((ConversionEvent.ConversionEventBuilder) builder).setApp(appInfo);
    } else if (builder instanceof ShowRequest.ShowRequestBuilder) {
      ((ShowRequest.ShowRequestBuilder) builder).setApp(appInfo);
    } else {
      // Any other builder type ends up here, so a new request kind needs its own branch above.
      throw new IllegalArgumentException("Unknown builder type.");
    }
  }
}
