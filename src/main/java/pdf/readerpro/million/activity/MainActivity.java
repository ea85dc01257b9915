/*
 * Hosts the app's screens. A drawer list of names yields a position, and showScreen maps it to a
 * fragment swapped into the container, or starts DuplicateActivity for the last entry. The action
 * bar's home button opens the drawer. An ad is loaded at start, and AdManager.showAd_duplicate
 * runs on every drawer pick before the switch. The PDF rows live here behind getList and setList;
 * Helper.main waits for them to turn non-null to know All PDFs has finished listing.
 */
package pdf.readerpro.million.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import pdf.readerpro.million.R;
import pdf.readerpro.million.fragment.AllPdfFragment;
import pdf.readerpro.million.fragment.CreateNewPdfFragment;
import pdf.readerpro.million.fragment.FVPdfFragment;
import pdf.readerpro.million.fragment.FragemntAddImageInPDf;
import pdf.readerpro.million.fragment.FragemntPDFtoText;
import pdf.readerpro.million.fragment.FragmentImageToPdf;
import pdf.readerpro.million.fragment.MergePdfFiles;
import pdf.readerpro.million.fragment.PDFFromURL;
import pdf.readerpro.million.fragment.RecentlyOpenedFragment;
import pdf.readerpro.million.util.AdManager;

/**
 * The launcher. Opens on All PDFs; the drawer's list reaches every other screen. Holds the PDF
 * rows that All PDFs loads, so that the other lists need not scan storage again.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The order must match the switch in showScreen.
     */
    private String screens[] = new String[]{"All PDFs", "Recently Opened", "Favourite PDFs", "Create PDF", "Image to PDF", "Add Image to PDF", "PDF to Text", "Merge PDFs", "PDF from URL", "Duplicate PDFs"};
    /**
     * Kept as a field because both the drawer's item listener and the home button use it.
     */
    private DrawerLayout drawerLayout;
    /**
     * Null until a screen sets it.
     */
    private List<HashMap<String, String>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdManager.loadAd(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = findViewById(R.id.drawer_layout);
        ListView listView = findViewById(R.id.nav_list);
        // Each screen name is shown in a stock one-line row, so the position the listener receives
        // is the index into screens.
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, screens));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                AdManager.showAd_duplicate();
                showScreen(position);
            }
        });

        // On recreation the fragment manager restores the screen that was showing, so All PDFs is
        // put in only on a fresh start; otherwise it would replace the restored screen.
        if (savedInstanceState == null)
            showScreen(0);
    }

    private void showScreen(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new AllPdfFragment();
                break;
            case 1:
                fragment = new RecentlyOpenedFragment();
                break;
            case 2:
                fragment = new FVPdfFragment();
                break;
            case 3:
                fragment = new CreateNewPdfFragment();
                break;
            case 4:
                fragment = new FragmentImageToPdf();
                break;
            case 5:
                fragment = new FragemntAddImageInPDf();
                break;
            case 6:
                fragment = new FragemntPDFtoText();
                break;
            case 7:
                fragment = new MergePdfFiles();
                break;
            case 8:
                fragment = new PDFFromURL();
                break;
            // Position 9, "Duplicate PDFs", lands here, as would any larger position. It is a
            // separate activity, so no fragment transaction is made.
            default:
                startActivity(new Intent(this, DuplicateActivity.class));
                return;
        }
        // replace drops whatever fragment the container held, so the container shows one screen at
        // a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public List<HashMap<String, String>> getList() {
        return list;
    }

    /**
     * Replaces the shared reference, not its contents. A screen that kept the old list keeps
     * seeing the old rows.
     */
    public void setList(List<HashMap<String, String>> list) {
        this.list = list;
    }
}
