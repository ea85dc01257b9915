/*
 * Shows the PDFs returned by DBManager.getAllFav in a grid and opens a tapped one in ShowPdfLib if
 * its file still exists. The list is read again in each onStart, so favorites changed on other
 * screens show when the user comes back.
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
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import pdf.readerpro.million.R;
import pdf.readerpro.million.activity.ShowPdfLib;
import pdf.readerpro.million.db.DBManager;
import pdf.readerpro.million.util.AllPdfAdapter;

public class FVPdfFragment extends Fragment {

    private View myView;
    private GridView gridView;
    private List<HashMap<String, String>> list ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView =inflater.inflate(R.layout.fragment_allpdf, container, false);
        gridView=myView.findViewById(R.id.grid_view);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String path = list.get(position).get("path");
                File file = new File(path);
                // A favorite can outlive its file; a missing file gives a toast instead of opening
                // the viewer.
                if(file.exists()) {
                    Intent intent = new Intent(getActivity(), ShowPdfLib.class);
                    intent.setData(Uri.fromFile(file));
                    intent.putExtra("path", path);
                    startActivity(intent);


                }

                else
                {
                    Toast.makeText(getActivity(),"This file is deleted from device",Toast.LENGTH_LONG).show();
                }



            }
        });

        return myView;



    }

    @Override
    public void onStart() {
        // onStart runs after onCreateView, so gridView is already set. Reloading on every visit
        // also repeats the empty-list toast each time.
        list = new DBManager(getActivity()).getAllFav();
        AllPdfAdapter adapter = new AllPdfAdapter(getActivity(),list);
        gridView.setAdapter(adapter);

        if(list.size()==0)
            Toast.makeText(getActivity(),"You have not added pdf to favourite",Toast.LENGTH_LONG).show();

        super.onStart();
    }
}
