/* Stand-in for the Play services Tasks API's Task: a task that is already complete when handed out (the stand-in
   services do their work at once), so each listener runs at once on the calling thread. */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** Throws, with the failure as its cause, when the task failed. */
    public T getResult() {
        // Play services throws RuntimeExecutionException, a RuntimeException subclass, so code
        // that catches that type misses this exception.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }

    /** A continuation that throws fails the returned task. */
    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        try {
            return Tasks.forResult(continuation.then(this));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
