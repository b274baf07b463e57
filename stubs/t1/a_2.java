/*
 * Stand-in for the shrunk AdError of the ads SDK.
 */
package t1;

public class a_2 {
}
