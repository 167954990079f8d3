/*
 * Reads a content URI's _data column through the content resolver.
 */
package app.expert.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Finds the file path that a content URI stands for. */
final class MediaPathUtils {
    /** The _data column of the first row the query finds, or null. */
    static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // try-with-resources closes the cursor on every path; a null cursor is allowed and
        // skipped.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // _data column.
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        }
        return null;
    }
}
