/*
 * Runs as a Robolectric test so the app can start without a device. Files are copied in first,
 * because All PDFs lists storage only once MainActivity starts. Then the action bar title, the
 * navigation entries in order and the All PDFs names go to standard output.
 */
package pdf.readerpro.million;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import pdf.readerpro.million.activity.MainActivity;

/**
 * Not a test: the README's start command. It copies the PDFs of the folder named by -Dpdfs into
 * the emulated external storage, starts MainActivity under Robolectric and prints its first
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Without -Dpdfs the current folder is used, and an unreadable folder yields null and
        // copies nothing. Subfolders are skipped, and Files.copy fails if storage already holds a
        // file of that name.
        File[] pdfs = new File(System.getProperty("pdfs", ".")).listFiles();
        for (File pdf : pdfs == null ? new File[0] : pdfs) {
            if (pdf.isFile())
                Files.copy(pdf.toPath(), new File(Helper.storage(), pdf.getName()).toPath());
        }
        MainActivity main = Helper.main();
        System.out.println("Action bar: " + main.getSupportActionBar().getTitle());
        ListView nav = main.findViewById(R.id.nav_list);
        System.out.print("Navigation:");
        for (int i = 0; i < nav.getCount(); i++) {
            System.out.print(" [" + nav.getItemAtPosition(i) + "]");
        }
        System.out.println();
        System.out.println("All PDFs: " + Helper.names(Helper.grid(main, R.id.grid_view)));
    }
}
