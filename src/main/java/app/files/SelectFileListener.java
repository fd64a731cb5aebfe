/*
 * The options sheet's open action: works like OpenFileListener but uses the path captured when the
 * sheet opened; openPreview then closes the sheet.
 */
package app.files;

import android.view.View;

import threecloudstech.pdf.compressor.app.Preview;

public class SelectFileListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final String path;

    public SelectFileListener(FileListAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    public void onClick(View v) {
        Preview.filePath = this.path;
        Preview.fromExternal = true;
        this.adapter.openPreview();
    }
}
