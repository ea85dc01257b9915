/*
 * Drives each drawer screen end to end under Robolectric. Every test lays out fresh files in
 * emulated storage through Helper and starts MainActivity so All PDFs scans them. It then taps,
 * answers dialogs and checks both the toasts and the files written to the PDF folder. Output PDFs
 * are read back with iText to check page titles, text, fonts and embedded images.
 */
package pdf.readerpro.million;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.giftlibrray.LoadGiftApp;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pdf.readerpro.million.activity.DuplicateActivity;
import pdf.readerpro.million.activity.MainActivity;
import pdf.readerpro.million.activity.ShowPdfLib;
import pdf.readerpro.million.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pdf.readerpro.million.Helper.*;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Test
    public void allPdfsListsNestedPdfsAndTapOpensViewerAndRecordsRecent() throws Exception {
        pdf("a.pdf", "A");
        pdf("docs/deep/b.pdf", "B");
        // A non-PDF file and a PDF two folders deep check that the scan filters by extension and
        // recurses, which leaves exactly two rows.
        new File(storage(), "note.txt").createNewFile();
        MainActivity main = main();
        GridView grid = main.findViewById(R.id.grid_view);
        assertEquals(2, main.getList().size());
        assertTrue(names(grid).containsAll(list("a.pdf", "b.pdf")));

        // Opening from the grid both starts the viewer and records the file, and the Recently
        // Opened check below relies on that record.
        tap(grid, "b.pdf");
        Intent intent = shadowOf(main).getNextStartedActivity();
        String path = new File(storage(), "docs/deep/b.pdf").getAbsolutePath();
        assertEquals(ShowPdfLib.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("path"));
        assertEquals(Uri.fromFile(new File(path)), intent.getData());

        navigate(main, "Recently Opened");
        assertEquals(list("b.pdf"), names(grid(main, R.id.grid_view)));
    }

    @Test
    public void renameAndDelete() throws Exception {
        File old = pdf("docs/old.pdf", "A");
        File other = pdf("docs/other.pdf", "B");
        MainActivity main = main();
        GridView grid = main.findViewById(R.id.grid_view);

        // Item 0 of the long-press menu renames. An empty name leaves the file untouched.
        longPress(grid, "old.pdf");
        pickItem(0);
        answer("");
        assertTrue(old.exists());
        longPress(grid, "old.pdf");
        pickItem(0);
        // Renaming onto an existing name fails with a toast, and the other file still holds its
        // single page titled B.
        answer("other");
        assertEquals("Error in Renaming PDF", ShadowToast.getTextOfLatestToast());
        assertEquals(list("B"), titles(other, null));
        assertEquals(2, names(grid).size());
        longPress(grid, "old.pdf");
        pickItem(0);
        // A valid rename moves the file within its folder, and the renamed row ends up after
        // other.pdf.
        answer("new");
        assertFalse(old.exists());
        assertTrue(new File(storage(), "docs/new.pdf").exists());
        assertEquals(list("other.pdf", "new.pdf"), names(grid));

        longPress(grid, "other.pdf");
        // Item 1 deletes. answer() with no text only presses the confirm button.
        pickItem(1);
        answer();
        assertFalse(other.exists());
        assertEquals(list("new.pdf"), names(grid));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFiltersByNameAndTapOpensTheShownPdf() throws Exception {
        pdf("invoice.pdf", "A");
        pdf("notes.pdf", "B");
        MainActivity main = main();
        GridView grid = main.findViewById(R.id.grid_view);
        MenuItem item = shadowOf(main).getOptionsMenu().findItem(R.id.action_search);
        SearchView search = (SearchView) item.getActionView();

        // Matching ignores case, so "INV" finds invoice.pdf. The tap must then open the row as
        // shown under the filter.
        search.setQuery("INV", false);
        assertEquals(list("invoice.pdf"), names(grid));
        tap(grid, "invoice.pdf");
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("path").endsWith("/invoice.pdf"));

        search.setQuery("", false);
        assertEquals(2, names(grid).size());

        // Deleting while filtered must also remove the file from the full list, which clearing the
        // query then shows.
        search.setQuery("inv", false);
        longPress(grid, "invoice.pdf");
        pickItem(1);
        answer();
        search.setQuery("", false);
        assertEquals(list("notes.pdf"), names(grid));
    }

    @Test
    public void giftOpensThePromotionScreen() throws Exception {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.action_gift);
        assertEquals(LoadGiftApp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createPdfWritesStyledTextAndOpensIt() throws Exception {
        MainActivity main = main();
        navigate(main, "Create PDF");
        // Saving with both fields empty stops at a toast before any name is asked for.
        main.findViewById(R.id.btn).performClick();
        assertEquals("Fill All Fields", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.title)).setText("Report");
        ((EditText) main.findViewById(R.id.desription)).setText("Quarterly figures");
        shadowOf(main).clickMenuItem(R.id.ic_text_style);
        // Style item 1, colour item 0 and the size slider at 30 are the choices whose output the
        // content-stream checks below expect.
        pickItem(1);
        shadowOf(main).clickMenuItem(R.id.ic_text_color);
        pickItem(0);
        shadowOf(main).clickMenuItem(R.id.ic_text_size);
        List<SeekBar> seekBars = new ArrayList<>();
        find(dialog().getWindow().getDecorView(), SeekBar.class, seekBars);
        seekBars.get(0).setProgress(30);
        main.findViewById(R.id.btn).performClick();
        // The name dialog rejects an empty name. The second try saves "report" as report.pdf in
        // the PDF folder.
        answer("");
        assertEquals("Enter PDF Name First", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.btn).performClick();
        answer("report");

        File file = out("report.pdf");
        assertEquals("Report\nQuarterly figures", text(file));
        PdfReader reader = new PdfReader(file.getPath());
        // ISO-8859-1 maps each content-stream byte to one char, so the rg (fill colour) and Tf
        // (font and size) operators can be searched as plain text.
        String content = new String(reader.getPageContent(1), StandardCharsets.ISO_8859_1);
        assertTrue(content.contains("1 0 0 rg"));
        assertTrue(content.contains(" 32 Tf"));
        assertTrue(fonts(reader).contains("/Helvetica-Bold"));

        // The viewer is started after a delay, so the clock moves on half a second before the test
        // looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(file.getAbsolutePath(), shadowOf(main).getNextStartedActivity().getStringExtra("path"));

        // Replacing the PDF folder with a plain file of the same name makes the next save fail,
        // which reaches the error toast.
        file.delete();
        out("").delete();
        out("").createNewFile();
        main.findViewById(R.id.btn).performClick();
        answer("again");
        assertEquals("Error in Saving PDF", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects the base font names from page 1's font resources, separated by spaces, for a
     * contains check.
     */
    private static String fonts(PdfReader reader) {
        StringBuilder names = new StringBuilder();
        PdfDictionary fonts = reader.getPageResources(1).getAsDict(PdfName.FONT);
        for (PdfName key : fonts.getKeys()) {
            names.append(fonts.getAsDict(key).getAsName(PdfName.BASEFONT)).append(' ');
        }
        return names.toString();
    }

    @Test
    public void favouritesListAndOpen() throws Exception {
        File kept = pdf("kept.pdf", "A");
        File gone = pdf("gone.pdf", "B");
        MainActivity main = main();
        navigate(main, "Favourite PDFs");
        // With no favourites stored yet, opening the screen only shows a toast.
        assertEquals("You have not added pdf to favourite", ShadowToast.getTextOfLatestToast());

        new DBManager(main).insertFav(kept.getAbsolutePath());
        new DBManager(main).insertFav(gone.getAbsolutePath());
        // Switching away and back reloads the favourites from the database. A deleted file stays
        // listed and fails only when tapped.
        gone.delete();
        navigate(main, "All PDFs");
        navigate(main, "Favourite PDFs");
        GridView grid = main.findViewById(R.id.grid_view);
        assertEquals(list("kept.pdf", "gone.pdf"), names(grid));
        tap(grid, "gone.pdf");
        assertEquals("This file is deleted from device", ShadowToast.getTextOfLatestToast());
        tap(grid, "kept.pdf");
        assertEquals(kept.getAbsolutePath(), shadowOf(main).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void addImageToPdfStampsEveryPageAndOpensIt() throws Exception {
        // Two PDFs make the picked one the second row, showing that the chosen file is stamped and
        // not the first. Its name is read from the grid because listing order is not fixed.
        pdf("a.pdf", "One", "Two");
        pdf("doc.pdf", "One", "Two");
        File image = image("pic.png", Bitmap.CompressFormat.PNG, Color.RED);
        MainActivity main = main();
        navigate(main, "Add Image to PDF");
        String second = names(grid(main, R.id.grid_view)).get(1);
        tap(grid(main, R.id.grid_view), second);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The activity is recreated before the picker result arrives, and the result goes to the
        // new instance. The stamped output therefore shows that the chosen PDF survived
        // recreation.
        main = controller.recreate().get();
        shadowOf(main).callOnActivityResult(pick.requestCode, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // Output is named Img_ plus the source name in the PDF folder. It keeps both pages and
        // adds an image XObject to each.
        File stamped = out("Img_" + second);
        assertEquals(list("One", "Two"), titles(stamped, null));
        PdfReader reader = new PdfReader(stamped.getPath());
        for (int page = 1; page <= 2; page++) {
            assertTrue(reader.getPageResources(page).getAsDict(PdfName.XOBJECT).size() > 0);
        }
        ShowPdfLib viewer = started(main);
        assertEquals(stamped.getAbsolutePath(), viewer.getIntent().getStringExtra("path"));
    }

    @Test
    public void pdfToTextWritesTheText() throws Exception {
        pdf("doc.pdf", "One", "Two");
        MainActivity main = main();
        navigate(main, "PDF to Text");
        tap(grid(main, R.id.grid_view), "doc.pdf");
        // An empty name is refused with a toast. "doc" then writes doc.txt, holding each page's
        // title and body lines, each ended by a newline.
        answer("");
        assertEquals("Enter Name First", ShadowToast.getTextOfLatestToast());
        tap(grid(main, R.id.grid_view), "doc.pdf");
        answer("doc");
        String text = new String(Files.readAllBytes(out("doc.txt").toPath()), StandardCharsets.UTF_8);
        assertEquals("One\nOne body\nTwo\nTwo body\n", text);
    }

    @Test
    public void imageToPdfWritesTitleImageAndDescription() throws Exception {
        File image = image("shot.jpg", Bitmap.CompressFormat.JPEG, Color.BLUE);
        MainActivity main = main();
        navigate(main, "Image to PDF");
        main.findViewById(R.id.image).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // receiveResult hands the picked image back as the pick intent's result, as a gallery
        // would.
        shadowOf(main).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ((EditText) main.findViewById(R.id.title_scan)).setText("Receipt");
        ((EditText) main.findViewById(R.id.desription_scan)).setText("Lunch");
        shadowOf(main).clickMenuItem(R.id.ac_correct);
        answer("");
        assertEquals("Enter PDF Name First", ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.ac_correct);
        answer("receipt");

        File file = out("receipt.pdf");
        assertEquals("Receipt\nLunch", text(file));
        PdfReader reader = new PdfReader(file.getPath());
        // The page carries exactly the one picked image.
        assertEquals(1, reader.getPageResources(1).getAsDict(PdfName.XOBJECT).size());
    }

    @Test
    public void mergeJoinsPagesInTickOrder() throws Exception {
        pdf("a.pdf", "A");
        pdf("b.pdf", "B1", "B2");
        pdf("c.pdf", "C");
        MainActivity main = main();
        navigate(main, "Merge PDFs");
        GridView grid = main.findViewById(R.id.grid_view_mer);
        // Taps toggle ticks: c is ticked, then unticked. The merge order is therefore b then a,
        // giving pages B1, B2, A.
        tap(grid, "b.pdf");
        tap(grid, "c.pdf");
        tap(grid, "a.pdf");
        tap(grid, "c.pdf");
        main.findViewById(R.id.btn_merge).performClick();
        waitForToast("Joined pdf saved in PDF folder");
        // The PDF folder held nothing before, so the single file is the merge, named merge_
        // followed by digits.
        File[] merged = out("").listFiles();
        assertEquals(1, merged.length);
        assertTrue(merged[0].getName().matches("merge_\\d+\\.pdf"));
        assertEquals(list("B1", "B2", "A"), titles(merged[0], null));

        // A second merge from the same screen, after b and a are tapped again, is expected to
        // fail.
        tap(grid, "b.pdf");
        tap(grid, "a.pdf");
        main.findViewById(R.id.btn_merge).performClick();
        waitForToast("Error in Merging PDF");
    }

    @Test
    public void pdfFromUrlOpensTheAddress() throws Exception {
        MainActivity main = main();
        navigate(main, "PDF from URL");
        EditText url = main.findViewById(R.id.edt_url);
        // With the field empty, nothing is started.
        main.findViewById(R.id.btn_view).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        url.setText("https://example.com/a.pdf");
        main.findViewById(R.id.btn_view).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/a.pdf"), intent.getData());

        // checkActivities(true) makes Robolectric refuse intents that no known activity handles.
        // Viewing the address now fails, and the error toast is shown.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.btn_view).performClick();
        assertEquals("Enter Valid PDF url or check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentlyOpenedKeepsTheLastFourThatStillExist() throws Exception {
        // Five PDFs are opened in order 1 to 5, so only 2 to 5 are kept. Deleting 3.pdf then drops
        // it, leaving three rows in the asserted order.
        for (String name : list("1", "2", "3", "4", "5")) {
            pdf(name + ".pdf", name);
        }
        MainActivity main = main();
        for (String name : list("1", "2", "3", "4", "5")) {
            tap(grid(main, R.id.grid_view), name + ".pdf");
        }
        new File(storage(), "3.pdf").delete();
        navigate(main, "Recently Opened");
        assertEquals(list("5.pdf", "2.pdf", "4.pdf"), names(grid(main, R.id.grid_view)));
    }

    @Test
    public void duplicatesListsTwinsDeletesTickedAndOpens() throws Exception {
        // A byte-for-byte copy in another folder makes a twin pair. other.pdf differs in content
        // and must be neither listed nor deleted.
        File first = pdf("a/same.pdf", "Same");
        File copy = new File(storage(), "b/same.pdf");
        copy.getParentFile().mkdirs();
        Files.copy(first.toPath(), copy.toPath());
        pdf("other.pdf", "Other");
        MainActivity main = main();
        navigate(main, "Duplicate PDFs");
        // Duplicate PDFs starts its own activity, which is then built from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DuplicateActivity.class.getName(), intent.getComponent().getClassName());

        DuplicateActivity duplicates = Robolectric.buildActivity(DuplicateActivity.class, intent).setup().get();
        ListView list = duplicates.findViewById(R.id.list_dup);
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Clicking the first row opens one of the twins in the viewer.
        row.performClick();
        list.getAdapter().getView(1, row, list);
        String opened = shadowOf(duplicates).getNextStartedActivity().getStringExtra("path");
        assertTrue(opened.endsWith("/same.pdf"));

        // Exactly one twin is deleted. The survivor has no twin left, so filterDeleted drops it
        // too and the list ends empty.
        duplicates.findViewById(R.id.btn_delete).performClick();
        assertEquals(1, (first.exists() ? 1 : 0) + (copy.exists() ? 1 : 0));
        assertEquals(0, list.getCount());
        assertTrue(new File(storage(), "other.pdf").exists());
    }
}
