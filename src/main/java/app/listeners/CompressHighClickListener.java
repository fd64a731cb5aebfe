/*
 * The high option: sets quality 70 and the label "high" on the preview, then calls
 * Preview.compressFile with it; the other levels use 60 and 50.
 */
package app.listeners;

import android.view.View;

import threecloudstech.pdf.compressor.app.Preview;

public class CompressHighClickListener implements View.OnClickListener {
    public final Preview preview;

    public CompressHighClickListener(Preview preview) {
        this.preview = preview;
    }

    public void onClick(View v) {
        preview.quality = 70;
        preview.sizeLabel = "high";
        Preview.compressFile(preview);
    }
}
