/*
 * Lists fourteen named groups with their saved progress, and opens PartOfMode_Levels for the
 * tapped group. A group's id is its index in the name array, and that index names the group's
 * SharedPreferences file, is stored in each GroupItemData and is sent as the "group_id" extra.
 * onRestart rebuilds the list so progress saved on other screens is shown on return.
 */
package com.dravirex.knowquran;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravirex.knowquran.DataUtils.GroupItemData;
import com.dravirex.knowquran.caching.CacheHandler;

import java.io.InputStream;
import java.util.ArrayList;

public class PartOfMode_Groups extends AppCompatActivity {

    /**
     * Total levels per group, used as the denominator of the progress text built in onCreate.
     */
    int levels = 100;

    /**
     * Order matters: each name's index is its group id and selects its preferences file, so
     * reordering would pair names with other groups' progress.
     */
    private String[] groups_names = {
            "من الفاتحة إلى المائدة",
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
            "جزء عم"
    };

    ListView groupsList;
    ArrayList<String> groups_progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Same CacheHandler setup as the other data-driven screens, done before the data is loaded
        // below.
        CacheHandler.setCacheDir(this.getCacheDir());
        InputStream file = this.getResources().openRawResource(R.raw.holy_quran);
        CacheHandler.setQuranDataFile(file);

        super.onCreate(savedInstanceState);

        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_partof_quran_groups);

        CacheHandler.getQuranDataHashmap();
        // The data is built and cached only if the load attempt left it empty.
        if (CacheHandler.getQuranData() == null) CacheHandler.cacheQuranDataHashmap();

        groups_progress = new ArrayList<>();
        for (int i = 0; i < this.groups_names.length; i++) {

            // Index i names the same file the adapters read; group 0 uses the file ending in
            // ".level.0" and shows "1/100" when nothing is saved.
            String SP_file_name = "com.dravirex.knowquran.modes.partof.level." + String.valueOf(i);
            SharedPreferences mPrefs = getApplicationContext().getSharedPreferences(SP_file_name, MODE_PRIVATE);

            int first_blocked_level = mPrefs.getInt("first blocked level", 1);
            groups_progress.add(first_blocked_level + "/" + levels);
        }

        initializeListView();
    }

    private void initializeListView() {
        groupsList = findViewById(R.id.groups_list);

        ArrayList<GroupItemData> groups_arrlist = new ArrayList<>();

            int id = 0;
            // Ids are assigned from 0 in array order, so each id equals its list position.
            for (String group_name : this.groups_names) groups_arrlist.add(new GroupItemData(group_name, id++));

        GroupsListAdapter adapter = new GroupsListAdapter(this, groups_arrlist);

        // Create the adapter to convert the array to views
        groupsList.setAdapter(adapter);
        // Using position as the group id relies on ids being equal to positions, as assigned
        // above.
        groupsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), PartOfMode_Levels.class);
                intent.putExtra("group_id", position);
                intent.putExtra("group_name", groups_names[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initializeListView();
    }
}
