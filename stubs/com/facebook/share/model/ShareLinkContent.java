// Stand-in for the Facebook SDK's ShareLinkContent: a sign-in and sharing service that can't be reached here. Called members only.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

    public static class Builder {
        /**
         * The URL is dropped here, while the SDK's builder keeps it.
         */
        public Builder setContentUrl(Uri contentUrl) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
