// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout: what listeners and header creators get to call.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the running refresh after the given delay in milliseconds. */
    void finishRefresh(int delayed);

    /** Ends the running load-more after the given delay in milliseconds. */
    void finishLoadmore(int delayed);

    /** Colour resources for the header: the first is its background. */
    void setPrimaryColorsId(int... primaryColorId);
}
