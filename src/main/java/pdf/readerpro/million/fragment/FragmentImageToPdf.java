/*
 * Lets the user pick one image from the gallery, previews it, and writes it into a named PDF under
 * a PDF folder at the external storage root. Tapping the image starts the picker with request code
 * 1. onActivityResult turns the returned Uri into a file path, keeps it in image_path and loads it
 * for the preview. The ac_correct menu item asks for a name and passes image_path, the output path
 * and the title and description texts to ITextHelper.imageToPdf, so a pick has to come before
 * saving.
 */
package pdf.readerpro.million.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import pdf.readerpro.million.R;
import pdf.readerpro.million.util.ITextHelper;
import pdf.readerpro.million.util.PathUtil;

public class FragmentImageToPdf extends Fragment {

    /**
     * Set by each successful pick and read when the PDF is written.
     */
    private String image_path;
    private View myView;
    private TextView title_scan, desription_scan;
    private ImageView image;
    private ImageLoader imageLoader;

    /**
     * Any app able to pick an image may answer. Its result comes back to onActivityResult under
     * request code 1, the number that method checks for.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(intent, 1);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_scan, container, false);
        title_scan = myView.findViewById(R.id.title_scan);
        desription_scan = myView.findViewById(R.id.desription_scan);
        image = myView.findViewById(R.id.image);
        image.setOnClickListener(listener);
        setHasOptionsMenu(true);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        return myView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent leaves the previous image and path untouched.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    image_path = new PathUtil().getPath(getActivity(), selectedImage);
                    // The loader takes a URI, so the path gets a file scheme prefix. The call
                    // decodes the image synchronously, on the UI thread.
                    Bitmap bitmap = imageLoader.loadImageSync("file://" + image_path);
                    image.setImageBitmap(bitmap);
                }
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_scan, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // setHasOptionsMenu(true) in onCreateView is what lets this item, inflated from menu_scan,
        // reach this method.
        if (id == R.id.ac_correct) {
            final EditText editText = new EditText(getActivity());
            editText.setHint("Enter PDF Name");
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // An empty name writes nothing and only shows a warning, though the dialog
                        // still closes.
                        if (editText.getText().toString().length() != 0) {
                            String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDF";
                            File folder = new File(baseDir);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            // The typed name gets a .pdf suffix, so entering scan yields
                            // PDF/scan.pdf.
                            File pdf_path = new File(folder, editText.getText().toString() + ".pdf");
                            ITextHelper textHelper = new ITextHelper();
                            // Title and description are read from the views as they are at the
                            // moment Ok is pressed.
                            textHelper.imageToPdf(image_path, pdf_path.getAbsolutePath(), title_scan.getText().toString(), desription_scan.getText().toString());
                            // Shown only when imageToPdf returned without throwing.
                            Toast.makeText(getActivity(), "PDF saved in PDF folder", Toast.LENGTH_LONG).show();


                        } else {
                            Toast.makeText(getActivity(), "Enter PDF Name First", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {

                        // Any failure, from folder creation through iText, lands here and shows
                        // only a generic error toast.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error in Saving PDF", Toast.LENGTH_LONG).show();
                    }


                }

            };

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage("PDF Name").setPositiveButton("Ok", dialogClickListener)
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setView(editText).show();

            // Returning true marks the item as handled. Other items fall through to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
