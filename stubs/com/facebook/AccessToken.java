/* Stand-in for the Facebook SDK's AccessToken: the token of the signed-in user. Nobody signs in through
   this stand-in, so there is none until a test sets one with setCurrentAccessToken. */
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final long expiresAtMillis;

    public AccessToken(long expiresAtMillis) {
        this.expiresAtMillis = expiresAtMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        // The exact expiry millisecond already counts as expired. The real token expires only
        // after that moment.
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
