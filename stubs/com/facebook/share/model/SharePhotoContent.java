// Stand-in for the Facebook SDK's SharePhotoContent: a sign-in and sharing service that can't be reached here. Called members only.
package com.facebook.share.model;

public class SharePhotoContent {

    public static class Builder {
        /**
         * The photo is dropped here, while the SDK's builder adds it.
         */
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
