/* Stand-in for Google Sign-In's GoogleSignIn: the signed-in state is a flag in SharedPreferences. The sign-in
   screen is a plain intent (no accounts) that no activity answers: once it has been handed out, its result coming
   back signs the user in (read by getSignedInAccountFromIntent, which wants result data, as a cancelled screen
   brings none, or by GoogleApiClient.connect(SIGN_IN_MODE_REQUIRED), which callers make on RESULT_OK). */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The app context, known once a sign-in screen has been handed out. */
    private static Context appContext;
    /** Set while a sign-in screen is out; its result coming back clears it. */
    private static boolean signInPending;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    /** Null when signed out. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // The account carries no id, name or email, unlike a real signed-in account.
        return prefs(context).getBoolean("signed_in", false) ? new GoogleSignInAccount() : null;
    }

    /** Reads a sign-in screen's result (as often as asked); a cancelled screen brings back no data. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Any non-null data signs the user in while a screen is pending, unlike the real SDK,
        // which reads the account from the data.
        if (data != null) completeSignIn();
        if (data == null || appContext == null || getLastSignedInAccount(appContext) == null) {
            return Tasks.forException(new IllegalStateException("Sign-in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount());
    }

    /** The stand-in sign-in screen's intent; handing it out marks a sign-in as pending. */
    public static Intent signInIntent(Context context) {
        appContext = context.getApplicationContext();
        signInPending = true;
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }

    /** Called when a sign-in screen's result has come back: signs in if a sign-in was pending. */
    public static void completeSignIn() {
        if (!signInPending) return;
        signInPending = false;
        setSignedIn(appContext, true);
    }

    /** Signs in or out; sign-out goes through here, and a test may call it. */
    public static void setSignedIn(Context context, boolean signedIn) {
        prefs(context).edit().putBoolean("signed_in", signedIn).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("play_services_stand_in", Context.MODE_PRIVATE);
    }
}
