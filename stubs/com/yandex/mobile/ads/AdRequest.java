/* Stand-in for the Yandex mobile ads SDK's ad request (an ad service, not rebuilt here). */
package com.yandex.mobile.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
