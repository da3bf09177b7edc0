// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not served here: the classic footer,
// a line of text ("上拉加载", "释放立即加载", "正在加载") in the accent colour on the primary colour.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

    private static final String[] TEXTS = {"上拉加载", "释放立即加载", "正在加载"};

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(TEXTS[0]);
    }

    public void setPrimaryColorId(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setAccentColorId(int colorRes) {
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Size in sp. */
    public void setTextSizeTitle(float size) {
        setTextSize(size);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        setText(TEXTS[state]);
    }
}
