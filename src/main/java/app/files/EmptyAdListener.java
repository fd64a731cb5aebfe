/*
 * Passed by FileListAdapter to z.i0; its constructor and its a method both ignore their arguments.
 */
package app.files;

public class EmptyAdListener implements c.c.b.a.a.u.c_2 {
    public EmptyAdListener(FileListAdapter adapter) {
    }

    public void a(c.c.b.a.a.u.b_2 status) {
    }
}
