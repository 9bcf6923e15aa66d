/* Stand-in for Google Sign-In's GoogleSignInClient: hands out the stand-in sign-in screen. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public final class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Intent getSignInIntent() {
        return GoogleSignIn.signInIntent(context);
    }
}
