/*
 * Overrides only newHandler, so Handlers built through this class are asynchronous.
 */
package com.appbrain.core;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;

/**
 * Api 28 compatible stubs.
 */
@TargetApi(28)
public final class Api28Compat extends Api26Compat {
    @Override
    public final Handler newHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
