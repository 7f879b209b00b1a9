/*
 * ViewPager that accepts touch events passed in by a caller and, when the finger lifts, jumps to
 * the page child under the touch point. customTouchEvent finds that child with viewOfClickOnScreen
 * and then hands the event to dispatchTouchEvent, which undoes any child's request to block
 * interception.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ClipViewPager extends ViewPager {

	public ClipViewPager(Context context) {
		super(context);
	}

	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs on every event, so the pager can still take swipes even after a child asked it not
		// to intercept.
		this.requestDisallowInterceptTouchEvent(false);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 事件点击就会把事件传递给这个方法 这个方法里面进行处理判断触摸到哪个viewpage
	 * 判断触摸到的 viewpager 的position 不等于当前 position 就切换过去
	 */
	public boolean customTouchEvent(final MotionEvent ev, boolean isPager) {
		boolean ifRet = false;
		if (isPager) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				int viewPosition = viewOfClickOnScreen(ev);
				// The hit child's index goes directly to setCurrentItem; -1 means no child was
				// hit.
				if (viewPosition >= 0 && viewPosition < getChildCount()) {
					int currentPosition = getCurrentItem();
					if (currentPosition != viewPosition) {
						setCurrentItem(viewPosition);
					}
				}
			}

		}
		ifRet = dispatchTouchEvent(ev);
		return ifRet;
	}

	/** 获取到被触摸的pagerview 的位置position */
	private int viewOfClickOnScreen(MotionEvent ev) {
		int childCount = getChildCount();
		int[] location = new int[2];
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			v.getLocationOnScreen(location);
			int minX = location[0];
			int minY = location[1];
			int maxX = location[0] + v.getWidth();
			int maxY = location[1] + v.getHeight();

			float x = ev.getRawX();
			float y = ev.getRawY();
			// Strict comparisons exclude the edges: a child at screen x 100 with width 200 matches
			// x 150 but not 100 or 300.
			boolean isInThisView = (x > minX && x < maxX && y > minY && y < maxY);
			if (isInThisView) {
				return i;
			}
		}
		return -1;
	}
}
