// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not served here: the indicator shown
// above the content while pulling down and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /** One of RefreshLayout.STATE_PULL, STATE_RELEASE, STATE_WORKING. */
    void onStateChanged(int state);
}
