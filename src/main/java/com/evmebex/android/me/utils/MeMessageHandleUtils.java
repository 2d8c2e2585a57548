package com.evmebex.android.me.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.EventProfileMyMsg;
import com.evmebex.android.events.EventYardRedNum;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.PhoneContactManager;
import com.evmebex.android.me.bean.DataBean.DBMsgBean;
import com.evmebex.android.me.bean.MeMyMessageCTTBean;
import com.evmebex.android.receiver.PushMessageHandler;
import com.evmebex.android.utils.NotificationUtils;
import com.evmebex.android.utils.UserInfoUtils;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.Map;

public class MeMessageHandleUtils {
	
	
	/**
	 * 动态被赞
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void dyamicsPraised(Context context, String ST, String M, long time){
		
		// A null or malformed M makes parseObject return null or throw, and the setter on the next
		// line then fails; nothing in these handlers catches it.
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M, MeMyMessageCTTBean.class);
		// ST and the display time are stamped onto the bean before insertData, because insertData
		// serialises the bean and stores getShow_time as the row time.
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		// The flags are set on the object myMsghandle returns after it has been called, so they
		// only take effect if that object is used later.
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * 评论被赞
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void dynamicsReviewPraised(Context context, String ST, String M, long time){
		// Every handler from here down repeats the same parse, stamp, store and notify sequence;
		// only the push type passed as ST tells them apart.
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		
	}
	
	/**
	 * 资讯评论被赞
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void newsReviewPraised(Context context, String ST, String M, long time){
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * 评论回复
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void dynamicsResponse(Context context, String ST, String M, long time){
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * 评论回复的回复
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void dynamicsReviewResponse(Context context, String ST, String M, long time){
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * 资讯评论回复
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void newsReviewResponse(Context context, String ST, String M, long time){
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * 动态被删除
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void dynamicsDelectd(Context context, String ST, String M, long time){
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * 我的动态被管理员删除
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void dynamicsRemove(Context context, String ST, String M, long time){
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * 我的动态置顶
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void dynamicsDoubleDeck(Context context, String ST, String M, long time){
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * 我发布的资讯置顶
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void newsDoubleDeck(Context context, String ST, String M, long time){
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * 我的动态加精
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void dynamicsAddJing(Context context, String ST, String M, long time){
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * 我的动态的评论被删除
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void dynamicsResponseDel(Context context, String ST, String M, long time){
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * 我发布的资讯的评论被删除
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void dynamicsNewsResponseDel(Context context, String ST, String M, long time){
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * 资讯审核未通过
	 * @param context
	 * @param ST
	 * @param M
	 * @param time
	 */
	public static void dynamicsJingYan(Context context, String ST, String M, long time){
		MeMyMessageCTTBean msgCTTBean = JSONObject.parseObject(M,
				MeMyMessageCTTBean.class);
		msgCTTBean.setST(ST);
		msgCTTBean.setShow_time(time);
		insertData(context, msgCTTBean);
		PushMessageHandler.myMsghandle(context, msgCTTBean).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * Each key other than "source" is passed with its value to setPhoneContactToRegister; "source"
	 * is metadata rather than a contact entry.
	 */
	public static void getContartNum(Context context, String M){
		// Any parse or storage failure is printed and swallowed, so a bad payload stops the loop
		// without reaching the caller.
		try {
			//把json格式的字符串转换为Map多键值对
			Map<String,String> map=
			JSON.parseObject(M,new TypeReference<Map<String,String>>(){});
			Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry<String, String> entry =it.next();
				System.out.println("getContartNum  key= " + entry.getKey() + " and value= "
					+ entry.getValue());

				// The comparison is called on the key, so a null key would throw and be caught by
				// the block below.
				if(!entry.getKey().equals("source")){
					PhoneContactManager.setPhoneContactToRegister(context, entry.getKey(), entry.getValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void friendAndNear(Context context,String M){
		try {
			// optString returns an empty string for missing keys, so absent fields fall through
			// the emptiness checks instead of throwing.
			org.json.JSONObject originJson = new org.json.JSONObject(M);
			String line_type = originJson.optString("line_type");
			String content =originJson.optString("desc");
			String feedId = originJson.optString("feed_id");
			if(!StringUtils.isEmptyOrNull(feedId)){
		        // Gives a value from 100000 to 999999; for example a random 0.5 gives
		        // (0.5*9+1)*100000 = 550000. IDs are random, so two notifications can collide and
		        // one replaces the other.
		        int numcode = (int) ((Math.random() * 9 + 1) * 100000);//六位随机数，首位不为零
		        NotificationUtils.notifyMyMSG(context,numcode,content,true,feedId).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			if(!TextUtils.isEmpty(line_type)){
				// A line_type of "2" clears the nearby count; any other non-empty value clears the
				// friend count.
				if(line_type.equals("2")){
					SettingUtil.write(MyApplication.getInstance().getApplicationContext(), "yardNearnum", 0);
				}else{
					SettingUtil.write(MyApplication.getInstance().getApplicationContext(), "yardFriendnum", 0);
				}
				// Posted only after the stored count is reset, so subscribers read the new value.
				EventBus.getDefault().post(new EventYardRedNum());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the bean as Gson JSON for the current user, then increments that user's unread count
	 * and announces it.
	 */
	public static void insertData(Context context, MeMyMessageCTTBean bean){
		
		Gson gson = new Gson();
		String ctt = gson.toJson(bean);
		DBMsgBean msgBean = new DBMsgBean();
		msgBean.setUserId(UserInfoUtils.getUserId());
		msgBean.setMsgJson(ctt);
		msgBean.setTime(bean.getShow_time());
		DaoUtils.getmyMessageManagerInstance()
				.insertObject(msgBean);
		// The counter key includes the user id, so each account on the device keeps its own count.
		// The read and write are separate, so concurrent calls can lose an increment.
		int sum = SettingUtil.readInt(MyApplication.getInstance().getApplicationContext(),
				"MyMsgNum"+UserInfoUtils.getUserId(), 0);
		sum+=1;
		SettingUtil.write(MyApplication.getInstance().getApplicationContext(),
				"MyMsgNum"+UserInfoUtils.getUserId(), sum);
		
		EventBus.getDefault().post(new EventProfileMyMsg());
		
		
	}

}
