/*
 * Builds a temporary folder tree and checks both modes of FileScanner.scanPdfFiles, which walk
 * subfolders either way. With true, the scan skips names starting with compress_ and lists a name
 * seen in two folders only once. With false, it returns only the compress_ files. upper.PDF shows
 * up in neither result, so the .pdf match is case-sensitive.
 */
package app.pdf.task;

import static org.junit.Assert.assertEquals;
import static threecloudstech.pdf.compressor.app.TestFiles.pdf;

import app.pdf.model.PdfFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileScannerTest {
    static List<String> names(List<PdfFile> files) {
        List<String> names = new ArrayList<>();
        for (PdfFile file : files) names.add(file.file.getPath());
        // Sorting the paths makes the checks independent of scan order.
        names.sort(null);
        return names;
    }

    @Test
    public void listsSubfoldersAndEachNameOnce() throws Exception {
        File root = Files.createTempDirectory("scan").toFile();
        pdf(root, "same.pdf", 1);
        pdf(new File(root, "a/b"), "same.pdf", 1);
        File deep = pdf(new File(root, "a/b"), "deep.pdf", 1);
        File compressed = pdf(new File(root, "a"), "compress_low_x.pdf", 1);
        pdf(root, "upper.PDF", 1);

        List<String> plain = names(new FileScanner(RuntimeEnvironment.getApplication()).scanPdfFiles(root, true));
        assertEquals(2, plain.size());
        // deep.pdf sorts first whichever same.pdf survives, since root/a/b/deep.pdf comes before
        // both root/a/b/same.pdf and root/same.pdf.
        assertEquals(deep.getPath(), plain.get(0));
        // Of the two same.pdf files only one is listed.
        assertEquals("same.pdf", new File(plain.get(1)).getName());

        assertEquals(List.of(compressed.getPath()), names(new FileScanner(RuntimeEnvironment.getApplication()).scanPdfFiles(root, false)));
    }
}
