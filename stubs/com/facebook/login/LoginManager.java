/* Stand-in for the Facebook SDK's LoginManager: there is no Facebook app or account here, so a login
   request ends as cancelled, reported on the main thread to the callback registered for it. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Replaces the callback that login outcomes go to. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Reported later, so a callback registered right after this call still gets the outcome. */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        // Activity and permissions are ignored. Unlike the real SDK, no login screen opens and the
        // outcome is always a cancel.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
