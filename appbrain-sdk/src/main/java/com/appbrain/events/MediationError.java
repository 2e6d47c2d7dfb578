package com.appbrain.events;

import com.appbrain.adproto.AdProtos.Outcome;

/**
 * Mediation result codes, each mapped to the outcome sent in reports.
 */
public enum MediationError {
  /**
   * There was no suitable adapter present.
   */
  ADAPTER_NOT_FOUND(Outcome.ADAPTER_NOT_FOUND),

  /**
   * There was no ad available to be returned.
   */
  NO_FILL(Outcome.NO_FILL),

  /** An error occurred. */
  ERROR(Outcome.ERROR),

  /** The call took too long to return. */
  TIMEOUT(Outcome.TIMEOUT);

  private final Outcome apiError;

  MediationError(Outcome apiError) {
    this.apiError = apiError;
  }

  /**
   * The outcome that this error is reported as.
   */
  final Outcome getApiError() {
    return apiError;
  }
}
