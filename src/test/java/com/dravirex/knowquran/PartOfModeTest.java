/*
 * Walks the part-of mode end to end under Robolectric. PartOfMode_Groups lists groups with their
 * stored progress, PartOfMode_Levels opens only levels below the first blocked level, PartOfQuran
 * plays a level and raises that stored value on a win, and EndLevelPopUp returns next, retry or
 * cancel to the quiz. Progress lives in one preference file per group under the same names the
 * activities use, so saveProgress sets up a state and progress reads what the quiz left.
 */
package com.dravirex.knowquran;

import static com.dravirex.knowquran.Quiz.answer;
import static com.dravirex.knowquran.Quiz.question;
import static com.dravirex.knowquran.Quiz.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Groups, levels, the level quiz and its end-level popup. */
@RunWith(RobolectricTestRunner.class)
public class PartOfModeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void saveProgress(int group, int firstBlockedLevel) {
        context.getSharedPreferences("com.dravirex.knowquran.modes.partof.level." + group, 0)
                .edit().putInt("first blocked level", firstBlockedLevel).commit();
    }

    /**
     * Returns 1 when nothing is stored, the same default that PartOfMode_Levels reads.
     */
    private int progress(int group) {
        return context.getSharedPreferences("com.dravirex.knowquran.modes.partof.level." + group, 0)
                .getInt("first blocked level", 1);
    }

    /**
     * A null convertView makes the adapter build a fresh row for the position.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Starts the level quiz directly with the extras PartOfMode_Levels would send, skipping the
     * two list screens.
     */
    private static PartOfQuran levelQuiz(int group, int level, int... chapters) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartOfQuran.class)
                .putExtra("group_array", chapters).putExtra("group_id", group).putExtra("level", level);
        return Robolectric.buildActivity(PartOfQuran.class, intent).setup().get();
    }

    @Test
    public void groupsShowTheirProgressAndOpenTheirLevels() {
        // Group 3 has a stored 7 and shows 7/100; group 4 has nothing stored and shows the default
        // 1/100.
        saveProgress(3, 7);
        ActivityController<PartOfMode_Groups> controller = Robolectric.buildActivity(PartOfMode_Groups.class).setup();
        ListView list = controller.get().findViewById(R.id.groups_list);
        // There are 14 groups, one fewer than the 15 entries of groups_first_chapters, because the
        // last entry only ends group 13.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("من النحل إلى طه", ((TextView) row(list, 3).findViewById(R.id.label)).getText().toString());
        assertEquals("7/100", ((TextView) row(list, 3).findViewById(R.id.progress)).getText().toString());
        assertEquals("1/100", ((TextView) row(list, 4).findViewById(R.id.progress)).getText().toString());

        shadowOf(list).performItemClick(3);
        Intent levels = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PartOfMode_Levels.class.getName(), levels.getComponent().getClassName());
        assertEquals(3, levels.getIntExtra("group_id", -1));
        assertEquals("من النحل إلى طه", levels.getStringExtra("group_name"));

        saveProgress(3, 9);
        // The full stop and restart cycle is what makes the groups screen show the new value of 9.
        controller.pause().stop().restart().start().resume();
        list = controller.get().findViewById(R.id.groups_list);
        assertEquals("9/100", ((TextView) row(list, 3).findViewById(R.id.progress)).getText().toString());
    }

    @Test
    public void onlyOpenLevelsStartTheLevelQuiz() {
        // A stored 3 leaves positions 0, 1 and 2 open; the open row at position 2 gets one colour
        // and the blocked row at position 3 another.
        saveProgress(9, 3);
        Intent intent = new Intent(context, PartOfMode_Levels.class)
                .putExtra("group_id", 9).putExtra("group_name", "جزء الأحقاف");
        ActivityController<PartOfMode_Levels> controller = Robolectric.buildActivity(PartOfMode_Levels.class, intent).setup();
        Activity levels = controller.get();
        ListView list = levels.findViewById(R.id.levels_list);
        assertEquals("جزء الأحقاف", text(levels, R.id.group_name_textview));
        assertEquals(100, list.getAdapter().getCount());
        assertEquals("المرحلة 3", ((TextView) row(list, 2)).getText().toString());
        assertEquals(Color.parseColor("#273c56"), ((ColorDrawable) row(list, 2).getBackground()).getColor());
        assertEquals(Color.parseColor("#182437"), ((ColorDrawable) row(list, 3).getBackground()).getColor());

        // Clicking the blocked position 3 starts nothing.
        shadowOf(list).performItemClick(3);
        assertNull(shadowOf(levels).getNextStartedActivity());

        shadowOf(list).performItemClick(2);
        Intent quiz = shadowOf(levels).getNextStartedActivity();
        assertEquals(PartOfQuran.class.getName(), quiz.getComponent().getClassName());
        // Group 9 runs from chapter 46 up to 52, exclusive, which gives these six ids.
        assertArrayEquals(new int[] {46, 47, 48, 49, 50, 51}, quiz.getIntArrayExtra("group_array"));
        assertEquals(9, quiz.getIntExtra("group_id", -1));
        assertEquals(2, quiz.getIntExtra("level", -1));

        saveProgress(9, 4);
        // Once the stored value becomes 4, onRestart rebuilds the list, so position 3 now opens
        // level 3.
        controller.pause().stop().restart().start().resume();
        list = levels.findViewById(R.id.levels_list);
        shadowOf(list).performItemClick(3);
        assertEquals(3, shadowOf(levels).getNextStartedActivity().getIntExtra("level", -1));
    }

    @Test
    public void aWinRaisesTheProgressButNeverLowersIt() {
        // Uses group 0, level 4, over chapters 1 to 5; the score text shows level + 1, and every
        // choice names one of those chapters.
        PartOfQuran quiz = levelQuiz(0, 4, 1, 2, 3, 4, 5);
        assertEquals("المرحلة 5", text(quiz, R.id.score_textview));
        for (String choice : question(quiz).getChoices())
            assertTrue(choice, Arrays.asList("الفاتحة", "البقرة", "آل عمران", "النساء", "المائدة").contains(choice));

        // One right answer wins the level. Winning position 4 stores 6, the position plus two, so
        // the next row at position 5 opens.
        Intent popUp = answer(quiz, true);
        assertEquals(EndLevelPopUp.class.getName(), popUp.getComponent().getClassName());
        assertEquals("win", popUp.getStringExtra("status"));
        assertNull(popUp.getStringExtra("done"));
        assertEquals(6, progress(0));

        // With 10 already stored, winning level 4 again leaves 10 in place.
        saveProgress(0, 10);
        answer(levelQuiz(0, 4, 1, 2, 3, 4, 5), true);
        assertEquals(10, progress(0));
    }

    @Test
    public void aLossOpensTheLosePopUpAndKeepsTheProgress() {
        // A lost level 0 in group 1 leaves the default of 1.
        Intent popUp = answer(levelQuiz(1, 0, 6, 7, 8, 9, 10), false);
        assertEquals("lose", popUp.getStringExtra("status"));
        assertEquals(1, progress(1));
    }

    @Test
    public void winningLevel100FinishesTheGroupAndHidesNext() {
        // Uses group 13 over chapters 78 to 114; winning the last level, 99, stores 101 and puts
        // the group name in the done extra.
        int[] chapters = new int[37];
        for (int i = 0; i < chapters.length; i++) chapters[i] = 78 + i;
        Intent intent = answer(levelQuiz(13, 99, chapters), true);
        assertEquals("جزء عم", intent.getStringExtra("done"));
        assertEquals(101, progress(13));

        // The intent the quiz produced starts the popup, which shows the finished-group text and
        // hides the next button.
        EndLevelPopUp popUp = Robolectric.buildActivity(EndLevelPopUp.class, intent).setup().get();
        assertEquals("ربحت !\n\nلقد أتممت المجموعة\nجزء عم", text(popUp, R.id.pop_up_status_string));
        assertEquals(View.INVISIBLE, popUp.findViewById(R.id.pop_up_next_button).getVisibility());
    }

    @Test
    public void endLevelPopUpOffersNextAfterAWinAndRetryAfterALoss() {
        // A win shows next, whose click returns NEXT_CODE and closes the popup.
        EndLevelPopUp win = Robolectric.buildActivity(EndLevelPopUp.class,
                new Intent(context, EndLevelPopUp.class).putExtra("status", "win")).setup().get();
        assertEquals("ربحت !", text(win, R.id.pop_up_status_string));
        win.findViewById(R.id.pop_up_next_button).performClick();
        assertEquals(EndLevelPopUp.NEXT_CODE, shadowOf(win).getResultCode());
        assertTrue(win.isFinishing());

        EndLevelPopUp lose = Robolectric.buildActivity(EndLevelPopUp.class,
                new Intent(context, EndLevelPopUp.class).putExtra("status", "lose")).setup().get();
        assertEquals("خسرت !", text(lose, R.id.pop_up_status_string));
        // After a loss the next button is hidden, and retry returns RETRY_CODE.
        assertEquals(View.INVISIBLE, lose.findViewById(R.id.pop_up_next_button).getVisibility());
        lose.findViewById(R.id.pop_up_retry_button).performClick();
        assertEquals(EndLevelPopUp.RETRY_CODE, shadowOf(lose).getResultCode());
    }

    @Test
    public void theLevelQuizMovesOnRetriesOrClosesOnThePopUpsResult() {
        PartOfQuran quiz = levelQuiz(0, 4, 1, 2, 3, 4, 5);
        // NEXT_CODE moves the quiz to level 5, which the score text shows as 6.
        shadowOf(quiz).receiveResult(answer(quiz, true), EndLevelPopUp.NEXT_CODE, null);
        assertEquals("المرحلة 6", text(quiz, R.id.score_textview));

        Object before = question(quiz);
        // RETRY_CODE keeps level 5 but builds a new question object.
        shadowOf(quiz).receiveResult(answer(quiz, false), EndLevelPopUp.RETRY_CODE, null);
        assertEquals("المرحلة 6", text(quiz, R.id.score_textview));
        assertNotSame(before, question(quiz));

        // RESULT_CANCELED finishes the quiz.
        shadowOf(quiz).receiveResult(answer(quiz, false), Activity.RESULT_CANCELED, null);
        assertTrue(quiz.isFinishing());
    }
}
