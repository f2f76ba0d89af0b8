// Stand-in for youth Banner's Transformer: page transitions for the banner's ViewPager.
package com.youth.banner;

import android.support.v4.view.ViewPager;

public final class Transformer {

    /** The plain slide: pages keep their normal look while the pager moves them. */
    public static final ViewPager.PageTransformer Default = (page, position) -> {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
    };

    private Transformer() {
    }
}
