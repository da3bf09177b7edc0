// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not served here: the layout as its
// listeners and indicator creators see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Indicator states passed to RefreshHeader/RefreshFooter.onStateChanged. */
    int STATE_PULL = 0;
    int STATE_RELEASE = 1;
    int STATE_WORKING = 2;

    void finishRefresh();

    void finishLoadmore();
}
