/*
 * Collects feedback text, an optional contact phone and up to four pictures, and also offers a
 * shortcut into a chat with customer service. Text edits update a character counter and the submit
 * label colour through mHandler. Submitting validates the input, throttles repeat taps, then
 * compresses and uploads any pictures before posting the feedback, and closes the screen on
 * success. The image grid adapter launches picker and viewer activities, and their results return
 * through onActivityResult to update mFeedImageList, which the activity and adapter share. The
 * contact path loads a profile, stores it as a stranger, saves a greeting as an incoming message
 * and opens the chat.
 */
package com.evmebex.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.MultiBigImageActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.PhoneAlbumSelectActivity;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.cache.ICacheCallback;
import com.evmebex.android.core.services.ComboService;
import com.evmebex.android.core.services.GameFeedBackService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.UploadPhotoAlbumService;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.UserMarkInfoModel;
import com.evmebex.android.greendao.model.V2UserInfoAndGameInfoListModle;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.im.utils.SendImgHelper;
import com.evmebex.android.utils.ComboRequestUtils;
import com.evmebex.android.utils.ImageCompressUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.MD5Util;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.AlbumGridView;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.constant.PayloadType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameFeedBackActivity extends BaseActivity {

	private final int MSG_TOAST = 1;
	private final int MSG_NOTIFY_TEXTCHANGE = 2;
	private final int MSG_NOTIFY_AVATAR = 3;
	private final int REQUEST_SET_IMAGE = 4;
	private final int REQUEST_ADD_MULTI_IMAGE = 5;
	private LinearLayout mContactCustomer;
	private TextView mCurrTextIndex, mFeedImageIndex;
	private AlbumGridView mFeedGridView;
	private CreateFeedImageAdapter mAdapter;
	private ArrayList<String> mFeedImageList;

	/**
	 * Created in onCreate on the UI thread, so its callback runs there; network callbacks post
	 * toasts and counter updates through it. onDestroy nulls it, so later callbacks skip those
	 * null-checked posts.
	 */
	private Handler mHandler;
	/**
	 * Time of the last accepted submit tap in milliseconds; starting at 0 means the first tap
	 * always passes the 4000 ms throttle.
	 */
	private long mLastRequestTimestamp = 0;

	private EditText mFeedBackET;
	private EditText mFeedbackphone;

	private final int MAX_TEXT_LENGTH = 200;

	private boolean isModifyAvatar = false;// 判断用户是否修改了头像

	/**
	 * 游戏反馈
	 */
	private GameFeedBackService sFeedBackServie;
	private UploadPhotoAlbumService cloudUploadPhotoService;// 上传图片
	/**
	 * Raw intent extra; it is URL-decoded only when the feedback request is built, not when it is
	 * read.
	 */
	private String feed_from = null;// 启动游戏反馈Activity的来源

	private TextView txtRight;

	private void initHandler() {
		// Returning false lets Handler fall through to its own handleMessage after this callback.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg != null) {
					if (msg.what == MSG_NOTIFY_TEXTCHANGE) {
						if (msg.obj != null) {
							// The counter always shows a limit of 200, e.g. a text of 37
							// characters displays "37/200".
							mCurrTextIndex.setText(msg.obj.toString() + "/200");
						}
					} else if (msg.what == MSG_TOAST) {
						if (msg.obj != null) {
							ToastUtil.show(GameFeedBackActivity.this, msg.obj.toString());
						}
					} else if (msg.what == MSG_NOTIFY_AVATAR) {
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamefeedback);
		feed_from = getIntent().getStringExtra("feed_from");
		mFeedImageList = new ArrayList<String>();
		initHandler();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Appends the newly picked paths from SendImgHelper's cache to the current list, so picks
		// add to existing pictures rather than replacing them.
		case REQUEST_ADD_MULTI_IMAGE:
			if (resultCode == RESULT_OK) {
				if (mFeedImageList == null) {
					mFeedImageList = new ArrayList<String>();
				}
				SendImgHelper SendHelper = new SendImgHelper();
				List<String> returnList = SendHelper.getCacheSelectedImgList();
				if (returnList != null) {
					mFeedImageList.addAll(returnList);
				}
				// The adapter is pointed at the same list object, so later changes to
				// mFeedImageList are visible to it without another set call.
				mAdapter.setFeedImageList(mFeedImageList);
				runOnUiThread(new Runnable() {
					public void run() {
						mAdapter.notifyDataSetChanged();
						if (mFeedImageList != null) {
							mFeedImageIndex.setText(mFeedImageList.size() + "/" + CreateFeedImageAdapter.MAX_LEN);
						} else {
							mFeedImageIndex.setText("0/" + CreateFeedImageAdapter.MAX_LEN);
						}
					}
				});
			}
			break;
		// The viewer returns the whole list under "multi_images" and it replaces mFeedImageList
		// outright; if the bundle lacks the key the list becomes null and the counter falls back
		// to "0/4".
		case REQUEST_SET_IMAGE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					mFeedImageList = bundle.getStringArrayList("multi_images");
				}
				mAdapter.setFeedImageList(mFeedImageList);
				runOnUiThread(new Runnable() {
					public void run() {
						mAdapter.notifyDataSetChanged();
						if (mFeedImageList != null) {
							mFeedImageIndex.setText(mFeedImageList.size() + "/" + CreateFeedImageAdapter.MAX_LEN);
						} else {
							mFeedImageIndex.setText("0/" + CreateFeedImageAdapter.MAX_LEN);
						}
					}
				});
			}
			break;
		default:
			// Any other request code re-runs initViews, which re-binds the views, resets both
			// counters and installs a new adapter created with a null list.
			initViews();
			break;
		}
	}

	@Override
	protected void initHeader() {
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setText(getString(R.string.a_1348));
		ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
		ivLeft.setVisibility(View.VISIBLE);
		ivLeft.setOnClickListener(this);
		txtRight = (TextView) findViewById(R.id.txt_title_right);
		txtRight.setVisibility(View.VISIBLE);
		txtRight.setText(getString(R.string.a_1049));
		// The submit label starts in the unavailable colour; afterTextChanged switches it to white
		// once text is entered.
		txtRight.setTextColor(getResources().getColor(R.color.button_text_unavaiable));
		txtRight.setOnClickListener(this);
	}

	private void postFeedBackService(String feedbackString, String phone, String pic_arr, String feed_from) {
		if (sFeedBackServie != null) {
			// Only one feedback request is kept in flight; a pending one is cancelled before the
			// new one is built.
			sFeedBackServie.cancel();
			sFeedBackServie = null;
		}
		try {
			if (feed_from != null) {
				// UTF-8 is always supported, so the ignored exception cannot occur here; a null
				// source is passed through unchanged.
				feed_from = URLDecoder.decode(feed_from, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
		}
		sFeedBackServie = new GameFeedBackService(this);
		sFeedBackServie.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), feedbackString, phone, pic_arr,
				feed_from);
		sFeedBackServie.setCallback(new IVolleyRequestResult() {
			@Override
			public void onRequestSuccess(boolean isSucc, final Object content, ErrorMessage errMsg) {
				if (baseHandler != null) {
					// Message 7 goes to baseHandler when the reply arrives, whether it succeeded
					// or not; message 6 was sent before the work began.
					baseHandler.sendEmptyMessage(7);
				}
				if (sFeedBackServie != null) {
					sFeedBackServie.cancel();
					sFeedBackServie = null;
				}
				if (isSucc) {
					// Success needs both isSucc and an error object whose code is 0; a true isSucc
					// with a non-zero code shows the server's message and keeps the screen open.
					if (errMsg != null && errMsg.getErrorCode() == 0) {// 反馈成功
						if (null != mHandler) {
							mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0307))
									.sendToTarget();
						}
						// finish is called right after posting the toast, so the toast is shown
						// from the queue as the screen closes.
						finish();
					} else if (errMsg != null) {
						if (null != mHandler) {
							mHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
						}
					} else {
						if (null != mHandler) {
							mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0370)).sendToTarget();
						}
					}
				} else {
					if (errMsg != null) {
						if (null != mHandler) {
							mHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
						}
					} else {
						if (null != mHandler) {
							mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0370)).sendToTarget();
						}
					}
				}
			}
		});
		ServiceManager.getInstance().addRequest(sFeedBackServie);
	}

	/**
	 * edit text
	 * 
	 * @return
	 */
	private boolean isEditInfoAvaliable() {
		// 正文判断 非空格
		String content = null;
		if (mFeedBackET.getText() != null) {
			content = mFeedBackET.getText().toString();
		}
		// Returns true when the text is not empty per StringUtils, or when it is empty but at
		// least one picture is attached; otherwise false.
		if (StringUtils.isEmptyOrNull(content)) {
			if (mFeedImageList != null) {
				if (mFeedImageList.size() != 0) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	private void checkAndUploadImageList() {
		// 正文判断 非空格
		if (mFeedBackET.getText().length() < 10) {
			ToastUtil.show(getString(R.string.a_1354));
			return;
		}
		if (!isEditInfoAvaliable()) {
			return;
		}
		long currTimeStamp = System.currentTimeMillis();
		// Taps within 4000 ms of the last accepted one are dropped silently, e.g. accepted at
		// 10000, ignored at 12500, accepted again at 14000.
		if (currTimeStamp - mLastRequestTimestamp < 4000) {
			return;
		}

		// The timestamp is stored before the network check, so a tap made while offline still
		// blocks further taps for four seconds.
		mLastRequestTimestamp = currTimeStamp;
		if (!SysUtils.isNetWorkConnected()) {
			ToastUtil.show(this, getResources().getString(R.string.a_0210));
			return;
		}
		if (baseHandler != null) {
			// Message 6 is sent just before any upload or post starts.
			baseHandler.sendEmptyMessage(6);
		}
		if (cloudUploadPhotoService != null) {
			cloudUploadPhotoService.cancel();
			cloudUploadPhotoService = null;
		}
		// With pictures, compression runs first and the upload's callback then posts the feedback;
		// without pictures the feedback is posted at once with an empty picture string.
		if (mFeedImageList != null && mFeedImageList.size() > 0) {

			ImageCompressUtils.compress(mFeedImageList, new ImageCompressUtils.ICompressCallback() {

				@Override
				public void onCompressed(ArrayList<String> outfiles) {
					cloudUploadPhotoService = new UploadPhotoAlbumService(GameFeedBackActivity.this);
					cloudUploadPhotoService
							.setFileParams(outfiles == null || mFeedImageList.size() != outfiles.size() ? mFeedImageList
									: outfiles);
					cloudUploadPhotoService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(),
							AppConstants.EUSING_TYPE.FEEDBACK);
					cloudUploadPhotoService.setCallback(new IVolleyRequestResult() {
						@Override
						public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
							cloudUploadPhotoService.cancel();
							cloudUploadPhotoService = null;
							if (isSucc) {
								// The upload result must be an ArrayList of strings; they are
								// copied in order into a JSON array, so two results become a
								// two-element JSON string passed as pic_arr.
								if (content != null && content instanceof ArrayList<?>) {
									JSONArray array = new JSONArray();
									ArrayList<String> list = (ArrayList<String>) content;
									if (list != null && list.size() > 0) {
										for (int i = 0, size = list.size(); i < size; i++) {
											array.add(list.get(i));
										}
									}
									postFeedBackService(mFeedBackET.getText().toString(), mFeedbackphone.getText()
											.toString(), array.toJSONString(), feed_from);
								}
							} else {
								if (baseHandler != null) {
									// A failed upload sends message 7 and does not post the
									// feedback.
									baseHandler.sendEmptyMessage(7);
								}
							}
						}
					});
					ServiceManager.getInstance().addRequest(cloudUploadPhotoService);
				}
			});
		} else {
			postFeedBackService(mFeedBackET.getText().toString(), mFeedbackphone.getText().toString(), "", feed_from);
		}
	}

	@Override
	protected void initViews() {
		mFeedBackET = (EditText) findViewById(R.id.feedback_edittext);
		mCurrTextIndex = (TextView) findViewById(R.id.curr_max_size_text);
		mCurrTextIndex.setText("0/200");
		mFeedGridView = (AlbumGridView) findViewById(R.id.feed_gridview);
		mFeedImageIndex = (TextView) findViewById(R.id.curr_max_image_text);
		mFeedImageIndex.setText("0/" + CreateFeedImageAdapter.MAX_LEN);
		mContactCustomer = (LinearLayout) findViewById(R.id.lianxikefu);
		mContactCustomer.setOnClickListener(this);
		mFeedbackphone = (EditText) findViewById(R.id.contactEdit);
		mFeedBackET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text greys the submit label unless isModifyAvatar is set; that flag is
				// only reset to false in finish.
				if ((s == null || StringUtils.isEmptyOrNull(s.toString())) && !isModifyAvatar) {
					txtRight.setTextColor(getResources().getColor(R.color.button_text_unavaiable));
					if (mHandler != null) {
						mHandler.obtainMessage(MSG_NOTIFY_TEXTCHANGE, "" + (s == null ? 0 : s.length())).sendToTarget();
					}
					return;
				}
				final String input = s.toString();
				txtRight.setTextColor(getResources().getColor(R.color.lyg_white));
				if (input != null && mHandler != null) {
					// The literal 2 equals MSG_NOTIFY_TEXTCHANGE, so both branches drive the same
					// counter update.
					mHandler.obtainMessage(2, "" + input.length()).sendToTarget();
				}

			};
		});

		// The adapter starts with a null list, so the grid shows a single add cell until an
		// activity result hands it mFeedImageList.
		mAdapter = new CreateFeedImageAdapter(this, null);
		mFeedGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		// The pending feedback request is cancelled after the activity is told to finish, so a
		// success-path finish also releases the request here.
		super.finish();
		if (sFeedBackServie != null) {
			sFeedBackServie.cancel();
			sFeedBackServie = null;
		}
		isModifyAvatar = false;
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// Removing queued messages drops pending toasts and counter updates so none run after
			// destruction.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		// Only the upload request is cancelled here; the feedback request is released in finish.
		if (cloudUploadPhotoService != null) {
			cloudUploadPhotoService.cancel();
			cloudUploadPhotoService = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lianxikefu:
			sureGotoCustomerDialog();
			break;
		case R.id.txt_title_right:
			checkAndUploadImageList();
			break;
		case R.id.iv_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	private CommonDialog mCommonDialog;

	private void sureGotoCustomerDialog() {
		// The confirmation dialog appears only when there is a draft, meaning any text, any phone
		// or at least one picture; with nothing entered the chat opens directly.
		if (mFeedBackET.getText().length() == 0 && mFeedbackphone.getText().length() == 0
				&& (mFeedImageList == null || mFeedImageList.isEmpty())) {
			getUserInfoAndGameInfo();
		} else {
			mCommonDialog = new CommonDialog.Builder(this).setContent(getResources().getString(R.string.a_1367))
					.setRightButtonInterface(getResources().getString(R.string.a_0813), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != mCommonDialog) {
								mCommonDialog.dismiss();
							}
							// The right button discards nothing itself, it only dismisses and
							// proceeds; the left button dismisses and keeps the draft on screen.
							getUserInfoAndGameInfo();
						}
					}).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != mCommonDialog) {
								mCommonDialog.dismiss();
							}
						}
					}).show();
		}
	}

	private void getUserInfoAndGameInfo() {
		if (!SysUtils.isNetWorkConnected()) {
			ToastUtil.show(this, getResources().getString(R.string.a_0210));
			return;
		}
		// The loading dialog stays up until getFeedbackGreeting opens the chat, or until a null
		// result dismisses it here.
		if (!isLoadingDialogShowing()) {
			showLoadingDialog();
		}
		UserInfoAndGameInfoUtils.getInstance().getUserInfoAndrGameInfoList(this, "11",
				new ICacheCallback() {
					@Override
					public void result(Object data, boolean isNewdataOrValid, IVolleyRequestResult.ErrorMessage msg) {
						if (data != null) {
							V2UserInfoAndGameInfoListModle mUserInfoAndGameInfo = JSON.parseObject(data.toString(),
									V2UserInfoAndGameInfoListModle.class);
							V2UserInfoModel mUserInfo = mUserInfoAndGameInfo.getUserinfo();
							StrangerEntity stranger = new StrangerEntity();
							stranger.setUserId(mUserInfo.getUser_id());
							stranger.setNickName(mUserInfo.getUsername());
							stranger.setUpdate_time(mUserInfo.getUpdate_time());
							List<UserMarkInfoModel> mark = mUserInfo.getMark();
							List<String> list = mUserInfo.getGame_icons();
							stranger.setGame_icons(DaoUtils.getStrangerModelMangerInstance()
									.getStringStrangerGameIcon(list));
							// The tag is cleared before TagUtils.setTopTag runs on the stored
							// stranger.
							stranger.setTag("");
							DaoUtils.getStrangerModelMangerInstance().insertStranger(stranger);
							TagUtils.setTopTag(stranger);
							getFeedbackGreeting(stranger, mark);
						} else {
							dismissLoadingDialog();
						}
						// The service is cancelled after each result, whether or not data arrived.
						UserInfoAndGameInfoUtils.getInstance().cancleGetUserInfoService();
					}
				});
	}

	public void getFeedbackGreeting(StrangerEntity stranger, List<UserMarkInfoModel> mark) {
		String feedback_greeting = MyApplication.getInstance().getFeedback_greeting();
		// With no cached greeting, a misc config request is sent and the greeting is re-read from
		// the application in its callback; the chat opens even when it is still empty or the
		// request failed.
		if (StringUtils.isEmpty(feedback_greeting)) {
			ComboService combo = new ComboService(
					MyApplication.getInstance().getApplicationContext(),
					new IVolleyRequestResult() {

						@Override
						public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
							if (!StringUtils.isEmpty(MyApplication.getInstance().getFeedback_greeting())) {
								sendCustomerFirst(stranger, mark, MyApplication.getInstance().getFeedback_greeting());
							}
							// Greeting storage comes before opening the chat, so the message is
							// already saved when the chat screen loads.
							SingleChatActivity.startActivity(GameFeedBackActivity.this,
									stranger.getUserId(), ChatConsts.ChatType.Stranger);
							dismissLoadingDialog();
						}
					});
			combo.addComboCmds(ComboRequestUtils.getMiscCfg(MyApplication.getInstance().getApplicationContext()));
			combo.buildParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken());
			ServiceManager.getInstance().addRequest(combo);
		} else {
			sendCustomerFirst(stranger, mark, feedback_greeting);
			SingleChatActivity.startActivity(GameFeedBackActivity.this, stranger.getUserId(),
					ChatConsts.ChatType.Stranger);
			dismissLoadingDialog();
		}
	}

	/**
	 * 向客户发送第一条消息
	 */
	public void sendCustomerFirst(StrangerEntity stranger, List<UserMarkInfoModel> mark, String feedback_greeting) {
		// 如果发送的消息为空 则直接返回
		if (StringUtils.isEmpty(feedback_greeting)) {
			// Without a greeting nothing is stored and the chat simply opens empty.
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gouhao", stranger.getGouhao());
		map.put("game_icons", stranger.getGame_icons());
		// Marks become a list of "color::text" strings built by getUserMarkArray.
		map.put("marks", IMUtil.jsonArrayToList(getUserMarkArray(mark)));
		map.put("username", stranger.getNickName());
		map.put("ut", stranger.getUpdate_time());
		String emApns = stranger.getNickName() + ":" + feedback_greeting;
		// The push title is nickname plus ":" plus greeting; past 77 characters it is cut to 77
		// and "..." is appended, giving 80 characters.
		if (emApns.length() > 77)
			emApns = emApns.substring(0, 77) + "...";
		try {
			JSONObject apnsExt = new JSONObject();
			apnsExt.put("em_push_title", emApns);
			map.put("em_apns_ext", apnsExt);
		} catch (Throwable t) {
		}
		long curTime = System.currentTimeMillis();
		// The uuid is the MD5 of the current time, the private message type value, both user ids
		// and the greeting, so the same greeting saved at different milliseconds gets distinct
		// ids.
		String uuid = MD5Util.getMD5String(curTime + "-" + MessageType.Private.getValue() + ":"
				+ UserInfoUtils.getUserId() + ":" + stranger.getUserId() + "-" + feedback_greeting);
		ChatContentMessage message = new ChatContentMessage();
		message.setContent(feedback_greeting);
		message.setContentType(1);// 文本类型
		message.setStatus(ChatContentMessage.ChatMessageStatus.Unacked);
		// Marked as received with the stranger as sender and the current user as receiver, so the
		// greeting appears to come from the other side of the chat.
		message.setDirect(ChatContentMessage.ChatMessageDirect.Receive);
		message.setExt(JSON.toJSONString(map));
		message.setUuid(uuid);
		message.setConversationId(IMUtil.createConversationId(MessageType.Private, UserInfoUtils.getUserId(), stranger.getUserId()));
		message.setMessageType(MessageType.Private);
		message.setPayloadType(PayloadType.JSON);
		// Both user ids must parse as decimal longs; parseLong and valueOf throw
		// NumberFormatException otherwise.
		message.setReceiverId(Long.parseLong(UserInfoUtils.getUserId()));
		message.setTimestamp(curTime);
		message.setSenderId(Long.valueOf(stranger.getUserId()));
		// The message is only saved locally through MessageStore; nothing here sends it over the
		// network.
		MessageStore.saveContentMessage(GameFeedBackActivity.this, message, true);
	}

	/**
	 * 获取标签
	 */
	public static org.json.JSONArray getUserMarkArray(List<UserMarkInfoModel> markList) {
		org.json.JSONArray sUserMarkArray = new org.json.JSONArray();
		// Null entries and marks with an empty colour or text are skipped, e.g. colour "red" with
		// text "VIP" becomes "red::VIP"; a null or empty list yields an empty array.
		if (markList != null && markList.size() > 0) {
			for (int i = 0; i < markList.size(); i++) {
				if (markList.get(i) != null) {
					final String color = markList.get(i).getColor();
					final String text = markList.get(i).getText();
					if (!StringUtils.isEmptyOrNull(color) && !StringUtils.isEmptyOrNull(text)) {
						final String markStr = color + "::" + text;
						sUserMarkArray.put(markStr);
					}
				}
			}
		}
		return sUserMarkArray;
	}

	/**
	 * Grid adapter that shows the attached pictures plus one trailing add cell while fewer than
	 * MAX_LEN are attached.
	 */
	private class CreateFeedImageAdapter extends BaseAdapter {

		public final static int MAX_LEN = 4;
		private GameFeedBackActivity mContext;
		private ArrayList<String> mImageList;

		public CreateFeedImageAdapter(GameFeedBackActivity context, ArrayList<String> avatarList) {
			mContext = context;
			mImageList = avatarList;
		}

		public void setFeedImageList(ArrayList<String> urlList) {
			mImageList = urlList;
		}

		@Override
		public int getCount() {
			if (mImageList != null) {
				// Returns the picture count plus one add cell below the limit, e.g. 2 pictures
				// give 3 cells; at 4 pictures it returns 4 and the add cell disappears; a null
				// list gives 1.
				return mImageList.size() < MAX_LEN ? mImageList.size() + 1 : MAX_LEN;
			} else {
				return 1;
			}
		}

		@Override
		public Object getItem(int position) {
			// Positions past the list return "", which getView treats as the add cell.
			return mImageList != null && position < mImageList.size() ? mImageList.get(position) : "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on each call but only kept when a view is inflated; recycled
			// views use the holder stored in their tag.
			ViewHolder holder = new ViewHolder();
			String avatarUrl = getItem(position) != null ? getItem(position).toString() : "";

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.row_round_angle_image, null);
				holder.mAlbumImage = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (StringUtils.isEmptyOrNull(avatarUrl)) {
				holder.mAlbumImage.setImageResource(R.drawable.icon_add_image);
				holder.mAlbumImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CreateFeedImageAdapter.this.mContext,
								PhoneAlbumSelectActivity.class);
						intent.putExtra("SELECT_TYPE", 4);
						int max_num = MAX_LEN;
						if (mFeedImageList != null) {
							// The picker is told how many slots remain, taken from the activity's
							// list, e.g. 1 attached picture allows 3 more.
							max_num = max_num - mFeedImageList.size();
						}
						intent.putExtra("max_img_num", max_num);
						if (MyApplication.getInstance().isLowMemory()) {
							// The size limit passed to the picker is 1000 dp converted to pixels
							// on low memory and 1500 dp otherwise.
							intent.putExtra("MAX_WIDTH", SysUtils.dip2px(GameFeedBackActivity.this, 1000));
							intent.putExtra("MAX_HEIGHT", SysUtils.dip2px(GameFeedBackActivity.this, 1000));
						} else {
							intent.putExtra("MAX_WIDTH", SysUtils.dip2px(GameFeedBackActivity.this, 1500));
							intent.putExtra("MAX_HEIGHT", SysUtils.dip2px(GameFeedBackActivity.this, 1500));
						}
						mContext.startActivityForResult(intent, REQUEST_ADD_MULTI_IMAGE);
					}
				});
			} else {
				holder.mAlbumImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CreateFeedImageAdapter.this.mContext,
								MultiBigImageActivity.class);
						// The viewer gets the adapter's whole list and the tapped index, and its
						// result comes back as REQUEST_SET_IMAGE.
						intent.putExtra("multi_images", mImageList);
						intent.putExtra("multi_big_img_type_key", 1);
						intent.putExtra("curr_img_index", position);
						mContext.startActivityForResult(intent, REQUEST_SET_IMAGE);
					}
				});
				// Picture cells load the path with a size argument of 120; add cells show the add
				// icon instead.
				ImageLoaderUtils.getInstance().load(avatarUrl, holder.mAlbumImage, 120);

			}
			return convertView;
		}

		private class ViewHolder {
			ImageView mAlbumImage;
		}
	}

}
