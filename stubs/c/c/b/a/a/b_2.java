// Stand-in for the ads SDK's ad listener.
package c.c.b.a.a;

public interface b_2 {
    void e();

    void a();

    void k();

    void d();

    void b(int error);

    void f();
}
