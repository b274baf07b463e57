/*
 * Stand-in for the shrunk AdRequest of the ads SDK, built with new f_2.a_2().c().
 */
package t1;

public class f_2 {

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
