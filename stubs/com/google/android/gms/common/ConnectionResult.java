/* Stand-in for the Play services ConnectionResult: SIGN_IN_REQUIRED has a resolution, the stand-in sign-in screen. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public final class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        // The real class needs a pending intent for a resolution, but here only SIGN_IN_REQUIRED
        // has one.
        return errorCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!hasResolution()) throw new IntentSender.SendIntentException("No resolution for " + this);
        activity.startActivityForResult(GoogleSignIn.signInIntent(activity), requestCode);
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
