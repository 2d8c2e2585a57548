/*
 * Content container that intercepts every touch while the linked DragLayout is not closed, so
 * children never receive it. It consumes that gesture and closes the drawer when the finger lifts.
 * When the drawer is closed it behaves as a plain RelativeLayout.
 */
package com.evmebex.android.widget.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DrawerRelativeLayout extends RelativeLayout {

	private DragLayout dragLayout;

	/**
	 * Must be called before the first touch event; both touch handlers read this reference.
	 */
	public void setDragLayout(DragLayout dragLayout) {
		this.dragLayout = dragLayout;
	}

	public DrawerRelativeLayout(Context context) {
		super(context);
	}

	public DrawerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dragLayout.getStatus() != DragLayout.Status.Close) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	/**
	 * 事件拦截后总是交给这个组件处理,如果是打开状态要将其关闭(并拦截事件,否则仍然会向下传递)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragLayout.getStatus() != DragLayout.Status.Close) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				dragLayout.close();//关闭
			}
			// 拦截事件的传递
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

}
