/*
 * Compresses a PDF by re-encoding its images as JPEG, reporting through a shared Compressor.
 * onPreExecute shows the Compressor's dialog, doInBackground walks every object in the
 * cross-reference table, rewrites each decodable image stream at the given quality, and writes the
 * document with full compression to outputPath. It then stores the output size and saved
 * percentage on the Compressor and registers the file with the media scanner. onPostExecute
 * reports a protected input, or drops the result when it is not smaller than the original.
 */
package app.pdf.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.Toast;

import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfStream;
import com.itextpdf.text.pdf.parser.PdfImageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CompressTask extends AsyncTask<Void, Integer, Void> {
    public final String outputPath;
    public final String inputPath;
    public final Context context;
    /**
     * JPEG quality passed to Bitmap.compress for every re-encoded image.
     */
    public final int quality;
    public final Context uiContext;
    /**
     * File the result's size is compared with in onPostExecute; Compressor passes the input path
     * here.
     */
    public final String originalPath;
    public final Compressor compressor;

    public CompressTask(Compressor compressor, String outputPath, String inputPath, Context context, int quality, Context uiContext, String originalPath) {
        this.compressor = compressor;
        this.outputPath = outputPath;
        this.inputPath = inputPath;
        this.context = context;
        this.quality = quality;
        this.uiContext = uiContext;
        this.originalPath = originalPath;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Stored on the Compressor so onPostExecute finds the written file through it.
        compressor.outputPath = outputPath;
        compressor.progressDialog.show();
    }

    @Override
    public Void doInBackground(Void... arg0) {
        PdfReader reader;
        try {
            reader = new PdfReader(inputPath);
        } catch (Exception e) {
            // A file that cannot be opened is reported as protected.
            compressor.isProtected = true;
            return null;
        }
        // An encrypted file is reported as protected too, and nothing is written.
        if (reader.isEncrypted()) {
            compressor.isProtected = true;
            return null;
        }

        // The table size sets the dialog's maximum and is the divisor for the percent message.
        compressor.xrefSize = reader.getXrefSize();
        compressor.progressDialog.setMax(compressor.xrefSize);
        Bitmap bitmap = null;

        // Indexes run from 0 to xrefSize - 1. On cancellation the loop stops, but the partly
        // processed document is still written.
        for (int index = 0; index < compressor.xrefSize; ) {
            if (isCancelled()) {
                break;
            }
            // An index with no object gives null, which is skipped and publishes no progress.
            PdfObject dictionary = reader.getPdfObject(index);
            if (dictionary != null) {
                if (dictionary.isStream()) {
                    PRStream pd = (PRStream) dictionary;
                    PdfObject PDFobj = pd.get(PdfName.SUBTYPE);

                    // Only streams whose Subtype is Image are re-encoded; other streams pass
                    // through unchanged.
                    if (PDFobj != null && PDFobj.toString().equals(PdfName.IMAGE.toString())) {
                        try {
                            PdfImageObject raw_image = new PdfImageObject(pd);
                            byte[] bytes = raw_image.getImageAsBytes();

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A bitmap is left over only when an exception interrupted the
                            // previous image before recycling, and it is then offered for reuse.
                            if (bitmap != null)
                                options.inBitmap = bitmap;

                            options.inPurgeable = true;
                            options.inInputShareable = true;
                            options.inTempStorage = new byte[16 * 1024];

                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                            // Only a decoded image is rewritten; one the decoder cannot read stays
                            // as it was.
                            if (bitmap != null) {
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, this.quality, stream);
                                pd.setData(stream.toByteArray(), false, PdfStream.BEST_COMPRESSION);
                                pd.put(PdfName.FILTER, PdfName.DCTDECODE);
                                stream.close();
                                // clear() removes every dictionary key, including the old filter
                                // and color space, so the image entries are rebuilt below from the
                                // decoded bitmap; the JPEG bytes are stored uncompressed because
                                // DCTDecode is the only filter they need.
                                pd.clear();
                                pd.setData(stream.toByteArray(), false, PdfStream.NO_COMPRESSION);
                                pd.put(PdfName.TYPE, PdfName.XOBJECT);
                                pd.put(PdfName.SUBTYPE, PdfName.IMAGE);
                                pd.put(PdfName.FILTER, PdfName.DCTDECODE);
                                pd.put(PdfName.WIDTH, new PdfNumber(width));
                                pd.put(PdfName.HEIGHT, new PdfNumber(height));
                                // The JPEG from Bitmap.compress is RGB with 8 bits per component,
                                // which these two entries declare.
                                pd.put(PdfName.BITSPERCOMPONENT, new PdfNumber(8));
                                pd.put(PdfName.COLORSPACE, PdfName.DEVICERGB);

                                // Frees the pixel memory before the next image; nulling the field
                                // stops it from being reused as inBitmap.
                                bitmap.recycle();
                                bitmap = null;
                            }
                        } catch (OutOfMemoryError er) {
                            er.printStackTrace();
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }
                    // Progress is published as index + 1, so the last step reports xrefSize.
                    publishProgress(index + 1);
                }
            }
            index++;
        }

        // Objects that are no longer referenced are dropped before writing.
        reader.removeUnusedObjects();

        try {
            PdfStamper writer = new PdfStamper(reader, new FileOutputStream(outputPath));
            // Full compression packs objects into compressed object streams on top of the image
            // changes.
            writer.setFullCompression();
            writer.close();
        } catch (Exception error) {
            // Toasts can only be shown from the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(uiContext, "Fail to compress file", Toast.LENGTH_LONG).show();
                }
            });
            // A partly written output is not kept as the compressed file.
            this.compressor.deleteFile(new File(outputPath));
            return null;
        }

        // Read only after the stamper is closed, so it is the final size on disk.
        this.compressor.outputSize = new File(outputPath).length();
        Formatter.formatShortFileSize(this.context, this.compressor.outputSize);
        // originalSize divides here, so it must be non-null and above zero; for example, original
        // 2000000 and output 500000 give 500000*100/2000000 = 25, so the text is "75%".
        this.compressor.percentText = String.valueOf(100 - (int) ((compressor.outputSize * 100) / compressor.originalSize)) + "%";

        // Registers the output with the media scanner so other apps can see it; no completion
        // callback is used.
        MediaScannerConnection.scanFile(
                context,
                new String[]{outputPath},
                new String[]{"application/pdf"},
                null
        );
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // For example, progress 50 with xrefSize 200 gives (int)5000.0 / 200 = 25, shown as
        // "compressing25%" with no space.
        this.compressor.progressDialog.setMessage("compressing" + String.valueOf((int) (progress[0] * 100.0f) / this.compressor.xrefSize) + "%");
    }

    @Override
    public void onPostExecute(Void dummy) {
        super.onPostExecute(dummy);
        this.compressor.progressDialog.dismiss();
        File isNewPdf = new File(this.compressor.outputPath);
        File isOldPdf = new File(this.originalPath);

        if(this.compressor.isProtected) {
            Toast.makeText(this.context, "Can't compress. file is protected !", Toast.LENGTH_SHORT).show();
        }else {

            try {
                // If writing failed, the output was deleted and length() gives 0, which takes the
                // smaller branch, so nothing further happens.
                if (!isNewPdf.isDirectory() && !isOldPdf.isDirectory()) {
                    Long newPdfSize = isNewPdf.length();
                    Long oldPdfSize = isOldPdf.length();
                    // A result that is larger or equal is discarded: moveFile copies the original
                    // into the output file's folder under the original's name and deletes the
                    // compressed file.
                    if (newPdfSize.compareTo(oldPdfSize) > 0) {
                        this.compressor.moveFile(isOldPdf, isNewPdf);
                        Toast.makeText(this.context, " file is already compressed !", Toast.LENGTH_SHORT).show();
                    } else if (newPdfSize.compareTo(oldPdfSize) < 0) {
                        // The compressed file is smaller, so it is kept.
                    } else if (newPdfSize.compareTo(oldPdfSize) == 0) {
                        this.compressor.moveFile(isOldPdf, isNewPdf);
                        Toast.makeText(this.context, "file is already compressed !", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }
}
