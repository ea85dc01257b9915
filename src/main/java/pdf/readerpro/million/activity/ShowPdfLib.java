/*
 * Displays a PDF in a PDFView and offers menu actions that read or change that document. The
 * viewer loads from the launching intent's data URI. Most editing, sharing and favorite actions
 * use the file named by the intent's "path" extra instead. showPDF is the single loading path and
 * is called again after every password entry, page jump or return to the first page. The fields
 * passwordValue and pageValue carry the last password and page between those reloads. Page removal
 * and password protection go to ITextHelper, image extraction runs in an AsyncTask, and favorites
 * are toggled through DBManager.
 */
package pdf.readerpro.million.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import pdf.readerpro.million.R;
import pdf.readerpro.million.db.DBManager;
import pdf.readerpro.million.util.AdManager;
import pdf.readerpro.million.util.ConvertPDFToImagesAsynk;
import pdf.readerpro.million.util.ITextHelper;
import pdf.readerpro.million.util.MyImageRenderListener;

public class ShowPdfLib extends AppCompatActivity {
    /**
     * Stays null until the user types a password in the load-error dialog. After that, every
     * reload passes it, so a protected file stays open after jumps or a return to the first page.
     */
    private String passwordValue = null;
    /**
     * Zero-based page index handed to defaultPage. The jump dialog sets it to the typed number
     * minus one, and the move-first item resets it to 0.
     */
    private int pageValue = 0;
    private PDFView pdfView;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdManager.showAd();

        setContentView(R.layout.show_pdf);
        // getSupportActionBar returns null when the theme has no action bar, and the catch keeps
        // onCreate running in that case.
        try {
            getSupportActionBar().setTitle("PDF Reader");
        }catch (Exception e){
            e.printStackTrace();
        }
        pdfView=findViewById(R.id.pdfView);

        // The first load uses a null password and page 0, and a protected file then reaches the
        // onError password dialog.
        showPDF(passwordValue,pageValue);

    }



    /**
     * Each call builds a new configurator and loads the whole document again, opening it at the
     * given page. Repeated calls therefore replace the current display and do not stack.
     */
    private void showPDF(String password, final int page){
        
        // The viewer reads the data URI, while other actions use the "path" extra, so a caller
        // must supply both for every action to work on the same document.
        Uri pdfUri=getIntent().getData();

        pdfView.fromUri(pdfUri)
                .enableSwipe(true)
                .enableDoubletap(true)
                .swipeHorizontal(false)
                .defaultPage(page)
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        // Loading failed: assume the PDF is password protected and ask for the password
                        final EditText editText=new EditText(ShowPdfLib.this);
                        editText.setHint("Enter PDF Password");
                        editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        new AlertDialog.Builder(ShowPdfLib.this)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A non-empty entry is stored and retried at the current
                                        // page. A wrong password fails again and reopens this
                                        // dialog, so the loop continues until a load succeeds or
                                        // the field is left empty.
                                        if (editText.getText().toString().length()!=0) {
                                            passwordValue=editText.getText().toString();
                                            showPDF(passwordValue,pageValue);
                                        }
                                        else {
                                            Toast.makeText(ShowPdfLib.this, "This PDF is password protected.Enter Right Password", Toast.LENGTH_LONG).show();
                                            // An empty password closes the activity instead of
                                            // leaving a blank viewer.
                                            finish();
                                        }
                                    }
                                })
                                .setMessage("Password Protected.")
                                .setView(editText)
                                .show();
                    }
                })
                .scrollHandle(new DefaultScrollHandle(ShowPdfLib.this,true))

                .spacing(5)
                .enableAnnotationRendering(false)
                .password(password)
                .load();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.show_pdf_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item breaks out to the final return true, marking the event consumed, and
        // unknown ids fall through to the superclass.
        switch (item.getItemId())
        {
            case R.id.ic_jump:
            {
                showPageDialog();
                break;
            }

            case R.id.ic_move_first:
            {

                // Reloads from page 0 with the stored password, so a protected file does not
                // prompt again.
                pageValue=0;
                showPDF(passwordValue,pageValue);
                break;
            }

            case R.id.ic_property:
            {
                 showPropertyDialog();

                break;
            }

            case R.id.ic_pro_pdf:
            {
                // A vertical layout stacks the password and confirmation fields inside a single
                // dialog view.
                LinearLayout linearLayout=new LinearLayout(ShowPdfLib.this);

                linearLayout.setOrientation(LinearLayout.VERTICAL);

                AlertDialog.Builder alt=new AlertDialog.Builder(ShowPdfLib.this);
                alt.setTitle("Make PDF Password Protected");
                final EditText editText=new EditText(ShowPdfLib.this);
                editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setHint("Enter Password");
                linearLayout.addView(editText);
                final EditText editText1=new EditText(ShowPdfLib.this);
                editText1.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText1.setHint("Confirm Password");
                linearLayout.addView(editText1);



                alt.setView(linearLayout);
                alt.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String password = editText.getText().toString();
                        String confirmPassword = editText1.getText().toString();
                        // The password is applied only when both fields are non-empty and equal.
                        // Otherwise a toast explains the problem and the dialog closes with
                        // nothing written.
                        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
                            if (!confirmPassword.equals(password)) {
                                Toast.makeText(getApplicationContext(), "Password not matched.Try Again", Toast.LENGTH_LONG).show();
                            } else {
                                ITextHelper.makePdfProtected(ShowPdfLib.this, password, getIntent().getStringExtra("path"));
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Empty Password is Not Acceptable, Try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // The empty listener only lets the button close the dialog.
                alt.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // Back presses and outside touches are ignored, so only Ok or Cancel closes this
                // dialog.
                alt.setCancelable(false);
                alt.show();
                
                break;
            }





            case R.id.ic_rm_pdf:
            {
                final EditText editText=new EditText(ShowPdfLib.this);
                editText.setHint("Enter Page Number");
                // TYPE_CLASS_NUMBER limits the input to digits, so the value reaches parseInt
                // without a sign.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                new AlertDialog.Builder(ShowPdfLib.this)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (editText.getText().toString().length()!=0) {
                                    // Empty input and 0 are ignored, and the number goes to
                                    // removePage exactly as typed, so typing 3 passes 3.
                                    if (Integer.parseInt(editText.getText().toString())>0)
                                        ITextHelper.removePage(ShowPdfLib.this,getIntent().getStringExtra("path"),Integer.parseInt(editText.getText().toString()));
                                }
                            }
                        })

                        .setMessage("Remove Particular Page")
                        .setView(editText)
                        .show();
                break;
            }



            case R.id.ic_ext_all_img:
            {
                // The extraction task shows its own progress dialog and reports the result by
                // toast.
                new ExtractImages().execute();
                break;
            }

            case R.id.ic_con_pdf_to_img:
            {
                File file=new File(getIntent().getStringExtra("path"));
                // The viewer's current page count is passed along with the file taken from the
                // "path" extra.
                new ConvertPDFToImagesAsynk(ShowPdfLib.this,file,pdfView.getPageCount()).execute();
                break;
            }

            case R.id.add_fav_pdf:
            {
                // insertFav toggles the entry, so choosing this item again for the same path
                // removes it.
                new DBManager(ShowPdfLib.this).insertFav(getIntent().getStringExtra("path"));
                break;
            }


            case R.id.share_pdf:
            {
                // Up to API 23 the data URI is shared as is through a chooser. Above that, file
                // URIs cannot leave the app, so a FileProvider content URI with a read grant is
                // sent instead.
                if (Build.VERSION.SDK_INT<=23) {
                    Intent intent=new Intent(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM,getIntent().getData());
                    startActivity(Intent.createChooser(intent,"Share File Using"));
                }
                else {
                    // The authority is the package name, so the manifest's FileProvider must
                    // declare exactly that authority.
                    Uri uri = FileProvider.getUriForFile(this,getPackageName(), new File(getIntent().getStringExtra("path")));
                    Intent sharintent = new Intent();
                    sharintent.setAction(Intent.ACTION_SEND);
                    sharintent.putExtra(Intent.EXTRA_STREAM, uri);
                    sharintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharintent.setType("application/pdf");
                    startActivity(sharintent);
                }
                break;
            }

            default:
                return super.onOptionsItemSelected(item);

        }



        return true;
    }


    /**
     * Shows a progress dialog on the UI thread, parses every page in the background for images,
     * then reports success or failure by toast and closes the dialog.
     */
    private class ExtractImages extends AsyncTask<Void,Void,Boolean> {
        private Dialog dialog;
        /**
         * Kept as a field so the IOException handler can close a reader that opened before the
         * failure.
         */
        private PdfReader reader = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AlertDialog.Builder alertLoading = new AlertDialog.Builder(ShowPdfLib.this);
            alertLoading.setView(R.layout.progress);
            dialog = alertLoading.create();
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Output goes to a "PDF" folder at the external storage root and is created if
                // missing, and the mkdirs result is not checked.
                String dest = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDF";
                File f = new File(dest);
                if(!f.exists())
                    f.mkdirs();

                reader = new PdfReader(getIntent().getStringExtra("path"));
                PdfReaderContentParser parser = new PdfReaderContentParser(reader);
                // The listener receives this name pattern with two %s slots, placed under the
                // output folder.
                MyImageRenderListener listener = new MyImageRenderListener(dest + "/Img%s.%s");
                // iText numbers pages from 1, so the loop runs from 1 through getNumberOfPages
                // inclusive.
                for (int i=1; i<=reader.getNumberOfPages(); i++) {
                    parser.processContent(i,listener);
                }

                reader.close();
                // A PDF without images reports failure as well.
                if (listener.getCount() == 0)
                    return false;
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                // reader is still null when the PdfReader constructor itself threw.
                if (reader != null)
                    reader.close();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Both an IOException and a PDF with zero images end here as false and show the same
            // "no images" message.
            if (aBoolean) {
                Toast.makeText(ShowPdfLib.this, "Images saved in PDF folder", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(ShowPdfLib.this, "Error.This Pdf does not have images", Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        }
    }

    
    private void showPageDialog(){

        final EditText editText=new EditText(ShowPdfLib.this);
        editText.setHint("Enter Page Number");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(ShowPdfLib.this)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.getText().toString().length()!=0) {
                            // The user types a one-based page number, so typing 5 opens zero-based
                            // index 4.
                            pageValue =Integer.parseInt(editText.getText().toString())-1;
                            showPDF(passwordValue,pageValue);
                        }
                    }
                })

                .setView(editText)
                .show();

    }

    private void showPropertyDialog(){
        // The properties describe the file at the "path" extra, not the URI the viewer loaded.
        File fileRead = new File(getIntent().getStringExtra("path"));
        Date Dates = new Date(fileRead.lastModified());
        AlertDialog.Builder alert=new AlertDialog.Builder(ShowPdfLib.this);
        alert.setTitle("Properties")
                .setMessage("name: "+fileRead.getName()+"\n\n"+"Path: "+getIntent().getStringExtra("path")+"\n\n"+"Size: "+getsize(fileRead)+"\n\n"+"Last Modified: "+ Dates.toString())
                .setPositiveButton("OK",null)
                .show();
    }

    /**
     * Converts bytes to KB by dividing by 1024.0, and divides again for MB once the value reaches
     * 1024 KB. For example, 512 bytes gives "0.5 Kb" and 2,097,152 bytes gives 2048.0 KB and then
     * "2.0 Mb". The numbers are unrounded doubles.
     */
    private String getsize(File file) {
        double s= file.length()/1024.0;
        String si = s+" Kb";

        if (s<1024)
            si = s+" Kb";
        else
        {
            s=s/1024;
            si = s+" Mb";
        }

        return si;
    }




}
