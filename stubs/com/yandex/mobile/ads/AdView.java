/*
 * Stand-in for the Yandex mobile ads SDK's banner view (an ad service, not rebuilt here). It
 * shows a plain grey placeholder where the banner would be and loads no ad.
 */
package com.yandex.mobile.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setBlockId(String blockId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdEventListener(AdEventListener listener) {
    }

    /**
     * Loads nothing and never calls the listener, unlike the SDK, which requests a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
