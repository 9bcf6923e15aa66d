/*
 * Wraps the Facebook SDK behind a lazily created singleton. init starts the SDK and a callback
 * manager, login requests publish permission, and shareLinkContent posts a link with a message.
 * shareLinkContent builds the post and runs it at once if a valid access token exists; otherwise
 * it logs in first and runs the post from the login success callback. Login results reach the SDK
 * only when the hosting activity passes its onActivityResult through here, which relies on init
 * having created the callback manager. init, login, shareLinkContent and onActivityResult each
 * return early with only a warning when the API level check fails.
 */
package com.mimetra.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.mimetra.R;

import app.meta.ApplicationMetaInfo;
import app.util.DialogUtil;
import app.util.LogUtil;

import java.util.Arrays;
import java.util.Collection;

/**
 * This implementation supplies basic functions of using facebook sdk of mimetra.
 */
public class FacebookCommonUtilImpl {
    static final String TAG = "FacebookCommonUtilImpl";

    private static FacebookCommonUtilImpl instance;
    /**
     * Set only by init; it stays null if init was never called or the API level check failed
     * there.
     */
    private CallbackManager mCallbackManager;
    public static FacebookCommonUtilImpl getInstance() {
        if (instance == null) {
            instance = new FacebookCommonUtilImpl();
        }
        return instance;
    }

    // Read app id from R.string.fb_app_id
    private static String getFacebookAppId(Context context) {
        String id = context.getString(R.string.fb_app_id);
        // Rejects both a missing string and the placeholder value, comparing case-insensitively.
        if (id == null || id.equalsIgnoreCase("FAKE_ID")) {
            throw new IllegalStateException("ID of R.string.fb_app_id has NOT been set in this Project!!");
        }
        return id;
    }

    /**
     * Init the Facebook SDK and the callback manager.
     * Call this function before using the other functions.
     */
    public void init(Context context) {
        if (!isApiLevelOk()) {
            LogUtil.logWarning(TAG, "Error for Facebook SDK 4.13.2. Api Level is not suitable!");
            return;
        }
        FacebookSdk.sdkInitialize(context);
        mCallbackManager = CallbackManager.Factory.create();
    }

    public Collection getDefaultPermissions() {
        // Arrays.asList gives a fixed-size list, but it already holds publish_actions, so login
        // never tries to add to it.
        return Arrays.asList(new String[]{"publish_actions"});
    }

    /**
     * Log in with publish permissions, "publish_actions" is always requested.
     *
     * @param activity
     * @param permissions
     * @param loginOkTask if login ok, run this after task.
     */
    public void login(final Activity activity, Collection permissions, final Runnable loginOkTask) {
        if (!isApiLevelOk()) {
            LogUtil.logWarning(TAG, "Error for Facebook SDK 4.13.2. Api Level is not suitable!");
            return;
        }
        // The caller's collection is changed in place, so it must accept add whenever
        // publish_actions is missing.
        if (!permissions.contains("publish_actions")) {
            permissions.add("publish_actions");
        }
        LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);

        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResults) {
                        LogUtil.logInfo(TAG, "facebook login ok");
                        // On success the pending task runs; cancel only logs, and error logs and
                        // shows a dialog, so in both of those cases a pending share is dropped.
                        if (loginOkTask != null) {
                            loginOkTask.run();
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.logError(TAG, "facebook login canceled");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        LogUtil.logError(TAG, "facebook login failed error: " + e.getMessage());
                        DialogUtil.createDialogWithResIds(activity, activity.getString(R.string.info_fb_login_error)
                                + e.getLocalizedMessage(), R.string.notice_text, -1).show();
                    }
                });
    }

    public void shareLinkContent(final Activity activity, String shareUri, String shareImgUri,
                                 String message, final FbPostCallback postCallback,
                                 final String debugTag) {
        if (!isApiLevelOk()) {
            LogUtil.logWarning(TAG, "Error for Facebook SDK 4.13.2. Api Level is not suitable!");
            return;
        }

        ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUri));
        if (shareImgUri != null)
            contentBuilder.setImageUrl(Uri.parse(shareImgUri));
        final ShareLinkContent content = contentBuilder.build();
        final ShareApi shareApi = new ShareApi(content);
        shareApi.setMessage(message);

        // Wrapped in a Runnable so the same post can run either immediately or as the task run
        // after a successful login.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // beforePost runs before share starts, so the dialog's progress timer begins just
                // ahead of the request.
                postCallback.beforePost();
                shareApi.share(new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        LogUtil.logInfo(TAG, "shareLinkContent - Suessce for " + debugTag);
                        postCallback.onPostSuccess(result);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.logInfo(TAG, "shareLinkContent - Cancel for " + debugTag);
                        postCallback.onPostCancel();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.logInfo(TAG, "shareLinkContent - fail for " + debugTag + ", error : " + error.getMessage());
                        postCallback.onPostError(error);
                    }
                });
            }
        };
        // isLogin needs a token that exists and has not expired, so an expired token also leads to
        // a fresh login.
        if (!isLogin()) {
            LogUtil.logInfo(TAG, "shareLinkContent - no login, so login now.");
            login(activity, getDefaultPermissions(), r);
        } else {
            LogUtil.logInfo(TAG, "shareLinkContent - login already, share link content now.");
            r.run();
        }
    }

    /**
     * This should be called in whatever Activity/Fragement that is calling
     * LoginManager.logIn*
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (!isApiLevelOk()) {
            LogUtil.logWarning(TAG, "Error for Facebook SDK 4.13.2. Api Level is not suitable!");
            return;
        }

        // Uses mCallbackManager directly, so init must have completed earlier.
        mCallbackManager.onActivityResult(requestCode, responseCode, data);
    }

    public boolean isLogin() {
        AccessToken accessToken = getAccessToken();
        return accessToken != null && (!accessToken.isExpired());
    }

    private AccessToken getAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

    /**
     * Build.VERSION_CODES.JELLY_BEAN is API level 16, the first level above 15.
     */
    public boolean isApiLevelOk() {
        // Facebook SDK 4.13.2 needs an Android API level later than 15
        return ApplicationMetaInfo.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
    }
}
