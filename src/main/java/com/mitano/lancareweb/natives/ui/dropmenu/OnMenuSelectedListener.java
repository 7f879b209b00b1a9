package com.mitano.lancareweb.natives.ui.dropmenu;

import android.view.View;

/**
 * Told which item (row) of which menu (column) was picked in a DropDownMenu.
 */
public interface OnMenuSelectedListener {
    void onSelected(View listview, int rowIndex, int columnIndex);
}
