// Stand-in for the ads SDK's interstitial state: e is the loaded ad, null while none has loaded.
package c.c.b.a.e.a;

import android.os.RemoteException;

public class dk2 {
    public Ad e;

    public interface Ad {
        boolean p0() throws RemoteException;
    }
}
