/*
 * Exercises FileListAdapter's row actions on a running Dashboard. Tapping a row opens Preview on
 * that file, and the info button opens a bottom sheet offering open, share and delete. The helpers
 * keep the current Dashboard and list in fields, so start must run before tap, tapSheet and
 * deleteDialog. Files are written a minute apart so their newest-first order is fixed, and each
 * click is followed by idling so queued main-thread work runs before the next check.
 */
package threecloudstech.pdf.compressor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static threecloudstech.pdf.compressor.app.TestFiles.*;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.files.FileListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {
    Dashboard dashboard;
    RecyclerView list;

    /** Starts Dashboard on the given files (newest last) and shows the tab. */
    void start(int tab, File dir, String... names) throws Exception {
        // Each file is one minute newer than the one before, so the last name becomes row 0: names
        // a, b give rows b, a.
        for (int i = 0; i < names.length; i++) pdf(dir, names[i], 1700000000000L + i * 60000);
        dashboard = startDashboard().get();
        list = list(dashboard, tab);
    }

    void tap(int position, int id) {
        list.getLayoutManager().findViewByPosition(position).findViewById(id).performClick();
        idle();
    }

    void tapSheet(int id) {
        // bottomSheet is a static field of FileListAdapter, so it holds whichever sheet was opened
        // last.
        FileListAdapter.bottomSheet.findViewById(id).performClick();
        idle();
    }

    Dialog deleteDialog() {
        // The dialog is read from the adapter on every call, not cached, so each check sees the
        // adapter's current dialog.
        return ((FileListAdapter) list.getAdapter()).deleteDialog;
    }

    void assertPreviewStartedFor(String name) {
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Preview.class.getName(), started.getComponent().getClassName());
        // Preview learns its file from this static field, which the row action sets before
        // starting it.
        assertEquals(new File(storage(), "Program/" + name).getPath(), Preview.filePath);
    }

    @Test
    public void tappingACompressedRowOpensPreview() throws Exception {
        start(1, new File(storage(), "Program"), "compress_low_a.pdf");
        tap(0, R.id.pdfly);
        assertPreviewStartedFor("compress_low_a.pdf");
    }

    @Test
    public void theOptionsSheetNamesTheFileAndOpensIt() throws Exception {
        start(1, new File(storage(), "Program"), "compress_low_a.pdf", "compress_low_b.pdf");
        // Row 1 is a.pdf, because b.pdf was written a minute later.
        tap(1, R.id.info);
        assertTrue(FileListAdapter.bottomSheet.isShowing());
        assertEquals("compress_low_a.pdf", ((TextView) FileListAdapter.bottomSheet.findViewById(R.id.file_name)).getText().toString());

        tapSheet(R.id.open_file_div);
        // Choosing open closes the sheet before Preview starts.
        assertFalse(FileListAdapter.bottomSheet.isShowing());
        assertPreviewStartedFor("compress_low_a.pdf");
    }

    /** One test for both cases: FileProvider keeps the storage root of its first use. */
    @Test
    public void shareOffersTheFileThroughAChooserWhenAnAppTakesIt() throws Exception {
        start(0, storage(), "a.pdf");
        tap(0, R.id.info);
        tapSheet(R.id.share_file_div);
        // No activity can handle the chooser yet, so nothing is started.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        ComponentName chooser = new ComponentName("some.app", "some.app.Chooser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A fake activity with an ACTION_CHOOSER filter makes the chooser intent resolvable, so
        // the second share goes through.
        shadowOf(dashboard.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(dashboard.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        tap(0, R.id.info);
        tapSheet(R.id.share_file_div);

        assertFalse(FileListAdapter.bottomSheet.isShowing());
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals(dashboard.getString(R.string.share_this_file_via), started.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The file at the storage root is exposed through the app's FileProvider authority under
        // the external path name.
        assertEquals(Uri.parse("content://threecloudstech.pdf.compressor.app/external/a.pdf"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        start(0, storage(), "a.pdf", "b.pdf");
        // Row 1 is the older a.pdf, so that is the file that gets deleted.
        tap(1, R.id.info);
        tapSheet(R.id.delete_file_div);
        assertFalse(FileListAdapter.bottomSheet.isShowing());
        assertTrue(deleteDialog().isShowing());
        assertEquals(R.drawable.default_scroll_handle_bottom,
                shadowOf(deleteDialog().getWindow().getDecorView().getBackground()).getCreatedFromResId());

        deleteDialog().findViewById(R.id.delete).performClick();
        idle();
        assertFalse(deleteDialog().isShowing());
        assertFalse(new File(storage(), "a.pdf").exists());
        // Only the deleted file's row is removed, and b.pdf stays.
        assertEquals(List.of("b.pdf"), names(list));
    }

    @Test
    public void cancelKeepsTheFileAndFailureKeepsTheDialog() throws Exception {
        start(0, storage(), "a.pdf");
        tap(0, R.id.info);
        tapSheet(R.id.delete_file_div);
        // Cancel closes the dialog and leaves both the file and its row in place.
        deleteDialog().findViewById(R.id.cancel).performClick();
        assertFalse(deleteDialog().isShowing());
        assertTrue(new File(storage(), "a.pdf").exists());
        assertEquals(List.of("a.pdf"), names(list));

        tap(0, R.id.info);
        tapSheet(R.id.delete_file_div);
        // Removing the file first makes the dialog's own delete fail.
        new File(storage(), "a.pdf").delete();
        deleteDialog().findViewById(R.id.delete).performClick();
        assertEquals(dashboard.getString(R.string.cantDelete), ShadowToast.getTextOfLatestToast());
        // On failure the dialog stays open for another try, and the row remains.
        assertTrue(deleteDialog().isShowing());
        assertEquals(List.of("a.pdf"), names(list));
    }

    @Test
    public void twoDeletesInARowRemoveTheirOwnRows() throws Exception {
        start(0, storage(), "a.pdf", "b.pdf", "c.pdf");
        // Each pass deletes row 0, the newest file: c first, then b. This checks that every delete
        // removes the row it was opened from.
        for (int i = 0; i < 2; i++) {
            tap(0, R.id.info);
            tapSheet(R.id.delete_file_div);
            deleteDialog().findViewById(R.id.delete).performClick();
            idle();
        }
        assertFalse(new File(storage(), "c.pdf").exists());
        assertFalse(new File(storage(), "b.pdf").exists());
        assertEquals(List.of("a.pdf"), names(list));
    }
}
