/*
 * Runs a four-choice quiz over a given set of chapters, one level at a time. onCreate loads the
 * raw Quran resource into CacheHandler, reads the chapter ids, group id and level from the
 * launching intent, then asks DataManager for a question and fills the question text and four
 * buttons. A tap colours the chosen button, and also the correct one when the answer is wrong.
 * After a short delay a runnable resets the colours, saves progress to SharedPreferences on a win
 * and opens EndLevelPopUp. onActivityResult then replays the level, advances it or closes the
 * screen, while the buttonClicked flag ignores taps between an answer and the popup.
 */
package com.dravirex.knowquran;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dravirex.knowquran.DataUtils.DataManager;
import com.dravirex.knowquran.DataUtils.QuestionData;
import com.dravirex.knowquran.caching.CacheHandler;

import java.io.InputStream;

public class PartOfQuran extends AppCompatActivity  {

    private QuestionData currentQuestion;
    private TextView mainTextView;
    private int level;
    /**
     * Set by the first recognised tap and cleared only inside the delayed runnables, so taps
     * during the feedback delay are ignored.
     */
    private boolean buttonClicked = false;
    private Handler handler;
    /**
     * Milliseconds between showing the green or red feedback and opening the result popup.
     */
    private static final long changeDelay = 500;
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private Button fourthButton;
    private AdView mAdView;
    private Button lastButton;
    private Button correctButton;

    //when pop up window ends
    private static final int endGameRequestcode = 100;
    private TextView levelTextView;
    private ImageView scoreCoinsImage;

    private PopupWindow mPopupWindow;
    /**
     * Chapter ids from the "group_array" extra; they are passed to DataManager.generateQuestion
     * for every new question.
     */
    private int[] chapters_id;
    private TextView firstButtonRightBubble;
    private TextView firstButtonWrongBubble;
    private TextView secondButtonRightBubble;
    private TextView secondButtonWrongBubble;
    private TextView thirdButtonRightBubble;
    private TextView thirdButtonWrongBubble;
    private TextView fourthButtonRightBubble;
    private TextView fourthButtonWrongBubble;
    /**
     * Index into groups_names; it is also the suffix of the SharedPreferences file that holds this
     * group's progress.
     */
    private int group_id;
    /**
     * Display names for the fourteen groups, indexed by group_id; one is read only when level 99
     * is won, to fill the "done" extra.
     */
    private String[] groups_names =  {"من الفاتحة إلى المائدة",
            "من الأنعام إلى يونس",
            "من هود إلى الحجر",
            "من النحل إلى طه",
            "من الأنبياء إلى الفرقان",
            "من الشعراء إلى الروم",
            "من لقمان إلى فاطر",
            "من يس إلى غافر",
            "من فصلت إلى الجاثية",
            "جزء الأحقاف",
            "جزء الذاريات",
            "جزء قد سمع",
            "جزء تبارك",
            "جزء عم"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The cache directory and the raw data stream must be handed to CacheHandler before
        // getQuranDataHashmap tries to load from them.
        CacheHandler.setCacheDir(this.getCacheDir());
        InputStream file =  getResources().openRawResource(R.raw.holy_quran);
        CacheHandler.setQuranDataFile(file);
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_all_quran);

        CacheHandler.getQuranDataHashmap();

        // If nothing was loaded, the hashmap is built and cached now.
        if (CacheHandler.getQuranData() == null) {

            CacheHandler.cacheQuranDataHashmap();

        }

        setUpBannerAd();

        Intent intent = getIntent();
        if (intent != null) {

            // A missing "group_id" or "level" extra defaults to 0, so a bare launch starts at the
            // first group and level 0.
            chapters_id = intent.getIntArrayExtra("group_array");
            group_id = intent.getIntExtra("group_id", 0);
            level = intent.getIntExtra("level", 0);

        }

        if (level > 100){
            finish();
        }


        // The question must exist before the text view and buttons are set up, because both read
        // currentQuestion straight away.
        currentQuestion = DataManager.generateQuestion(chapters_id);
        initiateMainTextView();
        updateLevelLabel();
        initiateButtons();

        buttonClicked = false;


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // RETRY_CODE replays the same level with a fresh question and NEXT_CODE advances one
        // level. Any other code closes this screen, including RESULT_CANCELED when the popup is
        // dismissed with back.
        if (requestCode == endGameRequestcode) {

            if (resultCode == EndLevelPopUp.RETRY_CODE) {

                initiateNewGame();

            } else if (resultCode == EndLevelPopUp.NEXT_CODE) {

                //update level
                level++;
                updateLevelLabel();
                initiateNewGame();


            } else {

                finish();

            }
        }
    }

    private void updateLevelLabel() {
        levelTextView = findViewById(R.id.score_textview);
        // The label shows level + 1, so level 0 appears as 1 and level 99 as 100.
        levelTextView.setText("المرحلة "+(level + 1));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            levelTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        levelTextView.setGravity(Gravity.RIGHT);


        scoreCoinsImage = findViewById(R.id.MainMenuCoinView);
        // The coin image shares this layout but is hidden in this mode.
        scoreCoinsImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Reuses the views bound in onCreate, so it must run only after initiateMainTextView and
     * initiateButtons.
     */
    private void initiateNewGame() {

        if (level >= 100) finish();


        currentQuestion = DataManager.generateQuestion(chapters_id);
        updateMainTextView();
        updateButtons();
    }

    private void setUpBannerAd(){


        mAdView =  findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    private void initiateBubbles() {

        firstButtonRightBubble = findViewById(R.id.firstButtonrRightText);
        firstButtonWrongBubble = findViewById(R.id.firstButtonrWrongText);
        secondButtonRightBubble = findViewById(R.id.secondButtonrRightText);
        secondButtonWrongBubble = findViewById(R.id.secondButtonrWrongText);
        thirdButtonRightBubble = findViewById(R.id.thirdButtonrRightText);
        thirdButtonWrongBubble = findViewById(R.id.thirdButtonrWrongText);
        fourthButtonRightBubble = findViewById(R.id.fourthButtonrRightText);
        fourthButtonWrongBubble = findViewById(R.id.fourthButtonrWrongText);
    }

    private void initiateButtons() {

        firstButton = findViewById(R.id.choice_btn1);
        secondButton = findViewById(R.id.choice_btn2);
        thirdButton = findViewById(R.id.choice_btn3);
        fourthButton = findViewById(R.id.choice_btn4);

        updateButtons();

    }

    private void updateButtons() {

        // Expects getChoices to return at least four entries; choice i goes to button i + 1.
        firstButton.setText(currentQuestion.getChoices()[0]);
        secondButton.setText(currentQuestion.getChoices()[1]);
        thirdButton.setText(currentQuestion.getChoices()[2]);
        fourthButton.setText(currentQuestion.getChoices()[3]);

    }


    private void initiateMainTextView() {

        mainTextView = findViewById(R.id.question_textview);
        updateMainTextView();

    }

    public void answerClicked(View view) {

        if (buttonClicked == false) {
            Button clickedButton = null;
            // Created on the UI thread, so the posted runnables also run there and may touch
            // views.
            handler = new Handler();

            // Each of the four choice buttons maps to its field and sets the guard.
            switch (view.getId()) {

                case R.id.choice_btn1:
                    clickedButton = firstButton;
                    buttonClicked = true;
                    break;
                case R.id.choice_btn2:
                    clickedButton = secondButton;
                    buttonClicked = true;
                    break;
                case R.id.choice_btn3:
                    clickedButton = thirdButton;
                    buttonClicked = true;
                    break;
                case R.id.choice_btn4:
                    clickedButton = fourthButton;
                    buttonClicked = true;
                    break;

            }

            if (clickedButton.getText().equals(currentQuestion.getAnswer())) {


                clickedButton.setBackgroundResource(R.drawable.green_button);

                lastButton = clickedButton;
                // The Runnable is built now and run after changeDelay, so the green colour stays
                // visible for 500 ms.
                handler.postDelayed(rightAnswer(), changeDelay);

            } else {

                clickedButton.setBackgroundResource(R.drawable.red_button);
                lastButton = clickedButton;

                // Stays null if no button's text matches the answer; then only the red button is
                // shown.
                correctButton = getCorrectButton();
                if (correctButton != null)  correctButton.setBackgroundResource(R.drawable.green_button);

                handler.postDelayed(wrongAnswer(), changeDelay);

            }

        }
    }


    /**
     * Checks the buttons in order 1 to 4 and returns the first whose text equals the answer; for
     * example, with the answer on button 3, buttons 1 and 2 fail and button 3 is returned.
     */
    private Button getCorrectButton() {

        Button btn1 = findViewById(R.id.choice_btn1);
        Button btn2 = findViewById(R.id.choice_btn2);
        Button btn3 = findViewById(R.id.choice_btn3);
        Button btn4 = findViewById(R.id.choice_btn4);
        Button result = null;
        if (!btn1.getText().toString().equals(currentQuestion.getAnswer())) {
            if (btn2.getText().toString().equals(currentQuestion.getAnswer())) {
                result = btn2;
            } else {
                if (btn3.getText().toString().equals(currentQuestion.getAnswer())) {
                    result = btn3;
                } else {
                    if (btn4.getText().toString().equals(currentQuestion.getAnswer())) {
                        result = btn4;
                    }
                }
            }
        } else {
            result = btn1;
        }

        return result;
    }


    private Runnable rightAnswer() {

        return new Runnable() {
            @Override
            public void run() {

                // Restores the default background before the popup covers the screen.
                lastButton.setBackgroundResource(R.drawable.button);


                buttonClicked = false;
                Log.i("levellll", level+"");

                //get first blocked level
                String SP_file_name = "com.dravirex.knowquran.modes.partof.level." + String.valueOf(group_id);
                // Defaults to 1 when this group has never stored a value.
                int first_blocked_level = getApplicationContext()
                        .getSharedPreferences(SP_file_name, Context.MODE_PRIVATE)
                        .getInt("first blocked level", 1);

                // Stores level + 2 only when it is larger than the saved value, so replaying an
                // earlier level never lowers it; for example, winning level 4 with 3 saved stores
                // 6.
                if (level + 2 > first_blocked_level){

                    SharedPreferences.Editor editor = getApplicationContext().
                            getSharedPreferences(SP_file_name, Context.MODE_PRIVATE).edit();
                    editor.putInt("first blocked level", level+2);
                    // commit writes synchronously, so the value is saved before the popup opens.
                    editor.commit();

                }


                startEndGamePopUp("win");


            }
        };
    }


    private void generateNewRound() {

        currentQuestion = DataManager.generateQuestion(chapters_id);
        updateMainTextView();
        updateButtons();

    }


    private void updateMainTextView(){

        mainTextView.setText(currentQuestion.getQuestion());
    }

    private Runnable wrongAnswer() {

        return new Runnable() {
            @Override
            public void run() {

                lastButton.setBackgroundResource(R.drawable.button);

                // correctButton was set in the same wrong-answer branch that posted this runnable.
                correctButton.setBackgroundResource(R.drawable.button);


                // The guard is cleared before the popup so the next question can be answered.
                buttonClicked = false;
                startEndGamePopUp("lose");

            }
        };
    }


    private void startEndGamePopUp (String status) {

        Intent intent = new Intent(this, EndLevelPopUp.class);
        intent.putExtra("status", status);
        // The "done" extra is added only when the last level, index 99, is won, and it carries the
        // group's display name.
        if (level == 99 && status.equals("win")) intent.putExtra("done", groups_names[group_id]);
        // The popup's result returns to onActivityResult under request code 100.
        startActivityForResult(intent, endGameRequestcode);

    }

    public void returnToPrevious(View view) {

        finish();
    }



}
