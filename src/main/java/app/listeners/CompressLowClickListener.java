/*
 * The low option: sets quality 50 and the label "low", the lowest of the three levels (50, 60,
 * 70), then calls Preview.compressFile.
 */
package app.listeners;

import android.view.View;

import threecloudstech.pdf.compressor.app.Preview;

public class CompressLowClickListener implements View.OnClickListener {
    public final Preview preview;

    public CompressLowClickListener(Preview preview) {
        this.preview = preview;
    }

    public void onClick(View v) {
        preview.quality = 50;
        preview.sizeLabel = "low";
        Preview.compressFile(preview);
    }
}
