/*
 * Holds a group's label and id, plus two TextView fields the constructor leaves null for callers
 * to set.
 */
package com.dravirex.knowquran.DataUtils;

import android.widget.TextView;

public class GroupItemData {
    public String label;
    public TextView labelText;
    public int group_id;
    public TextView progressText;

    public GroupItemData(String label, int group_id) {
        this.label = label;
        this.group_id = group_id;
    }
}
