// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not served here: the classic footer,
// the header's line of text with "上拉加载", "释放立即加载", "正在加载".
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ClassicsFooter extends ClassicsHeader implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context, new String[]{"上拉加载", "释放立即加载", "正在加载"});
    }
}
