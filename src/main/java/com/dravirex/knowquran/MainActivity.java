/*
 * Shows the launcher screen, fills in the best saved whole-Quran score, and starts one of the
 * three quiz activities when a mode button is clicked.
 */
package com.dravirex.knowquran;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Launcher: the three modes and the best whole-Quran score that AllQuran saves.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate so that coming back from a quiz shows a best score
        // saved in the meantime; the value is 0 when none has been saved.
        int bestScore = getSharedPreferences(getString(R.string.whole_test_score_file), MODE_PRIVATE)
                .getInt("user-score", 0);
        ((TextView) findViewById(R.id.best_score_textview)).setText(getString(R.string.best_score, bestScore));
    }

    public void onModeButtonClick(View view) {
        // Any other view id falls through and starts nothing.
        switch (view.getId()) {
            case R.id.all_quran_button:
                startActivity(new Intent(this, AllQuran.class));
                break;
            case R.id.part_of_button:
                startActivity(new Intent(this, PartOfMode_Groups.class));
                break;
            case R.id.custom_mode_button:
                startActivity(new Intent(this, CustomModeSelectionActivity.class));
                break;
        }
    }
}
