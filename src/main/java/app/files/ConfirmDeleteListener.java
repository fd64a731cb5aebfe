package app.files;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import threecloudstech.pdf.compressor.app.R;

public class ConfirmDeleteListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final String path;
    public final int position;

    public ConfirmDeleteListener(FileListAdapter adapter, String path, int position) {
        this.adapter = adapter;
        this.path = path;
        this.position = position;
    }

    public void onClick(View v) {
        // The dialog closes and the row is removed only when the file is actually deleted. On
        // failure the dialog stays open.
        if (new File(this.path).delete()) {
            this.adapter.deleteDialog.cancel();
            try {
                // The position is this file's row, looked up when the options sheet opened.
                this.adapter.files.remove(this.position);
                // Only a row that was removed is reported to the list.
                this.adapter.notifyItemRangeRemoved(this.position, 1);
            } catch (Exception e) {
                Toast.makeText(this.adapter.context, R.string.cantDelete, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Toast.makeText(this.adapter.context, R.string.cantDelete, Toast.LENGTH_LONG).show();
    }
}
