/*
 * Lets the user tap a PDF, pick an image from the gallery, and writes a copy of that PDF with the
 * image added into the "PDF" folder, then opens the copy in ShowPdfLib. The list comes from
 * MainActivity when already loaded; otherwise external storage is scanned with Utility.getAllPdf
 * and the result is stored back through setList. The tapped position is kept in my_position across
 * the picker round trip and restored from the saved state in onCreateView.
 */
package pdf.readerpro.million.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Display;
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
import pdf.readerpro.million.activity.MainActivity;
import pdf.readerpro.million.activity.ShowPdfLib;
import pdf.readerpro.million.util.AllPdfAdapter;
import pdf.readerpro.million.util.ITextHelper;
import pdf.readerpro.million.util.PathUtil;
import pdf.readerpro.million.util.Utility;

public class FragemntAddImageInPDf extends Fragment {

    private View myView;
    private GridView gridView;

    int screenWidth = 0;
    int screenHeight = 0;
    private List<HashMap<String, String>> list ;

    /**
     * Position tapped before the picker opens, read back in onActivityResult.
     */
    private int my_position;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView =inflater.inflate(R.layout.fragment_allpdf, container, false);
        gridView=myView.findViewById(R.id.grid_view);
        // Restored so a result that arrives after the fragment is recreated still finds its PDF.
        if (savedInstanceState != null)
            my_position = savedInstanceState.getInt("my_position");

        MainActivity mainActivity = (MainActivity)getActivity();
        list = mainActivity.getList();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        if(list!=null)
        {
            AllPdfAdapter adapter = new AllPdfAdapter(getActivity(),list);
            gridView.setAdapter(adapter);
        }
        else
        {
            // The scan finishes before the view is returned, and setList shares the result so
            // other screens can reuse it.
            list = new Utility().getAllPdf(Environment.getExternalStorageDirectory());
            AllPdfAdapter adapter = new AllPdfAdapter(getActivity(),list);
            gridView.setAdapter(adapter);

            mainActivity.setList(list);

        }



        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                my_position = position;
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);

            }
        });

        return myView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker may outlive this screen, so the tapped position is kept for its result.
        outState.putInt("my_position", my_position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if(requestCode==1)
        {
           // A cancelled pick or a result without data does nothing.
           if(resultCode==getActivity().RESULT_OK)
           {
               if(intent!=null)
               {
                   Uri uri = intent.getData();
                   String path = list.get(my_position).get("path");
                   String name = list.get(my_position).get("name");

                   String direct_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/PDF";

                   File file = new File(direct_path);
                   if(!file.exists())
                   {
                       file.mkdirs();
                   }

                   // The copy is named from the source's name with "Img_" in front: "report.pdf"
                   // becomes .../PDF/Img_report.pdf.
                   File final_file = new File(file,"Img_"+name);

                   // PathUtil turns the picked image's URI into a file path; a false result from
                   // addImageToPdf shows an error and the viewer is not opened.
                   if (!new ITextHelper().addImageToPdf(new PathUtil().getPath(getActivity(),uri),path,final_file.getAbsolutePath())) {
                       Toast.makeText(getActivity(),"Error in Adding Image to PDF",Toast.LENGTH_LONG).show();
                       return;
                   }

                   Intent intent1 = new Intent(getActivity(), ShowPdfLib.class);
                   intent1.setData(Uri.fromFile(final_file));
                   intent1.putExtra("path", final_file.getAbsolutePath());
                   startActivity(intent1);

               }
           }
        }
    }
}
