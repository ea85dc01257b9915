/*
 * Keeps up to four recently opened file paths in a private preferences file named Recent, under
 * the slot keys one, two, three and four. storePreference fills the first empty slot and records
 * in "last" which slot to free next. When all four slots are full, it clears that slot and
 * retries, so old entries are replaced in turn. getAll reads the slots in fixed order, returns
 * path and name maps for files that still exist, and clears the slots whose files are gone.
 */
package pdf.readerpro.million.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HandleSharedPreference {

    private SharedPreferences sharedPreferences;

    public HandleSharedPreference(Context context) {
        sharedPreferences = context.getSharedPreferences("Recent", Context.MODE_PRIVATE);
    }

    /**
     * A path already held in any slot is ignored, so reopening a file neither duplicates it nor
     * moves it.
     */
    public void storePreference(String path) {


        try {
            if (!stored(path)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // Slots are tried in fixed order. Each fill also sets "last" to the following
                // slot, wrapping from four back to one.
                if (sharedPreferences.getString("one", null) == null) {
                    editor.putString("one", path);
                    editor.putString("last", "two");
                    editor.apply();
                } else if (sharedPreferences.getString("two", null) == null) {
                    editor.putString("two", path);
                    editor.putString("last", "three");
                    editor.apply();
                } else if (sharedPreferences.getString("three", null) == null) {
                    editor.putString("three", path);
                    editor.putString("last", "four");
                    editor.apply();
                } else if (sharedPreferences.getString("four", null) == null) {
                    editor.putString("four", path);
                    editor.putString("last", "one");
                    editor.apply();
                } else {
                    // Trace with all slots full and last = one: slot one is set to null, which
                    // removes the key, and commit writes that synchronously. The retry then finds
                    // one empty, stores the path there and sets last = two, so the next new path
                    // replaces slot two.
                    editor.putString(sharedPreferences.getString("last", "one"), null);
                    editor.commit();
                    storePreference(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean stored(String path) {
        // A missing slot falls back to a fixed non-null default, so equals is called on a real
        // string and an empty slot cannot throw here.
        return (sharedPreferences.getString("one", "fuck").equals(path))
                || (sharedPreferences.getString("two", "fuck").equals(path))
                || (sharedPreferences.getString("three", "fuck").equals(path))
                || (sharedPreferences.getString("four", "fuck").equals(path));
    }

    /**
     * The list follows slot order, not recency. After a wrap, the newest path sits in whichever
     * slot it replaced.
     */
    public List<HashMap<String, String>> getAll() {

        List<HashMap<String, String>> list = new ArrayList<>();
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (sharedPreferences.getString("one", null) != null) {
                HashMap<String, String> hashMap = new HashMap<>();
                File file = new File(sharedPreferences.getString("one", null));
                if (file.exists()) {
                    hashMap.put("path", file.getAbsolutePath());
                    hashMap.put("name", file.getName());
                    list.add(hashMap);
                } else {
                    editor.putString("one", null);
                    editor.apply();
                }
            }
            if (sharedPreferences.getString("two", null) != null) {
                HashMap<String, String> hashMap = new HashMap<>();
                File file = new File(sharedPreferences.getString("two", null));
                if (file.exists()) {
                    hashMap.put("path", file.getAbsolutePath());
                    hashMap.put("name", file.getName());
                    list.add(hashMap);
                } else {
                    editor.putString("two", null);
                    editor.apply();
                }
            }
            if (sharedPreferences.getString("three", null) != null) {
                HashMap<String, String> hashMap = new HashMap<>();
                File file = new File(sharedPreferences.getString("three", null));
                if (file.exists()) {
                    hashMap.put("path", file.getAbsolutePath());
                    hashMap.put("name", file.getName());
                    list.add(hashMap);
                } else {
                    editor.putString("three", null);
                    editor.apply();
                }
            }

            if (sharedPreferences.getString("four", null) != null) {
                HashMap<String, String> hashMap = new HashMap<>();
                File file = new File(sharedPreferences.getString("four", null));
                if (file.exists()) {
                    hashMap.put("path", file.getAbsolutePath());
                    hashMap.put("name", file.getName());
                    list.add(hashMap);
                } else {
                    editor.putString("four", null);
                    editor.apply();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return list;
    }
}
