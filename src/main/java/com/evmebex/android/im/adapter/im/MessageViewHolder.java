/*
 * Binds one chat message to a reusable row view, with one layout kept for sent messages and one
 * for received ones. The caller sets a message with setMessage, gets the view with getView, and
 * then calls display. Child lookups only work after getView has created the view for the message's
 * direction. setMessage also works out the sender's UserExt, first from the adapter's map and then
 * from the message's JSON ext. display fills the shared parts of the row (avatar, timestamp,
 * last-row placeholder) and hands off to displaySend or displayReceive, which subclasses extend.
 * Subclasses supply the two layouts and fill their own content.
 */
package com.evmebex.android.im.adapter.im;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.core.utils.DateUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.model.UserMarkInfoModel;
import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.android.im.entity.UserExt;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.im.utils.ImMsgDealUtils;
import com.evmebex.android.utils.CardUtils;
import com.evmebex.android.utils.GameSmallIconUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.util.IMUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessageViewHolder {
	protected Activity activity;
	protected IMMessageAdapter adapter;
	protected ChatConsts.ChatType chatType;
	protected String chatTarget;
	protected ChatContentMessage message;
	protected ChatContentMessage.ChatMessageDirect messageDirect;
	protected UserExt userExt;
	protected int tips;

	public MessageViewHolder(Activity activity, IMMessageAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
		// The chat type and target are read once here, so later changes on the adapter are not
		// seen by this holder.
		this.chatType = adapter.getChatType();
		this.chatTarget = adapter.getChatTarget();
		this.sendViewMap = new HashMap<Integer, View>();
		this.receiveViewMap = new HashMap<Integer, View>();
	}

	protected View sendView;
	protected View receiveView;
	/**
	 * Per-direction caches from view id to child view. Each map belongs to the matching sendView
	 * or receiveView, which is kept for the holder's lifetime, so cached children stay valid
	 * across rebinds.
	 */
	private Map<Integer, View> sendViewMap;
	private Map<Integer, View> receiveViewMap;

	public ChatContentMessage getMessage() {
		return message;
	}

	public void setMessage(ChatContentMessage message) {
		this.message = message;
		if (message == null) {
			this.messageDirect = null;
		} else {
			this.messageDirect = message.getDirect();
		}

		// Resets userExt on every bind so no sender data carries over from a message this holder
		// showed before.
		if (message != null) {
			this.userExt = null;
			final Map<String, UserExt> userExtMap = this.adapter.getMapAttrib();
			String member = String.valueOf(message.getSenderId());
			if (!StringUtils.isEmptyOrNull(member)) {
				// The adapter's map, keyed by the sender id as a string, takes priority over the
				// ext embedded in the message.
				if (userExtMap != null && userExtMap.containsKey(member)) {
					this.userExt = userExtMap.get(member);
				}
			}

			if (this.userExt == null) {
				// Fallback: parse the message's own ext as UserExt and stamp it with the message
				// timestamp. Any exception from parsing or from setTime leaves userExt null, and
				// the display code then uses empty names and no icons.
				try {
					this.userExt = JSON.parseObject(message.getExt(),
							UserExt.class);
					this.userExt.setTime(message.getTimestamp());
				} catch (Throwable e) {
					this.userExt = null;
				}
			}
		} else {
			this.userExt = null;
		}
	}

	public View getView() {
		View v = null;
		// Each direction inflates its layout at most once and reuses it afterwards. A message with
		// a direction other than Send or Receive yields a null view.
		if (this.messageDirect == ChatContentMessage.ChatMessageDirect.Send) {
			v = sendView == null ? createSendView() : sendView;
			sendView = v;
		} else if (this.messageDirect == ChatContentMessage.ChatMessageDirect.Receive) {
			v = receiveView == null ? createReceiveView() : receiveView;
			receiveView = v;
		}
		if (v != null) {
			// Tags the returned view with this holder.
			v.setTag(this);
		}
		return v;
	}

	protected abstract View createSendView();

	protected abstract View createReceiveView();

	/**
	 * Returns the child with viewId inside the view for the current direction, caching it after
	 * the first findViewById. It returns null when getView has not yet created that view, when the
	 * id is missing, or when the view's class does not pass IMUtil.isSubclassOf for clazz. Every
	 * setter below therefore quietly does nothing in those cases.
	 */
	protected synchronized <T extends View> T getChildView(int viewId,
			Class<T> clazz) {
		T childView = null;
		View v = null;
		View vParent = null;
		Map<Integer, View> vMap = null;
		if (this.messageDirect == ChatContentMessage.ChatMessageDirect.Send) {
			vParent = sendView;
			vMap = this.sendViewMap;
		} else if (this.messageDirect == ChatContentMessage.ChatMessageDirect.Receive) {
			vParent = receiveView;
			vMap = this.receiveViewMap;
		}
		if (vMap != null) {
			v = vMap.get(viewId);
			// A miss is not cached, so an id that is absent from the layout is looked up again on
			// every call.
			if (v == null && vParent != null) {
				try {
					v = vParent.findViewById(viewId);
					if (v != null) {
						vMap.put(viewId, v);
					}
				} catch (Throwable e) {

				}
			}
		}
		if (v != null && IMUtil.isSubclassOf(v.getClass(), clazz)) {
			childView = (T) v;
		}

		return childView;
	}

	/**
	 * Does nothing when no message is set.
	 */
	public void display(final int position) {
		if (this.message != null) {

			showUserAvatar();
			/**
			 * 如果发送时间与相邻前一条时间大于1分钟，则显示时间
			 */
			ChatContentMessage prev = (position == 0 ? null : adapter
					.getItem(position - 1));
		
			String ext = this.message.getPayload().getExt(); 
			// The group tips value is stored in a field for subclasses to read.
			tips = ImMsgDealUtils.getGroupTips(ext);
			// Position 0 always shows the timestamp. Later rows hide it when DateUtil.isSameMinute
			// holds for this and the previous item's timestamps.
			if (prev != null
					&& DateUtil.isSameMinute(message.getTimestamp(),
							prev.getTimestamp())) {
				this.setChildVisibility(R.id.timestamp, View.GONE);
			} else {
				this.setChildVisibility(R.id.timestamp, View.VISIBLE);
				this.setChildText(R.id.timestamp, DateUtil.getDateString(
						(message.getTimestamp()),
						3).trim());
			}

			// Only the last row shows vPlaceholder. With getCount() of 5, only position 4 shows
			// it.
			if (position == (adapter.getCount() - 1)) {
				this.setChildVisibility(R.id.vPlaceholder, View.VISIBLE);
			} else {
				this.setChildVisibility(R.id.vPlaceholder, View.GONE);
			}

			if (this.messageDirect == ChatContentMessage.ChatMessageDirect.Send) {
				displaySend(position);
			} else if (this.messageDirect == ChatContentMessage.ChatMessageDirect.Receive) {
				displayReceive(position);
			}
		}
	}

	/**
	 * Sent rows show the current user's own data, not the message's ext. The name is the group
	 * card for the chat target in group chats and the user's nickname otherwise. tv_user_tag is
	 * hidden in both mark branches.
	 */
	protected void displaySend(final int position) {
		if (this.chatType == ChatConsts.ChatType.Group) {
			this.setChildText(R.id.tv_userid, CardUtils.getGroupCardById(chatTarget));
		} else {
			this.setChildText(R.id.tv_userid, CardUtils.getmNickName());
		}
		List<String> gameIconList = UserInfoUtils.getmGameIcons();
		List<UserMarkInfoModel> userMarkInfos = UserInfoUtils.getUserMarkList();
		if (gameIconList != null && !gameIconList.isEmpty()) {
			this.setChildVisibility(R.id.layout_game_icons, View.VISIBLE);
			GameSmallIconUtils.showGameSmallIcons(this.activity,
					this.getChildView(R.id.layout_game_icons, ViewGroup.class),
					gameIconList);
		} else {
			this.setChildVisibility(R.id.layout_game_icons, View.GONE);
		}
		if (userMarkInfos != null && !userMarkInfos.isEmpty()) {
			this.setChildVisibility(R.id.tv_user_tag, View.GONE);
			this.setChildVisibility(R.id.user_mark_layout, View.VISIBLE);
			showMarksSend(
					this.getChildView(R.id.user_mark_layout, ViewGroup.class),
					userMarkInfos);
		} else {
			this.setChildVisibility(R.id.user_mark_layout, View.GONE);
			this.setChildVisibility(R.id.tv_user_tag, View.GONE);
		}

		
		
		View sendStatus = this.getChildView(R.id.msg_status, View.class);
		if (sendStatus != null) {
			// The resend listener captures the position of this bind and is replaced on each
			// display, so it always resends the row that is currently bound.
			sendStatus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (activity != null) {
						if (activity instanceof IMChatActivity) {
							if (message != null) {
								((IMChatActivity) activity).resend(position);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Received rows use the sender's UserExt. When it is null, every field falls back to empty,
	 * which hides the icons, the marks and the tag.
	 */
	protected void displayReceive(int position) {
		String username = this.userExt == null ? "" : this.userExt
				.getUsername();
		this.setChildText(R.id.tv_userid,
				username);
		List<String> gIcons = this.userExt == null ? null : this.userExt
				.getGameIcons();
		List<String> gIds = this.userExt == null ? null : this.userExt
				.getGame_ids();
		List<String> markList = this.userExt == null ? null : this.userExt
				.getMarks();

		if ((gIcons != null && !gIcons.isEmpty())
				|| (gIds != null && !gIds.isEmpty())) {
			this.setChildVisibility(R.id.layout_game_icons, View.VISIBLE);
			// Game icon URLs take priority over game ids. The ids are shown only when there are no
			// icons.
			if (gIcons != null && !gIcons.isEmpty()) {
				GameSmallIconUtils
						.showGameSmallIcons(
								this.activity,
								this.getChildView(R.id.layout_game_icons,
										ViewGroup.class), gIcons);
			} else if (gIds != null && !gIds.isEmpty()) {
				GameSmallIconUtils
						.showGameSmallIcons(
								this.activity,
								this.getChildView(R.id.layout_game_icons,
										ViewGroup.class), gIds);
			}
		} else {
			this.setChildVisibility(R.id.layout_game_icons, View.GONE);
		}
		// Marks replace the plain tag. The tag is shown only when there are no marks and it is not
		// empty.
		if (markList != null && !markList.isEmpty()) {
			this.setChildVisibility(R.id.tv_user_tag, View.GONE);
			this.setChildVisibility(R.id.user_mark_layout, View.VISIBLE);
			showMarksReceive(
					this.getChildView(R.id.user_mark_layout, ViewGroup.class),
					markList);
		} else {
			this.setChildVisibility(R.id.user_mark_layout, View.GONE);
			String tag = this.userExt == null ? "" : this.userExt.getTag();
			if (StringUtils.isEmptyOrNull(tag)) {
				this.setChildVisibility(R.id.tv_user_tag, View.GONE);
				this.setChildVisibility(R.id.tv_user_tag, View.GONE);
			} else {
				this.setChildVisibility(R.id.tv_user_tag, View.VISIBLE);
				this.setChildText(R.id.tv_user_tag,
						tag);
			}

		}

	}

	private void showMarksSend(ViewGroup marksView,
			List<UserMarkInfoModel> markList) {
		if (marksView != null) {
			// Clears earlier marks before adding, so rebinding does not stack labels.
			marksView.removeAllViews();
			if (markList != null && !markList.isEmpty()) {
				for (UserMarkInfoModel markInfo : markList) {
					if (markInfo != null) {
						showMark(marksView, markInfo.getText(),
								markInfo.getColor());
					}
				}
			}
		}
	}

	private void showMarksReceive(ViewGroup marksView, List<String> markList) {
		if (marksView != null) {
			marksView.removeAllViews();
			if (markList != null && !markList.isEmpty()) {
				for (String mark : markList) {
					if (!StringUtils.isEmptyOrNull(mark)) {
						// format: "<color>::<text>"
						String[] markInfo = mark.split("::");
						// Only entries that split into exactly two parts are shown. "#FF0000::VIP"
						// gives color "#FF0000" and text "VIP". "a::b::c" gives three parts and
						// "red::" gives one (split drops the trailing empty string), so both are
						// skipped.
						if (markInfo != null && markInfo.length == 2) {
							showMark(marksView, markInfo[1], markInfo[0]);
						}
					}
				}
			}
		}
	}

	/**
	 * Every call adds a new label. Callers clear the container first so that rebinding does not
	 * stack duplicates. A color string that Color.parseColor cannot parse keeps the default
	 * background color, and the cast assumes user_mark_bg inflates to a GradientDrawable.
	 */
	private void showMark(ViewGroup marksView, String text, String color) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 5dp right margin spaces out consecutive labels and is converted to pixels for the
		// device.
		layoutParams.rightMargin = SysUtils.dip2px(activity, 5);
		TextView textView = new TextView(activity);
		// mutate() gives this label its own drawable state, so setColor below does not recolor
		// other labels that use user_mark_bg.
		textView.setBackground(activity.getResources().getDrawable(
				R.drawable.user_mark_bg).mutate());
		textView.setText(text);
		textView.setTextColor(activity.getResources().getColor(
				R.color.lyg_white));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		GradientDrawable gd = (GradientDrawable)textView.getBackground();
		try {
			gd.setColor(Color.parseColor(color));
		} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
		}
		textView.setLayoutParams(layoutParams);
		marksView.addView(textView);
	}

	/**
	 * 显示用户head
	 */
	private void showUserAvatar() {
		// 用户头像
		ImageView userAvatarView = null;
		if (this.message != null) {
			userAvatarView = this.getChildView(R.id.iv_userhead,
					ImageView.class);
		}

		if (userAvatarView != null) {
			// A sent row shows the current user's avatar. Tapping it opens the sender's profile
			// with finish set to false.
			if (this.messageDirect == ChatContentMessage.ChatMessageDirect.Send) {
				userAvatarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UserInfoUtils.gotoUserActivity(activity, String
								.valueOf(message.getSenderId()), false);
					}
				});
				ImageLoaderUtils.getInstance().load(CardUtils.getmAvatar(),
						userAvatarView, R.drawable.img_default_avatar,
						R.drawable.img_default_avatar);
			} else if (this.messageDirect == ChatContentMessage.ChatMessageDirect.Receive) {
				// A received row builds the avatar URL from the sender id and the ext's ut value.
				// It passes an empty URL when there is no ext, with the default avatar as
				// placeholder and error image.
				ImageLoaderUtils
						.getInstance()
						.load(this.userExt == null ? ""
								: ImageLoaderUtils.getInstance().getUHeadUrlT(
										String.valueOf(message.getSenderId()),
										this.userExt.getUt()),
								userAvatarView, R.drawable.img_default_avatar,
								R.drawable.img_default_avatar);
				// Stores the sender's UserExt on the avatar view under a fixed tag key, or null
				// when there is none.
				userAvatarView.setTag(167772164,
						this.userExt == null ? null : this.userExt);
				userAvatarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean finish = false;
						// Only Friend and Stranger chats pass finish as true when opening the
						// sender's profile. Other chat types pass false.
						if (chatType == ChatConsts.ChatType.Friend
								|| chatType == ChatConsts.ChatType.Stranger) {
							finish = true;
						}
						UserInfoUtils.gotoUserActivity(activity, String
								.valueOf(message.getSenderId()), finish);
					}
				});
			}
		}
	}

	/**
	 * Requires a bound message with a non-null status. Statuses other than the three listed leave
	 * both indicators as they were.
	 */
	protected void showStatus() {
		switch (this.message.getStatus()) {
		case SendSuccess: // 成功
			this.setChildVisibility(R.id.pb_sending, View.GONE);
			this.setChildVisibility(R.id.msg_status, View.GONE);
			break;
		case SendFail: // 失败
			this.setChildVisibility(R.id.pb_sending, View.GONE);
			this.setChildVisibility(R.id.msg_status, View.VISIBLE);
			break;
		case Sending: // 发送中
			this.setChildVisibility(R.id.pb_sending, View.VISIBLE);
			this.setChildVisibility(R.id.msg_status, View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 标记群主和管理员
	 */
	protected void markGroupManager(String groupOwnerId,
			List<String> groupAdminIds) {
		TextView tvItemChatGroupJob = this.getChildView(R.id.tvItemChatGroupJob,
				TextView.class);
		if (tvItemChatGroupJob != null) {
			long userId = message.getSenderId();
			String sUserId = "";
			// A sender id of zero or below leaves sUserId empty, so neither the owner nor the
			// admin label can match.
			if (userId > 0) {
				sUserId = String.valueOf(userId);
			}
			// The owner check runs before the admin check. With groupOwnerId "1001" and sender
			// 1001, the owner label is shown even if "1001" is also in groupAdminIds.
			if (!StringUtils.isEmptyOrNull(groupOwnerId)
					&& !StringUtils.isEmptyOrNull(sUserId)
					&& sUserId.equalsIgnoreCase(groupOwnerId)) {
				// 是群主
				tvItemChatGroupJob.setVisibility(View.VISIBLE);
				tvItemChatGroupJob.setText(activity.getString(R.string.a_0824));
			} else {
				if (groupAdminIds != null) {
					if (!StringUtils.isEmptyOrNull(sUserId)
							&& groupAdminIds.contains(sUserId)) {
						// 是管理员
						tvItemChatGroupJob.setVisibility(View.VISIBLE);
						tvItemChatGroupJob.setText(activity
								.getString(R.string.a_0213));
					} else {
						tvItemChatGroupJob.setVisibility(View.GONE);
					}
				} else {
					// 是普通群友
					tvItemChatGroupJob.setVisibility(View.GONE);
				}
			}
		}
	}

	protected void setChildVisibility(int viewResId, int visibility) {
		View view = this.getChildView(viewResId, View.class);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	protected void setChildText(final int viewResId, final String text) {
		TextView tview = this.getChildView(viewResId, TextView.class);
		if (tview != null) {
			tview.setText(text);
		}
	}
	
	/**
	 * Overload that takes a string resource id instead of literal text.
	 */
	protected void setChildText(final int viewResId, final int strResId) {
		TextView tview = this.getChildView(viewResId, TextView.class);
		if (tview != null) {
			tview.setText(strResId);
		}
	}

	protected void setChildImageResource(int viewResId, int imageResId) {
		ImageView imgView = this.getChildView(viewResId, ImageView.class);
		if (imgView != null) {
			imgView.setImageResource(imageResId);
		}
	}
}
