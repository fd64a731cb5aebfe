// Stand-in for the ads SDK's interstitial ad. No ad server exists, so no ad ever loads and
// a.e stays null.
package c.c.b.a.a;

import android.content.Context;

import c.c.b.a.e.a.dk2;

public class i {
    public final dk2 a = new dk2();

    public i(Context context) {
    }

    public void c(String unitId) {
    }

    public void a(d_2 request) {
    }

    public void b(b_2 listener) {
    }

    public void e() {
    }
}
