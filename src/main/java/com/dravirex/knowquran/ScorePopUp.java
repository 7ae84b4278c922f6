/*
 * Shows a score from the "currentScore" extra in a full-screen popup and reports the user's choice
 * to the caller through result codes. Retry sets RETRY_CODE and closes the popup. Share sets
 * SHARE_CODE, draws the popup's root view into a bitmap and opens a Facebook share dialog with
 * that image. The dialog's callback closes the popup on success, on cancel or on error.
 * onActivityResult forwards results to the CallbackManager, which is how the dialog's outcome
 * reaches that callback.
 */
package com.dravirex.knowquran;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

public class ScorePopUp extends AppCompatActivity {

    private int currentScore;
    private TextView scoreTextView;
    private ImageButton shareButton;
    private ImageButton retryButton;
    /**
     * Result codes read by the activity that started this popup.
     */
    public static final int SHARE_CODE = 100;
    public static final int RETRY_CODE = 101;

    private ShareDialog shareDialog;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_score_pop_up);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        initiateScore();
        initiateButtons();
        initiateFacebookShareDialog();
    }

    private void initiateFacebookShareDialog() {

        // The CallbackManager is created in onCreate, before onActivityResult can pass share
        // results to it.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("Debug", error.toString());
                finish();
            }
        });
    }

    private void initiateScore() {

        Intent intent = getIntent();
        // A missing extra shows 0.
        currentScore = intent.getIntExtra("currentScore", 0);

        scoreTextView = findViewById(R.id.pop_up_points);
        scoreTextView.setText(Integer.toString(currentScore));
    }

    private void initiateButtons() {

        shareButton = findViewById(R.id.pop_up_share_button);
        retryButton = findViewById(R.id.pop_up_retry_button);

    }

    public void onShareButtonClick(View view) {

        // The result is set before sharing, so the caller gets SHARE_CODE whichever way the dialog
        // ends.
        setResult(SHARE_CODE);
        startFacebookShare();
    }


    private void startFacebookShare() {


        Bitmap image = Bitmap.createBitmap(getBitmap());

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();


        shareDialog.show(this, content);

    }


    public void onRetryButtonClick(View view) {

        setResult(RETRY_CODE);
        finish();

    }


    private Bitmap getBitmap() {

        View rootView = findViewById(R.id.score_pop_up_root_view);

        // Lays the view out at its current size before drawing; it must already have a nonzero
        // width and height, because Bitmap.createBitmap rejects zero sizes.
        rootView.layout(0, 0, rootView.getWidth(), rootView.getHeight());
        // ARGB_8888 takes 4 bytes per pixel; for example, a 1080 by 1920 view needs 8,294,400
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);

        return bitmap;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding, the share dialog's callback would never run and the popup would
        // stay open.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }
}
