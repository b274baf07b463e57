/*
 * Stand-in for the shrunk FullScreenContentCallback of the ads SDK: a() dismissed, b(error)
 * failed to show, d() shown.
 */
package t1;

public class k_2 {

    public void a() {
    }

    public void b(a_2 adError) {
    }

    public void d() {
    }
}
