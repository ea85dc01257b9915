/*
 * Checks three app rules under Robolectric: the recent-files store keeps four slots used in
 * rotation, duplicate detection groups files by identical content and drops groups left with one
 * member, and page removal works at both ends of a document. Each test makes its own files in the
 * Helper storage folder and compares the helper's result rows or the remaining page texts against
 * fixed lists.
 */
package pdf.readerpro.million;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pdf.readerpro.million.fragment.HandleSharedPreference;
import pdf.readerpro.million.util.DuplicateSupport;
import pdf.readerpro.million.util.ITextHelper;

import static org.junit.Assert.assertEquals;
import static pdf.readerpro.million.Helper.*;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Collects one column from the result rows in row order; a row without the key adds null, so a
     * missing column fails the assert instead of throwing here.
     */
    private static List<String> values(List<HashMap<String, String>> rows, String key) {
        List<String> values = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            values.add(row.get(key));
        }
        return values;
    }

    @Test
    public void recentSlotsRotateOverFourAndIgnoreRepeats() throws Exception {
        HandleSharedPreference recent = new HandleSharedPreference(RuntimeEnvironment.getApplication());
        // Seven stores with "5" given twice. With four slots used in turn, 1 to 4 fill the slots,
        // 5 replaces 1, the repeated 5 must take no slot, and 6 replaces 2, leaving 5, 6, 3, 4 in
        // slot order. If the repeat took a slot, 6 would replace 3 instead.
        for (String name : list("1", "2", "3", "4", "5", "5", "6")) {
            File file = new File(storage(), name + ".pdf");
            // Each file is created before its path is stored, so every stored path names a file
            // that exists.
            file.createNewFile();
            recent.storePreference(file.getAbsolutePath());
        }
        assertEquals(list("5.pdf", "6.pdf", "3.pdf", "4.pdf"), values(recent.getAll(), "name"));
    }

    @Test
    public void duplicatesGroupByContentAndDropRowsLeftWithoutATwin() throws Exception {
        File first = pdf("first.pdf", "Same");
        File second = new File(storage(), "second.pdf");
        File third = new File(storage(), "third.pdf");
        Files.copy(first.toPath(), second.toPath());
        Files.copy(first.toPath(), third.toPath());
        File other = pdf("other.pdf", "Other");
        File twin = new File(storage(), "twin.pdf");
        Files.copy(other.toPath(), twin.toPath());
        File alone = pdf("alone.pdf", "Alone");

        List<File> files = new ArrayList<>();
        // The input mixes the two content groups, puts the unique alone.pdf among them and ends
        // with missing.pdf, which is never created; the expected rows contain neither of those
        // two.
        for (File file : new File[]{first, other, second, alone, third, twin, new File(storage(), "missing.pdf")}) {
            files.add(file);
        }
        List<HashMap<String, String>> rows = new DuplicateSupport().getDuplicateFile(files);
        List<String> names = new ArrayList<>();
        for (String path : values(rows, "path")) {
            names.add(new File(path).getName());
        }
        // The group with "Same" comes out as second, first, third and the group with "Other" as
        // twin, other; the next assert requires exactly one "yes" row in each group.
        assertEquals(list("second.pdf", "first.pdf", "third.pdf", "twin.pdf", "other.pdf"), names);
        assertEquals(list("no", "yes", "no", "no", "yes"), values(rows, "check"));

        // Index 4 is removed before index 1 so that 1 still points at first.pdf; the other order
        // would shift other.pdf down to index 3. What remains is second, third and twin, and twin
        // is now alone in its group, so filterDeleted must drop it and keep the two "no" rows in
        // order.
        rows.remove(4);
        rows.remove(1);
        DuplicateSupport.filterDeleted(rows);
        assertEquals(list("no", "no"), values(rows, "check"));
        assertEquals(second.getAbsolutePath(), rows.get(0).get("path"));
    }

    @Test
    public void removePageAtTheFirstAndTheLastPage() throws Exception {
        File file = pdf("doc.pdf", "One", "Two", "Three", "Four");
        // Page numbers are one-based: 1 drops "One", and once the document has three pages, 3 is
        // its last page, "Four".
        ITextHelper.removePage(RuntimeEnvironment.getApplication(), file.getPath(), 1);
        assertEquals(list("Two", "Three", "Four"), titles(file, null));
        ITextHelper.removePage(RuntimeEnvironment.getApplication(), file.getPath(), 3);
        assertEquals(list("Two", "Three"), titles(file, null));
    }
}
