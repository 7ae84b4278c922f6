/*
 * Helpers that let Robolectric tests play the quiz activities. question reads the activity's
 * current question by reflection, choice matches each button's text against that question's
 * answer, and answer taps a button, runs the main looper forward and returns the launch it caused,
 * so a test can play round after round.
 */
package com.dravirex.knowquran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.dravirex.knowquran.DataUtils.QuestionData;

import java.time.Duration;

import org.robolectric.util.ReflectionHelpers;

/** Plays the quiz screens (AllQuran, PartOfQuran, CustomModeActvity) as a player would. */
class Quiz {

    static final int[] CHOICES = {R.id.choice_btn1, R.id.choice_btn2, R.id.choice_btn3, R.id.choice_btn4};

    static QuestionData question(Activity quiz) {
        // Reads the private field by its name, so renaming currentQuestion in an activity breaks
        // every helper here.
        return ReflectionHelpers.getField(quiz, "currentQuestion");
    }

    /** The first choice button that shows the right answer, or one that shows a wrong one. */
    static Button choice(Activity quiz, boolean right) {
        for (int id : CHOICES) {
            Button button = quiz.findViewById(id);
            // With right false this returns the first button whose text differs from the answer,
            // so a wrong choice is taken in button order.
            if (button.getText().toString().equals(question(quiz).getAnswer()) == right) return button;
        }
        throw new AssertionError("no such choice");
    }

    /** Taps a choice, lets the 500 ms delay pass and returns the activity it started, if any. */
    static Intent answer(Activity quiz, boolean right) {
        choice(quiz, right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(quiz).getNextStartedActivity();
    }

    static int colour(Button button) {
        // The background is cast, so a button whose background is not a GradientDrawable throws
        // ClassCastException.
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
