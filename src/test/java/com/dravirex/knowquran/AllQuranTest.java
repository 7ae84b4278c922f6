/*
 * Drives the launcher, the AllQuran quiz and ScorePopUp under Robolectric, checking the scores
 * they show, the best score they store, the activities they start and the results they exchange.
 * Each test builds its activities fresh. The preferences written by saveBestScore are the same
 * file that MainActivity and AllQuran read, so a value stored before setup is what the screen
 * starts with.
 */
package com.dravirex.knowquran;

import static com.dravirex.knowquran.Quiz.answer;
import static com.dravirex.knowquran.Quiz.choice;
import static com.dravirex.knowquran.Quiz.colour;
import static com.dravirex.knowquran.Quiz.question;
import static com.dravirex.knowquran.Quiz.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.dravirex.knowquran.DataUtils.QuestionData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The main menu, the whole-Quran quiz, its score popup and the ads around it. */
@RunWith(RobolectricTestRunner.class)
public class AllQuranTest {

    /**
     * The application context reaches the same shared preferences the activities use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * commit writes synchronously, so the value is in place before the activity under test reads
     * it.
     */
    private void saveBestScore(int score) {
        context.getSharedPreferences(context.getString(R.string.whole_test_score_file), Context.MODE_PRIVATE)
                .edit().putInt("user-score", score).commit();
    }

    @Test
    public void mainMenuShowsTheBestScoreAndStartsEachMode() {
        saveBestScore(7);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = controller.get();
        assertEquals("أفضل نتيجة: 7", text(menu, R.id.best_score_textview));

        int[] buttons = {R.id.all_quran_button, R.id.part_of_button, R.id.custom_mode_button};
        Class<?>[] modes = {AllQuran.class, PartOfMode_Groups.class, CustomModeSelectionActivity.class};
        // getNextStartedActivity removes the intent it returns, so each pass checks only the
        // activity its own button started.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(modes[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        saveBestScore(9);
        // Pausing and resuming reruns onResume, which rereads the file and shows 9 without
        // recreating the activity.
        controller.pause().resume();
        assertEquals("أفضل نتيجة: 9", text(menu, R.id.best_score_textview));
    }

    @Test
    public void rightTapScoresAndBringsTheNextQuestionAfterTheDelay() {
        AllQuran quiz = Robolectric.buildActivity(AllQuran.class).setup().get();
        assertEquals("0", text(quiz, R.id.score_textview));
        Button right = choice(quiz, true);

        right.performClick();
        assertEquals(context.getColor(R.color.right), colour(right));
        assertEquals("1", text(quiz, R.id.score_textview));
        // Taps during the delay do not count.
        Button wrong = choice(quiz, false);
        wrong.performClick();
        assertEquals(context.getColor(R.color.button), colour(wrong));
        QuestionData before = question(quiz);

        // Advances the main looper's clock by 500 ms so the delayed switch to the next question
        // runs. Afterwards the right button's colour is reset and the score still counts only the
        // single right tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(context.getColor(R.color.button), colour(right));
        assertEquals("1", text(quiz, R.id.score_textview));
        // assertNotSame compares object identity, so it proves a new QuestionData was made, not
        // that its text differs.
        assertNotSame(before, question(quiz));
        assertEquals(question(quiz).getQuestion(), text(quiz, R.id.question_textview));
    }

    @Test
    public void wrongTapShowsTheRightChoiceSavesTheBestScoreAndOpensTheScorePopUp() {
        // A stored best of 1 followed by two right answers gives 2, which the lost game must write
        // over the old value.
        saveBestScore(1);
        AllQuran quiz = Robolectric.buildActivity(AllQuran.class).setup().get();
        answer(quiz, true);
        answer(quiz, true);
        Button wrong = choice(quiz, false), right = choice(quiz, true);

        wrong.performClick();
        assertEquals(context.getColor(R.color.wrong), colour(wrong));
        assertEquals(context.getColor(R.color.right), colour(right));

        // The returned intent is checked to be the ScorePopUp start, carrying the score of 2
        // reached before the loss.
        Intent popUp = answer(quiz, false);
        assertEquals(ScorePopUp.class.getName(), popUp.getComponent().getClassName());
        assertEquals(2, popUp.getIntExtra("currentScore", -1));
        assertEquals(2, context.getSharedPreferences(context.getString(R.string.whole_test_score_file), 0)
                .getInt("user-score", 0));
    }

    @Test
    public void scoreAndQuestionSurviveARecreationAndBackCloses() {
        ActivityController<AllQuran> controller = Robolectric.buildActivity(AllQuran.class).setup();
        answer(controller.get(), true);
        String question = question(controller.get()).getQuestion();
        String[] choices = question(controller.get()).getChoices();

        // recreate destroys and rebuilds the activity, so the score, the question and all four
        // choices must come back through saved state.
        AllQuran quiz = controller.recreate().get();
        assertEquals("1", text(quiz, R.id.score_textview));
        assertEquals(question, text(quiz, R.id.question_textview));
        for (int i = 0; i < 4; i++) assertEquals(choices[i], text(quiz, Quiz.CHOICES[i]));

        quiz.returnToPrevious(null);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void scorePopUpShowsTheScoreAndReturnsRetryOrShare() {
        Intent intent = new Intent(context, ScorePopUp.class).putExtra("currentScore", 5);
        ScorePopUp popUp = Robolectric.buildActivity(ScorePopUp.class, intent).setup().get();
        assertEquals("5", text(popUp, R.id.pop_up_points));
        popUp.findViewById(R.id.pop_up_retry_button).performClick();
        assertEquals(ScorePopUp.RETRY_CODE, shadowOf(popUp).getResultCode());
        assertTrue(popUp.isFinishing());

        popUp = Robolectric.buildActivity(ScorePopUp.class, intent).setup().get();
        popUp.findViewById(R.id.pop_up_share_button).performClick();
        assertEquals(ScorePopUp.SHARE_CODE, shadowOf(popUp).getResultCode());
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void retryStartsANewGameAndShareClosesTheQuiz() {
        AllQuran quiz = Robolectric.buildActivity(AllQuran.class).setup().get();
        answer(quiz, true);
        Intent popUp = answer(quiz, false);
        // receiveResult delivers RETRY_CODE as if the popup had returned it; the quiz must reset
        // the score to 0 and stay open.
        shadowOf(quiz).receiveResult(popUp, ScorePopUp.RETRY_CODE, null);
        assertEquals("0", text(quiz, R.id.score_textview));
        assertTrue(!quiz.isFinishing());

        // A second lost game, this time answered with SHARE_CODE, must finish the quiz.
        shadowOf(quiz).receiveResult(answer(quiz, false), ScorePopUp.SHARE_CODE, null);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void everyThirdGameShowsTheInterstitial() {
        AllQuran quiz = Robolectric.buildActivity(AllQuran.class).setup().get();
        // Plays six lost games, each retried. The log is cleared first so only that game's ad log
        // counts, and only games 3 and 6, where game % 3 == 0, may log shouldShow.
        for (int game = 1; game <= 6; game++) {
            ShadowLog.clear();
            shadowOf(quiz).receiveResult(answer(quiz, false), ScorePopUp.RETRY_CODE, null);
            boolean shown = ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(log -> log.msg.equals("shouldShow"));
            assertEquals("game " + game, game % 3 == 0, shown);
        }
    }
}
