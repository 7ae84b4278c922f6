// Stand-in for the Facebook SDK's SharePhoto: a sign-in and sharing service that can't be reached here. Called members only.
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {

    public static class Builder {
        /**
         * The bitmap is dropped here, while the SDK's builder keeps it.
         */
        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
