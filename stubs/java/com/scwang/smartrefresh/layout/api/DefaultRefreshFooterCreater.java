// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not served here: makes the footer of
// every layout that has none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
