/*
 * Builds the level rows for one group, picking each row's background by comparing its list
 * position with the first-blocked level saved in that group's SharedPreferences file. The group id
 * from the constructor chooses the file. The value is read again for every row, so a redraw
 * reflects newly saved progress.
 */
package com.dravirex.knowquran;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dravirex.knowquran.DataUtils.LevelItemData;

import java.util.List;

public class LevelsListAdapter extends ArrayAdapter<LevelItemData> {

    /**
     * Selects the preferences file; it must be the same id the groups screen used to write
     * progress.
     */
    int group_id;
    int level_id;
    /**
     * Holds only the last item passed to getView.
     */
    LevelItemData level;

    public LevelsListAdapter(@NonNull Context context, @NonNull List<LevelItemData> objects, int group_id, int level_id) {
        super(context, 0, objects);
        this.group_id = group_id;
        this.level_id = level_id;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Get the data item for this position
        level = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflates only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_partof_mode, parent, false);
        }

        // Stores the row's TextView on the data object, so it tracks whichever view last displayed
        // this item.
        level.labelText = convertView.findViewById(R.id.label);

        String SP_file_name = "com.dravirex.knowquran.modes.partof.level." + String.valueOf(group_id);
        SharedPreferences mPrefs = getContext().getSharedPreferences(SP_file_name, Context.MODE_PRIVATE);

        // Defaults to 1 when no progress has been saved for this group.
        int first_blocked_level = mPrefs.getInt("first blocked level", 1);


        // Position is zero-based and compared directly with the saved value: with 5 saved,
        // positions 0 to 4 get the second colour and positions 5 onward the first. With the
        // default 1, only position 0 gets the second colour.
        if (position >= first_blocked_level) {
            // Logs each row in this branch, with the level label as the tag.
            Log.i(level.label, position + " + " + first_blocked_level);
            level.labelText.setBackgroundColor(Color.parseColor("#182437"));
        }
        else {
            level.labelText.setBackgroundColor(Color.parseColor("#273c56"));
        }

        // Populate the data into the template view using the data object
        level.labelText.setText(level.label);

        // Return the completed view to render on screen
        return convertView;
    }
}
