/*
 * Runs a whole-text quiz one round at a time: each round shows a question with four choice
 * buttons. A right pick adds a point and moves on after half a second. A wrong pick reveals the
 * right choice, records a best score and opens ScorePopUp for a result. Question data is set up
 * through CacheHandler before DataManager draws any question. Score and question survive
 * recreation through the saved-state bundle, and finished games advance a shared counter that
 * decides when AdService shows an interstitial.
 */
package com.dravirex.knowquran;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dravirex.knowquran.DataUtils.DataManager;
import com.dravirex.knowquran.DataUtils.QuestionData;
import com.dravirex.knowquran.caching.CacheHandler;

import java.io.InputStream;

public class AllQuran extends AppCompatActivity {


    private TextView scoreTextView;
    private TextView mainTextView;
    private TextView firstButtonRightBubble;
    private TextView firstButtonWrongBubble;
    private TextView secondButtonRightBubble;
    private TextView secondButtonWrongBubble;
    private TextView thirdButtonRightBubble;
    private TextView thirdButtonWrongBubble;
    private TextView fourthButtonRightBubble;
    private TextView fourthButtonWrongBubble;
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private Button fourthButton;
    /**
     * Set by the first accepted pick and cleared by the delayed runnable, so taps during the
     * feedback delay are ignored.
     */
    private boolean buttonClicked = false;
    /**
     * Milliseconds the green or red feedback stays on screen before the next step runs.
     */
    private static final long changeDelay = 500;
    private QuestionData currentQuestion;
    private int currentScore;
    /**
     * Assigned only on a wrong pick; the wrong-answer runnable resets its background afterwards.
     */
    private Button correctButton;
    /**
     * The button picked last; both delayed runnables reset its colour.
     */
    private Button lastButton;
    /**
     * Bundle keys shared by onSaveInstanceState and loadCurrentDataState, so the two must stay in
     * step.
     */
    private static final String GAME_SCORE_KEY = "game_score";
    private static final String GAME_QUESTION = "game_question";
    private static final String GAME_RIGHT_ANSWER = "game_right_answer";
    private static final String GAME_ANSWERS = "game_answers";
    /**
     * Matched in onActivityResult to recognise the result coming back from ScorePopUp.
     */
    private static final int scoreRequestcode = 100;
    private Handler handler;
    private AdView mAdView;
    private AdService adService;

    private AdListener interstitialAdListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The cache directory and raw data stream are given to CacheHandler before the cache is
        // read or built below.
        CacheHandler.setCacheDir(getCacheDir());
        final InputStream holyQuranRawStreamFile = this.getResources().openRawResource(R.raw.holy_quran);
        CacheHandler.setQuranDataFile(holyQuranRawStreamFile);
        super.onCreate(savedInstanceState);
        //removing the title bar and making it fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window changes come before setContentView; Android throws if a window feature is
        // requested after content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //setting the content view
        setContentView(R.layout.activity_all_quran);
        //caching the Quran
        CacheHandler.getQuranDataHashmap();
        // If the cache read leaves no data, cacheQuranDataHashmap is called to build it.
        if (CacheHandler.getQuranData() == null){
            CacheHandler.cacheQuranDataHashmap();
        }
        // A fresh start draws a new question; after recreation the saved score and question are
        // restored, so the round continues where it was.
        if (savedInstanceState == null) {
            currentQuestion = DataManager.generateQuestion();
        }
        else {
            loadCurrentDataState(savedInstanceState);
        }
        //setting up views
        initiateScore();
        // currentQuestion is already set at this point, which these setup calls need because they
        // fill the views from it.
        initiateMainTextView();
        initiateButtons();
        //setting up the ads
        setUpBannerAd();
        // The interstitial is the shared AdService instance, so its first load begins with
        // whichever activity asks for it first.
        setUpInterstitialAd();

        buttonClicked = false;
    }

    /**
     * Rebuilds QuestionData from the strings and array stored by onSaveInstanceState; a missing
     * score key reads as 0.
     */
    private void loadCurrentDataState(Bundle savedInstanceState) {
        currentScore = savedInstanceState.getInt(GAME_SCORE_KEY,0);
        String question = savedInstanceState.getString(GAME_QUESTION);
        String rightAnswer = savedInstanceState.getString(GAME_RIGHT_ANSWER);
        String[] answers = savedInstanceState.getStringArray(GAME_ANSWERS);
        currentQuestion = new QuestionData(question,rightAnswer,answers);
    }

    private void setUpInterstitialAd() {
        adService = AdService.getUniqueInstance(this);
    }

    private void setUpBannerAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void showInterstitialAd(){
        //counts the calls and shows the interstitial every third one, otherwise makes sure one is loaded
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.interstitial_ad_counter_file),MODE_PRIVATE);
        // Trace from a fresh counter: the first two calls find 0 and 1, request a load and store 1
        // and 2; the third call finds 2, stores 0 and shows the ad. The count is kept in
        // SharedPreferences, so it carries across games, app launches and both quiz activities.
        int adCounter = sharedPreferences.getInt("interstitial_ad_counter",0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (adCounter % 2 == 0 && adCounter != 0){
            editor.putInt("interstitial_ad_counter",0);
            // commit writes synchronously, so the reset is stored before the ad is shown.
            editor.commit();
            adService.showAd();
        }
        else{
            adService.checkLoadedOrLoading();
            editor.putInt("interstitial_ad_counter",adCounter+1);
            editor.commit();
        }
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

    /**
     * Expects getChoices to hold at least four entries, filled into the buttons in order; fewer
     * throws ArrayIndexOutOfBoundsException.
     */
    private void updateButtons() {
        firstButton.setText(currentQuestion.getChoices()[0]);
        secondButton.setText(currentQuestion.getChoices()[1]);
        thirdButton.setText(currentQuestion.getChoices()[2]);
        fourthButton.setText(currentQuestion.getChoices()[3]);
    }

    private void initiateMainTextView() {
        mainTextView = findViewById(R.id.question_textview);
        updateMainTextView();
    }

    private void initiateScore() {
        scoreTextView = findViewById(R.id.score_textview);
        scoreTextView.setText(Integer.toString(currentScore));
    }

    /**
     * Click handler for the four choice buttons. Only the first tap of a round is handled. The
     * outcome comes from comparing the button text with the answer, and the next step is posted on
     * a new Handler after changeDelay.
     */
    public void  answerClicked(View view){
        Button clickedButton = null;
        if (!buttonClicked){
            // The Handler is created on the main thread, so the posted runnables touch the views
            // there.
            handler = new Handler();
            switch (view.getId()){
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
            // Right pick example: a score of 3 shows 4 at once, and the next question appears 500
            // ms later.
            if (clickedButton.getText().equals(currentQuestion.getAnswer())){
                clickedButton.setBackgroundResource(R.drawable.green_button);
                currentScore++;
                updateScore();
                lastButton = clickedButton;
                handler.postDelayed(rightAnswer(), changeDelay);
            }
            else {
                // The clicked button turns red and the button holding the answer, when found,
                // turns green, so both show during the delay.
                clickedButton.setBackgroundResource(R.drawable.red_button);
                lastButton = clickedButton;
                correctButton = getCorrectButton();
                if (correctButton != null){
                    correctButton.setBackgroundResource(R.drawable.green_button);
                }
                handler.postDelayed(wrongAnswer(), changeDelay);
            }
        }
    }

    // Finds the button showing the right answer, or null if none does
    private Button getCorrectButton() {
        Button result = null;
        Button btn1 = findViewById(R.id.choice_btn1);
        Button btn2 = findViewById(R.id.choice_btn2);
        Button btn3 = findViewById(R.id.choice_btn3);
        Button btn4 = findViewById(R.id.choice_btn4);
        // Buttons are checked in order, so if two show the answer text the first one is returned.
        if (btn1.getText().toString().equals(currentQuestion.getAnswer())){
            result = btn1;
        }
        else if(btn2.getText().toString().equals(currentQuestion.getAnswer())){
            result = btn2;
        }
        else if (btn3.getText().toString().equals(currentQuestion.getAnswer())){
            result = btn3;
        }
        else if(btn4.getText().toString().equals(currentQuestion.getAnswer())){
            result = btn4;
        }
        return result;
    }

    private void updateScore() {
        scoreTextView.setText(Integer.toString(currentScore));
    }

    /**
     * Builds the step that runs after a right pick: it restores the picked button, reopens input
     * and loads the next question.
     */
    private Runnable rightAnswer(){
        return new Runnable()
        {
            @Override
            public void run()
            {
                lastButton.setBackgroundResource(R.drawable.button);
                // Must be cleared here; otherwise every later tap would be ignored.
                buttonClicked = false;
                generateNewRound();
            }
        };
    }


    private void generateNewRound() {
        currentQuestion = DataManager.generateQuestion();
        updateMainTextView();
        updateButtons();
    }

    private void updateMainTextView() {
        mainTextView.setText(currentQuestion.getQuestion());
    }

    /**
     * A wrong pick ends the game: both coloured buttons are reset, the best score is updated and
     * the result screen opens. currentScore is left as it is until onActivityResult decides what
     * happens next.
     */
    private Runnable wrongAnswer(){
        return new Runnable()
        {
            @Override
            public void run()
            {
                lastButton.setBackgroundResource(R.drawable.button);
                correctButton.setBackgroundResource(R.drawable.button);
                buttonClicked = false;
                saveScore();
                startScorePopUp();
            }
        };
    }

    private void startScorePopUp(){
        // The finished score goes to ScorePopUp as an int extra named "currentScore".
        Intent intent = new Intent(this,ScorePopUp.class);
        intent.putExtra("currentScore",currentScore);
        startActivityForResult(intent,scoreRequestcode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RETRY_CODE starts a new game in this activity; SHARE_CODE and any other result close it.
        // Every path counts toward the interstitial.
        if (requestCode == scoreRequestcode){
            if (resultCode == ScorePopUp.RETRY_CODE){
                initiateNewGame();
                showInterstitialAd();
            }
            else if (resultCode == ScorePopUp.SHARE_CODE){
                showInterstitialAd();
                finish();
            }
            else {
                showInterstitialAd();
                finish();
            }
        }
    }

    /**
     * The score is reset to 0 before the first question of the new game is drawn and shown.
     */
    private void initiateNewGame() {
        currentScore = 0;
        currentQuestion = DataManager.generateQuestion();
        updateScore();
        updateMainTextView();
        updateButtons();
    }
    /**
     * Keeps only the highest score, under "user-score"; an equal or lower score leaves the stored
     * value unchanged.
     */
    private void saveScore(){
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.whole_test_score_file),MODE_PRIVATE);
        // Checking if the user beat its highscore and if it does we replace the last saved one
        int bestScore = sharedPreferences.getInt("user-score",0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (currentScore > bestScore){
            editor.putInt("user-score",currentScore);
            editor.commit();
        }
    }

    private void shareAsALink(){
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.example.quizapp"))
                .build();
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

    public void returnToPrevious(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused, resumed and destroyed along with the activity's lifecycle.
        if (mAdView != null){
            mAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null){
            mAdView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null){
            mAdView.destroy();
        }
    }

    /**
     * Saves the score and the whole question so loadCurrentDataState can restore them.
     * buttonClicked is not saved, so a recreated activity accepts a new pick.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putInt(GAME_SCORE_KEY,currentScore);
        outState.putString(GAME_QUESTION,currentQuestion.getQuestion());
        outState.putString(GAME_RIGHT_ANSWER,currentQuestion.getAnswer());
        outState.putStringArray(GAME_ANSWERS,currentQuestion.getChoices());
        super.onSaveInstanceState(outState);
    }


}
