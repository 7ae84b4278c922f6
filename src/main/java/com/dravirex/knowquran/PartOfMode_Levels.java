/*
 * Builds the level list for one group of chapters by turning the group id into the run of chapter
 * ids the group covers. It then reads the group's stored first blocked level and lets only rows
 * below it start PartOfQuran, passing those chapters, the group id and the row position. The same
 * stored value drives the row colours in LevelsListAdapter, and the list is rebuilt on return so
 * that a raised value opens more rows.
 */
package com.dravirex.knowquran;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravirex.knowquran.DataUtils.LevelItemData;

import java.util.ArrayList;

/**
 * The 100 levels of the group from the "group_id" and "group_name" extras. Levels below the
 * group's first blocked level are open and start PartOfQuran; the others start nothing.
 */
public class PartOfMode_Levels extends AppCompatActivity {

    int levels = 100;

    /**
     * First chapter id of each group, in group id order; a group runs up to the next one's first
     * chapter. Groups 9 to 13 are parts 26 to 30.
     */
    private static final int[] groups_first_chapters = {1, 6, 11, 16, 21, 26, 31, 36, 41, 46, 52, 58, 67, 78, 115};

    ListView levelsList;
    int group_id;
    int[] group_array;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_partof_quran_levels);

        // Defaults to group 0 when the extra is missing; the value must lie in 0 to 13, because
        // the next step also reads the entry at group_id + 1.
        group_id = getIntent().getIntExtra("group_id", 0);
        ((TextView) findViewById(R.id.group_name_textview)).setText(getIntent().getStringExtra("group_name"));

        // The group holds every chapter from its own first chapter up to the next group's first
        // chapter, exclusive. Group 9 gives 52 - 46 = 6 slots filled with 46 to 51, and group 13
        // gives 115 - 78 = 37 slots, 78 to 114.
        group_array = new int[groups_first_chapters[group_id + 1] - groups_first_chapters[group_id]];
        for (int i = 0; i < group_array.length; i++) group_array[i] = groups_first_chapters[group_id] + i;

        initializeListView();
    }

    private void initializeListView() {
        levelsList = findViewById(R.id.levels_list);

        // There is one preference file per group id; with nothing stored the value is 1, so only
        // the row at position 0 is open.
        final int first_blocked_level = getSharedPreferences(
                "com.dravirex.knowquran.modes.partof.level." + String.valueOf(group_id), MODE_PRIVATE)
                .getInt("first blocked level", 1);

        ArrayList<LevelItemData> levels_arrlist = new ArrayList<>();
        // Labels count from 1 while positions count from 0, so the row labelled i sits at position
        // i - 1.
        for (int i = 1; i <= levels; i++) levels_arrlist.add(new LevelItemData("المرحلة " + i));

        levelsList.setAdapter(new LevelsListAdapter(this, levels_arrlist, group_id, first_blocked_level));
        levelsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rule as the row colours of LevelsListAdapter: rows below the first blocked
                // level are open.
                if (position >= first_blocked_level) return;
                Intent intent = new Intent(getApplicationContext(), PartOfQuran.class);
                intent.putExtra("group_array", group_array);
                intent.putExtra("group_id", group_id);
                // The level sent is the 0-based position; for example, the third row sends 2.
                intent.putExtra("level", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilding the list on return rereads the progress the level quiz may have raised.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initializeListView();
    }
}
