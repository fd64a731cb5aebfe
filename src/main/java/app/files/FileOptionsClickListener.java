package app.files;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.pdf.model.PdfFile;

import threecloudstech.pdf.compressor.app.R;

public class FileOptionsClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final PdfFile object;
    public final int position;

    public FileOptionsClickListener(FileListAdapter adapter, PdfFile object, int position) {
        this.adapter = adapter;
        this.object = object;
        this.position = position;
    }

    /**
     * The position is looked up when the sheet opens: rows below a deleted one are not bound
     * again, so the bind-time position can be stale.
     */
    public void onClick(View view) {
        String name = this.object.name;
        final String path = this.object.file.getAbsolutePath();
        final int currentPosition = this.adapter.files.indexOf(this.object);

        // Bottom sheet offering open, share and delete for this file
        (FileListAdapter.bottomSheet = new BottomSheetDialog(this.adapter.context)).requestWindowFeature(Window.FEATURE_NO_TITLE);
        FileListAdapter.bottomSheet.setCancelable(true);
        FileListAdapter.bottomSheet.setCanceledOnTouchOutside(true);
        FileListAdapter.bottomSheet.getWindow().setBackgroundDrawable(null);
        View sheetView = View.inflate(this.adapter.context, R.layout.more_option_bottom_sheet, null);
        ((TextView) sheetView.findViewById(R.id.file_name)).setText(name);
        sheetView.findViewById(R.id.open_file_div).setOnClickListener(new SelectFileListener(this.adapter, path));
        sheetView.findViewById(R.id.share_file_div).setOnClickListener(new ShareFileListener(this.adapter, path));
        // The file's current position is passed on so a confirmed delete removes its own row.
        sheetView.findViewById(R.id.delete_file_div).setOnClickListener(new DeleteDialogListener(this.adapter, path, currentPosition));
        FileListAdapter.bottomSheet.setContentView(sheetView);
        FileListAdapter.bottomSheet.show();
    }
}
