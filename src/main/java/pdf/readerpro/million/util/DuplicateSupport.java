/*
 * Finds files with identical content by the MD5 of their bytes and builds rows for DupListAdapter.
 * getDuplicateFile walks the files once: the first file with a given checksum is recorded as an
 * original, and each later match is added as a duplicate row, followed by its original, which is
 * added only once. The three lists are instance state that keeps growing across calls, so an
 * independent scan needs a fresh instance. filterDeleted later drops rows whose checksum no longer
 * has a partner.
 */
package pdf.readerpro.million.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DuplicateSupport {
    /**
     * Checksums seen so far, in first-seen order; used only to test membership.
     */
    private List<String> list_checksum = new ArrayList<>();
    private List<HashMap<String,String>> list_duplicate = new ArrayList<>();
    private List<HashMap<String,String>> list_original = new ArrayList<>();
    /**
     * Example: for files A, B, C where A and C share content, A and B become originals, then C
     * adds the row C "no" followed by the row A "yes".
     */
    public List<HashMap<String,String>> getDuplicateFile(List<File> list_filter)
    {
        for (int i = 0; i < list_filter.size(); i++) {
            try {
                final String md5 = getMD5Checksum(list_filter.get(i).getAbsolutePath());
                // contains is a linear scan, so the whole pass grows with the square of the number
                // of distinct checksums.
                if (list_checksum.contains(md5)) {
                    HashMap<String,String> map = new HashMap<>();
                    map.put("path",list_filter.get(i).getAbsolutePath());
                    // The later copy starts unticked and its original starts ticked.
                    map.put("check","no");
                    map.put("check_sum",md5);
                    list_duplicate.add(map);
                    for(int j = 0 ; j < list_original.size();j++)
                    {
                        if(list_original.get(j).get("check_sum").equals(md5))
                        {
                            // A third copy with the same checksum finds the original already
                            // listed, so only its own row is added.
                            if(notAlredyExist(list_original.get(j).get("path")))
                            {
                                HashMap<String,String> map1 = new HashMap<>();
                                map1.put("path",list_original.get(j).get("path"));
                                map1.put("check","yes");
                                map1.put("check_sum",md5);
                                list_duplicate.add(map1);
                                break;
                            }
                        }
                    }
                } else {
                    list_checksum.add(md5);
                    HashMap<String,String> map = new HashMap<>();
                    map.put("check_sum",md5);
                    map.put("path",list_filter.get(i).getAbsolutePath());
                    list_original.add(map);
                }

            } catch (Exception e) {
                // A file that cannot be read is skipped and the scan moves on to the next one.
                e.printStackTrace();
                Log.e("exception is", e.getMessage());
            }
        }
        return list_duplicate;
    }

    /**
     * True when no duplicate row holds this exact path string.
     */
    private boolean notAlredyExist(String second)
    {
        for(int i=0;i< list_duplicate.size();i++)
        {
            String first = list_duplicate.get(i).get("path");
            if(first.equals(second))
            {
                return false;
            }
        }
        return true;
    }
    private String getMD5Checksum(String filename) throws Exception {
        byte[] b = createChecksum(filename);
        String result = "";

        for (int i=0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so byte
            // 0x0a becomes "10a" and then "0a"; the result is 32 lowercase hex characters.
            result += Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return result;
    }

    private byte[] createChecksum(String filename) throws Exception {
        InputStream fis =  new FileInputStream(filename);

        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;
        do {
            // read returns -1 at end of stream; a zero count adds nothing to the digest.
            numRead = fis.read(buffer);
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        } while (numRead != -1);

        fis.close();
        return complete.digest();
    }
    /**
     * Removes in place each row whose checksum no other row shares, such as the survivor of a pair
     * after its partner left the list; rows X1, X2, Y1 leave X1, X2. Each row is compared with
     * every other, so the cost grows with the square of the list size.
     */
    public static void filterDeleted(List<HashMap<String,String>> list){
        List<HashMap<String,String>> tempList = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            Boolean flag = true;
            for(int j=0;j<list.size();j++){
                if (i!=j){
                    if((list.get(i).get("check_sum").equals(list.get(j).get("check_sum")))){
                        flag = false;
                        break;
                    }
                }
            }
            if(flag){
                tempList.add(list.get(i));
            }
        }
        // Removal runs after the scan, so the indexes used while comparing stay valid.
        for(int i=0;i<tempList.size();i++){
            list.remove(tempList.get(i));
        }
    }

}
