/*
 * Stores favorite PDF paths in the PDF table that DataBaseHelper defines. Each public method opens
 * a writable database, does its work and closes it in a finally block, so no connection stays open
 * between calls. isExist has no open of its own and works only inside insertFav after the database
 * is opened. Results are reported by Toast, so callers need a thread with a Looper, such as the UI
 * thread.
 */
package pdf.readerpro.million.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBManager {
    private Context context;
    private DataBaseHelper helper;
    /**
     * Reassigned by each openDatabase call. If opening fails, the old or null value remains and
     * later queries fail into the callers' catch blocks.
     */
    private SQLiteDatabase db;

    public DBManager(Context context) {
        this.context = context;
        helper=new DataBaseHelper(this.context);
    }

    private void openDatabase(){
        try {
            db=helper.getWritableDatabase();
        }catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    private void closeDatabase(){
        try {
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    // Toggles the favorite state: adds the path, or removes it if already present
    public void insertFav(String path){


        openDatabase();

        try {


            ContentValues contentValues=new ContentValues();
            contentValues.put("path",path);

            // When the path is already stored, removeFav opens and closes the database itself, and
            // this method's finally then closes it again.
            if(!isExist(path)) {
                db.insert("PDF", null, contentValues);
                Toast.makeText(context, "Added to Favorite", Toast.LENGTH_LONG).show();
            } else
                removeFav(path);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error in Adding to Favorite", Toast.LENGTH_LONG).show();
        } finally {
            closeDatabase();
        }
    }

    private Boolean isExist(String path) {
        // The query is parameterized on path, and any count above zero, duplicates included,
        // counts as existing.
        Cursor cursor = db.rawQuery("select * from PDF where path=?",new String[]{path});
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();

        if (count>0) {
            return true;
        } else
            return false;
    }

    public Boolean removeFav(String path){

        openDatabase();

        try {

            // The delete removes every row with this path, so duplicate rows all go at once.
            db.delete("PDF", "path=?", new String[]{path});

            Toast.makeText(context, "Removed from Favorite", Toast.LENGTH_LONG).show();
        } catch (Exception e){
            e.printStackTrace();
            // false is returned only on an exception, so deleting a path that is not stored still
            // returns true and shows the removal toast.
            return false;
        } finally {
            closeDatabase();
        }



        return true;
    }

    public List<HashMap<String,String>> getAllFav(){

        openDatabase();

        List<HashMap<String,String>> items = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("select * from PDF",null);
            cursor.moveToFirst();

            if (cursor.getCount()!=0){
                for (int i=0;i<cursor.getCount();i++){
                    HashMap<String,String> map = new HashMap<>();

                    // Column 1 is path, because column 0 is the autoincrement id in the table
                    // DataBaseHelper creates.
                    File file = new File(cursor.getString(1));

                    map.put("name",file.getName());
                    map.put("path",file.getAbsolutePath());
                    items.add(map);

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // On an error, the rows collected so far are still returned, possibly as an empty
            // list.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            closeDatabase();
        }

        return items;
    }
}
