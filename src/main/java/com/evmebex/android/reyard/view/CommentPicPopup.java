/*
 * Small fixed-size popup that previews an image attached to a comment reply and floats centred
 * above an anchor view. showPopupWindow records the anchor, and showAgainPic and updatePopupWindow
 * reuse it to recompute the same position. setPicPath loads the image, and the delete button
 * notifies a listener before closing.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.utils.ImageLoaderUtils;

/**
 * 【富文本的编辑窗】回复评论——上传图片图片预览
 */
public class CommentPicPopup extends PopupWindow {
    private Context mContext;
    private FrameLayout pic_rootLayout;
    private ImageView preview_img;
    private ImageView del_img_btn;
    private View anchor;

    public CommentPicPopup(Context context) {
        super(context);
        mContext = context;
        // 加载布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_comment_pic, null);
        // 关联控件
        pic_rootLayout = view.findViewById(R.id.comment_pic_rootLayout);
        preview_img = view.findViewById(R.id.comment_preview_img);
        del_img_btn = view.findViewById(R.id.btn_del_comment_preview);

        del_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button does nothing unless a listener is set; with one,
                // onDismissClick runs before the popup closes.
                if (mClickAndDisListener != null) {
                    mClickAndDisListener.onDismissClick();
                    dismiss();
                }
            }
        });

        // 设置布局、宽、高、背景等特征
        setContentView(view);
        // The popup is 105 by 115 dp, while the image is cropped to 105 by 105 dp in setPicPath.
        setWidth(SysUtils.dip2px(mContext, 105));
        setHeight(SysUtils.dip2px(mContext, 115));
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
    }

    // 图片赋值
    public void setPicPath(String pic_path) {
        ImageLoaderUtils.getInstance().cropPicBitmap(preview_img, pic_path, SysUtils.dip2px(mContext, 105), SysUtils.dip2px(mContext, 105), 0);
    }

    public void showPopupWindow(View anchor) {
        this.anchor = anchor;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // x centres the popup over the anchor and y puts its bottom edge on the anchor's top.
        // Example: an anchor at x 300 with width 100 and a popup width of 210 px gives x = 300 -
        // 105 + 50 = 245.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]-getWidth()/2+anchor.getWidth()/2, location[1]-getHeight());
    }

    /**
     * Needs showPopupWindow to have run first, since anchor is null until then.
     */
    public void showAgainPic() {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]-getWidth()/2+anchor.getWidth()/2, location[1]-getHeight());
    }


    /**
     * 延迟刷新预览PopupWindow的位置
     */
    public void updatePopupWindow() {
        if(isShowing()){
            // After 200 ms the anchor's screen position is read again and the popup is moved to
            // the recomputed spot with its size unchanged; nothing is scheduled if the popup is
            // not showing at call time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    anchor.getLocationOnScreen(location);
                    update(location[0]-getWidth()/2+anchor.getWidth()/2, location[1]-getHeight(), getWidth(),getHeight());
                }
            },200);
        }
    }


    // 事件
    private ClickAndDisListener mClickAndDisListener;
    public void setOnClickAndDisListener(ClickAndDisListener mClickAndDisListener){this.mClickAndDisListener = mClickAndDisListener;}
    public interface ClickAndDisListener{
        void onDismissClick();
        void onDismiss();
    }
}
