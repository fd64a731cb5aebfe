/*
 * Shared helpers for the Robolectric tests. pdf writes one-page iText PDFs with optional
 * encryption and images and a chosen modification time. runTasksInPlace and idle make AsyncTask
 * work and main-looper callbacks finish before any assertion. startDashboard and list run
 * Dashboard and hand back a tab's RecyclerView, while jpeg builds image input and names reads rows
 * back. The usual order is runTasksInPlace before building an activity, then idle after each step.
 */
package threecloudstech.pdf.compressor.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.pdf.fragment.CompressedFragment;
import app.pdf.fragment.DeviceFragment;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** Writes PDFs to the test's external storage and runs Dashboard on them. */
public class TestFiles {
    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /** A one-page PDF at dir/name, modified at the given time; images are embedded after its text. */
    public static File pdf(File dir, String name, long modified, String userPassword, String ownerPassword, Image... images) throws Exception {
        // Creates missing folders, so callers can name nested paths such as a/b.
        dir.mkdirs();
        File file = new File(dir, name);
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
        // Encryption is applied only when an owner password is given. A null user password yields
        // an owner-only file that opens without one, and permissions 0 grant nothing beyond
        // opening.
        if (ownerPassword != null) {
            writer.setEncryption(userPassword == null ? null : userPassword.getBytes(), ownerPassword.getBytes(), 0, PdfWriter.ENCRYPTION_AES_128);
        }
        document.open();
        // The paragraph holding the file name gives every page some text, even without images.
        document.add(new Paragraph(name));
        for (Image image : images) {
            document.add(image);
        }
        document.close();
        // Set after close, because writing the file updates its modification time.
        file.setLastModified(modified);
        return file;
    }

    public static File pdf(File dir, String name, long modified) throws Exception {
        return pdf(dir, name, modified, null, null);
    }

    /** AsyncTasks run in place, and their results reach the main thread on idle. */
    public static void runTasksInPlace() {
        // Robolectric's paused AsyncTask shadow then runs background work on the thread that calls
        // execute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle() {
        // Five passes of 500 ms, 2.5 s of looper time in all, let work that posts further
        // main-thread work settle.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
    }

    public static ActivityController<Dashboard> startDashboard() {
        runTasksInPlace();
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        idle();
        return controller;
    }

    /** Shows the tab (0 Device, 1 Compressed) and returns its list, laid out. */
    public static RecyclerView list(Dashboard dashboard, int tab) {
        dashboard.pager.setCurrentItem(tab);
        idle();
        // The pager keeps the fragments of visited tabs, so both kinds may be present, and the tab
        // number picks which list to return. If neither is found, the result is null.
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (tab == 0 && fragment instanceof DeviceFragment) return ((DeviceFragment) fragment).recyclerView;
            if (tab == 1 && fragment instanceof CompressedFragment) return ((CompressedFragment) fragment).recyclerView;
        }
        return null;
    }

    /** A 400 x 400 JPEG of noise at quality 100, which compresses well at lower quality. */
    public static Image jpeg() throws Exception {
        int[] pixels = new int[400 * 400];
        java.util.Random random = new java.util.Random(1);
        // Seed 1 makes the noise identical on every run. Each pixel gets full alpha and a random
        // RGB value.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(pixels, 400, 400, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
        return Image.getInstance(out.toByteArray());
    }

    /** The file names of the list's rows, top first. */
    public static java.util.List<String> names(RecyclerView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewByPosition gives null for a row that is not laid out, so every row must be
            // on screen or this throws.
            names.add(((android.widget.TextView) list.getLayoutManager().findViewByPosition(i).findViewById(R.id.pdfname)).getText().toString());
        }
        return names;
    }
}
