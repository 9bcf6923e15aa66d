/* Stand-in for Google Sign-In's GoogleSignInAccount: the stand-in has no accounts, so this only marks "signed in". */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    GoogleSignInAccount() {
    }
}
