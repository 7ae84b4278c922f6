// Stand-in for the Facebook SDK's Sharer: a sign-in and sharing service that can't be reached here. Called members only.
package com.facebook.share;

public interface Sharer {

    /**
     * Empty here, unlike the SDK's Result, which carries the post id.
     */
    class Result {
    }
}
