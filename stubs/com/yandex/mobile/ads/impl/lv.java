/* Stand-in: a bare type of the Yandex mobile ads SDK that ll names (an ad service, not rebuilt here). */
package com.yandex.mobile.ads.impl;

public class lv {
}
