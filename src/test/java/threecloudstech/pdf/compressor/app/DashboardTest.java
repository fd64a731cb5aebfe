/*
 * Starts Dashboard on files written to Robolectric's external storage and reads the rows of both
 * tabs back. The Device tab lists .pdf files at any depth, newest first, and leaves out non-PDFs
 * and compress_ names. The Compressed tab lists only the app's output folder. When that tab has
 * nothing to show, its list is hidden and an empty layout appears instead.
 */
package threecloudstech.pdf.compressor.app;

import static org.junit.Assert.assertEquals;
import static threecloudstech.pdf.compressor.app.TestFiles.*;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void bothTabsListWhatStorageHoldsNewestFirst() throws Exception {
        long t = 1700000000000L;
        pdf(storage(), "older.pdf", t);
        // It is one minute newer and two folders deep, yet it must still head the Device tab.
        File newer = pdf(new File(storage(), "Download/deep"), "newer.pdf", t + 60000);
        // A compress_ name outside the app folder appears on neither tab.
        pdf(storage(), "compress_low_elsewhere.pdf", t);
        new File(storage(), "notes.txt").createNewFile();
        pdf(new File(storage(), "Program"), "compress_medium_older.pdf", t);

        Dashboard dashboard = startDashboard().get();

        RecyclerView device = list(dashboard, 0);
        assertEquals(List.of("newer.pdf", "older.pdf"), names(device));
        // The second line of a row is the modification time in dd/MM/yyyy hh:mm a, then two
        // spaces, then Formatter's short size.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date(newer.lastModified())) + "  "
                        + Formatter.formatShortFileSize(dashboard, newer.length()),
                ((TextView) device.getLayoutManager().findViewByPosition(0).findViewById(R.id.pdftimendsize)).getText().toString());

        assertEquals(List.of("compress_medium_older.pdf"), names(list(dashboard, 1)));
    }

    @Test
    public void anEmptyFolderShowsTheEmptyLayout() throws Exception {
        // The only PDF is at the root and the app folder is never created, so the Compressed tab
        // is empty.
        pdf(storage(), "only.pdf", 1700000000000L);
        Dashboard dashboard = startDashboard().get();

        RecyclerView compressed = list(dashboard, 1);
        assertEquals(View.GONE, compressed.getVisibility());
        assertEquals(View.VISIBLE, ((View) compressed.getParent()).findViewById(R.id.emptyListLayout).getVisibility());
    }
}
