/*
 * Shows the PDFs found by EmployeeLoader in a grid, opens a tapped one in ShowPdfLib, offers
 * rename and delete on a long press, and filters by name from the search box. When loading
 * finishes, the loader's result becomes both this grid's list and MainActivity's shared list
 * through setList. filter later rebuilds the grid from that shared list, so list is either the
 * shared list itself or a filtered copy of it. Rename and delete change the shown list by
 * position, mirror the change into the shared list, and rebuild the adapter. A progress dialog
 * opened in onCreateLoader is dismissed in onLoadFinished.
 */
package pdf.readerpro.million.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.giftlibrray.LoadGiftApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pdf.readerpro.million.R;
import pdf.readerpro.million.activity.MainActivity;
import pdf.readerpro.million.activity.ShowPdfLib;
import pdf.readerpro.million.util.AdManager;
import pdf.readerpro.million.util.AllPdfAdapter;
import pdf.readerpro.million.util.EmployeeLoader;

public class AllPdfFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<HashMap<String,String>>>
{
    private View myView;
    private GridView gridView;
    /**
     * Rows shown in the grid, each with "name" and "path" keys. It stays null until the loader
     * finishes, and grid positions index straight into it, so every adapter set here is built from
     * this same list.
     */
    private List<HashMap<String, String>> list;
    /**
     * Created and shown in onCreateLoader, dismissed in onLoadFinished.
     */
    private ProgressDialog dialog;



   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView =inflater.inflate(R.layout.fragment_allpdf, container, false);
        gridView=myView.findViewById(R.id.grid_view);
        // Without this, onCreateOptionsMenu is not called and the search field never appears.
        setHasOptionsMenu(true);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position matches list because each adapter set on gridView is built from
                // list itself.
                String path = list.get(position).get("path");
                File file = new File(path);

                Intent intent = new Intent(getActivity(), ShowPdfLib.class);
                intent.setData(Uri.fromFile(file));
                intent.putExtra("path", path);
                startActivity(intent);

                // The path is stored through HandleSharedPreference only while getActivity() is
                // non-null, since the helper is built from it.
                if (getActivity() != null) {
                    HandleSharedPreference handleSharedPreference = new HandleSharedPreference(getActivity());
                    handleSharedPreference.storePreference(path);
                }



            }
        });

       gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
           @Override
           public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

               // Returning true consumes the long press, so the ordinary item click does not also
               // open the PDF.
               showOptionDialog(position);

               return true;
           }
       });



       try{
           // onCreateLoader, and with it the progress dialog, runs only when the activity has no
           // loader with id 1 yet. forceLoad starts a fresh load each time the view is created.
           // Any exception is printed and the grid stays empty.
           getActivity().getSupportLoaderManager().initLoader(1, null, this).forceLoad();
       }catch (Exception e){
           e.printStackTrace();
       }


        AdManager.loadAd_duplicate(getActivity());



        return myView;
    }

    /**
     * The position is captured when the dialog opens, so it refers to list as it was at that
     * moment.
     */
    private void showOptionDialog(final int position)
    {
        // Indices 0 and 1 of this array are the cases handled in the switch below.
        final CharSequence[] op = {"Rename PDF","Delete PDF"};
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Select Option");
        alert.setItems(op, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which)
                {
                    case 0:
                    {
                        final EditText editText = new EditText(getActivity());
                        editText.setHint("Enter New name");

                        new AlertDialog.Builder(getActivity()).setTitle("Rename PDF")
                        .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // With an empty name the dialog just closes and nothing is
                                // renamed.
                                if(editText.getText().toString().length()!=0)
                                {
                                    try{
                                        File previous_file  = new File(list.get(position).get("path"));
                                        // The new file stays in the same folder with ".pdf"
                                        // appended: typing "report" for /sdcard/Docs/a.pdf gives
                                        // /sdcard/Docs/report.pdf.
                                        File new_file = new File(previous_file.getParent(),editText.getText().toString()+".pdf");

                                        // renameTo would replace a PDF that already has the new
                                        // name, so a taken name fails like any other rename.
                                        if (new_file.exists() || !previous_file.renameTo(new_file)) {
                                            Toast.makeText(getActivity(),"Error in Renaming PDF",Toast.LENGTH_LONG).show();
                                            return;
                                        }

                                        // The old row is removed and a new one appended, so the
                                        // renamed PDF moves to the end of the grid.
                                        HashMap<String,String> row = list.remove(position);
                                        HashMap<String,String> hm = new HashMap<>();
                                        hm.put("name",new_file.getName());
                                        hm.put("path",new_file.getAbsolutePath());
                                        list.add(hm);
                                        // A filtered grid holds a copy, so the full list in
                                        // MainActivity is changed as well.
                                        List<HashMap<String,String>> all = ((MainActivity)getActivity()).getList();
                                        // When list is the shared list itself, the change is
                                        // already there and this is skipped. Otherwise remove
                                        // matches the old row by equal contents, and the
                                        // replacement is appended at the end there too.
                                        if (all != list && all.remove(row))
                                            all.add(hm);
                                        // A new adapter over list keeps grid positions in step
                                        // with the edited list.
                                        AllPdfAdapter adapter = new AllPdfAdapter(getActivity(),list);
                                        gridView.setAdapter(adapter);


                                        Toast.makeText(getActivity(),"PDF Renamed Successfully",Toast.LENGTH_LONG).show();


                                    }catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }




                            }
                        }).setView(editText).show();
                    }
                    break;

                    case 1:
                    {
                        show_delete_dialog(position);
                    }

                }
            }
        });

                alert.show();
    }

    /**
     * Asks for confirmation, then deletes the file at position and drops its row from both the
     * shown and the shared list.
     */
    private void show_delete_dialog(final int position)
    {
        new AlertDialog.Builder(getActivity()).setMessage("You want to Delete this PDF ?").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String path = list.get(position).get("path");
                File file = new File(path);
                // A file that is already gone counts as deleted, so its stale row is still
                // removed.
                if (file.exists()) {

                    if (!file.delete()) {
                        Toast.makeText(getActivity(),"Error in Deleting PDF",Toast.LENGTH_LONG).show();
                        return;
                    }

                }

                Toast.makeText(getActivity(),"Deleted",Toast.LENGTH_LONG).show();
                // When list is the shared list itself, the row is already gone from it before the
                // second remove.
                HashMap<String,String> row = list.remove(position);
                ((MainActivity)getActivity()).getList().remove(row);
                AllPdfAdapter adapter = new AllPdfAdapter(getActivity(),list);
                gridView.setAdapter(adapter);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main,menu);
        // The cast relies on R.menu.main giving action_search a SearchView as its action view.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The grid is filtered on every keystroke, while submit returns false and is left
                // to the default handling.
                filter(newText);
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case R.id.action_search:
                // Search is handled by the action view itself, so the click is only consumed here.
                return true;

            case R.id.action_gift:
                    startActivity(new Intent(getActivity(),LoadGiftApp.class));
                    return true;
        }




        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the rows of MainActivity's full list whose name holds the query, ignoring case. An
     * empty query shows the full list itself again.
     */
    private void filter(String query)
    {
        List<HashMap<String, String>> all = ((MainActivity)getActivity()).getList();
        // Before the first load finishes the shared list is null, and typing then changes nothing.
        if (all == null)
            return;
        // With an empty query list becomes the shared list itself, not a copy, so rename and
        // delete then edit it directly.
        list = all;
        if (query.length() != 0) {
            list = new ArrayList<>();
            for (HashMap<String, String> hm : all) {
                // Both sides are lowercased: the query "BI" keeps "Bill.pdf" because "bill.pdf"
                // contains "bi", and drops "notes.pdf".
                if (hm.get("name").toLowerCase().contains(query.toLowerCase()))
                    list.add(hm);
            }
        }
        AllPdfAdapter adapter = new AllPdfAdapter(getActivity(),list);
        gridView.setAdapter(adapter);
    }

    @Override
    public Loader<List<HashMap<String, String>>> onCreateLoader(int id, Bundle args) {

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait..");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // A new EmployeeLoader is made only when no loader with this id exists, which is also the
        // only time the dialog above is shown.
        return new EmployeeLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<HashMap<String, String>>> loader, final List<HashMap<String, String>> data) {
        try{
            // If the fragment has been detached by the time loading ends, the result is dropped.
            if(getActivity()!=null)
            {
                // list and MainActivity's list become the same object, so unfiltered edits here
                // change both.
                list = data;

                AllPdfAdapter adapter = new AllPdfAdapter(getActivity(),data);
                gridView.setAdapter(adapter);

                if(dialog!=null)
                    dialog.dismiss();


                ((MainActivity)getActivity()).setList(list);



            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    /**
     * Nothing here holds the loader's data beyond list, so there is nothing to clear.
     */
    @Override
    public void onLoaderReset(Loader<List<HashMap<String, String>>> loader) {
    }
}
