/*
 * Opens a delete confirmation dialog for one file after closing the options sheet. The new dialog
 * is stored in adapter.deleteDialog, where ConfirmDeleteListener and CancelDialogListener later
 * cancel it. The file's path and position are handed on to the confirm button.
 */
package app.files;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import threecloudstech.pdf.compressor.app.R;

public class DeleteDialogListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final String path;
    public final int position;

    public DeleteDialogListener(FileListAdapter adapter, String path, int position) {
        this.adapter = adapter;
        this.path = path;
        this.position = position;
    }

    public void onClick(View view) {
        // FileOptionsClickListener assigns bottomSheet before it attaches this listener, so it is
        // not null here.
        if (FileListAdapter.bottomSheet.isShowing()) {
            FileListAdapter.bottomSheet.cancel();
        }
        (adapter.deleteDialog = new Dialog(adapter.context)).requestWindowFeature(Window.FEATURE_NO_TITLE);
        adapter.deleteDialog.setCancelable(true);
        adapter.deleteDialog.setCanceledOnTouchOutside(true);
        adapter.deleteDialog.getWindow().setBackgroundDrawable(null);
        View dialogView = View.inflate(adapter.context, R.layout.delete_dialog, null);
        dialogView.findViewById(R.id.delete).setOnClickListener(new ConfirmDeleteListener(adapter, this.path, this.position));
        dialogView.findViewById(R.id.cancel).setOnClickListener(new CancelDialogListener(adapter));
        adapter.deleteDialog.setContentView(dialogView);
        adapter.deleteDialog.getWindow().setBackgroundDrawableResource(R.drawable.default_scroll_handle_bottom);
        adapter.deleteDialog.show();
    }
}
