// Stand-in for the ads SDK's entry points (no ads SDK is served): initialising only calls the
// listener back, and errors go to the log.
package b.v;

import android.content.Context;
import android.util.Log;

public class z {
    public static void i0(Context context, c.c.b.a.a.u.c_2 listener) {
        listener.a(new c.c.b.a.a.u.b_2());
    }

    public static void r3(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
