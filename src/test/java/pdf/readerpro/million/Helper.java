/*
 * Shared test support that the tests import statically. It writes PDFs and images into
 * Robolectric's external storage, builds MainActivity and waits for its first listing, then drives
 * navigation, grids, dialogs and viewer launches the way taps would. Each action ends by idling
 * the main looper so posted work has run. Work that finishes later is awaited with waitFor, which
 * polls a condition.
 */
package pdf.readerpro.million;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import pdf.readerpro.million.activity.MainActivity;
import pdf.readerpro.million.activity.ShowPdfLib;
import pdf.readerpro.million.util.ITextHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens as the user does, makes the files they work on, and waits on background work.
 */
class Helper {
    /** The controller of the last main(), to recreate its activity. */
    static ActivityController<MainActivity> controller;

    /**
     * The external storage directory the app's scans start from, so files made here are found by
     * All PDFs.
     */
    static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The "PDF" subfolder where the tests look for the app's output. out("") is that folder
     * itself.
     */
    static File out(String name) {
        return new File(storage(), "PDF/" + name);
    }

    /** A PDF of one page a text, written with the app's own ITextHelper. */
    static File pdf(String path, String... pages) throws Exception {
        // Each text becomes its own page, titled with the text and with "<text> body" below it.
        // pdf("b.pdf", "B1", "B2") therefore gives two pages headed B1 and B2. The per-page temp
        // files are joined into the target, then removed.
        File file = new File(storage(), path);
        file.getParentFile().mkdirs();
        List<File> parts = new ArrayList<>();
        for (String page : pages) {
            File part = File.createTempFile("page", ".pdf");
            new ITextHelper().write(part.getPath(), page, page + " body", 12, 0, Color.BLACK);
            parts.add(part);
        }
        ITextHelper.concatenatePdfs(parts, file);
        for (File part : parts) {
            part.delete();
        }
        return file;
    }

    /**
     * A 40 by 30 bitmap of one flat colour, saved at quality 100 in the given format, for use as a
     * picked photo.
     */
    static File image(String path, Bitmap.CompressFormat format, int color) throws Exception {
        File file = new File(storage(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(format, 100, out);
        out.close();
        return file;
    }

    /** The title of each page, in page order. */
    static List<String> titles(File pdf, String password) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath(), password == null ? null : password.getBytes());
        List<String> titles = new ArrayList<>();
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            // The first line of each page's extracted text is taken as its title, which matches
            // how pdf() writes its pages.
            titles.add(PdfTextExtractor.getTextFromPage(reader, i).split("\n")[0]);
        }
        reader.close();
        return titles;
    }

    static String text(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        return text;
    }

    /**
     * Runs the tasks already due on the main looper without moving the clock on, so delayed posts
     * stay pending.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: background work posts its results there. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 400 times with a 25 ms pause, about ten seconds, before failing. The
        // condition is checked after each idle, so results posted to the main thread are seen.
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.call())
                return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for background work that ends in a toast with this text. */
    static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** MainActivity started from the launcher, once All PDFs has listed storage. */
    static MainActivity main() throws Exception {
        // setup takes the activity through create, start and resume, which puts in All PDFs. The
        // wait then covers a listing that finishes later. Each call overwrites controller.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getList() != null;
            }
        });
        return activity;
    }

    /** Taps a navigation entry. */
    static void navigate(MainActivity activity, String entry) {
        ListView nav = activity.findViewById(R.id.nav_list);
        for (int i = 0; i < nav.getCount(); i++) {
            // Entries match by exact text. The drawer's listener uses only the position, so a null
            // view is enough.
            if (nav.getItemAtPosition(i).equals(entry))
                nav.performItemClick(null, i, i);
        }
        idle();
    }

    static AdapterView<?> grid(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each row view is built fresh from the adapter instead of being read off the screen,
            // so rows that are not laid out still count.
            View view = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            names.add(((TextView) view.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    static void tap(AdapterView<?> grid, String name) {
        // The name must be present, because indexOf gives -1 otherwise.
        int i = names(grid).indexOf(name);
        grid.performItemClick(grid.getAdapter().getView(i, null, (ViewGroup) grid), i, i);
        idle();
    }

    static void longPress(GridView grid, String name) {
        int i = names(grid).indexOf(name);
        // Calls the grid's long-click listener directly with no view, then runs what it posted.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, i, i);
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the latest dialog's fields, in order, and presses its positive button. */
    static void answer(String... texts) {
        AlertDialog dialog = dialog();
        List<EditText> fields = new ArrayList<>();
        // Fields are collected depth-first in layout order, so texts[i] goes to the i-th EditText.
        // With no texts, this just presses the positive button.
        find(dialog.getWindow().getDecorView(), EditText.class, fields);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pickItem(int position) {
        ListView list = dialog().getListView();
        // getListView is null for a dialog without an item list, so the first ListView inside its
        // layout is used instead.
        if (list == null) {
            List<ListView> lists = new ArrayList<>();
            find(dialog().getWindow().getDecorView(), ListView.class, lists);
            list = lists.get(0);
        }
        list.performItemClick(null, position, position);
        idle();
    }

    /**
     * Pre-order walk: a matching group is added before its children.
     */
    static <T extends View> void find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The viewer opened on a PDF the way the lists open it. */
    static ShowPdfLib viewer(File pdf) {
        // Built the way DuplicateActivity.click builds it: a file Uri as data and the absolute
        // path as the "path" extra.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShowPdfLib.class);
        intent.setData(Uri.fromFile(pdf));
        intent.putExtra("path", pdf.getAbsolutePath());
        return Robolectric.buildActivity(ShowPdfLib.class, intent).setup().get();
    }

    /** The viewer that the activity started, run on the intent it was given. */
    static ShowPdfLib started(Activity activity) {
        // Takes the next intent the activity started and runs it in a fresh ShowPdfLib instance.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ShowPdfLib.class, intent).setup().get();
    }

    static List<String> list(String... items) {
        return Arrays.asList(items);
    }
}
