/*
 * Returning false from both touch hooks means the pager never claims or consumes a touch, so pages
 * change only when code sets the current item.
 */
package com.utility.colorfulvolume.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores swipes: only the tabs move it.
 */
public class LockSwipePager extends ViewPager {

    public LockSwipePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * False lets touches pass through to the child pages instead of being taken as a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
