/*
 * Takes a URL typed by the user and hands it to whichever app handles ACTION_VIEW for it, such as
 * a browser or PDF viewer. Nothing is checked or downloaded in this fragment.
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
import android.widget.EditText;
import android.widget.Toast;

import pdf.readerpro.million.R;

public class PDFFromURL extends Fragment {
    private View myView;
    private EditText edt_url;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.actiity_pdf_from_url, container, false);

        edt_url = myView.findViewById(R.id.edt_url);
        myView.findViewById(R.id.btn_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field does nothing and shows no message.
                if (edt_url.getText().toString() != null && edt_url.getText().toString().length() != 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(edt_url.getText().toString()));

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Enter Valid PDF url or check Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        return myView;
    }
}
