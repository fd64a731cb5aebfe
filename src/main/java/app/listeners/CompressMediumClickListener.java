/*
 * The medium option: sets quality 60 and the label "medium", between low's 50 and high's 70, then
 * calls Preview.compressFile on the same preview.
 */
package app.listeners;

import android.view.View;

import threecloudstech.pdf.compressor.app.Preview;

public class CompressMediumClickListener implements View.OnClickListener {
    public final Preview preview;

    public CompressMediumClickListener(Preview preview) {
        this.preview = preview;
    }

    public void onClick(View v) {
        preview.quality = 60;
        preview.sizeLabel = "medium";
        Preview.compressFile(preview);
    }
}
