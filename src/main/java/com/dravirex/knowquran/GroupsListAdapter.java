/*
 * Builds one row per GroupItemData, showing the group label and a progress string. The saved
 * first-blocked level is read from that group's own SharedPreferences file each time a row is
 * drawn.
 */
package com.dravirex.knowquran;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dravirex.knowquran.DataUtils.GroupItemData;

import java.util.List;

public class GroupsListAdapter extends ArrayAdapter<GroupItemData> {

    /**
     * Holds only the item of the most recent getView call and is overwritten on every row.
     */
    GroupItemData group;

    public GroupsListAdapter(@NonNull Context context, @NonNull List<GroupItemData> objects) {
        // Resource id 0 because getView inflates its own row layout.
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Get the data item for this position
        group = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_partof_mode_group, parent, false);
        }

        // Stores the row's views on the data object, so they point at whichever recycled view last
        // showed this item.
        group.labelText = convertView.findViewById(R.id.label);
        group.progressText = convertView.findViewById(R.id.progress);

        int group_id = group.group_id;

        // Must match the file name PartOfMode_Groups and LevelsListAdapter build; group 3 reads
        // the file ending in ".level.3".
        String SP_file_name = "com.dravirex.knowquran.modes.partof.level." + String.valueOf(group_id);
        SharedPreferences mPrefs = getContext().getSharedPreferences(SP_file_name, Context.MODE_PRIVATE);

        // Defaults to 1 when nothing is saved, so a new group shows "1/100".
        int first_blocked_level = mPrefs.getInt("first blocked level", 1);

        group.labelText.setText(group.label);
        group.progressText.setText(first_blocked_level + "/100");

        return convertView;
    }
}
