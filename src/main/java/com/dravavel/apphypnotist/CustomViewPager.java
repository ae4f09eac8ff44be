/*
 * A ViewPager whose swiping can be switched off. While pagingEnabled is false it neither
 * intercepts nor handles touches, so child views still get them but swipes never change the page.
 */
package com.dravavel.apphypnotist;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	
	// 是否可以进行上下左右滑动
	private boolean pagingEnabled = true;

	// 2个参数的构造函数
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 是否拦截
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (pagingEnabled){
			return super.onInterceptTouchEvent(event);
		}
		else{
			//不拦截事件
			return false;
		}
	}

	// 是否消费事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pagingEnabled){
			return super.onTouchEvent(event);
		}
		else{
			//不消费事件
			return false;
		}
	}

	// 设置其是否能滑动换页
	// false 不能滑动， true 可以滑动
	public void setPagingEnabled(boolean enabled) {
		// AppListActivity turns this off while packages are selected.
		pagingEnabled = enabled;
	}
}
