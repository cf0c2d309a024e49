package com.miverio.mynameringtonemaker.Utils;

import android.database.Cursor;
import android.provider.BaseColumns;

public class ContentUtill {

    /**
     * The _ID of the cursor's current row, as a string to append to a content URI.
     */
    public static String getLong(Cursor cursor) {
        return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
    }
}
