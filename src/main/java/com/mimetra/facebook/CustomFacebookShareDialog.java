/*
 * An activity styled as a dialog that previews a Facebook link post built from intent extras and
 * lets the user add text before posting. onCreate fills the preview, loading the image by name
 * from drawables or else from assets. The post panel calls post, which passes the link, image URI
 * and combined message to FacebookCommonUtilImpl.shareLinkContent together with an inner callback.
 * That callback shows a progress bar, then closes the dialog or hides the bar depending on the
 * result, while a 3-second timer closes the dialog if no result has arrived. The static DialogOpen
 * flag tells the callbacks whether the activity is still showing.
 */
package com.mimetra.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.mimetra.R;

import app.image.BitmapLoader;
import app.util.DialogUtil;
import app.util.NetworkUtil;
import app.util.ThreadUtil;
import app.view.ViewTracker;

public class CustomFacebookShareDialog extends Activity {
    static final String TAG = "CustomFacebookShareDialog";

    /**
     * Intent extra keys read by onCreate and post; the launching intent must carry them.
     */
    public static final String KEY_FB_POST_BUILTIN_MESSAGE = "fb_post_builtin_message";
    public static final String KEY_FB_POST_IMAGE_URI = "fb_post_image_uri";
    public static final String KEY_FB_POST_IMAGE_RES_NAME = "fb_post_image_res_name";
    public static final String KEY_FB_POST_SHARE_URL = "fb_post_share_url";
    public static final String KEY_FB_POST_SHARE_TITLE = "fb_post_share_title";
    public static final String KEY_FB_POST_SHARE_CAPTION = "fb_post_share_caption";
    /**
     * Static, so it is shared by every instance and reflects the most recent onStart or close.
     */
    private static volatile boolean DialogOpen = false;
    FbPostCallbackImpl mFbPostCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_fb_post_custom);
        DialogOpen = true;

        String builtinMessage = getIntent().getStringExtra(KEY_FB_POST_BUILTIN_MESSAGE);
        String imageResName = getIntent().getStringExtra(KEY_FB_POST_IMAGE_RES_NAME);
        Bitmap bm = null;
        String shareTitle = getIntent().getStringExtra(KEY_FB_POST_SHARE_TITLE);
        String shareCaption = getIntent().getStringExtra(KEY_FB_POST_SHARE_CAPTION);

        ((TextView)findViewById(R.id.fb_dialog_builtin_text)).setText(builtinMessage);

        // show post image
        if (imageResName != null) {
            // getIdentifier returns 0 when no drawable has that name, and the same name is then
            // tried as an asset path.
            int resId = getResources().getIdentifier(imageResName, "drawable", getPackageName());
            if (resId == 0) {
                bm = BitmapLoader.loadFromAssets(this, imageResName, Bitmap.Config.ARGB_8888);
            } else {
                bm = BitmapLoader.loadBitmap(CustomFacebookShareDialog.this, resId);
            }
            if (bm != null) {
                ((ImageView) findViewById(R.id.fb_dialog_post_image)).setImageBitmap(bm);
            }
        }
        // Also reached when no image name was passed, since bm is still null then.
        if (bm == null) { // hide the image area if no image displayed
            findViewById(R.id.fb_dialog_post_image_panel).setVisibility(View.GONE);
        }

        ((TextView)findViewById(R.id.fb_dialog_text_below_image_title)).setText(shareTitle);
        ((TextView)findViewById(R.id.fb_dialog_text_below_image_caption)).setText(shareCaption);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        findViewById(R.id.fb_dialog_topbar_cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        findViewById(R.id.fb_dialog_topbar_post_text_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });

        ViewTracker.getInstance(this).track(getWindow().getDecorView());
    }

    private void post() {
        // Without a connection, only a notice is shown and the dialog stays open.
        if (!NetworkUtil.haveInternet(CustomFacebookShareDialog.this)) {
            DialogUtil.createDialogFromResources(this, R.string.no_internet, R.string.notice_text, -1).show();
        } else {
            String builtinMessage = getIntent().getStringExtra(CustomFacebookShareDialog.KEY_FB_POST_BUILTIN_MESSAGE);
            String imageUri = getIntent().getStringExtra(CustomFacebookShareDialog.KEY_FB_POST_IMAGE_URI);
            String shareUrl = getIntent().getStringExtra(CustomFacebookShareDialog.KEY_FB_POST_SHARE_URL);
            // The posted message is the user's text, a newline, then the built-in message; e.g. Hi
            // and Score 10 post as two lines, Hi above Score 10.
            String userInputMessage = ((EditText)findViewById(R.id.fb_dialog_edittext)).getText().toString();

            // A fresh callback is made on each tap, so its mGetPostResult starts false for the
            // timer begun in beforePost.
            mFbPostCallback = new FbPostCallbackImpl(CustomFacebookShareDialog.this);
            FacebookCommonUtilImpl.getInstance().shareLinkContent(CustomFacebookShareDialog.this,
                    shareUrl, imageUri, userInputMessage + "\n" + builtinMessage,
                    mFbPostCallback, "CustomFacebookShareDialog.post()");
        }
    }

    private void showProgressbar() {
        findViewById(R.id.fb_dialog_progressbar).setVisibility(View.VISIBLE);
        // After 3000 ms the latest callback is checked; if none of its result methods has run yet,
        // the bar is hidden and the dialog closes.
        ThreadUtil.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // if no post result arrives in time, close this dialog.
                if (mFbPostCallback != null && !mFbPostCallback.mGetPostResult) {
                    findViewById(R.id.fb_dialog_progressbar).setVisibility(View.GONE);
                    close();
                }
            }
        }, 3000);
    }

    private void close() {
        Intent intent = getIntent();
        // Result code 1 and the original intent are returned whichever path closes the dialog.
        setResult(1, intent);
        // Cleared before finish, so results arriving later see the dialog as gone.
        DialogOpen = false;
        finish();
    }

    private class FbPostCallbackImpl implements FbPostCallback {
        Activity mAct;
        public volatile boolean mGetPostResult;

        public FbPostCallbackImpl(Activity activity) {
            mAct = activity;
            mGetPostResult = false;
        }

        @Override
        public void beforePost() {
            showProgressbar();
        }

        @Override
        public void onPostSuccess(Sharer.Result result) {
            mGetPostResult = true;
            // Closes only if the dialog is still open, since the timeout may already have closed
            // it; the toast uses the stored activity and shows either way.
            if (DialogOpen) {
                close();
            }
            Toast.makeText(mAct, R.string.info_fb_ask_post_result_success, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPostCancel() {
            // On cancel the dialog stays open with the bar hidden, so the user can edit and post
            // again.
            mGetPostResult = true;
            findViewById(R.id.fb_dialog_progressbar).setVisibility(View.GONE);
        }

        @Override
        public void onPostError(FacebookException error) {
            mGetPostResult = true;
            // Once the dialog is gone the error appears as a toast; while it is open, only the bar
            // is hidden and no message is shown.
            if (!DialogOpen) {
                Toast.makeText(mAct, mAct.getString(R.string.error_colon) + error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            } else {
                findViewById(R.id.fb_dialog_progressbar).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the flag again when the activity restarts, since close is the only place that
        // clears it.
        DialogOpen = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the SDK's callback manager, which delivers the login result when
        // shareLinkContent had to log in first.
        if (FacebookCommonUtilImpl.getInstance().isApiLevelOk()) {
            FacebookCommonUtilImpl.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
