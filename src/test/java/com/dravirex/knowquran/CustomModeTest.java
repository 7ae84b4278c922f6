/*
 * Checks CustomModeSelectionActivity and ExpListViewAdapterWithCheckbox together: the grouping of
 * chapters into 30 expanded parts, the count and start-button colour that follow each click, the
 * toast shown when fewer than four chapters are checked, and the id array handed to
 * CustomModeActvity. The second test starts CustomModeActvity directly with such an array and
 * checks that its choices come only from those chapters.
 */
package com.dravirex.knowquran;

import static com.dravirex.knowquran.Quiz.answer;
import static com.dravirex.knowquran.Quiz.question;
import static com.dravirex.knowquran.Quiz.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Chapter selection and the quiz on the checked chapters. */
@RunWith(RobolectricTestRunner.class)
public class CustomModeTest {

    /**
     * Passing null as convertView inflates a new row on each call, so its checked state comes only
     * from the adapter's list, and a click on it runs the adapter's listener.
     */
    private static CheckBox chapter(ExpandableListView list, int part, int child) {
        return (CheckBox) list.getExpandableListAdapter().getChildView(part, child, false, null, list);
    }

    @Test
    public void fourCheckedChaptersAreNeededToStart() {
        CustomModeSelectionActivity selection = Robolectric.buildActivity(CustomModeSelectionActivity.class).setup().get();
        ExpandableListView list = selection.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        Button start = selection.findViewById(R.id.button);
        assertEquals(30, adapter.getGroupCount());
        for (int part = 0; part < 30; part++) assertTrue(list.isGroupExpanded(part));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(0, adapter.getChildrenCount(1));
        assertEquals("سورة البقرة", chapter(list, 0, 1).getText().toString());
        // The last part holds 37 chapters, so child i there is chapter 78 + i.
        assertEquals(37, adapter.getChildrenCount(29));

        // These three clicks check chapter ids 1, 2 and 78.
        chapter(list, 0, 0).performClick();
        chapter(list, 0, 1).performClick();
        chapter(list, 29, 0).performClick();
        assertEquals("عدد السور المختارة: 3", text(selection, R.id.textView));
        assertEquals(Color.GRAY, start.getCurrentTextColor());
        start.performClick();
        assertEquals("يجب أن تختار 4 سور على الأقل", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(selection).getNextStartedActivity());

        // A fourth check, chapter 114, turns the start text black.
        chapter(list, 29, 36).performClick();
        assertEquals(Color.BLACK, start.getCurrentTextColor());
        CheckBox fatiha = chapter(list, 0, 0);
        assertTrue(fatiha.isChecked());
        // The rebuilt first row reads checked from the list; clicking it unchecks chapter 1 and
        // drops the count back to 3.
        fatiha.performClick();
        assertEquals("عدد السور المختارة: 3", text(selection, R.id.textView));
        assertEquals(Color.GRAY, start.getCurrentTextColor());
        // A recycled row shows its own chapter's state.
        assertFalse(((CheckBox) adapter.getChildView(29, 1, false, chapter(list, 29, 0), list)).isChecked());

        chapter(list, 2, 0).performClick();
        start.performClick();
        Intent quiz = shadowOf(selection).getNextStartedActivity();
        assertEquals(CustomModeActvity.class.getName(), quiz.getComponent().getClassName());
        int[] checked = quiz.getIntArrayExtra("checkedChaptersArray");
        // The ids arrive in click order (2, 78, 114, then 3 from part 2), so they are sorted
        // before comparing.
        Arrays.sort(checked);
        assertArrayEquals(new int[] {2, 3, 78, 114}, checked);
    }

    @Test
    public void customQuizAsksOnlyTheCheckedChapters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomModeActvity.class)
                .putExtra("checkedChaptersArray", new int[] {2, 3, 78, 114});
        CustomModeActvity quiz = Robolectric.buildActivity(CustomModeActvity.class, intent).setup().get();
        // Compared as sets so the order of the choices does not matter.
        assertEquals(new HashSet<>(Arrays.asList("البقرة", "آل عمران", "النبإ", "الناس")),
                new HashSet<>(Arrays.asList(question(quiz).getChoices())));

        answer(quiz, true);
        assertEquals("1", text(quiz, R.id.score_textview));
        Intent popUp = answer(quiz, false);
        assertEquals(ScorePopUp.class.getName(), popUp.getComponent().getClassName());
        assertEquals(1, popUp.getIntExtra("currentScore", -1));
    }
}
