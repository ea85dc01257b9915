/*
 * Drives the ShowPdfLib viewer through its menu items under Robolectric, with the stub PDFView
 * reporting "Page n of m" as its content description. Each test opens a viewer on a file made with
 * the Helper methods, clicks a menu id through shadowOf, answers the dialog that follows with
 * answer, and checks the outcome through toasts, dialogs, the file on disk, DBManager or the
 * started intent. Images the viewer writes are read back through out.
 */
package pdf.readerpro.million;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import pdf.readerpro.million.activity.ShowPdfLib;
import pdf.readerpro.million.db.DBManager;
import pdf.readerpro.million.util.ITextHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pdf.readerpro.million.Helper.*;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private static String shown(ShowPdfLib viewer) {
        // String.valueOf turns a missing description into "null", so an unloaded view fails the
        // assert with a readable value.
        return String.valueOf(((PDFView) viewer.findViewById(R.id.pdfView)).getContentDescription());
    }

    @Test
    public void viewLoadsPagesAndMovesBetweenThem() throws Exception {
        ShowPdfLib viewer = viewer(pdf("doc.pdf", "One", "Two", "Three"));
        assertEquals(3, ((PDFView) viewer.findViewById(R.id.pdfView)).getPageCount());
        assertEquals("Page 1 of 3", shown(viewer));

        // ic_jump asks for a one-based page number: typing 3 must show the last of three pages,
        // and ic_move_first must then go back to page 1.
        shadowOf(viewer).clickMenuItem(R.id.ic_jump);
        answer("3");
        assertEquals("Page 3 of 3", shown(viewer));
        shadowOf(viewer).clickMenuItem(R.id.ic_move_first);
        assertEquals("Page 1 of 3", shown(viewer));
    }

    @Test
    public void protectedPdfAsksForItsPasswordUntilRight() throws Exception {
        File file = pdf("secret.pdf", "One", "Two");
        ITextHelper.makePdfProtected(RuntimeEnvironment.getApplication(), "pw", file.getPath());
        ShowPdfLib viewer = viewer(file);
        // The first password dialog is kept so that a retry can be told apart from it: after a
        // wrong password a new dialog must be showing, not the old one.
        AlertDialog asked = dialog();
        // While the password is still being asked for nothing is loaded, so the page count stays
        // 0.
        assertEquals(0, ((PDFView) viewer.findViewById(R.id.pdfView)).getPageCount());
        answer("wrong");
        assertTrue(dialog() != asked && dialog().isShowing());
        answer("pw");
        assertEquals(2, ((PDFView) viewer.findViewById(R.id.pdfView)).getPageCount());

        viewer = viewer(file);
        // A fresh viewer on the same file: an empty answer must finish the activity instead of
        // asking again.
        answer("");
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void propertiesShowNamePathAndSizeInKbOrMb() throws Exception {
        File file = new File(storage(), "big.pdf");
        RandomAccessFile raw = new RandomAccessFile(file, "rw");
        // A 1536-byte file that is no valid PDF is enough for the properties dialog: 1536 / 1024 =
        // 1.5, shown as "1.5 Kb". Only the prefix is compared, since the last-modified text
        // varies.
        raw.setLength(1536);
        ShowPdfLib viewer = viewer(file);
        shadowOf(viewer).clickMenuItem(R.id.ic_property);
        String message = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.startsWith("name: big.pdf\n\nPath: " + file.getAbsolutePath() + "\n\nSize: 1.5 Kb\n\nLast Modified: "));

        // 2621440 bytes is 2.5 × 1024 × 1024, so the size moves to the Mb unit; a second click
        // opens a fresh dialog, which is read again.
        raw.setLength(2621440);
        raw.close();
        shadowOf(viewer).clickMenuItem(R.id.ic_property);
        message = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains("Size: 2.5 Mb"));
    }

    @Test
    public void protectEncryptsTheFileWhenBothFieldsMatch() throws Exception {
        File file = pdf("doc.pdf", "One");
        long size = file.length();
        ShowPdfLib viewer = viewer(file);
        shadowOf(viewer).clickMenuItem(R.id.ic_pro_pdf);
        answer("a", "b");
        assertEquals("Password not matched.Try Again", ShadowToast.getTextOfLatestToast());
        shadowOf(viewer).clickMenuItem(R.id.ic_pro_pdf);
        answer("", "");
        assertEquals("Empty Password is Not Acceptable, Try Again", ShadowToast.getTextOfLatestToast());
        // After the mismatched and the empty attempts the file must be untouched: same length and
        // still not encrypted.
        assertEquals(size, file.length());
        assertFalse(new PdfReader(file.getPath()).isEncrypted());

        shadowOf(viewer).clickMenuItem(R.id.ic_pro_pdf);
        answer("pw", "pw");
        // With matching fields the file is encrypted in place: it opens with "pw", keeps its one
        // page, refuses any other password, and storage holds no second file.
        assertTrue(new PdfReader(file.getPath(), "pw".getBytes()).isEncrypted());
        assertEquals(Arrays.asList("One"), titles(file, "pw"));
        try {
            new PdfReader(file.getPath(), "other".getBytes());
            throw new AssertionError("opened with a wrong password");
        } catch (com.itextpdf.text.exceptions.BadPasswordException expected) {
        }
        assertEquals(1, storage().list().length);
    }

    @Test
    public void removePageTakesTheTypedOneBasedPage() throws Exception {
        File file = pdf("doc.pdf", "One", "Two", "Three");
        ShowPdfLib viewer = viewer(file);
        shadowOf(viewer).clickMenuItem(R.id.ic_rm_pdf);
        // Page 0 lies below the one-based range and must leave all three pages, with no toast
        // asserted; page 4 lies past the end and must give the error toast.
        answer("0");
        assertEquals(3, titles(file, null).size());
        shadowOf(viewer).clickMenuItem(R.id.ic_rm_pdf);
        answer("4");
        assertEquals("Error in Removing Page", ShadowToast.getTextOfLatestToast());
        assertEquals(3, titles(file, null).size());
        shadowOf(viewer).clickMenuItem(R.id.ic_rm_pdf);
        answer("2");
        // Page 2 removes "Two", which shows the typed number is taken as one-based.
        assertEquals(Arrays.asList("One", "Three"), titles(file, null));
    }

    @Test
    public void extractImagesWritesEveryImage() throws Exception {
        File jpg = image("a.jpg", Bitmap.CompressFormat.JPEG, Color.RED);
        File png = image("b.png", Bitmap.CompressFormat.PNG, Color.GREEN);
        File withOne = new File(storage(), "one.pdf");
        // one.pdf is made from the JPEG, then two.pdf from one.pdf plus the PNG, so the viewed
        // file holds two images of different formats.
        new ITextHelper().imageToPdf(jpg.getPath(), withOne.getPath(), "T", "B");
        File withTwo = new File(storage(), "two.pdf");
        new ITextHelper().addImageToPdf(png.getPath(), withOne.getPath(), withTwo.getPath());

        shadowOf(viewer(withTwo)).clickMenuItem(R.id.ic_ext_all_img);
        waitForToast("Images saved in PDF folder");
        String[] images = out("").list();
        // The listing order is not fixed, so names are sorted first; each image must keep its own
        // format's extension and be numbered from 1.
        Arrays.sort(images);
        assertEquals(Arrays.asList("Img1.jpg", "Img2.png"), Arrays.asList(images));

        shadowOf(viewer(pdf("plain.pdf", "Text"))).clickMenuItem(R.id.ic_ext_all_img);
        waitForToast("Error.This Pdf does not have images");
        // The earlier toast is cleared so that the check for the JPEG file, which is no PDF at
        // all, can only be met by that viewer's own toast.
        ShadowToast.reset();
        shadowOf(viewer(jpg)).clickMenuItem(R.id.ic_ext_all_img);
        waitForToast("Error.This Pdf does not have images");
    }

    @Test
    public void convertToImagesWritesOnePerPage() throws Exception {
        File file = pdf("doc.pdf", "One", "Two");
        // A plain file where the out folder should be blocks the conversion and must give the
        // error toast; it is deleted afterwards so the last conversion can create the folder.
        out("").createNewFile();
        ShowPdfLib viewer = viewer(file);
        shadowOf(viewer).clickMenuItem(R.id.ic_con_pdf_to_img);
        waitForToast("Error in Converting PDF to Images");
        out("").delete();
        ShadowToast.reset();

        File secret = pdf("secret.pdf", "One");
        ITextHelper.makePdfProtected(RuntimeEnvironment.getApplication(), "pw", secret.getPath());
        ShowPdfLib locked = viewer(secret);
        answer("pw");
        // A protected PDF, even once opened with its password, must fail to convert and leave no
        // out folder behind.
        shadowOf(locked).clickMenuItem(R.id.ic_con_pdf_to_img);
        waitForToast("Error in Converting PDF to Images");
        assertFalse(out("").exists());

        // Back on the first viewer, its two pages must give two PNGs named pdf_img_ and digits,
        // each wider than 500 pixels.
        shadowOf(viewer).clickMenuItem(R.id.ic_con_pdf_to_img);
        waitForToast("Images saved in PDF folder");
        String[] images = out("").list();
        assertEquals(2, images.length);
        for (String image : images) {
            assertTrue(image.matches("pdf_img_\\d+\\.png"));
            assertTrue(android.graphics.BitmapFactory.decodeFile(out(image).getPath()).getWidth() > 500);
        }
    }

    @Test
    public void favouriteTogglesThePdf() throws Exception {
        File file = pdf("doc.pdf", "One");
        ShowPdfLib viewer = viewer(file);
        shadowOf(viewer).clickMenuItem(R.id.add_fav_pdf);
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        // The first click must store the absolute path as a favourite and the second must remove
        // it; each check opens a new DBManager.
        assertEquals(file.getAbsolutePath(), new DBManager(viewer).getAllFav().get(0).get("path"));
        shadowOf(viewer).clickMenuItem(R.id.add_fav_pdf);
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DBManager(viewer).getAllFav().size());
    }

    @Test
    public void shareSendsAFileProviderUri() throws Exception {
        ShowPdfLib viewer = viewer(pdf("doc.pdf", "One"));
        shadowOf(viewer).clickMenuItem(R.id.share_pdf);
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The shared stream must be a content Uri under the app's own file provider authority that
        // ends in the file's name, not a plain file path.
        assertEquals("pdf.readerpro.million", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/doc.pdf"));
    }
}
