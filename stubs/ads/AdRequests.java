/*
 * Stand-in for the ad request of the ads SDK as these screens build it:
 * new AdRequests.AdRequestBuilder().build().
 */
package ads;

import t1.f_2;

public class AdRequests extends f_2 {

    public static class AdRequestBuilder {
        public AdRequests build() {
            return new AdRequests();
        }
    }
}
