/*
 * Loads the PDF entries found under the external storage root on a background thread, using
 * Utility.getAllPdf, for a screen that uses the loader framework.
 */
package pdf.readerpro.million.util;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.AsyncTaskLoader;

import java.util.HashMap;
import java.util.List;

public class EmployeeLoader extends AsyncTaskLoader<List<HashMap<String, String>>>
{
    public EmployeeLoader(Context context) {
        super(context);
    }

    @Override
    public List<HashMap<String, String>> loadInBackground()
    {
        return new Utility().getAllPdf(Environment.getExternalStorageDirectory());
    }
}
