/*
 * Modal loading dialog showing a tip text and an image, by default the animated progress_bar_ani
 * drawable. Its views exist only after onCreate, so setters called before showing just store the
 * tip and image id, and show() applies them. Setters called later also update the views directly.
 * An animated image's AnimationDrawable is started when it is applied and is stopped and released
 * on dismiss. Whether touching outside cancels the dialog is applied from isTouchCancel on every
 * show.
 */
package com.evmebex.android.widget.webview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;

public class ToastLoadingDialog extends Dialog {

    private AnimationDrawable mAniDrawable;
    private ImageView mImageView;
    private String mLoadingTip;
    private TextView mLoadingTipTxt;
    /**
     * Defaults to true; it is only read in show(), so a change while the dialog is visible takes
     * effect on the next show.
     */
    private boolean isTouchCancel = true;
    
    /**
     * Zero or less means no custom image, making show() fall back to the default animated
     * drawable.
     */
    private int mImageResourceId = 0;
    private boolean isAnimation = false;

    public ToastLoadingDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast_loading);

        mImageView = (ImageView) findViewById(R.id.progress_image);
        mLoadingTipTxt = (TextView) findViewById(R.id.loading_tip);
    }

    /**
     * Returns this so it can be chained with other calls before show().
     */
    public ToastLoadingDialog setTouchCanceled(boolean cancel){
    	isTouchCancel = cancel;
    	return this;
    }
    
    public void setLoadingTip(String loadingTip) {
        // Null or empty tips are ignored and the previous tip is kept.
        if (!StringUtils.isEmptyOrNull(loadingTip)) {
            this.mLoadingTip = loadingTip;
            if (mLoadingTipTxt != null) {
                mLoadingTipTxt.setText(mLoadingTip);
            }
        }
    }

    public void setLoadingImage(int resourceId) {
    	// Ids of zero or less are ignored; a positive id is always treated as animated.
    	if (resourceId > 0) {
    		setLoadingImage(resourceId, true);
		}
	}
    
    public void setLoadingImage(int resourceId, boolean isAnimation){
    	if (resourceId > 0) {
    		this.isAnimation = isAnimation;
        	mImageResourceId = resourceId;
        	if (mImageView != null) {
        		// A running animation is stopped before the image changes, so the old drawable
        		// does not keep animating.
        		if (mAniDrawable != null && mAniDrawable.isRunning()) {
    				mAniDrawable.stop();
    				mAniDrawable = null;
    			}
    			mImageView.setImageResource(mImageResourceId);
    			if (isAnimation) {
            		// The cast requires the resource to be an animation-list drawable whenever
            		// isAnimation is true, or a ClassCastException is thrown.
            		mAniDrawable = (AnimationDrawable) mImageView.getDrawable();
            		if (mAniDrawable != null) {
            			mAniDrawable.start();
            		}
            	}
    		}
		}
	}
    
    @Override
    public void show() {
        super.show();

        if (mLoadingTipTxt != null && !StringUtils.isEmptyOrNull(mLoadingTip)) {
            mLoadingTipTxt.setText(mLoadingTip);
        }

        if (mImageView != null) {
        	if (mImageResourceId > 0) {
        		mImageView.setImageResource(mImageResourceId);
        		if (isAnimation) {
            		mAniDrawable = (AnimationDrawable) mImageView.getDrawable();
            		if (mAniDrawable != null) {
            			mAniDrawable.start();
            		}
            	}
			}else {
				mImageView.setImageResource(R.drawable.progress_bar_ani);
	            mAniDrawable = (AnimationDrawable) mImageView.getDrawable();
	            if (mAniDrawable != null) {
	                mAniDrawable.start();
	            }
			}
            
        }
        
        setCanceledOnTouchOutside(isTouchCancel);
    }

    @Override
    public void dismiss() {
        // Stops the animation and drops the reference before the dialog closes; the next show()
        // fetches and starts a fresh drawable.
        if (mAniDrawable != null) {
            if (mAniDrawable.isRunning()) {
                mAniDrawable.stop();
            }

            mAniDrawable = null;
        }

        super.dismiss();
    }
}
