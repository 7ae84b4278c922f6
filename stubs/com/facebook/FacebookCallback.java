// Stand-in for the Facebook SDK's FacebookCallback: a sign-in and sharing service that can't be reached here. Called members only.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
