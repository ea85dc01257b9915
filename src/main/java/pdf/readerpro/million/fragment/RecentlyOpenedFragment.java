/*
 * Shows the recently opened files kept by HandleSharedPreference in a grid and opens a tapped one
 * in ShowPdfLib. The list is read once, in onCreateView. getAll leaves out and forgets any file
 * that no longer exists, so the grid holds at most four entries that existed when the view was
 * created.
 */
package pdf.readerpro.million.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import pdf.readerpro.million.R;
import pdf.readerpro.million.activity.ShowPdfLib;
import pdf.readerpro.million.util.AllPdfAdapter;

public class RecentlyOpenedFragment extends Fragment {
    private View myView;
    private GridView gridView;
    private List<HashMap<String, String>> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_allpdf, container, false);
        gridView = myView.findViewById(R.id.grid_view);
        setHasOptionsMenu(true);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter was built from, so it names the
                // tapped cell's file.
                String path = list.get(i).get("path");
                File file = new File(path);
                Intent open = new Intent(getActivity(), ShowPdfLib.class);
                // The file reaches ShowPdfLib twice: as a file Uri in the Intent data and as a
                // plain path extra.
                open.setData(Uri.fromFile(file));
                open.putExtra("path", path);
                startActivity(open);
            }
        });

        // Without an attached activity no list is loaded, and the grid stays empty.
        if (getActivity() != null) {
            HandleSharedPreference preference = new HandleSharedPreference(getActivity());
            list = preference.getAll();
            AllPdfAdapter adapter = new AllPdfAdapter(getActivity(), list);
            gridView.setAdapter(adapter);
        }


        return myView;
    }
}
