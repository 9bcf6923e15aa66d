/*
 * A sign-in client built with the default games options makes the sign-in intent. signingIn spans
 * the time from startSignIn to isSignInSuccessful, so a caller can tell whether a sign-in screen
 * is out. Callers pass the intent from onActivityResult to isSignInSuccessful, which clears the
 * flag, and may pass the same intent to getSignInError for a message.
 */
package com.mimetra.pgservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Play Games sign-in for the saved-games screens: starts the sign-in screen for a result and reads
 * that result. Signed in means Google Sign-In holds an account for this app.
 */
public class GamesSignInHelper {
    private final GoogleSignInClient signInClient;

    /** Set from startSignIn until its result is read. */
    private boolean signingIn = false;

    public GamesSignInHelper(Context context) {
        signInClient = GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    }

    public boolean isSignedIn(Context context) {
        // Reads the account Google Sign-In has kept, so it reports an earlier sign-in without
        // starting a new one.
        return GoogleSignIn.getLastSignedInAccount(context) != null;
    }

    public boolean isSigningIn() {
        return signingIn;
    }

    /** The result comes back to the activity's onActivityResult under requestCode. */
    public void startSignIn(Activity activity, int requestCode) {
        signingIn = true;
        activity.startActivityForResult(signInClient.getSignInIntent(), requestCode);
    }

    public boolean isSignInSuccessful(Context context, Intent data) {
        // The flag clears whatever the result turns out to be.
        signingIn = false;
        return GoogleSignIn.getSignedInAccountFromIntent(data).isSuccessful();
    }

    /** null when the result holds no error. */
    public String getSignInError(Intent data) {
        // Parses the intent again instead of reusing the result of isSignInSuccessful, so it can
        // be called on its own.
        Exception e = GoogleSignIn.getSignedInAccountFromIntent(data).getException();
        return e == null ? null : e.getLocalizedMessage();
    }
}
