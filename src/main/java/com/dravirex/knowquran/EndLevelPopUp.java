/*
 * Full-screen result popup that reads a status ("win" or "lose") and an optional completed-group
 * name from the Intent, and shows a matching message. The Next and Retry handlers each set a
 * result code and finish, and the caller tells them apart by RETRY_CODE or NEXT_CODE.
 */
package com.dravirex.knowquran;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;

public class EndLevelPopUp extends AppCompatActivity{

    /**
     * Passed to setResult; the caller must compare against these exact values.
     */
    public static final int RETRY_CODE = 150;
    public static final int NEXT_CODE  = 151;

    private TextView statusTextView;
    private ImageButton retryButton;
    private ImageButton nextButton;
    private int currentScore;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private String status;
    private String doneGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature cannot be applied.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.end_game_pop_up);

        // Stretches the popup window to fill the screen in both directions.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setLayout(width, height);

        // Must not be null: the equals calls here and in initiateButtons would throw. Any other
        // value leaves the layout's own text.
        status = getIntent().getStringExtra("status");
        doneGroup = getIntent().getStringExtra("done");

        // Depends on status and doneGroup, so it must run after both extras are read.
        initiateButtons();

        statusTextView = findViewById(R.id.pop_up_status_string);

        if (status.equals("win")){
            if (doneGroup != null)
                statusTextView.setText("ربحت !\n\n"
                        +"لقد أتممت المجموعة\n"+doneGroup);
            else statusTextView.setText("ربحت !");
        }
        else if (status.equals("lose")){
            statusTextView.setText("خسرت !");
        }

    }

    private void initiateButtons(){

        nextButton  = findViewById(R.id.pop_up_next_button);
        retryButton = findViewById(R.id.pop_up_retry_button);
        // Next is hidden after a loss and after a finished group; INVISIBLE keeps its space in the
        // layout.
        if (status.equals("lose") || doneGroup != null){
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    public void onNextButtonClick(View view){
        setResult(EndLevelPopUp.NEXT_CODE);
        finish();
    }

    public void onRetryButtonClick(View view){
        setResult(EndLevelPopUp.RETRY_CODE);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
