// Stand-in for youth Banner's OnBannerListener: a tap on the page at the given position.
package com.youth.banner.listener;

public interface OnBannerListener {

    void onBannerClick(int position);
}
