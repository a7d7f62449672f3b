/*
 * Declares one method, a, that builds an lv from a MediaView and three other arguments.
 */
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.nativeads.MediaView;

public interface ll {
    lv a(MediaView mediaView, com.yandex.mobile.ads.nativeads.j nativeAd,
            ap viewConfigurator, om textStyle);
}
