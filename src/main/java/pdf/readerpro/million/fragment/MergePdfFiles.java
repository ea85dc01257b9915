/*
 * Lets the user tick PDFs in a grid and joins them, in tick order, into a new file under the PDF
 * folder at the external storage root. The list of PDFs comes from MainActivity when it already
 * holds one. Otherwise all of external storage is scanned and the result is stored back there for
 * later screens. Each tap toggles both the position in the adapter's selectedPositions and the
 * matching map in selectedPdfs. The merge button starts MergePdfAsynk, which reads selectedPdfs on
 * a worker thread and reports the outcome in a toast.
 */
package pdf.readerpro.million.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pdf.readerpro.million.R;
import pdf.readerpro.million.activity.MainActivity;
import pdf.readerpro.million.util.GridItemView;
import pdf.readerpro.million.util.ITextHelper;
import pdf.readerpro.million.util.MergePDFAdapter;
import pdf.readerpro.million.util.Utility;

public class MergePdfFiles extends Fragment {
    private View myView;
    private GridView gridView;
    private List<HashMap<String, String>> list;
    /**
     * Maps the user ticked, kept in tap order. This order becomes the page order of the merged
     * file.
     */
    private List<HashMap<String, String>> selectedPdfs;
    private MergePDFAdapter adapter;
    int screenWidth = 0;
    int screenHeight = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.merge_pdf, container, false);
        gridView = myView.findViewById(R.id.grid_view_mer);
        selectedPdfs = new ArrayList<>();
        MainActivity mainActivity = (MainActivity) getActivity();
        // Reusing the activity's list avoids a fresh scan of external storage each time this
        // screen opens.
        list = mainActivity.getList();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth(); // deprecated
        screenHeight = display.getHeight(); // deprecated
        if (list != null) {

            adapter = new MergePDFAdapter(getActivity(), list);

            gridView.setAdapter(adapter);

        } else {
            Utility utility = new Utility();
            // A full scan of external storage run on the UI thread. Its result is cached in
            // MainActivity just below.
            list = utility.getAllPdf(Environment.getExternalStorageDirectory());

            adapter = new MergePDFAdapter(getActivity(), list);
            gridView.setAdapter(adapter);
            mainActivity.setList(list);

        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // indexOf takes an Object, so the boxed position is searched for by value. The
                // index it finds is then passed to remove(int), which removes by index. Passing
                // the position itself would remove the wrong element.
                int index = adapter.selectedPositions.indexOf(position);

                if (index > -1) {
                    adapter.selectedPositions.remove(index);
                    ((GridItemView) view).display(false);
                    // Both the adapter's positions and selectedPdfs must change together to
                    // stay in step. The order of selectedPdfs becomes the merge order.
                    selectedPdfs.remove(adapterView.getItemAtPosition(position));
                } else {
                    adapter.selectedPositions.add(position);
                    ((GridItemView) view).display(true);
                    selectedPdfs.add((HashMap<String, String>) adapterView.getItemAtPosition(position));
                }

            }
        });

        myView.findViewById(R.id.btn_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is built for each tap because an AsyncTask instance can run only
                // once.
                new MergePdfAsynk().execute();

            }
        });
        return myView;

    }

    /**
     * Shows a progress dialog, merges on a worker thread, then reports. The Boolean result says
     * whether concatenation finished without an exception.
     */
    private class MergePdfAsynk extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Merging....");
            // Taps outside the dialog do not close it while the merge runs.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                List<File> files = new ArrayList<>();
                for (int i = 0; i < selectedPdfs.size(); i++) {
                    // Each selected map's "path" entry becomes one input file, in selection order.
                    files.add(new File(selectedPdfs.get(i).get("path")));
                }
                String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDF";
                File folder = new File(baseDir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The current millisecond count in the name keeps successive merges from reusing
                // one file name.
                File pdf_path = new File(folder, "merge_" + System.currentTimeMillis() + ".pdf");
                ITextHelper.concatenatePdfs(files, pdf_path);
            } catch (Exception e) {
                // iText throws a RuntimeException when nothing is ticked: the document has no pages.
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The dialog is closed before either toast appears.
            progressDialog.dismiss();

            if (aBoolean)
                Toast.makeText(getActivity(), "Joined pdf saved in PDF folder", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getActivity(), "Error in Merging PDF", Toast.LENGTH_LONG).show();
        }
    }
}
