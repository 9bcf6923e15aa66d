/* Stand-in for the Play Games SDK's AnnotatedData: a loaded value (the stand-in's data is never stale). */
package com.google.android.gms.games;

public final class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
