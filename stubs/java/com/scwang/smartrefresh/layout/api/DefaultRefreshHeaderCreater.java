// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not served here: makes the header of
// every layout that has none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
