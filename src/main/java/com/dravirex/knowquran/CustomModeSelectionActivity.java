/*
 * Lets the user tick chapters, grouped under 30 numbered part headers in an expandable checkbox
 * list, and starts CustomModeActvity with their numbers once at least four are ticked. onCreate
 * points CacheHandler at the cache directory and the raw data resource, makes sure the data is
 * loaded, builds the headers and children, and attaches the adapter with every group expanded. The
 * adapter, the count label, the start button and the checked list sit in static fields, so the
 * static updateCheckedCount can refresh them without an instance. These fields are only set by
 * onCreate, so updateCheckedCount must not run before it.
 */
package com.dravirex.knowquran;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravirex.knowquran.DataUtils.DataManager;
import com.dravirex.knowquran.caching.CacheHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomModeSelectionActivity extends AppCompatActivity {
    private ExpandableListView expListView;
    private ArrayList<String> listDataHeader;
    private HashMap<String, List<Pair<String, Integer>>> listDataChild;
    /**
     * Static, and overwritten by each onCreate, so it always refers to the most recently created
     * screen's adapter.
     */
    private static ExpListViewAdapterWithCheckbox listAdapter;
    private static TextView countTextView ;
    private static ArrayList<Integer> checkedChaptersList;
    private static Button startButton ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The cache directory and the raw data stream are handed to CacheHandler before any data
        // is read from it below.
        CacheHandler.setCacheDir(this.getCacheDir());
        InputStream file = this.getResources().openRawResource(R.raw.holy_quran);
        CacheHandler.setQuranDataFile(file);
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which comes three statements
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_mode_selection);

        // preparing quran data and fill the files
        CacheHandler.getQuranDataHashmap();
        // A load is attempted first; only if CacheHandler still reports no data is the data built
        // and cached.
        if (CacheHandler.getQuranData() == null) CacheHandler.cacheQuranDataHashmap();

        // get the listview
        expListView = findViewById(R.id.lvExp);

        // preparing list data
        prepareListData();

        listAdapter = new ExpListViewAdapterWithCheckbox(this, listDataHeader, listDataChild);

        // Taken once right after the adapter is built, so startCustomMode has a non-null list even
        // if the user never toggles a box.
        checkedChaptersList = listAdapter.getCheckedChapterNumbers();

        // setting list adapter
        expListView.setAdapter(listAdapter);

        startButton = findViewById(R.id.button);
        countTextView = findViewById(R.id.textView);
        // Grey matches the below-four state that updateCheckedCount uses; the count label keeps
        // its layout text until the first update.
        startButton.setTextColor(Color.GRAY);

        expandAll(); // expand all groups
    }

    /**
     * Re-reads the checked numbers from the adapter, shows their count after the fixed label, and
     * sets the start button text black at four or more, grey otherwise: 3 ticked gives grey, 4
     * gives black.
     */
    public static void updateCheckedCount(){
        CustomModeSelectionActivity.checkedChaptersList = listAdapter.getCheckedChapterNumbers();
        int checkedCount = CustomModeSelectionActivity.checkedChaptersList.size();
        CustomModeSelectionActivity.countTextView.setText("عدد السور المختارة: "+checkedCount);
        if (checkedCount >= 4) CustomModeSelectionActivity.startButton.setTextColor(Color.BLACK);
        else                   CustomModeSelectionActivity.startButton.setTextColor(Color.GRAY);
    }

    /**
     * Unboxes the Integer list into an int[] so it can go into an Intent extra; an empty list
     * gives an empty array.
     */
    private int[] checkedChaptersArray(){
        int[] checkedChaptersArray = new int[CustomModeSelectionActivity.checkedChaptersList.size()];
        for(int i=0 ; i<CustomModeSelectionActivity.checkedChaptersList.size() ; i++)
            checkedChaptersArray[i] = CustomModeSelectionActivity.checkedChaptersList.get(i);
        return checkedChaptersArray;
    }

    public void startCustomMode(View view){
        // The button colour is only a hint; this check is what actually blocks a start with fewer
        // than four chapters and shows a short toast instead.
        if (checkedChaptersList.size() >= 4) {
            int[] checkedChaptersArray = checkedChaptersArray();
            Intent intent = new Intent(CustomModeSelectionActivity.this, CustomModeActvity.class);
            intent.putExtra("checkedChaptersArray", checkedChaptersArray);
            startActivity(intent);
        }
        else{
            Toast.makeText(this, "يجب أن تختار 4 سور على الأقل", Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * Expanding all tree
    */
    private void expandAll() {
        int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++){
            expListView.expandGroup(i);
        }
    }

    /*
    * Preparing the list data
    */
    private void prepareListData() {
        // Thirty headers, one per part; their labels also serve as the map keys below, so each
        // must be unique.
        listDataHeader = new ArrayList<String>();

        // Adding header data
        for (int i=1 ; i<=30 ; i++){
            listDataHeader.add("الجزء "+i);
        }

        // Adding child data
        listDataChild = new HashMap<String, List<Pair<String, Integer>>>();

        // Expected to hold at least 30 inner lists, one per part, indexed 0 to 29; fewer would
        // throw in the loop below.
        ArrayList<ArrayList<String>> partsNames = DataManager.getChaptersInParts_Names_no_duplicates();

        // One running counter across all parts, so each child gets a distinct number in list
        // order: if part 1 has two names they get 1 and 2, and the first name of part 2 gets 3.
        int childBigNumber = 1;

        for (int i=0 ; i<30; ++i){
            List<Pair<String, Integer>> childsList = new ArrayList<>();
            for (int j=0 ; j<partsNames.get(i).size() ; j++){
                Pair<String,Integer> pair = new Pair<String, Integer>("سورة "+partsNames.get(i).get(j), childBigNumber);
                childsList.add(pair);
                childBigNumber++;
            }
            listDataChild.put(listDataHeader.get(i), childsList);
        }

    }
}
