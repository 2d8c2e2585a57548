package com.evmebex.android.main.drop;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * 未读气泡拖拽的入口：主界面初始化时设置拖拽层和完成回调，各个气泡通过startDrag开始拖动
 */
public class DropManager {

    private static DropManager instance;
    private DropCover mDropCover;

    public static synchronized DropManager getInstance() {
        if (instance == null) {
            instance = new DropManager();
        }
        return instance;
    }

    public void init(Activity activity, DropCover dropCover, DropCover.IDropCompletedListener listener) {
        mDropCover = dropCover;
        if (mDropCover != null) {
            mDropCover.setDropCompletedListener(listener);
        }
    }

    /**
     * @param id 未读对象id，null 表示全部
     */
    public void startDrag(Object id, String text, float rawX, float rawY) {
        if (mDropCover != null) {
            mDropCover.startDrag(id, text, rawX, rawY);
        }
    }

    /**
     * 把开始拖动后的触摸事件交给拖拽层
     */
    public boolean handleDragEvent(MotionEvent event) {
        return mDropCover != null && mDropCover.handleDragEvent(event);
    }
}
