/* Stand-in for the Yandex mobile ads SDK's banner listener (an ad service, not rebuilt here). */
package com.yandex.mobile.ads;

public interface AdEventListener {
    void onAdLoaded();

    class SimpleAdEventListener implements AdEventListener {
        @Override
        public void onAdLoaded() {
        }
    }
}
