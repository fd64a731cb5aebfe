/*
 * Opens the PDF named by the static filePath with iText only to count its pages, and falls back to
 * a password dialog when the reader demands a password. The three quality buttons each hand this
 * activity to a listener. compressFile then reads quality and sizeLabel from the instance, so they
 * must hold the chosen level before it is called. The output folder and the shared-preference flag
 * are what tie this screen to Dashboard's Compressed tab.
 */
package threecloudstech.pdf.compressor.app;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;

import app.listeners.CompressHighClickListener;
import app.listeners.CompressLowClickListener;
import app.listeners.CompressMediumClickListener;
import app.listeners.SelectAllOnFocusListener;
import app.pdf.task.Compressor;
import app.prefs.PreferenceStore;

import java.io.File;
import java.io.IOException;

/**
 * Shows the chosen PDF and compresses it at one of three qualities. The file comes in through
 * the static fields, set before this activity starts.
 */
public class Preview extends AppCompatActivity {
    public static String filePath;
    public static boolean fromExternal;
    public int quality;
    public String sizeLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ((TextView) findViewById(R.id.name)).setText(new File(filePath).getName());
        findViewById(R.id.low).setOnClickListener(new CompressLowClickListener(this));
        findViewById(R.id.medium).setOnClickListener(new CompressMediumClickListener(this));
        findViewById(R.id.high).setOnClickListener(new CompressHighClickListener(this));
        try {
            // Any other IOException is only logged, which leaves the pages label unset while the
            // buttons still work.
            showPages(new PdfReader(filePath));
        } catch (BadPasswordException e) {
            // BadPasswordException extends IOException in iText 5, so it has to be caught first.
            new PasswordDialog().show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showPages(PdfReader reader) {
        ((TextView) findViewById(R.id.pages)).setText(getString(R.string.pages, reader.getNumberOfPages()));
        // showPages closes the reader it is given, so every caller passes a fresh reader and must
        // not use it afterwards.
        reader.close();
    }

    /**
     * Writes compress_<sizeLabel>_<name> into the folder the Compressed tab lists, and flags
     * Dashboard to show that tab on return.
     */
    public static void compressFile(Preview preview) {
        File input = new File(filePath);
        // The folder is the external storage root plus the app_name string. The tests find the
        // outputs under storage()/Program.
        File outputFolder = new File(Environment.getExternalStorageDirectory() + "/" + preview.getString(R.string.app_name) + "/");
        if (!outputFolder.exists()) outputFolder.mkdirs();
        // For example, sizeLabel medium and photo.pdf give compress_medium_photo.pdf. Compressing
        // that file again at low nests the prefixes: compress_low_compress_medium_photo.pdf.
        String outputPath = new File(outputFolder, "compress_" + preview.sizeLabel + "_" + input.getName()).getAbsolutePath();
        // The object is not kept, so building it is what starts the work. It gets the source path,
        // the target path, the quality and the input's byte length.
        new Compressor(preview, filePath, outputPath, preview.quality, input.length());
        // commit, unlike apply, returns only after the value is written.
        new PreferenceStore(preview).prefs.edit().putBoolean("FileCompresed", true).commit();
    }

    /**
     * Asks for the password of a PDF that needs one; a wrong or empty one keeps it open.
     */
    public class PasswordDialog extends Dialog implements View.OnClickListener {
        public EditText password;

        public PasswordDialog() {
            super(Preview.this);
            setContentView(R.layout.password_dialog);
            password = findViewById(R.id.password);
            password.setOnFocusChangeListener(new SelectAllOnFocusListener(this, Preview.this));
            findViewById(R.id.ok).setOnClickListener(this);
        }

        /**
         * A wrong password makes PdfReader throw BadPasswordException, an IOException, so the
         * toast shows and dismiss is skipped, which keeps the dialog open. A right one fills in
         * the page count and then closes the dialog.
         */
        public void onClick(View v) {
            try {
                showPages(new PdfReader(filePath, password.getText().toString().getBytes()));
                dismiss();
            } catch (IOException e) {
                Toast.makeText(Preview.this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
