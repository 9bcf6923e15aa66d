/* Stand-in for the Facebook SDK's ShareApi: posts link content as the signed-in user. Without an unexpired
   access token the share fails; with one it is recorded in this process (see getSharedPosts) and reported
   as posted. Outcomes reach the callback on the main thread. */
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public final class ShareApi {
    private static final List<String> sharedPosts = new ArrayList<String>();

    private final ShareLinkContent content;
    private String message;

    public ShareApi(ShareLinkContent content) {
        this.content = content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The posts shared so far, each as "message\nlink\nimage". */
    public static synchronized List<String> getSharedPosts() {
        return new ArrayList<String>(sharedPosts);
    }

    public void share(final FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        final boolean signedIn = token != null && !token.isExpired();
        final String postId;
        if (signedIn) {
            synchronized (ShareApi.class) {
                sharedPosts.add(message + "\n" + content.getContentUrl() + "\n" + content.getImageUrl());
                postId = String.valueOf(sharedPosts.size());
            }
        } else {
            postId = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    callback.onSuccess(new Sharer.Result(postId));
                } else {
                    callback.onError(new FacebookException("No valid access token to share with"));
                }
            }
        });
    }
}
