/*
 * Creates the pdfreader.db file at version 1 with one table PDF of an autoincrement id and a path.
 * An upgrade drops and rebuilds the table, which loses stored favorites.
 */
package pdf.readerpro.million.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String name="pdfreader.db";
    private static final int version=1;

    public DataBaseHelper(@Nullable Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // DBManager.getAllFav reads the path by its position at column 1, so the column order must
        // stay as declared.
        db.execSQL("create table PDF ( id integer primary key autoincrement, path text);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("drop table PDF");
        onCreate(db);

    }
}
