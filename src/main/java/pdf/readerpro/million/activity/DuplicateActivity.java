/*
 * Scans all of external storage for PDFs when the screen is created, passes the files to
 * DuplicateSupport to pick out those whose content matches another's, and lists those rows. The
 * delete button removes the ticked files from disk and from the list, drops rows left without a
 * twin, then rebuilds the adapter. click opens one row's file in ShowPdfLib.
 */
package pdf.readerpro.million.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pdf.readerpro.million.R;
import pdf.readerpro.million.util.DupListAdapter;
import pdf.readerpro.million.util.DuplicateSupport;
import pdf.readerpro.million.util.Utility;

/**
 * Lists the PDFs on external storage that share their content with another, and deletes the
 * ticked ones.
 */
public class DuplicateActivity extends AppCompatActivity {
    private ListView listView;
    /**
     * Rows from DuplicateSupport, each holding "path", "check" and "check_sum".
     */
    private List<HashMap<String, String>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate);
        listView = findViewById(R.id.list_dup);

        // The scan runs on the calling thread. Only each Utility row's "path" is kept, turned into
        // a File for DuplicateSupport.
        List<File> files = new ArrayList<>();
        for (HashMap<String, String> hm : new Utility().getAllPdf(Environment.getExternalStorageDirectory())) {
            files.add(new File(hm.get("path")));
        }
        list = new DuplicateSupport().getDuplicateFile(files);
        listView.setAdapter(new DupListAdapter(this, list));

        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backwards, so removing a row does not shift the ones still to check. A file that
                // cannot be deleted keeps its row.
                boolean failed = false;
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).get("check").equals("yes")) {
                        File file = new File(list.get(i).get("path"));
                        // A file that is already gone counts as deleted, so its row is dropped
                        // instead of being reported as a failure.
                        if (file.delete() || !file.exists())
                            list.remove(i);
                        else
                            failed = true;
                    }
                }
                // A row whose twins are all gone is no longer a duplicate.
                DuplicateSupport.filterDeleted(list);
                // The adapter is rebuilt over the same pruned list, so the view shows only the
                // rows that survived both removals.
                listView.setAdapter(new DupListAdapter(DuplicateActivity.this, list));
                Toast.makeText(DuplicateActivity.this, failed ? "Error in Deleting PDF" : "Deleted", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * position indexes the current list, so it must refer to a row that still exists after any
     * deletion. The path goes both into the data Uri and into the "path" extra.
     */
    public void click(int position) {
        String path = list.get(position).get("path");
        Intent intent = new Intent(this, ShowPdfLib.class);
        intent.setData(Uri.fromFile(new File(path)));
        intent.putExtra("path", path);
        startActivity(intent);
    }
}
