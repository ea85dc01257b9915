/*
 * Walks a folder tree depth-first and collects a name-and-path row for every PDF file found.
 */
package pdf.readerpro.million.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Utility {
    /**
     * Every .pdf file under dir and all its subfolders, one row each with "name" and "path". A
     * folder that can't be listed gives no rows.
     */
    public List<HashMap<String, String>> getAllPdf(File dir) {
        List<HashMap<String, String>> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolder rows are inserted in place, so the result follows listFiles order,
                // which the platform does not sort.
                if (file.isDirectory()) {
                    list.addAll(getAllPdf(file));
                } else if (file.getName().toLowerCase().endsWith(".pdf")) {
                    // Reached only for names ending in .pdf in any letter case, so "Scan.PDF"
                    // counts. Other files, such as a .txt note, are skipped.
                    HashMap<String, String> hm = new HashMap<>();
                    hm.put("name", file.getName());
                    hm.put("path", file.getAbsolutePath());
                    list.add(hm);
                }
            }
        }
        return list;
    }
}
