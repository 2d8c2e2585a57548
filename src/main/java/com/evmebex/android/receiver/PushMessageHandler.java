/*
 * Turns incoming push payloads and chat notices into user-facing notifications. handle parses a
 * JSON extras string and branches on its numeric type. It either opens in-app news or web pages,
 * or stores system messages in the local database and updates the top system-message tag, then
 * returns the Intent the notification helpers produce. myMsghandle and mySysMsghandle build one
 * line of text from message fields and string resources, and post a notification with a random id
 * only while the app is in the background. All three methods are static and synchronized on the
 * class, so they never run at once.
 */
package com.evmebex.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.R;
import com.evmebex.android.clickaction.flurryaction.PushMsgAction;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.main.systemmsg.InviteMsg;
import com.evmebex.android.me.bean.MeMyMessageCTTBean;
import com.evmebex.android.me.bean.MyMsgCommentInfoBean;
import com.evmebex.android.me.bean.MyMsgFeedInfoBean;
import com.evmebex.android.me.bean.MyMsgInformationIfonBean;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.android.receiver.extras.JPushBaseExtras;
import com.evmebex.android.receiver.extras.JPushContentExtras;
import com.evmebex.android.receiver.extras.JPushInfomationExtras;
import com.evmebex.android.utils.NotificationUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.bean.ContentMessage;

import de.greenrobot.event.EventBus;

public class PushMessageHandler {
	// 根据消息内容机型消息的处理
	public synchronized static Intent handle(Context context, String messageExtras, boolean needNotify, String messageUUID) {
		// Returns null for empty extras, and for unlisted types when no user is logged in;
		// otherwise it returns the Intent from the notification helper, which stays null when no
		// branch builds one.
		Intent intent = null;
		if (messageExtras == null || messageExtras.isEmpty())
			return null;
		
		PushMsgAction mPushMsgAction = new PushMsgAction(context);
		
		// The payload is parsed once into the base shape for type, titles, id and creation time,
		// then parsed again into a richer class in each branch that needs one.
		JPushBaseExtras baseExtras = JSON.parseObject(messageExtras, JPushBaseExtras.class);
		String defaultTitle = baseExtras.getDefault_title();
		String defaultContent = baseExtras.getDefault_content();
		String id = baseExtras.getId();
		long time = baseExtras.getCreate_time();
		if (baseExtras != null) {
			switch (baseExtras.getType()) {
			case 8: {
				// 内部浏览
				JPushContentExtras h5Extras = JSON.parseObject(messageExtras, JPushContentExtras.class);
				// Only news-article links that carry an id open the native news page and are
				// recorded with PushMsgAction; any other URL, or a missing ext, falls back to the
				// generic web view without recording.
				if (h5Extras != null && h5Extras.getExt() !=null && !StringUtils.isEmptyOrNull(h5Extras.getExt().getUrl()) && h5Extras.getExt().getUrl().contains("article/article/id") && !StringUtils.isEmptyOrNull(h5Extras.getExt().getId())) {
					intent = NotificationUtils.notifyContentMessage(context, h5Extras, NewsDetailActivity.class, needNotify, messageUUID);
					
					mPushMsgAction.setParams("1", h5Extras.getContent());
					mPushMsgAction.onRecord();
				} else {
					intent = NotificationUtils.notifyContentMessage(context, h5Extras, BaseGreenWebViewActivity.class, needNotify, messageUUID);
				}
			}
				break;
			// Type 9 always opens the news page and records the event, with no URL check.
			case 9: {
				// 打开链接
				JPushContentExtras h5Extras = JSON.parseObject(messageExtras, JPushContentExtras.class);
				intent = NotificationUtils.notifyContentMessage(context, h5Extras, NewsDetailActivity.class, needNotify, messageUUID);
				
				mPushMsgAction.setParams("1", h5Extras.getContent());
				mPushMsgAction.onRecord();
			}
				break;
			// Type 1003 stores its parsed info object and the raw ext as JSON text. The
			// notification is built only when the insert succeeded and a user is logged in, but
			// the tag-list refresh is posted whether or not the insert worked.
			case 1003: {
				JPushInfomationExtras infoExtras = JSON.parseObject(messageExtras, JPushInfomationExtras.class);
				if (infoExtras != null) {
					SystemMessage sMsg = new SystemMessage();
					sMsg.setType(baseExtras.getType());
					sMsg.setDefault_title(defaultTitle);
					sMsg.setDefault_content(defaultContent);
					sMsg.setKey(id);
					sMsg.setReceiveTime(System.currentTimeMillis());
					sMsg.setExt(infoExtras);
					sMsg.setExtStr(JSON.toJSONString(baseExtras.getExt()));
					if (sMsg.getExtStr() != null) {
						sMsg.setUser_id(UserInfoUtils.getUserId());
						boolean inserted = DaoUtils.getSystemMessageManager().insertObject(sMsg, 1);
						if (inserted) {
							if (!StringUtils.isEmptyOrNull(UserInfoUtils.getUserId())){
								intent = NotificationUtils.notifySysMsg_Infomation(context, infoExtras.getId(), infoExtras, needNotify, messageUUID);
							}
						}
						EventBus.getDefault().post(new EventRefreshTagList());
					}
					
					// The top system-message tag gets the ext's reason text, or null when there is
					// no ext, stamped with the push's creation time.
					InviteMsg mInviteMsg = baseExtras.getExt();
					String sysmsg = mInviteMsg != null ? mInviteMsg.getReason() : null;
					
					TagUtils.setTopSysMessage(TagType.SYSMSG, sysmsg,time, context);
				}
			}
				break;
			// Any other type needs a logged-in user; without one the method returns null before
			// touching storage.
			default: {
				if (StringUtils.isEmptyOrNull(UserInfoUtils.getUserId()))
					return null;

				// Only types strictly between 1000 and 9999 are stored; for example, 1500 is kept
				// while 1000 and 9999 yield null, and 1003 never reaches here because it has its
				// own case. Here the whole extras string becomes the ext, and the default title
				// feeds the top tag.
				if (baseExtras.getType() > 1000 && baseExtras.getType() < 9999) {
					SystemMessage sMsg = new SystemMessage();
					sMsg.setType(baseExtras.getType());
					sMsg.setDefault_title(defaultTitle);
					sMsg.setDefault_content(defaultContent);
					sMsg.setKey(id);
					sMsg.setReceiveTime(System.currentTimeMillis());
					sMsg.setExt(messageExtras);
					boolean inserted = DaoUtils.getSystemMessageManager().insertObject(sMsg, 1);
					if (inserted) {
						intent = NotificationUtils.notifySysMsg_Unknown(context, sMsg.getKey(), sMsg, needNotify, messageUUID);
					}
					String sysmsg = sMsg.getDefault_title();
					
					TagUtils.setTopSysMessage(TagType.SYSMSG, sysmsg,time, context);
					EventBus.getDefault().post(new EventRefreshTagList());
					Log.e("MyConsts", "MyConsts.PUSH_TYPE.TYPE_UNKNOWN");
				}

			}
				;
			}
		}

		return intent;
	}

	//未读消息处理
	public synchronized static Intent myMsghandle(Context context, MeMyMessageCTTBean cttBean) {
		// Builds one line of text for an unread-message bean from its ST code. It returns a
		// notification Intent only while the app is in the background, and null in the foreground
		// or for a null bean.
		Intent intent = null;

		if (cttBean == null) {
			return null;
		}
		MyMsgFeedInfoBean feedInfoBean = cttBean.getFeed_info();
		V2UserInfoModel userInfoModel = cttBean.getUser_info();
		MyMsgInformationIfonBean informationIfonBean = cttBean.getInformation_info();
		MyMsgCommentInfoBean myMsg =  cttBean.getComment_info();
		String desc = cttBean.getDesc();

		// Each of these stays null when its source bean is absent.
		String forum_tittle = null,comment=null,informationforumTitle = null;
		String userName = null;
		if(feedInfoBean !=null){
			forum_tittle = feedInfoBean.getForum_title();
		}
		if(informationIfonBean!=null){
			informationforumTitle = informationIfonBean.getForum_title();
		}
		if(myMsg!=null){
			comment = myMsg.getComment();
			myMsg.getAt_comment_username();
		}
		if(userInfoModel!=null){
			userName = userInfoModel.getUsername();
		}
		if(feedInfoBean!=null){
			feedInfoBean.getFeed_id();
		}

		String forumTitle=forum_tittle,infTitle=informationforumTitle;

		// Titles longer than 15 characters are cut to the first 15 plus "...", so a 20-character
		// title becomes 18 characters; infTitle follows the same rule below.
		if(!StringUtils.isEmptyOrNull(forumTitle)){
			if(forumTitle.length()>15){
				forumTitle = forumTitle.substring(0,15)+"...";
			}
		}
		if(!StringUtils.isEmptyOrNull(infTitle)){
			if(infTitle.length()>15){
				infTitle = infTitle.substring(0,15)+"...";
			}
		}

		String sysmsg = "";
		// Switching on a String needs getST() to be non-null. Codes 1008, 1009 and 1012 to 1015
		// use the server's desc as is. The rest put the user name before a formatted resource
		// string, and any unlisted code leaves the text empty.
		switch (cttBean.getST()) {
			case "1002":
				sysmsg += userName + context.getResources().getString(R.string.a_1535,forumTitle);
				break;
			case "1003":
				sysmsg += userName + context.getResources().getString(R.string.a_1536,forumTitle);
				break;
			case "1004":
				sysmsg += userName + context.getResources().getString(R.string.a_1536,infTitle);
				break;
			case "1005":
				if(StringUtils.isEmptyOrNull(comment)){
					sysmsg += userName + context.getResources().getString(R.string.a_1537,forumTitle);
				}else{
					sysmsg += userName + context.getResources().getString(R.string.a_1537,forumTitle)+comment;
				}
				break;
			case "1006":
				sysmsg += userName + context.getResources().getString(R.string.a_1538,forumTitle) + comment;
				break;
			case "1007":
				sysmsg += userName + context.getResources().getString(R.string.a_1537,infTitle)  + comment;
				break;
			case "1008":
				sysmsg = desc;
				break;
			case "1009":
				sysmsg = desc;
				break;
			case "1010":
				sysmsg += userName + context.getResources().getString(R.string.a_1539) + context.getResources().getString(R.string.a_1540,forumTitle)  + comment;
				break;
			case "1011":
				sysmsg += userName + context.getResources().getString(R.string.a_1538,infTitle)  + comment;
				break;
			case "1012":
				sysmsg = desc;
				break;
			case "1013":
				sysmsg = desc;
				break;
			case "1014":
				sysmsg = desc;
				break;
			case "1015":
				sysmsg = desc;
				break;
		}

		if(!MyApplication.getInstance().isForeGround()){
			// Math.random() lies in [0,1), so the id falls in 100000..999999; for example, 0.5
			// gives (4.5+1)*100000 = 550000. Random ids mean successive notifications usually get
			// different ids.
			int numcode = (int)((Math.random()*9+1)*100000);
			intent = NotificationUtils.notifyMyMSG(context,numcode,sysmsg,false,null);
		}
		return intent;
	}


	/**
	 * Handles three chat system notice types by name: the invite case reads the nickname from
	 * content, and the group cases read names and titles from body. A notification is posted with
	 * a random id only when the app is in the background.
	 */
	public synchronized static Intent mySysMsghandle(Context context, String type, String content, JSONObject body, ContentMessage mMessage) {
		Intent intent = null;
		String sysmsg = null;

		if ("invitefriend".equals(type)) {
			InviteMsg msg = JSON.parseObject(content, InviteMsg.class);
			sysmsg = msg.getNickname() + context.getResources().getString(R.string.a_0935);
		} else if ("group_apply_join".equals(type)) {
			String username = "";
			// Falls back to a resource string when the applicant's name is absent or empty; a
			// missing group title leaves empty brackets.
			if (body.containsKey("user_username")) {
				username = body.getString("user_username");
			}
			if (StringUtils.isEmptyOrNull(username)) {
				username = context.getResources().getString(R.string.a_0127);
			}
			String groupTitle = "";
			if (body.containsKey("group_title")) {
				groupTitle = body.getString("group_title");
			}
			sysmsg = (username + context.getResources().getString(R.string.a_1491) + "[" + groupTitle + "]");
		} else if ("group_invitation_accepted".equals(type)) {
			String username = context.getResources().getString(R.string.a_0127);

			String mtitle = body.getString("title");
			String group_title = body.getString("group_title");
			// Prefers title over group_title when title is non-empty; the name shown is always the
			// resource string, not a value read from body.
			String title = (!TextUtils.isEmpty(mtitle)) ? mtitle : group_title;
			sysmsg = (username + context.getResources().getString(R.string.a_1492) + "[" + title + "]");
		}
		if(!MyApplication.getInstance().isForeGround()){
			int numcode = (int)((Math.random()*9+1)*100000);
			intent = NotificationUtils.notifySysMsg(context,numcode,sysmsg);
		}
		return intent;
	}
}
