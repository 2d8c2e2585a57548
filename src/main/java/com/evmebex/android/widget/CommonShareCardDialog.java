/*
 * Shows a modal card dialog that is assembled through the nested Builder. The Builder's setters
 * store values in a params object. show() creates the dialog, copies those values into its
 * controller and shows it. On first creation, onCreate inflates the layout and hands each view it
 * finds to the controller. installView then fills or hides every view from the copied values. The
 * card type picks the heading and gates the game icons, the name colour and the location marker,
 * and the touchable flag decides whether back presses and outside touches close the dialog.
 */
package com.evmebex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.chat.utils.SmileUtils;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.utils.ImageLoaderUtils;

import java.util.List;

public class CommonShareCardDialog extends Dialog {
	
	/**
	 * Gender codes as passed to setUserGender; only SEX_FEMALE is compared below, so 0, 1, 3 or
	 * any other value gets the male name colour.
	 */
	private final int SEX_MALE = 1;
	
	private final int SEX_FEMALE = 2;

	private final int SEX_UNKNOWN = 3;

	/**
	 * Created empty in the constructor and filled by CommonDialogParams.apply before show(), so
	 * its values are ready when onCreate runs.
	 */
	private CommonDialogController mController = null;
	
	/**
	 * Protected, so callers outside the package get instances through Builder.show rather than
	 * constructing and configuring the dialog directly.
	 */
	protected CommonShareCardDialog(Context context) {
		super(context, R.style.common_dialog);
		mController = new CommonDialogController();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_share_card_dialog);

		// Views must be bound before installView reads them; an id absent from the layout leaves a
		// null field, which the guarded steps in installView skip.
		mController.mTitleView = (TextView) findViewById(R.id.dialog_title);
		mController.card_title = (TextView) findViewById(R.id.card_title);
		mController.txt_desc = (TextView) findViewById(R.id.txt_desc);
		mController.mContentView = (TextView) findViewById(R.id.card_name);
		mController.mShareIcon = (CircleImageView) findViewById(R.id.card_avatar);
		mController.iv_user_location = (ImageView) findViewById(R.id.iv_user_location);
		mController.game_icon_layout = (LinearLayout) findViewById(R.id.game_icon_layout);
		mController.card_user_tag_dialog = (ImageView) findViewById(R.id.card_user_tag_dialog);

		mController.mLeftButton = (TextView) findViewById(R.id.dialog_left_button);
		mController.mRightButton = (TextView) findViewById(R.id.dialog_right_button);
		mController.mLayoutTwoButtons = (RelativeLayout) findViewById(R.id.dialog_two_button);
		mController.game_ability_layout = (RelativeLayout) findViewById(R.id.game_ability_layout);
		
		mController.installView();
	}
	
	/**
	 * Holds two kinds of state: display values copied from the Builder's params, and view
	 * references bound in onCreate; installView joins them.
	 */
	private class CommonDialogController {
		
		public int mCardType = 0;
		
		/**
		 * Defaults to false, which makes the dialog non-cancelable by back press or outside touch
		 * unless the Builder sets it.
		 */
		private boolean mTouchable = false;
		
		public String mTitle = "";
		
		public String mContent = "";
		
		public List<String> mGameIcons = null;

		public String mShareIconUrl = "";

		public int mShareIconDefault = 0;

		public int mGender = 0;

		public String mDesc = "";

		public int mAbility = 0;
		
		public String mLeftButtonMsg = "";
		
		public String mRightButtonMsg = "";
		
		public View.OnClickListener mLeftButtonInterface = null;
		
		public View.OnClickListener mRightButtonInterface = null;
		
		private TextView mTitleView = null;
		
		private TextView mContentView = null;

		private CircleImageView mShareIcon = null;
		
		private TextView mLeftButton = null;
		
		private TextView mRightButton = null;

		public TextView card_title = null;
		
		public ImageView card_user_tag_dialog = null;
		
		public LinearLayout game_icon_layout = null;
		
		public ImageView iv_user_location = null;
		
		public TextView txt_desc = null;
		
		public RelativeLayout game_ability_layout = null;

		public Context mContext = null;
		
		private RelativeLayout mLayoutTwoButtons = null;
		
		/**
		 * Runs once per onCreate and decides visibility and content for every bound view; the
		 * dialog reads no field again after this, so values changed later have no effect.
		 */
		private void installView() {
			if (mTitleView != null) {
				// A null or empty title hides the header; otherwise the title is inserted into a
				// format string resource with String.format.
				if (mTitle != null && !mTitle.equalsIgnoreCase("")) {
					mTitleView.setVisibility(View.VISIBLE);
					String info = getContext().getResources().getString(R.string.a_0077);
					info = String.format(info, mTitle);
					mTitleView.setText(info);
				} else {
					mTitleView.setVisibility(View.GONE);
				}
			}

			if(card_title !=null){
				// Card types 2, 3 and 4 each get their own heading string; any other value,
				// including the default 0, hides the heading.
				if(mCardType == 2){
					card_title.setVisibility(View.VISIBLE);
					card_title.setText(mContext.getString(R.string.a_0215)) ;
				}else if(mCardType == 3){
					card_title.setVisibility(View.VISIBLE);
					card_title.setText(mContext.getString(R.string.a_0820)) ;
				}else if(mCardType == 4) {
					card_title.setVisibility(View.VISIBLE);
					card_title.setText(mContext.getString(R.string.a_0821)) ;
				}else{
					card_title.setVisibility(View.GONE);
				}
			}

			if(game_icon_layout!=null){
				// Game icons appear only on type 2 cards with a non-empty list; any other case
				// collapses the row.
				if(mGameIcons != null && !mGameIcons.isEmpty() && mCardType == 2){
					game_icon_layout.setVisibility(View.VISIBLE);
					showUserGameIcon(mContext,mGameIcons,game_icon_layout);
				}else{
					game_icon_layout.setVisibility(View.GONE);
				}
			}

			if (mContentView != null) {
				// The name view stays visible in both branches: an empty or null name shows a
				// placeholder string, anything else passes through SmileUtils to become a
				// Spannable.
				if(StringUtils.isEmptyOrNull(mContent)){
					mContentView.setVisibility(View.VISIBLE);
					mContentView.setText(getContext().getResources().getString(R.string.a_0127));
				} else {
					mContentView.setVisibility(View.VISIBLE);
					Spannable span = SmileUtils.getSmiledText(getContext(), mContent);
					mContentView.setText(span, TextView.BufferType.SPANNABLE);
				}
			}

			if (mShareIcon != null) {
				if (!StringUtils.isEmptyOrNull(mShareIconUrl)) {
					// A default of 0 means none was given, so the built-in share image serves as
					// both loading placeholder and error image.
					if (mShareIconDefault == 0) {
						ImageLoaderUtils.getInstance().load(mShareIconUrl, mShareIcon,
								R.drawable.img_default_chat_share, R.drawable.img_default_chat_share);
					} else {
						ImageLoaderUtils.getInstance().load(mShareIconUrl, mShareIcon,
								mShareIconDefault, mShareIconDefault);
					}
				} else {
					// Without a URL, the caller's drawable is used only if it is non-zero and a
					// context is present; otherwise the built-in image is set.
					if ((mShareIconDefault != 0) && (mContext != null)) {
						mShareIcon.setImageDrawable(mContext.getResources().getDrawable(mShareIconDefault));
					} else {
						mShareIcon.setImageResource(R.drawable.img_default_chat_share);
					}
				}
			}

			// Only type 2 cards recolour the name: gender 2 takes the female colour, every other
			// value the male one.
			if(mCardType == 2){
				if(mGender == SEX_FEMALE){
					mContentView.setTextColor(mContext.getResources().getColor(R.color.comment_name_f_color));
				}else{
					mContentView.setTextColor(mContext.getResources().getColor(R.color.comment_name_m_color));
				}
			}
			
			if(iv_user_location!=null){
				// The location marker needs both a type 2 card and a non-empty description, while
				// the description text below needs only the latter.
				if(mCardType==2 && !StringUtils.isEmptyOrNull(mDesc)){
					iv_user_location.setVisibility(View.VISIBLE);
				}else{
					iv_user_location.setVisibility(View.GONE);
				}
			}
			
			if(txt_desc!=null){
				if(!StringUtils.isEmptyOrNull(mDesc)){
					txt_desc.setVisibility(View.VISIBLE);
					txt_desc.setText(mDesc);
				}else{
					txt_desc.setVisibility(View.GONE);
				}
			}

			// The container is always shown; each button is hidden on its own unless it has both a
			// non-empty label and a listener, so with neither the container stays visible but
			// empty.
			mLayoutTwoButtons.setVisibility(View.VISIBLE);
			if (mLeftButton != null) {
				if (mLeftButtonMsg != null && !mLeftButtonMsg.equalsIgnoreCase("") && mLeftButtonInterface != null) {
					mLeftButton.setText(mLeftButtonMsg);
					mLeftButton.setOnClickListener(mLeftButtonInterface);
				} else {
					mLeftButton.setVisibility(View.GONE);
				}
			}
			if (mRightButton != null) {
				if (mRightButtonMsg != null && !mRightButtonMsg.equalsIgnoreCase("") && mRightButtonInterface != null) {
					mRightButton.setText(mRightButtonMsg);
					mRightButton.setOnClickListener(mRightButtonInterface);
				} else {
					mRightButton.setVisibility(View.GONE);
				}
			}
			
			// One flag drives both settings, so outside touches and the back key either both
			// dismiss or both do not.
			setCanceledOnTouchOutside(mTouchable);
			setCancelable(mTouchable);
		}
		
		
		/**
		 * Rebuilds the row from scratch, so calling it again never stacks old icons; empty URLs
		 * are skipped, and each icon is an 11dp square with a 5dp right gap, loaded with 0 for
		 * both placeholder and error image.
		 */
		private  void showUserGameIcon(Context context, List<String> game_icons, LinearLayout linearLayout) {
			linearLayout.removeAllViews();
			int size = game_icons.size();
			for (int i = 0; i < size; i++) {
				String url = game_icons.get(i);
				if (!StringUtils.isEmptyOrNull(url)) {
					ImageView imageView = new ImageView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.width = SysUtils.dip2px(context, 11);
					params.height = SysUtils.dip2px(context, 11);
					params.rightMargin = SysUtils.dip2px(context, 5);
					params.gravity = Gravity.CENTER_VERTICAL;
					imageView.setLayoutParams(params);
					ImageLoaderUtils.getInstance().load(url, imageView, 0, 0);
					linearLayout.addView(imageView);
				}
			}
		}
		
		
		/**
		 * Treats star as half-star units out of ten: star 7 gives 3 full, 1 half and 1 gray, five
		 * images in all.
		 */
		private void showPersonalCardGameStar(int star, LinearLayout game_star_layout) {

			int yellowStar = star / 2;
			int halfStar = star % 2;
			int grayStar = 5 - yellowStar - halfStar;
			// Out-of-range values draw nothing and leave the layout untouched: star 11 gives 5
			// full, 1 half and -1 gray, and star -3 gives -1 full in Java's truncating division.
			if (yellowStar >= 0
					&& halfStar >= 0
					&& grayStar >= 0
					&& game_star_layout != null
					&& mContext != null) {

				game_star_layout.removeAllViews();

				// One params object is shared by all star images: 12dp squares with a 2dp right
				// gap.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				param.width = SysUtils.dip2px(mContext, 12);
				param.height = SysUtils.dip2px(mContext, 12);
				param.rightMargin = SysUtils.dip2px(mContext, 2);
				param.gravity = Gravity.CENTER_VERTICAL;

				for (int i = 0; i < yellowStar; i++) {
					ImageView imageView = new ImageView(mContext);
					imageView.setLayoutParams(param);
					imageView.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.iocn_star));
					game_star_layout.addView(imageView);

				}

				for (int i = 0; i < halfStar; i++) {
					ImageView imageView = new ImageView(mContext);
					imageView.setLayoutParams(param);
					imageView.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.iocn_star_half));
					game_star_layout.addView(imageView);
				}

				for (int i = 0; i < grayStar; i++) {
					ImageView imageView = new ImageView(mContext);
					imageView.setLayoutParams(param);
					imageView.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.iocn_star_hui));
					game_star_layout.addView(imageView);
				}
			}
		}
	}
	
	/**
	 * Each setter returns this for chaining; a value that is never set keeps the default declared
	 * in CommonDialogParams.
	 */
	public static class Builder {
		
		private CommonDialogParams mParams = null;
		
		public Builder(Context context) {
			this.mParams = new CommonDialogParams(context);
		}
		
		public Builder setTitle(String title) {
			this.mParams.mTitle = title;
			return this;
		}
		
		public Builder setCardName(String content) {
			this.mParams.mContent = content;
			return this ;
		}
		
		
		public Builder setGameIcons(List<String> gameIcons) {
			this.mParams.mGameIcons = gameIcons;
			return this ;
		}
		
		
		
		public Builder setCardIconUrl(String shareIconUrl, int shareIconDefault) {
			this.mParams.mShareIconUrl = shareIconUrl;
			this.mParams.mShareIconDefault = shareIconDefault;
			return this;
		}

		public Builder setUserGender(int sex) {
			this.mParams.mGender = sex;
			return this;
		}
		
		public Builder setCardDesc(String desc) {
			this.mParams.mDesc = desc;
			return this ;
		}
		
		
		public Builder setGameAbility(int ability) {
			this.mParams.mAbility = ability;
			return this;
		}
		
		

		public Builder setLeftButtonInterface(String leftButtonMsg, View.OnClickListener leftButtonInterface) {
			this.mParams.mLeftButtonMsg = leftButtonMsg;
			this.mParams.mLeftButtonInterface = leftButtonInterface;
			return this;
		}

		public Builder setRightButtonInterface(String rightButtonMsg, View.OnClickListener rightButtonInterface) {
			this.mParams.mRightButtonMsg = rightButtonMsg;
			this.mParams.mRightButtonInterface = rightButtonInterface;
			return this;
		}
		
		/**
		 * The order matters: apply must run before dialog.show(), because show triggers onCreate,
		 * whose installView reads the controller's fields. The Builder's context becomes both the
		 * dialog's context and the controller's mContext.
		 */
		public CommonShareCardDialog show() {
			CommonShareCardDialog dialog = new CommonShareCardDialog(this.mParams.mContext);
			this.mParams.apply(dialog.mController);
			dialog.show();
			return dialog;
		}
		
		/**
		 * Its defaults mirror the controller's, so an unset option behaves the same as on a fresh
		 * controller.
		 */
		private static class CommonDialogParams {
			public int mCardType = 0;

			public String mTitle = "";
			
			public String mContent = "";

			public String mDesc = "";
			
			public List<String> mGameIcons = null;

			public String mShareIconUrl = "";

			public int mShareIconDefault = 0;

			public int mGender = 0;

			public int mAbility = 0;
			
			public String mLeftButtonMsg = "";
			
			public String mRightButtonMsg = "";
			
			public View.OnClickListener mLeftButtonInterface = null;
			
			public View.OnClickListener mRightButtonInterface = null;

			public Context mContext = null;
			
			public boolean mTouchAble = false;
			
			public CommonDialogParams(Context context) {
				mContext = context;
			}
			
			/**
			 * Copies field by field; the game icon list and listeners are shared references, so
			 * changing the caller's list before onCreate changes what is drawn.
			 */
			public void apply(CommonDialogController controller) {
				controller.mTitle = this.mTitle;
				controller.mContent = this.mContent;
				
				controller.mLeftButtonMsg = this.mLeftButtonMsg;
				controller.mRightButtonMsg = this.mRightButtonMsg;
				
				controller.mLeftButtonInterface = this.mLeftButtonInterface;
				controller.mRightButtonInterface = this.mRightButtonInterface;

				controller.mShareIconUrl = this.mShareIconUrl;
				controller.mShareIconDefault = this.mShareIconDefault;

				controller.mCardType = this.mCardType ;
				controller.mGender = this.mGender;
				controller.mDesc = this.mDesc;
				controller.mAbility = this.mAbility;
				controller.mGameIcons = this.mGameIcons;
				// The spelling differs between the two classes: mTouchAble here feeds mTouchable
				// there.
				controller.mTouchable = this.mTouchAble;
				controller.mContext = this.mContext;
			}
		}

		/**
		 * Passing true lets both back presses and outside touches close the dialog.
		 */
		public Builder setTouchAble(boolean touchAble) {
			mParams.mTouchAble = touchAble ;
			return this;
		}

		/**
		 * The values the controller recognises are 2, 3 and 4; type 2 also enables game icons, the
		 * gender name colour and the location marker.
		 */
		public Builder setCardType(int cardType) {
			mParams.mCardType = cardType ;
			return this ;
		}
	}
}
