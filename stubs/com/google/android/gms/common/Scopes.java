/* Stand-in for the Play services Scopes: the scope names the app asks for. */
package com.google.android.gms.common;

public final class Scopes {
    public static final String DRIVE_APPFOLDER = "https://www.googleapis.com/auth/drive.appdata";

    private Scopes() {
    }
}
