/*
 * Builds a new PDF from a title and a body typed by the user, saves it under a name the user
 * enters, and opens it in ShowPdfLib. The menu's size, color and style dialogs restyle the
 * description field as soon as a choice is made. Saving reads that field's text size and color and
 * the stored style index back, and passes them with both texts to ITextHelper.write. Files go to a
 * "PDF" folder at the top of external storage.
 */
package pdf.readerpro.million.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;

import pdf.readerpro.million.R;
import pdf.readerpro.million.activity.ShowPdfLib;
import pdf.readerpro.million.util.ITextHelper;

public class CreateNewPdfFragment extends Fragment {

    private View myView;
    private EditText title;
    private EditText desription;
    private Button btn;

    /**
     * The order must match the switch in openTextColorDialog: index 5 is shown as "MEGENTA" and
     * applies Color.MAGENTA.
     */
    private String colors[] = new String[]{"RED","BLUE","GREEN","BLACK","YELLOW","MEGENTA","GRAY","CYAN"};
    /**
     * The order matches the indices 0 to 3 stored in typeface and handled in openTextStyleDialog.
     */
    private String style[] = new String[]{"NORMAL","BOLD","ITALIC","BOLD ITALIC"};
    /**
     * Index into style of the last chosen style, 0 for normal; it is passed to ITextHelper.write
     * unchanged.
     */
    private int typeface = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_create_new_pdf, container, false);

        title = myView.findViewById(R.id.title);
        desription = myView.findViewById(R.id.desription);
        btn = myView.findViewById(R.id.btn);

        btn.setOnClickListener(listener);
        setHasOptionsMenu(true);

        return myView;
    }

    /**
     * Checks both fields first; the PDF itself is written only from the name dialog's Ok handler.
     */
    private  View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both fields must be non-empty, and a field holding only spaces counts as filled.
            if(title.getText().toString().length()!=0&&desription.getText().toString().length()!=0)
            {
                final EditText editText = new EditText(getActivity());
                editText.setHint("Enter PDF Name");
                new AlertDialog.Builder(getActivity())
                        .setMessage("PDF Name")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                try{
                                    if(editText.getText().toString().length()!=0)
                                    {
                                        String pdf_title = title.getText().toString();
                                        String pdf_description = desription.getText().toString();
                                        // The folder is the external storage root followed by
                                        // "/PDF".
                                        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/PDF";

                                        File file = new File(path);
                                        // The folder, with any missing parents, is created on
                                        // first use.
                                        if(!file.exists())
                                        {
                                            file.mkdirs();
                                        }

                                        // The entered name gets ".pdf" appended: "notes" becomes
                                        // .../PDF/notes.pdf.
                                        File pdf_file = new File(file,editText.getText().toString()+".pdf");
                                        ITextHelper iTextHelper = new ITextHelper();
                                        // getTextSize returns pixels as a float; the cast
                                        // truncates before 2 is added, so 42.5 px becomes 44. The
                                        // color passed is the field's current ARGB color.
                                        iTextHelper.write(pdf_file.getAbsolutePath(),pdf_title,pdf_description,(int)desription.getTextSize()+2,typeface,desription.getCurrentTextColor());

                                        final Intent intent = new Intent(getActivity(), ShowPdfLib.class);
                                        intent.setData(Uri.fromFile(pdf_file));
                                        intent.putExtra("path", pdf_file.getAbsolutePath());

                                        // The viewer starts 500 ms later, unless the user has left
                                        // this screen by then. The Handler is created on the main
                                        // thread inside this click callback, so the Runnable runs
                                        // there.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isAdded())
                                                    startActivity(intent);
                                            }
                                        },500);


                                        // The toast appears at once, before the delayed viewer
                                        // start.
                                        Toast.makeText(getActivity(),"PDF saved in PDF folder",Toast.LENGTH_LONG).show();
                                    }
                                    else
                                        Toast.makeText(getActivity(),"Enter PDF Name First",Toast.LENGTH_LONG).show();

                                }catch (Exception e)
                                {
                                    // Any exception from creating the folder or writing the PDF
                                    // ends here, and the viewer is not started.
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(),"Error in Saving PDF",Toast.LENGTH_LONG).show();
                                }

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })

                .setView(editText).show();
            }
            else
                Toast.makeText(getActivity(),"Fill All Fields",Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflated menu supplies the size, color and style items handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.create_pdf_menu,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            // Each handled item returns true so the click is consumed here.
            case R.id.ic_text_size:
            {
                openTextSizeDialog();

            }

                return true;

            case R.id.ic_text_color:
                openTextColorDialog();

                return true;

            case R.id.ic_text_style:
                openTextStyleDialog();
                return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Picking a row restyles the description at once; the dialog has no buttons and stays open
     * until dismissed.
     */
    private void openTextStyleDialog()
    {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, style));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The index is kept so the saved PDF gets the same style the field shows.
                typeface = position;

                switch (position)
                {
                    case 0:
                        // Normal resets to Typeface.DEFAULT, while the other cases derive their
                        // style from whatever typeface the field already has.
                        desription.setTypeface(Typeface.DEFAULT);
                        break;

                    case 1:
                        desription.setTypeface(desription.getTypeface(), Typeface.BOLD);
                        break;

                    case 2:
                        desription.setTypeface(desription.getTypeface(),Typeface.ITALIC);
                        break;

                    case 3:
                        desription.setTypeface(desription.getTypeface(), Typeface.BOLD_ITALIC);
                        break;
                }

            }
        });

        new AlertDialog.Builder(getActivity()).setMessage("Set Font Style").setView(listView).show();
    }

    /**
     * Only the field's color changes here; saving reads it back through getCurrentTextColor.
     */
    private void openTextColorDialog()
    {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, colors));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position)
                {
                    case 0:
                        desription.setTextColor(Color.RED);
                        break;

                    case 1:
                        desription.setTextColor(Color.BLUE);
                        break;

                    case 2:
                        desription.setTextColor(Color.GREEN);
                        break;

                    case 3:
                        desription.setTextColor(Color.BLACK);
                        break;

                    case 4:
                        desription.setTextColor(Color.YELLOW);
                        break;

                    case 5:
                        desription.setTextColor(Color.MAGENTA);
                        break;

                    case 6:
                        desription.setTextColor(Color.GRAY);
                        break;

                    case 7:
                        desription.setTextColor(Color.CYAN);
                        break;
                }

            }
        });

        new AlertDialog.Builder(getActivity()).setMessage("Set Font Color").setView(listView).show();
    }

    /**
     * The bar runs from 0 to 55 and each move sets the description's size directly.
     */
    private void openTextSizeDialog()
    {
        SeekBar seekBar = new SeekBar(getActivity());
        seekBar.setMax(55);
        // The progress is set before the listener is attached, so opening the dialog does not
        // resize the text, and the bar starts at 20 whatever the current size is.
        seekBar.setProgress(20);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setTextSize takes the value in sp, so progress 20 means 20 sp, and 0 makes the
                // text size zero.
                desription.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        new AlertDialog.Builder(getActivity()).setMessage("Set Font Size").setView(seekBar).show();
    }
}
