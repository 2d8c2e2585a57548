/*
 * Shared constants for the chat screens: request, result and handler message codes, extra keys,
 * message content and notification type codes, codes for automatic group messages, and the
 * recording animation frames. ChatType is the only member with behaviour, mapping its stored
 * integer back to an enum value.
 */
package com.evmebex.android.im.utils;

import com.evmebex.android.R;

public class ChatConsts {
	/**
	 * Activity request codes in this file are 2, 11, 18, 19, 26, 28 and 29; a new one must not
	 * reuse any of them or onActivityResult cannot tell the results apart.
	 */
	public static final int REQUEST_CODE_EMPTY_HISTORY = 2;
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	public static final int REQUEST_CODE_LOCAL_PICTURE = 19;
	public static final int REQUEST_CODE_CAMERA_PICTURE = 18;
	public static final String COPY_IMAGE = "LAOYUEGOUIMG";

	public static final int REQUEST_SELECT_CARD = 28;
	public static final int REQUEST_SELECT_ROLES = 29;

	public static final int VIEW_TYPE_COUNT = 12;

	/**
	 * 群提示和屏蔽提示
	 */
	public static final String TYPE_TIPS = "group_tips";
	/**
	 * TYPE_TIPS above is also the JSON key that ImMsgDealUtils.getGroupTips reads from a message's
	 * ext string.
	 */
	public static final String TYPE_TIPS_SHIELDING = "friends_tips";

    /**
     * Main handler codes are chained by +1 from 257, giving 257 through 263 (HANDLER_MSG_INITDATA
     * = 263); inserting a constant into the chain shifts every later value.
     */
    public static final int HANDLER_MSG_SELECT_LAST = 257;
    public static final int HANDLER_MSG_SEEK_TO = HANDLER_MSG_SELECT_LAST + 1;
    public static final int HANDLER_MSG_NDSC = HANDLER_MSG_SEEK_TO + 1;
    public static final int HANDLER_MSG_APPENDMSG = HANDLER_MSG_NDSC + 1;
    public static final int HANDLER_MSG_ONMESGSAVED = HANDLER_MSG_APPENDMSG + 1;
    public static final int HANDLER_MSG_REFRESHLIST = HANDLER_MSG_ONMESGSAVED + 1;
	public static final int HANDLER_MSG_INITDATA = HANDLER_MSG_REFRESHLIST + 1;

	/**
	 * Work handler codes 4097 to 4099 and the voice codes 4100 to 4102 form one run well above the
	 * 257-based chain, so none of them collides with it.
	 */
	public static final int WORK_HANDLER_MSG_INIT_DATA = 4097;
	public static final int WORK_HANDLER_MSG_LOAD_MORE = 4098;
	public static final int WORK_HANDLER_MSG_REFRESH_LIST = 4099;

	public static final int MSG_CHATVOICE_HIDE_WIN = 4100;
	public static final int MSG_CHATVOICE_MODEL = 4101;
	public static final int MSG_CHATVOICE_DIMISS_MODEL_WIN = 4102;

    public static final int NEED_SEEK_TO_LAST = 1;

	public final static String KEY_CHAT_TYPE = "ChatType";
	public final static String KEY_CHAT_TARGET = "ChatTarget";
	
	/**
	 * Values follow declaration order, so reordering them changes ordinal() for any code that
	 * relies on it.
	 */
	public enum JoinState
	{
		BeforeJoin, //未加入状态
		Joining, //审核中
		Pass, //已加入，已经通过
		Fail//加入失败
	};
	
	/**
	 * Each conversation kind carries a fixed integer code of 1, 2 or 3 that, unlike ordinal(),
	 * does not change if the constants are reordered.
	 */
	public enum ChatType
	{
		Stranger(0x1), // 陌生人
		Friend(0x2), // 好友
		Group(0x3); // 群组

		private int value;

		/**
		 * Reverse of getValue: 2 gives Friend, while any code outside 1 to 3, such as 0 or 4,
		 * gives null, so callers must check the result before using it.
		 */
		public static ChatType fromValue(int value)
		{
			switch (value)
			{
			case 0x1:
				return Stranger;
			case 0x2:
				return Friend;
			case 0x3:
				return Group;
			default:
				return null;
			}

		}

		private ChatType(int val)
		{
			this.value = val;
		}

		public int getValue()
		{
			return value;
		}
	}
	
	/**
	 * These message codes form a separate low range, 3 to 9 with no 5 defined in this file, apart
	 * from the 257 and 4097 handler ranges.
	 */
	public static final int MSG_CHECK_STRANGER_STATE = 3;
	public static final int MSG_CHECK_FRIEND_STATE = 4;
	public static final int MSG_CHECK_GROUP_STATE = 6;
	public static final int MSG_STOP_RECORD = 7;
	
	public static final int MSG_SHOW_NOTICE_WINDOW = 8;
	public static final int MSG_HIDE_NOTICE_WINDOW = 9;
	
	
	/**
	 * Thirteen recording animation frames in playback order; valid indexes are 0 to 12, so any
	 * level mapped onto this array must be clamped to MIC_IMAGES.length - 1.
	 */
	public static final int[] MIC_IMAGES = {
			R.drawable.record_animate_01,
			R.drawable.record_animate_02,
			R.drawable.record_animate_03,
			R.drawable.record_animate_04,
			R.drawable.record_animate_05,
			R.drawable.record_animate_06,
			R.drawable.record_animate_07,
			R.drawable.record_animate_08,
			R.drawable.record_animate_09,
			R.drawable.record_animate_10,
			R.drawable.record_animate_11,
			R.drawable.record_animate_12,
			R.drawable.record_animate_13,
			};
	
	
	public static final String MSG_RECOMMEND = "4001";

	public static final int RETRY_CHECK_NET_TIME = 5000;


	public static final String VOICE_STATUS = "voice_status";

	public static final int MAX_MSG_COUNT = 300;
	
	public static final int MESSAGE_PAGE_SIZE = 20;
	
	/**
	 * Content type codes 1 to 6 identify message bodies; the notification codes below are hex,
	 * 0X191 = 401, 0X192 = 402 and 0X193 = 403, well clear of the message range.
	 */
	public final static int MESSAGE_CONTENT_TYPE_TEXT = 0X1;
	public final static int MESSAGE_CONTENT_TYPE_BIG_EMOJI = 0X2;
	public final static int MESSAGE_CONTENT_TYPE_IMAGE = 0X3;
	public final static int MESSAGE_CONTENT_TYPE_VOICE = 0X4;
	public final static int MESSAGE_CONTENT_TYPE_CARD = 0X5;
	public final static int MESSAGE_CONTENT_TYPE_SHARE = 0X6;// 分享相关
	public final static int NOTIFICATION_CONTENT_TYPE_PUSH = 0X191;
	public final static int NOTIFICATION_CONTENT_TYPE_CMD = 0X192;
	public final static int NOTIFICATION_YARD_TYPE_CMD = 0X193;
	
	//返回码
	public final static int RESULT_CODE_COPY = 1;
	public final static int RESULT_CODE_DELETE = 2;
	/**
	 * 跳转到聊天页面
	 */
	public final static int RESULT_START_CHAT_DETAIL = 27;
	public final static int RESULT_CODE_EXIT_GROUP = 8;
	
	//请求码
	public final static int REQUEST_CODE_SELECT = 26;
	
	/**
	 * 这里是自动化消息的标记值
	 */
	/**
	 * 自通化消息无效
	 */
	public static final int AUTOMATIC_MSG_GROUP_TIPS_INVALID = 0;
	/**
	 * 用户加入群(未验证)
	 */
	public static final int AUTOMATIC_MSG_ADD_GROUP_NOT_VF = 101;
	
	/**
	 * 用户加入群(已验证)
	 */
	public static final int AUTOMATIC_MSG_ADD_GROUP_VF = 102;
	
	/**
	 * 邀请加群
	 */
	public static final int AUTOMATIC_MSG_INVITATION_ADD_GROUP = 103;
	
	/**
	 * 加群邀请申请
	 */
	public static final int AUTOMATIC_MSG_JOIN_GROUP_INVITATION_APPLY = 104;
	
	/**
	 * 踢人
	 */
	
	public static final int AUTOMATIC_MSG_REMOVE_GROUP_MEMBERS = 201;
	/**
	 * 升级管理员
	 */
	public static final int AUTOMATIC_MSG_UPGRADE_ADMIN = 202;
	/**
	 * 撤销管理员
	 */
	public static final int AUTOMATIC_MSG_REVOKE_ADMIN = 203;
	
	/**
	 * 修改群名
	 */
	public static final int AUTOMATIC_MSG_MODIFY_GROUP_NAME = 302;
	/**
	 * 修改群头像
	 */
	public static final int AUTOMATIC_MSG_MODIFY_GROUP_HEAD_IMAGE = 303;
	/**
	 * 修改群主题
	 */
	public static final int AUTOMATIC_MSG_MODIFY_GROUP_THEME = 305;
	/**
	 * 修改副标题
	 */
	public static final int AUTOMATIC_MSG_MODIFY_SUB_INTRODUCE = 307;

	/**
	 * 屏蔽
	 */
	public static final int AUTOMATIC_MSG_SHIELDING = 308;
	/**
	 * 创建群消息
	 */
	public static final int AUTOMATIC_MSG_CRATE_GROUP = 301;
}
