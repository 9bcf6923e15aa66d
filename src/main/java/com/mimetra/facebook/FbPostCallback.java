/*
 * On success, listeners get the SDK's Sharer result, and on error its FacebookException; a cancel
 * carries no data.
 */
package com.mimetra.facebook;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Progress and outcome of a post started by FacebookCommonUtilImpl.shareLinkContent.
 */
public interface FbPostCallback {
    void beforePost();

    void onPostSuccess(Sharer.Result result);

    void onPostCancel();

    void onPostError(FacebookException error);
}
