package threecloudstech.pdf.compressor.app;

import static org.junit.Assert.assertEquals;
import static threecloudstech.pdf.compressor.app.TestFiles.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.pdfname)).getText() + "|" + ((TextView) row.findViewById(R.id.pdftimendsize)).getText());
        }
        return rows;
    }

    @Test
    public void bothTabsListWhatStorageHoldsNewestFirst() throws Exception {
        long t = 1700000000000L;
        File older = pdf(storage(), "older.pdf", t);
        File newer = pdf(new File(storage(), "Download/deep"), "newer.pdf", t + 60000);
        pdf(storage(), "compress_low_elsewhere.pdf", t);
        new File(storage(), "notes.txt").createNewFile();
        File compressed = pdf(new File(storage(), "Program"), "compress_medium_older.pdf", t);

        Dashboard dashboard = startDashboard().get();

        String format = "dd/MM/yyyy hh:mm a";
        List<String> device = rows(list(dashboard, 0));
        assertEquals(2, device.size());
        assertEquals("newer.pdf|" + new SimpleDateFormat(format).format(new Date(newer.lastModified())) + "  "
                + android.text.format.Formatter.formatShortFileSize(dashboard, newer.length()), device.get(0));
        assertEquals("older.pdf", device.get(1).split("\\|")[0]);

        List<String> compressedRows = rows(list(dashboard, 1));
        assertEquals(1, compressedRows.size());
        assertEquals("compress_medium_older.pdf", compressedRows.get(0).split("\\|")[0]);
    }

    @Test
    public void anEmptyFolderShowsTheEmptyLayout() throws Exception {
        pdf(storage(), "only.pdf", 1700000000000L);
        Dashboard dashboard = startDashboard().get();

        RecyclerView compressed = list(dashboard, 1);
        assertEquals(View.GONE, compressed.getVisibility());
        assertEquals(View.VISIBLE, ((View) compressed.getParent()).findViewById(R.id.emptyListLayout).getVisibility());
    }
}
