/*
 * Turns a picked image's Uri into a file path: a file Uri is read directly, and a content Uri
 * through a query for the MediaStore data column.
 */
package pdf.readerpro.million.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathUtil {
    /**
     * The file path behind a picked image: a file Uri's own path, or for a content Uri the data
     * column that its provider reports. Null when the provider reports none.
     */
    public String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the data column is requested. A null cursor leaves the result null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider's cursor lacks that column,
                // instead of returning a missing index.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
