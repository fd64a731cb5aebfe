/*
 * Hosts the two PDF lists as ViewPager pages with tab titles. On every return to the screen it
 * checks a preference flag that Preview.compressFile sets, and uses it to bring up a fresh
 * Compressed list behind a loading dialog. The preference store and that dialog live in static
 * fields so other classes can reach them without a reference to this activity. onCreate must have
 * run before onResume, because onResume reads prefsHelper.
 */
package threecloudstech.pdf.compressor.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.files.FileListAdapter;
import app.pdf.fragment.CompressedFragment;
import app.pdf.fragment.DeviceFragment;
import app.pdf.model.PdfFile;
import app.prefs.PreferenceStore;

import java.util.ArrayList;

/**
 * Launcher screen: a Device tab with the PDFs on external storage and a Compressed tab with this
 * app's output.
 */
public class Dashboard extends AppCompatActivity {
    public static Dialog loadingDialog;
    public static PreferenceStore prefsHelper;
    public static FileListAdapter fileStore;
    public static ArrayList<PdfFile> fileItems;
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Set before onResume can run, since onResume reads prefsHelper.prefs without a null
        // check.
        prefsHelper = new PreferenceStore(this);
        pager = findViewById(R.id.pager);
        // The FragmentManager-only constructor keeps setUserVisibleHint calls, which make the
        // tab that comes into view rescan.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getCount is 2, so only positions 0 and 1 are ever asked for, and anything but 0
                // means the Compressed tab.
                return position == 0 ? new DeviceFragment() : new CompressedFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.device_tab : R.string.compressed_tab);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    /**
     * After a compression, shows the Compressed tab rescanned; CompressedFragment closes the
     * loading dialog and clears the flag once its list is ready.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The key, spelled FileCompresed, must match the one Preview.compressFile writes, or the
        // flag is never seen.
        if (prefsHelper.prefs.getBoolean("FileCompresed", false)) {
            // Each time the flag is found, a new dialog replaces the static reference, so only the
            // latest one can be closed through it.
            loadingDialog = ProgressDialog.show(this, null, getString(R.string.loading));
            // Changing the page lets the pager deliver the visibility hint itself, so the manual
            // call below is needed only when tab 1 is already current and setCurrentItem would
            // change nothing.
            if (pager.getCurrentItem() != 1) {
                pager.setCurrentItem(1);
                return;
            }
            // The adapter keeps fragments it has made, so the Compressed one is looked up in the
            // manager and given the hint again to make it rescan.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CompressedFragment) {
                    fragment.setUserVisibleHint(true);
                }
            }
        }
    }
}
