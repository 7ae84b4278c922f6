// Stand-in for the Facebook SDK's CallbackManager: a sign-in and sharing service that can't be reached here. Called members only.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** No share dialog reports back through an activity result here, so nothing is handled. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
