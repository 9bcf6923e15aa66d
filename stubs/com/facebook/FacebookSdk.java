/* Stand-in for the Facebook SDK's FacebookSdk: set-up of the SDK. The stand-in keeps no connection or
   app id, so there is nothing to set up. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
