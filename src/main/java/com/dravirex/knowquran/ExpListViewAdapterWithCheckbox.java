/*
 * Feeds an ExpandableListView with one header row per entry of listDataHeader and, under it, one
 * check-box row per pair in the matching listDataChild list. Clicking a row's box adds or removes
 * that pair's chapter id in checkedChapterNumbers and then asks CustomModeSelectionActivity to
 * refresh its count. The adapter therefore owns the selection, and the activity reads it through
 * getCheckedChapterNumbers. Rows rebuilt by the list take their checked state from that same list.
 */
package com.dravirex.knowquran;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parts as headers, each listing its chapters as (name, chapter id) pairs with a check box. The ids
 * of the checked chapters are kept in the list that getCheckedChapterNumbers returns.
 */
public class ExpListViewAdapterWithCheckbox extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> listDataHeader;
    private HashMap<String, List<Pair<String, Integer>>> listDataChild;
    /**
     * Chapter ids in the order they were checked, not sorted; for example, checking chapters 2, 78
     * and 3 gives [2, 78, 3].
     */
    private ArrayList<Integer> checkedChapterNumbers = new ArrayList<>();

    public ExpListViewAdapterWithCheckbox(Context context, ArrayList<String> listDataHeader,
                                          HashMap<String, List<Pair<String, Integer>>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    /**
     * Returns the live list, so later clicks show up in a list the caller already holds.
     */
    public ArrayList<Integer> getCheckedChapterNumbers() {
        return checkedChapterNumbers;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header without an entry in listDataChild makes get return null, and size then throws.
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Pair<String, Integer> getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the chapter id from the pair, not the row position, which is what lets
        // hasStableIds report true.
        return getChild(groupPosition, childPosition).second;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_chapter_checkbox, parent, false);
        }
        final Pair<String, Integer> chapter = getChild(groupPosition, childPosition);
        final CheckBox checkBox = convertView.findViewById(R.id.chapter_checkbox);
        checkBox.setText(chapter.first);
        // Recycled rows show their own chapter's state.
        checkBox.setChecked(checkedChapterNumbers.contains(chapter.second));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click has already toggled the box, so isChecked is the new state.
                // chapter.second is an Integer, so remove takes the remove(Object) overload and
                // drops the id by value rather than by index.
                if (checkBox.isChecked()) checkedChapterNumbers.add(chapter.second);
                else checkedChapterNumbers.remove(chapter.second);
                // Called after every change so the activity's count follows the list.
                CustomModeSelectionActivity.updateCheckedCount();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
