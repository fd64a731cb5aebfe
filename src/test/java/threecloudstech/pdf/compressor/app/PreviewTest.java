/*
 * Drives Preview end to end on PDFs built by TestFiles. The compress helper points filePath at a
 * file, starts the activity with AsyncTasks run in place, clicks a quality button and idles until
 * the work and its callbacks finish. Results are read back from the Program folder with iText, and
 * from Robolectric's toast, dialog and media-scanner shadows and the preference flag. The last
 * test runs the whole loop from a Dashboard row to Preview and back.
 */
package threecloudstech.pdf.compressor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static threecloudstech.pdf.compressor.app.TestFiles.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.PreferenceStore;

import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    static File output(String name) {
        // This is where Preview.compressFile writes its output in these tests.
        return new File(storage(), "Program/" + name);
    }

    static Preview preview(Intent intent) {
        // This must run before the activity is built, so that any AsyncTask it starts executes on
        // the calling thread.
        runTasksInPlace();
        Preview preview = Robolectric.buildActivity(Preview.class, intent).setup().get();
        idle();
        return preview;
    }

    static Preview compress(File input, int button) {
        Preview.filePath = input.getPath();
        // A null intent is enough, because Preview takes its file from the static field.
        Preview preview = preview(null);
        preview.findViewById(button).performClick();
        idle();
        return preview;
    }

    static PdfStream image(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        // Walks every object number in the cross-reference table and skips free slots, which give
        // null. It returns the first stream whose Subtype is Image, or null if there is none.
        for (int i = 0; i < reader.getXrefSize(); i++) {
            PdfObject object = reader.getPdfObject(i);
            if (object != null && object.isStream() && PdfName.IMAGE.equals(((PdfStream) object).get(PdfName.SUBTYPE))) {
                return (PdfStream) object;
            }
        }
        return null;
    }

    @Test
    public void mediumWritesASmallerPdfWithTheSameImage() throws Exception {
        File input = pdf(storage(), "photo.pdf", 1700000000000L, null, null, jpeg());
        Preview preview = compress(input, R.id.medium);

        assertEquals("photo.pdf", ((TextView) preview.findViewById(R.id.name)).getText().toString());
        assertEquals(preview.getString(R.string.pages, 1), ((TextView) preview.findViewById(R.id.pages)).getText().toString());
        File output = output("compress_medium_photo.pdf");
        // The output must be non-empty and strictly smaller than the quality-100 noise input.
        assertTrue(output.length() > 0 && output.length() < input.length());
        PdfStream image = image(output);
        assertEquals(PdfName.DCTDECODE, image.get(PdfName.FILTER));
        // The image keeps its 400 x 400 size, so the saving comes from re-encoding it as JPEG, not
        // from scaling it down.
        assertEquals(400, image.getAsNumber(PdfName.WIDTH).intValue());
        assertEquals(400, image.getAsNumber(PdfName.HEIGHT).intValue());
        // The output path was passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(output.getPath()));
        assertTrue(new PreferenceStore(preview).prefs.getBoolean("FileCompresed", false));
        // The last dialog shown during the run has been closed by the end.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** As on a device, the decoder cannot read a JPEG 2000 image, so it stays as it was beside the compressed one. */
    @Test
    public void anImageTheDecoderCannotReadIsKeptWhole() throws Exception {
        // With this setting, BitmapFactory returns null for data it cannot decode instead of a
        // placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        compress(pdf(storage(), "two.pdf", 1, null, null, jpeg(), Image.getInstance(PreviewTest.class.getResource("/image.jp2"))), R.id.medium);
        PdfReader reader = new PdfReader(output("compress_medium_two.pdf").getPath());
        PdfDictionary images = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        List<PdfName> filters = new java.util.ArrayList<>();
        // Collects the Filter of every XObject on page 1. DCTDecode from the re-encoded JPEG and
        // JPXDecode from the untouched JPEG 2000 image must both be present.
        for (PdfName name : images.getKeys()) filters.add(images.getAsStream(name).getAsName(PdfName.FILTER));
        assertTrue(filters.containsAll(List.of(PdfName.DCTDECODE, PdfName.JPXDECODE)));
    }

    @Test
    public void anOwnerPasswordPdfIsNotCompressed() throws Exception {
        // Owner password only: the file opens with no password, yet compression is still refused.
        compress(pdf(storage(), "owned.pdf", 1, null, "owner", jpeg()), R.id.medium);
        assertEquals("Can't compress. file is protected !", ShadowToast.getTextOfLatestToast());
        // Exactly one toast is shown, so the refusal does not appear twice.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(output("compress_medium_owned.pdf").exists());
    }

    @Test
    public void aUserPasswordPdfIsNotCompressed() throws Exception {
        // With both passwords set, the password dialog comes up on start, and the button still
        // ends in the same refusal.
        compress(pdf(storage(), "locked.pdf", 1, "user", "owner", jpeg()), R.id.high);
        assertEquals("Can't compress. file is protected !", ShadowToast.getTextOfLatestToast());
        assertFalse(output("compress_high_locked.pdf").exists());
    }

    @Test
    public void anOutputThatIsNotSmallerLeavesACopyOfTheOriginal() throws Exception {
        // A page with text only leaves nothing to shrink.
        File input = pdf(storage(), "text.pdf", 1);
        compress(input, R.id.low);
        assertEquals("file is already compressed !", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(output("compress_low_text.pdf").exists());
        // No compress_ file is left. Instead, a copy of the same length under the original name
        // sits in the output folder.
        assertEquals(input.length(), output("text.pdf").length());
    }

    @Test
    public void thePasswordDialogOpensTheFileWithTheRightPassword() throws Exception {
        Preview.filePath = pdf(storage(), "locked.pdf", 1, "user", "owner").getPath();
        Preview preview = preview(null);
        // Opening without a password throws BadPasswordException in onCreate, so the latest dialog
        // is the password dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Preview.PasswordDialog);

        ((EditText) dialog.findViewById(R.id.password)).setText("wrong");
        // A wrong password toasts and leaves the dialog open.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(preview.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.password)).setText("user");
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(preview.getString(R.string.pages, 1), ((TextView) preview.findViewById(R.id.pages)).getText().toString());
    }

    /** Opens the top row of the tab in Preview, compresses it, and comes back to Dashboard. */
    static List<String> compressAndReturn(ActivityController<Dashboard> controller, int tab, int button) {
        Dashboard dashboard = controller.get();
        // Tapping the pdfly area records a started intent. Robolectric does not launch it, so the
        // helper builds Preview from that intent itself.
        list(dashboard, tab).getLayoutManager().findViewByPosition(0).findViewById(R.id.pdfly).performClick();
        preview(shadowOf(dashboard).getNextStartedActivity()).findViewById(button).performClick();
        // Cycling Dashboard from pause through resume replays a return from Preview, so onResume
        // sees the flag that Preview stored.
        controller.pause().stop().restart().start().resume();
        idle();
        // Together these show the round trip finished: the dialog is closed, the pager is on tab 1
        // and the flag is reset.
        assertFalse(Dashboard.loadingDialog.isShowing());
        assertEquals(1, dashboard.pager.getCurrentItem());
        assertFalse(Dashboard.prefsHelper.prefs.getBoolean("FileCompresed", true));
        return names(list(dashboard, 1));
    }

    @Test
    public void dashboardShowsTheNewFileOnTheCompressedTab() throws Exception {
        pdf(storage(), "photo.pdf", 1700000000000L, null, null, jpeg());
        ActivityController<Dashboard> controller = startDashboard();

        // From the Device tab the pager moves to tab 1. Compressing the compressed file again
        // nests the prefixes, and the newer file heads the list.
        assertEquals(List.of("compress_high_photo.pdf"), compressAndReturn(controller, 0, R.id.high));
        // From the Compressed tab itself, which rescans though it stays the current tab.
        assertEquals(List.of("compress_low_compress_high_photo.pdf", "compress_high_photo.pdf"),
                compressAndReturn(controller, 1, R.id.low));
    }
}
