/*
 * Lets a host switch a ViewPager's swiping off: while disabled both touch handlers report false,
 * so the pager neither intercepts a gesture from its children nor consumes one, while
 * setCurrentItem still moves it.
 */
package com.melrito.bradz.msu_keyboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off. setCurrentItem works either way.
 */
public class ContentPager extends ViewPager {
    private boolean enabled = true;

    public ContentPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The short-circuit skips ViewPager's drag handling entirely while disabled.
        return enabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enabled && super.onInterceptTouchEvent(event);
    }
}
