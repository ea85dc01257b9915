/*
 * Renders the first page_count pages of a PDF to PNG files in a PDF folder on external storage,
 * off the main thread, while a progress dialog is shown. onPreExecute shows the dialog,
 * doInBackground runs saveBitmaps, and onPostExecute dismisses it and reports through a toast
 * whether the saved flag is still set. The flag starts true and is only cleared by the rendering
 * and writing steps, so one failed page marks the whole run as failed.
 */
package pdf.readerpro.million.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import pdf.readerpro.million.R;

public class ConvertPDFToImagesAsynk extends AsyncTask<Void, Void, Void> {
    private Dialog dialog;
    private Context context;
    private File file;
    /**
     * Number of pages to render, counted from the first page.
     */
    private int page_count;
    /**
     * Cleared when the PDF cannot be opened or rendered, or an image cannot be written.
     */
    private boolean saved = true;
    public ConvertPDFToImagesAsynk(Context context, File file,int page_count)
    {
     this.context = context;
        this.file= file;
        this.page_count = page_count;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
       // Runs on the main thread before the background work starts, so the dialog is visible for
       // the whole render.
       AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
       mBuilder.setView(R.layout.progress_bar);
        dialog = mBuilder.create();
        dialog.show();
    }
    @Override
    protected Void doInBackground(Void... voids) {

        saveBitmaps(file,page_count);
        return null;
    }
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        dialog.dismiss();
        // Images written before a failure stay on disk even when the error toast is shown.
        if (saved)
            Toast.makeText(context,"Images saved in PDF folder",Toast.LENGTH_LONG).show();
        else
            Toast.makeText(context,"Error in Converting PDF to Images",Toast.LENGTH_LONG).show();
    }

    public void saveBitmaps(File file,int page_count) {
        PdfiumCore pdfiumCore = new PdfiumCore(context);
        try {
            PdfDocument pdfDocument = pdfiumCore.newDocument(openFile(file));
            // Pages are opened, measured and rendered by index, from 0 up to page_count minus 1.
            for(int i = 0;i < page_count;i++)
            {
                pdfiumCore.openPage(pdfDocument, i);
                // Size is taken in points and used directly as pixel size, so a 612 by 792 point
                // page becomes a 612 by 792 bitmap.
                int width = pdfiumCore.getPageWidthPoint(pdfDocument, i);
                int height = pdfiumCore.getPageHeightPoint(pdfDocument, i);
                // RGB_565 uses two bytes per pixel and has no alpha, so the 612 by 792 example
                // takes about 969,000 bytes per page.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                pdfiumCore.renderPageBitmap(pdfDocument, bitmap, i, 0, 0, width, height);
                saveBitmap(bitmap);
            }
            // Reached only when every page rendered without an IOException.
            pdfiumCore.closeDocument(pdfDocument); // important!

        } catch(IOException ex) {
            ex.printStackTrace();
            saved = false;
        }
    }
    private void saveBitmap(Bitmap bitmap) {
        Calendar calendar = Calendar.getInstance();
        int mil_sec = calendar.get(Calendar.MILLISECOND);
        int second = calendar.get(Calendar.SECOND);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Hour, minute, second and millisecond are joined without padding, so 9:05:07.042 gives
        // pdf_img_95742.png; the name holds no date.
        String img_name = "pdf_img_"+hour+minute+second+mil_sec+".png";
        String root = Environment.getExternalStorageDirectory().getAbsolutePath()+"/PDF";
        try {
            File myDir = new File(root);

            // Creates the folder and any missing parents on first use.
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            File file = new File(myDir, img_name);
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("error in saving image", e.getMessage());
            saved = false;
        }
    }
    /**
     * Opens the file read-only for the renderer; a missing file is printed and turned into null.
     */
    public static ParcelFileDescriptor openFile(File file) {
        try {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
