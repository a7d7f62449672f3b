/* Stand-in for the Yandex mobile ads SDK's banner sizes (an ad service, not rebuilt here). */
package com.yandex.mobile.ads;

public class AdSize {
    public static final AdSize BANNER_320x100 = new AdSize();
}
