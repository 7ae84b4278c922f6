// Stand-in for the Facebook SDK's ShareDialog: a sign-in and sharing service that can't be reached here. Called members only:
// show hands the outcome straight to the callback registered on the dialog, as a success.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    public enum Mode { AUTOMATIC }

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(Activity activity, SharePhotoContent content) {
        shared();
    }

    public void show(ShareLinkContent content, Mode mode) {
        shared();
    }

    /**
     * Shows nothing and reports success at once, while the SDK's dialog reports only after the
     * user acts.
     */
    private void shared() {
        if (callback != null) callback.onSuccess(new Sharer.Result());
    }
}
