// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not served here: the classic header,
// a line of text ("下拉刷新", "释放立即刷新", "正在刷新") in the accent colour on the primary colour.
// ClassicsFooter is the same view with its own texts.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    private final String[] texts;

    public ClassicsHeader(Context context) {
        this(context, new String[]{"下拉刷新", "释放立即刷新", "正在刷新"});
    }

    protected ClassicsHeader(Context context, String[] texts) {
        super(context);
        this.texts = texts;
        setGravity(Gravity.CENTER);
        setText(texts[0]);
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
        setText(texts[state]);
    }
}
