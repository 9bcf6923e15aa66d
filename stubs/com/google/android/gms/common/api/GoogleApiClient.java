/* Stand-in for the Play services GoogleApiClient: connecting succeeds when the stand-in sign-in state says
   signed in, and otherwise fails with a resolution that opens the stand-in sign-in screen. A connect in
   SIGN_IN_MODE_REQUIRED after that screen's result came back signs the user in. Callbacks run at once. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public static final int SIGN_IN_MODE_REQUIRED = 1;
    public static final int SIGN_IN_MODE_OPTIONAL = 2;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this.context = context;
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected;

    GoogleApiClient(Builder builder) {
        context = builder.context.getApplicationContext();
        callbacks = builder.callbacks;
        failedListener = builder.failedListener;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        connect(SIGN_IN_MODE_OPTIONAL);
    }

    public void connect(int signInMode) {
        if (isConnected()) return;
        if (signInMode == SIGN_IN_MODE_REQUIRED) GoogleSignIn.completeSignIn();
        connected = GoogleSignIn.getLastSignedInAccount(context) != null;
        if (connected) {
            // This runs before connect returns, unlike the real client, which reports through a
            // later callback.
            callbacks.onConnected(null);
        } else {
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
        }
    }

    public void disconnect() {
        connected = false;
    }

    /** False as well once signed out elsewhere. */
    public boolean isConnected() {
        return connected && GoogleSignIn.getLastSignedInAccount(context) != null;
    }
}
