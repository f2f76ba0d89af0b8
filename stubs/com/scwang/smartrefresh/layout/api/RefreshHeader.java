// Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader: the view shown above the content while pulling or refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    /** The view the layout shows at its top. */
    View getView();

    /**
     * How far the header is pulled: 0 is closed, 1 is the distance that starts a refresh (it can go
     * beyond 1 while the finger keeps pulling). The layout reports 1 when a refresh starts and 0
     * when it ends.
     */
    void onPulling(float percent);
}
