// Stand-in for the ads SDK's initialisation status.
package c.c.b.a.a.u;

public class b_2 {
}
