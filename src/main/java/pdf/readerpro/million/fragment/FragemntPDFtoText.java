/*
 * Lets the user tap a PDF, enter a name, and writes the PDF's extracted text to a ".txt" file in
 * the "PDF" folder through ITextHelper.extractText. Like the add-image screen, it takes the list
 * from MainActivity when loaded, or scans external storage with Utility.getAllPdf and shares the
 * result through setList.
 */
package pdf.readerpro.million.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import pdf.readerpro.million.R;
import pdf.readerpro.million.activity.MainActivity;
import pdf.readerpro.million.util.AllPdfAdapter;
import pdf.readerpro.million.util.ITextHelper;
import pdf.readerpro.million.util.Utility;

public class FragemntPDFtoText extends Fragment {

    private View myView;
    private GridView gridView;

    private List<HashMap<String, String>> list ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView =inflater.inflate(R.layout.fragment_allpdf, container, false);
        gridView=myView.findViewById(R.id.grid_view);


        MainActivity mainActivity = (MainActivity)getActivity();
        list = mainActivity.getList();


        if(list!=null)
        {
            AllPdfAdapter adapter = new AllPdfAdapter(getActivity(),list);
            gridView.setAdapter(adapter);
        }
        else
        {
            // The scan finishes before the view is returned, and the result is shared so later
            // screens skip it.
            list = new Utility().getAllPdf(Environment.getExternalStorageDirectory());
            AllPdfAdapter adapter = new AllPdfAdapter(getActivity(),list);
            gridView.setAdapter(adapter);

            mainActivity.setList(list);

        }

       gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

               // The position is final so the dialog's Ok handler can still use it after this
               // method returns.
               final EditText editText = new EditText(getActivity());
               editText.setHint("Enter Text File  Name");

               new AlertDialog.Builder(getActivity()).setMessage("Enter Text File  Name")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // An empty name shows a toast and writes nothing.
                        if(editText.getText().toString().length()!=0)
                        {
                            String direct_path =Environment.getExternalStorageDirectory().getAbsolutePath()+"/PDF";
                            File file = new File(direct_path);
                            if(!file.exists())
                            {
                                file.mkdirs();
                            }
                            // The entered name gets ".txt" appended: "notes" becomes
                            // .../PDF/notes.txt.
                            File final_file = new File(file,editText.getText().toString()+".txt");

                            try {
                                // The success toast appears only if extractText returns normally.
                                new ITextHelper().extractText(list.get(position).get("path"),final_file.getAbsolutePath());

                                Toast.makeText(getActivity(),"Text File Saved in PDF folder",Toast.LENGTH_LONG).show();

                            } catch (IOException e) {
                                // An IOException from reading the PDF or writing the text file
                                // shows an error toast instead.
                                e.printStackTrace();
                                Toast.makeText(getActivity(),"Error in Saving Text File",Toast.LENGTH_LONG).show();
                            }


                        }
                        else
                            Toast.makeText(getActivity(),"Enter Name First",Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
               .setView(editText).show();


           }
       });

        return myView;


    }
}
