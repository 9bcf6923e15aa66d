/* Stand-in for the Play services PendingResult: the stand-in services finish their work at once, so await returns
   the stored result and a callback is posted to the main thread. */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public abstract class PendingResult<R extends Result> {
    /**
     * This await returns at once even on the main thread, where the Play services await throws.
     */
    public abstract R await();

    public void setResultCallback(final ResultCallback<? super R> callback) {
        final R result = await();
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    public static <R extends Result> PendingResult<R> of(final R result) {
        return new PendingResult<R>() {
            @Override
            public R await() {
                return result;
            }
        };
    }
}
