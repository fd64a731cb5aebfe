/*
 * Selects an EditText's whole contents when its focus changes. It casts the view, so it must be
 * set only on an EditText.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import threecloudstech.pdf.compressor.app.Preview;

public class SelectAllOnFocusListener implements View.OnFocusChangeListener {
    public final Preview.PasswordDialog owner;
    public final Preview preview;

    public SelectAllOnFocusListener(Preview.PasswordDialog dialog, Preview preview) {
        this.owner = dialog;
        this.preview = preview;
    }

    /**
     * selectAll runs both when focus is gained and when it is lost; only gaining focus also turns
     * on select-all-on-focus.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((EditText) v).setSelectAllOnFocus(true);
        }
        ((EditText) v).selectAll();
    }
}
