/*
 * Opens a row's file. It sets Preview's static filePath to the file's absolute path and
 * fromExternal to true before calling openPreview, which may start Preview at once.
 */
package app.files;

import android.view.View;

import app.pdf.model.PdfFile;

import threecloudstech.pdf.compressor.app.Preview;

public class OpenFileListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final PdfFile item;

    public OpenFileListener(FileListAdapter adapter, PdfFile item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        Preview.filePath = this.item.file.getAbsolutePath();
        Preview.fromExternal = true;
        this.adapter.openPreview();
    }
}
