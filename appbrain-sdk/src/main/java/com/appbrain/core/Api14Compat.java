package com.appbrain.core;

import android.annotation.TargetApi;

/**
 * Compatibility for Api level 14.
 *
 */
@TargetApi(14)
public class Api14Compat extends Api13Compat {
}
