/*
 * Handles a click on one share tile. It first closes the share dialog, then acts on the share type
 * fixed at construction. Type 1 opens the in-app member picker with the ShareEntity as an extra.
 * Types 2 and 3 pass the entity to ShareUtil's Facebook and Twitter helpers. Type 4 copies the
 * share URL to the clipboard and shows a toast, and any other value only closes the dialog.
 */
package com.evmebex.android.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evmebex.android.R;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.main.activity.ShareSelectMemberActivity;
import com.evmebex.android.utils.ShareUtil;

public class ShareClickListener implements View.OnClickListener {
	private SelfShareContent mShareContent;
	private Context mContext;
	private int mShareType;
	private ShareEntity mShareEntity;

	public ShareClickListener(Context context,
			SelfShareContent shareContent,
			ShareEntity shareEntity, int type) {
		this.mContext = context;
		this.mShareContent = shareContent;
		this.mShareEntity = shareEntity;
		this.mShareType = type;
	}

	@Override
	public void onClick(View v) {

		if (mShareContent != null) {
			mShareContent.dismiss();
		}

		switch (mShareType) {
			case 1:
				Intent intent = new Intent(mContext, ShareSelectMemberActivity.class);
				// For click type 3 the share URL is copied into ext before the entity is sent, so
				// the member picker receives it in that field.
				if(mShareEntity.getClick_type()==3){
                    mShareEntity.setExt(mShareEntity.getShare_url());
                }
				intent.putExtra("share_info_key", mShareEntity);
				mContext.startActivity(intent);
				break;
			case 2:
				// The cast requires mContext to be an Activity; any other Context makes types 2
				// and 3 throw ClassCastException.
				ShareUtil.shareFacebook((Activity) mContext, mShareEntity);
				break;
			case 3:
				ShareUtil.shareTwitter((Activity) mContext, mShareEntity);
				break;
			case 4:
				ClipboardManager clip =
						(ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setPrimaryClip(ClipData.newPlainText(mContext.getString(R.string.a_0156), mShareEntity.getShare_url()));
				Toast.makeText(mContext, mContext.getString(R.string.a_0925), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
