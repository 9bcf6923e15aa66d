/* Stand-in for the Facebook SDK's ShareApi: posts link content as the signed-in user. Without an unexpired
   access token the share fails; with one the post is written to the log and reported as posted. Outcomes
   reach the callback on the main thread. */
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

public final class ShareApi {
    private final ShareLinkContent content;
    private String message;

    public ShareApi(ShareLinkContent content) {
        this.content = content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void share(final FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        final boolean signedIn = token != null && !token.isExpired();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    // No network request is made, unlike the real ShareApi, which posts through
                    // the Graph API. Here the post is only logged.
                    Log.i("ShareApi", "posted " + message + " " + content.getContentUrl() + " " + content.getImageUrl());
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onError(new FacebookException("No valid access token to share with"));
                }
            }
        });
    }
}
