package com.dortevo.sdk.util;

import android.widget.ListView;

public class ListViewUtil {

    /**
     * Puts the row at pos at offset pixels from the top of the list.
     */
    public static void scrollToPosition(ListView listView, int pos, int offset) {
        listView.setSelectionFromTop(pos, offset);
    }
}
