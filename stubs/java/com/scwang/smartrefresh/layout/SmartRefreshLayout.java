// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), not served here: a layout around one
// content child given in XML. A drag down while the content cannot scroll up shows the header and,
// released past the threshold, calls the refresh listener; a drag up while the content cannot
// scroll down does the same with the footer and the load-more listener. finishRefresh and
// finishLoadmore let the indicator go back over the rebound duration.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private final int touchSlop;
    /** Height of the indicators and the pull needed to start refreshing or loading. */
    private final int indicatorHeight;
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private int reboundDuration = 250;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private int state = IDLE;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * Load-more starts only from a pull up here, which is what false asks for.
     */
    public void setEnableAutoLoadmore(boolean enable) {
    }

    public void setReboundDuration(int duration) {
        reboundDuration = duration;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    public void finishLoadmore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startPull(ev.getY());
        }
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startPull(ev.getY());
                // Half the finger's travel, never past the start in the other direction.
                float dy = (ev.getY() - downY) / 2;
                if (state == PULL_DOWN) {
                    setOffset(Math.max(0, dy));
                } else if (state == PULL_UP) {
                    setOffset(Math.min(0, dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN || state == PULL_UP) {
                    release();
                }
                break;
        }
        return true;
    }

    /**
     * Starts a pull once the finger has moved past the touch slop towards an end the content
     * cannot scroll to.
     */
    private void startPull(float y) {
        if (state != IDLE || (animator != null && animator.isRunning())) {
            return;
        }
        float dy = y - downY;
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            state = PULL_DOWN;
            downY = y;
        } else if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
            state = PULL_UP;
            downY = y;
        }
    }

    private void release() {
        if (Math.abs(offset) < indicatorHeight) {
            state = IDLE;
            animateTo(0);
        } else if (state == PULL_DOWN) {
            state = REFRESHING;
            if (header != null) {
                header.onStateChanged(STATE_WORKING);
            }
            animateTo(indicatorHeight);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else {
            state = LOADING;
            if (footer != null) {
                footer.onStateChanged(STATE_WORKING);
            }
            animateTo(-indicatorHeight);
            if (loadmoreListener != null) {
                loadmoreListener.onLoadmore(this);
            }
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(reboundDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Moves the content by value (down when positive) and shows the header above it or the footer
     * below it in the space left; both are made on first use from the default creators.
     */
    private void setOffset(float value) {
        offset = value;
        content.setTranslationY(value);
        if (value > 0 && header == null && headerCreater != null) {
            header = headerCreater.createRefreshHeader(getContext(), this);
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight, Gravity.TOP));
        }
        if (value < 0 && footer == null && footerCreater != null) {
            footer = footerCreater.createRefreshFooter(getContext(), this);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight, Gravity.BOTTOM));
        }
        int pullState = Math.abs(value) >= indicatorHeight ? STATE_RELEASE : STATE_PULL;
        if (header != null) {
            header.getView().setVisibility(value > 0 ? VISIBLE : GONE);
            header.getView().setTranslationY(value - indicatorHeight);
            if (state == PULL_DOWN) {
                header.onStateChanged(pullState);
            }
        }
        if (footer != null) {
            footer.getView().setVisibility(value < 0 ? VISIBLE : GONE);
            footer.getView().setTranslationY(value + indicatorHeight);
            if (state == PULL_UP) {
                footer.onStateChanged(pullState);
            }
        }
    }
}
