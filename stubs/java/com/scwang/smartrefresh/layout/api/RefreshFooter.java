// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not served here: the indicator shown
// below the content while pulling up and loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();

    /** One of RefreshLayout.STATE_PULL, STATE_RELEASE, STATE_WORKING. */
    void onStateChanged(int state);
}
