/*
 * Holds a level's label and a TextView field the constructor leaves null.
 */
package com.dravirex.knowquran.DataUtils;

import android.widget.TextView;

public class LevelItemData {
    public String label;
    public TextView labelText;

    public LevelItemData(String label) {
            this.label = label;
    }
}
