/*
 * Collects share tiles and share text, then shows the tiles in a bottom-anchored
 * SharePlatformDialog. Callers add tiles with setShrePlaftormInfo before calling show, because
 * show hands the current tile list to the dialog builder. The dialog's cancel button and dismiss()
 * both close the dialog and clear shareDialog, so a later show builds a fresh one. The string
 * setters put only non-empty values into params under fixed keys, so a null or empty argument
 * leaves any earlier value for that key in place.
 */
package com.evmebex.android.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evmebex.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelfShareContent {
	/**
	 * Tiles in the order they were added; each setShrePlaftormInfo call appends one, so repeated
	 * calls with the same platform give duplicate tiles.
	 */
	private ArrayList<SharePlatformInfo> customers = new ArrayList<SharePlatformInfo>();
	private OnShareCallback onShareCallback;
	private HashMap<String, Object> params = new HashMap<String, Object>();
	private View bgView;
	private Context context;
	private SharePlatformDialog shareDialog;
	
	/**
	 * 定制显示内容
	 * 
	 * @param label 文字label
	 * @param logo 图片logo
	 */
	public void setShrePlaftormInfo(int pos,int logo,String logoUrl,String label,View.OnClickListener ocListener){
		if(customers == null)
			customers = new ArrayList<SharePlatformInfo>();
		// pos is only stored on the tile; display order comes from the order of the calls, not
		// from this value.
		SharePlatformInfo platformInfo = new SharePlatformInfo();
		platformInfo.label = label;
		platformInfo.logo = logo;
		platformInfo.position = pos;
		platformInfo.enableLogoUrl = logoUrl;
		platformInfo.listener = ocListener;
		customers.add(platformInfo);
	}
	/**
	 * 显示
	 */
	public void show(Context context){
		// The builder creates and shows the dialog in one chain, and the window settings below are
		// applied once that dialog exists.
		shareDialog = new SharePlatformDialog.Builder(context).setContent(customers).setCancelInterface(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check and reset let this button and dismiss() both run, in either
				// order, without dismissing twice.
				if (shareDialog != null) {
					shareDialog.dismiss();
					shareDialog = null;
				}
			}
		}).setTouchAble(true).show();
		
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialog_style); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.x = 0; // 新位置X坐标
		// With bottom gravity, y is measured from the bottom edge, so -20 moves the window 20
		// pixels lower.
		lp.y = -20; // 新位置Y坐标
		// Full display width in pixels, so the panel spans the screen edge to edge.
		lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		lp.alpha = 9.0f; // 透明度
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * Does nothing when no dialog is open, so it can be called more than once.
	 */
	public void dismiss(){
		if (shareDialog != null) {
			shareDialog.dismiss();
			shareDialog = null;
		}
	}
	

	public void setJsParam(String jsParam) {
		if (!TextUtils.isEmpty(jsParam))
			params.put("jsParam", jsParam);
	}

	public void setShareCallback(OnShareCallback callback) {
		this.onShareCallback = callback;
	}

	public void setTitle_yuanzi(String title_yuanzi) {
		if (!TextUtils.isEmpty(title_yuanzi))
			params.put("title_yuanzi", title_yuanzi);
	}

	public void setShareUrl_yuanzi(String share_url_yuanzi) {
		if (!TextUtils.isEmpty(share_url_yuanzi))
			params.put("share_url_yuanzi", share_url_yuanzi);
	}

	public void setShareContent_yuanzi(String share_content_yuanzi) {
		if (!TextUtils.isEmpty(share_content_yuanzi))
			params.put("share_content_yuanzi", share_content_yuanzi);
	}

	public void setImageUrl_yuanzi(String imageurl_yuanzi) {
		if (!TextUtils.isEmpty(imageurl_yuanzi))
			params.put("imageurl_yuanzi", imageurl_yuanzi);
	}

	/**
	 * This setter stores its value under the jsParam_qzone key.
	 */
	public void setJsParam_yuanzi(String jsParam_qzone) {
		if (!TextUtils.isEmpty(jsParam_qzone))
			params.put("jsParam_qzone", jsParam_qzone);
	}

	public void setTitle_moments(String title_moments) {
		if (!TextUtils.isEmpty(title_moments))
			params.put("title_moments", title_moments);
	}

	public void setShareUrl_moments(String share_url_moments) {
		if (!TextUtils.isEmpty(share_url_moments))
			params.put("share_url_moments", share_url_moments);
	}

	public void setShareContent_moments(String share_content_moments) {
		if (!TextUtils.isEmpty(share_content_moments))
			params.put("share_content_moments", share_content_moments);
	}

	public void setImageUrl_moments(String imageurl_moments) {
		if (!TextUtils.isEmpty(imageurl_moments))
			params.put("imageurl_moments", imageurl_moments);
	}

	public void setJsParam_moments(String jsParam_moments) {
		if (!TextUtils.isEmpty(jsParam_moments))
			params.put("jsParam_moments", jsParam_moments);
	}

	public void setEditPageBackground(View viewBackground) {
		bgView = viewBackground;
	}

	private void showNotification(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
