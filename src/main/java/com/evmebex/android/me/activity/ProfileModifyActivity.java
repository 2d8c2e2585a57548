/*
 * Edits the signed-in user's profile (avatar, nickname, birthday, gender, signature, privacy
 * switch and a photo album of up to four images), starting from the cached user model and only
 * sending changes once the user confirms. Each field opens a picker or editor activity, and
 * onActivityResult stores the returned value in a pending field and posts a message to mHandler,
 * which updates the matching view. isEditInfoAvaliable compares the pending fields with the cached
 * model; that drives both the title-bar save button colour and whether leaving asks to save first.
 * Saving runs as a chain: upload the avatar, then upload new album photos, then
 * startCommitUserInfo sends every pending value and, on success, refreshes the cache, the local
 * friend record and open lists.
 */
package com.evmebex.android.me.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.MultiBigImageActivity;
import com.evmebex.android.common.PhoneAlbumSelectActivity;
import com.evmebex.android.common.SetDateActivity;
import com.evmebex.android.common.SetGenderActivity;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.SetUserProfilesService;
import com.evmebex.android.core.services.UploadPhotoAlbumService;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.utils.CardUtils;
import com.evmebex.android.utils.FileUtils;
import com.evmebex.android.utils.ImageCompressUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.UserUtils;
import com.evmebex.android.widget.AlbumGridView;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.RoundAngleImageView;
import com.zxy.tiny.callback.FileCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Holds the pending edits in fields that stay unset (null, 0 or false) until the user changes
 * something, so isEditInfoAvaliable can tell edited fields apart from untouched ones.
 */
public class ProfileModifyActivity extends BaseActivity {
    // 资料头像
    private CircleImageView mAvatar;
    // 资料昵称
    private TextView mNickName;
    // 资料生日
    private TextView mBirthday;
    // 资料性别
    private TextView mGender;
    //签名
    private TextView mSignature;
    private TextView mtv_right;
    //相册
    private AlbumGridView mAlbumGridView;

    /**
     * Title-bar save button, assigned in initHeader; its colour shows whether there are unsaved
     * changes, but its click handler checks isEditInfoAvaliable again itself.
     */
    private TextView txtRight;

    /**
     * Grid adapter, first built on mUrlList and later switched to urlParams each time
     * MSG_NOTIFY_ALBUM rebuilds the combined album list.
     */
    private UploadAlbumAdapter mAdapter;
    // 多选图片
    private ArrayList<String> tempUrlList;
    // 相册数量
    private int urlCount;

    /**
     * Created in initHandler before setContentView, because initViews already posts avatar and
     * nickname messages to it; cleared in onDestroy so that later callbacks skip their
     * null-checked posts.
     */
    private Handler mHandler;

    /**
     * Message codes handled by mHandler; they are separate from the REQUEST_ codes below even
     * though the numbers overlap.
     */
    private final int MSG_TOAST = 1;
    private final int MSG_NOTIFY_NAME = 2;
    private final int MSG_NOTIFY_AVATAR_WITH_URL = 3;
    private final int MSG_NOTIFY_AVATAR = 4;
    private final int MSG_NOTIFY_BIRTHDAY = 5;
    private final int MSG_NOTIFY_GENDER = 6;
    private final int MSG_NOTIFY_SIGNATURE = 7;
    private final int MSG_NOTIFY_ALBUM = 8;

    // 选择头像
    private final int REQUEST_SET_AVATAR = 1;
    // 更改昵称
    private final int REQUEST_SET_NICKNAME = 2;
    // 更改生日
    private final int REQUEST_SET_BIRTHDAY = 3;
    // 更改性别
    private final int REQUEST_SET_GENDER = 4;
    // 更改个性签名
    private final int REQUEST_SET_SIGNATURE = 5;
    // 增加照片
    private final int REQUEST_ADD_PHOTO = 6;
    // 选择照片
    private final int REQUEST_SET_IMAGE = 7;

    /**
     * In-flight profile save request; a new save cancels the previous one, and onDestroy cancels
     * whatever is still pending.
     */
    private SetUserProfilesService setUserProfilesService;

    //更换头像路径
    private String mAvatarPath;
    //更换昵称字符串
    private String mNickNameStr;
    //更换生日字符串
    private String mBirthdayStr;
    //更换签名字符串
    private String mSignatureStr;
    //更换性别数据
    private int mGenderValue;
    //头像url
    private String mAvatarUrl;
    //是否展示其他人
    private ImageView mUndisturbedImg;
    //是否设置过头像
    private boolean mHasModifyAvatar = false;
    //是否有增加或删除相册
    private boolean mHasModifyAblum = false;
    //当前设置的状态值
    private String mCurrPrivancy;
    //alert dialog
    private CommonDialog dialog;

    /**
     * Shared by the avatar and album uploads; it is set to null in each success callback, and an
     * album upload cancels any request still held here before it starts.
     */
    private UploadPhotoAlbumService cloudUploadPhotoService;
    //相册url携带参数
    private ArrayList<String> urlParams;
    //相册url数据
    private ArrayList<String> mUrlList;
    //用户信息实体
    private V2UserInfoModel mUserInfo;
    // 修改资料发送
    private JSONArray avatarsArray;

    /**
     * Only gets the activity's click listener, so a tap on empty space goes through onClick and
     * can close the privacy tip.
     */
    private RelativeLayout mRootLayout;
    //privacy new tip
    private RelativeLayout mNewPrivacyTipLayout;

    /**
     * The callback runs on the thread that creates the Handler (the main thread, from onCreate),
     * so every view update below happens on the UI thread even when it is posted from network
     * callbacks.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every case checks its view and payload for null, because messages can arrive
                // after a field has been cleared or before initViews has set the views.
                if (msg != null) {
                    switch (msg.what) {
                        // 更新用户头像
                        case MSG_NOTIFY_AVATAR_WITH_URL:
                            if (msg.obj != null && mAvatar != null) {
                                // Loads the remote avatar URL computed in initViews; the default
                                // avatar drawable is used both as the placeholder and as the error
                                // image.
                                ImageLoaderUtils.getInstance().load(msg.obj.toString(), mAvatar, R.drawable.img_default_avatar, R.drawable.img_default_avatar);
                            }
                            break;
                        // 更新用户头像
                        case MSG_NOTIFY_AVATAR:
                            if (mAvatar != null) {
                                // Reads mAvatarPath, the locally picked file, rather than msg.obj,
                                // so the preview shows the new avatar before it has been uploaded.
                                ImageLoaderUtils.getInstance().load(mAvatarPath, mAvatar, R.drawable.img_default_avatar, R.drawable.img_default_avatar);
                            }
                            break;
                        // 更新用户昵称
                        case MSG_NOTIFY_NAME:
                            if (msg.obj != null && mNickName != null) {
                                mNickName.setText(msg.obj.toString());
                            }
                            break;
                        // 更新用户生日
                        case MSG_NOTIFY_BIRTHDAY:
                            if (msg.obj != null && mBirthday != null) {
                                mBirthday.setText(msg.obj.toString());
                            }
                            break;
                        // 更新用户性别
                        case MSG_NOTIFY_GENDER:
                            if (msg.obj != null && mGender != null) {
                                // The payload is the boxed int from the gender picker, so its
                                // toString always parses. Values 1 and 2 get their own strings,
                                // and any other value falls back to a_0058, the same mapping that
                                // initViews uses.
                                int gender = Integer.parseInt(msg.obj.toString());
                                switch (gender) {
                                    case 1:
                                        mGender.setText(getResources().getString(R.string.a_0061));
                                        break;
                                    case 2:
                                        mGender.setText(getResources().getString(R.string.a_0062));
                                        break;
                                    default:
                                        mGender.setText(getResources().getString(R.string.a_0058));
                                        break;
                                }
                            }
                            break;
                        // 更新用户签名
                        case MSG_NOTIFY_SIGNATURE:
                            if (msg.obj != null && mSignature != null) {
                                mSignature.setText(msg.obj.toString());
                            }
                            break;
                        //更新相册
                        case MSG_NOTIFY_ALBUM:
                            // Rebuilds urlParams as the grid's source: saved URLs first, then
                            // newly picked local files, capped at four.
                            if (urlParams != null) {
                                urlParams.clear();
                            } else {
                                urlParams = new ArrayList<>();
                            }
                            // With 1 to 3 saved photos, new ones fill only the free slots.
                            // Example: 2 saved and 3 picked gives 4 - 2 = 2 < 3, so the loop adds
                            // just the first 2 picks and urlParams holds 4.
                            if (mUrlList != null && mUrlList.size() > 0 && mUrlList.size() < 4) {
                                urlParams.addAll(mUrlList);
                                if (tempUrlList != null && tempUrlList.size() > 0) {
                                    if (4 - mUrlList.size() >= tempUrlList.size()) {
                                        urlParams.addAll(mUrlList.size(), tempUrlList);
                                    } else {
                                        for (int i = 0; i < 4 - mUrlList.size(); i++) {
                                            urlParams.add(tempUrlList.get(i));
                                        }
                                    }
                                }
                            } else if (mUrlList != null && mUrlList.size() == 4) {
                                // When 4 or more saved photos fill the grid, pending picks are
                                // dropped from tempUrlList, so uploadAlbumWithPhoto will not
                                // upload them.
                                urlParams.addAll(mUrlList);
                                if (tempUrlList != null && tempUrlList.size() > 0) {
                                    tempUrlList.clear();
                                }
                            } else if (mUrlList != null && mUrlList.size() > 4) {
                                for (int i = 0; i < 4; i++) {
                                    urlParams.add(mUrlList.get(i));
                                }
                                if (tempUrlList != null && tempUrlList.size() > 0) {
                                    tempUrlList.clear();
                                }
                            } else if (tempUrlList != null) {
                                // No saved photos (mUrlList null or empty): the grid shows the
                                // first four picks. For example, 5 picks leave the fifth out of
                                // urlParams but still in tempUrlList.
                                if (tempUrlList.size() <= 4) {
                                    urlParams.addAll(tempUrlList);
                                } else {
                                    for (int i = 0; i < 4; i++) {
                                        urlParams.add(tempUrlList.get(i));
                                    }
                                }
                            }
                            // Swaps the adapter onto the new list. The adapter keeps a reference
                            // to it, so later changes to urlParams reach the grid on the next
                            // notify.
                            if (mAdapter != null) {
                                mAdapter.setAlbumList(urlParams);
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        // 提示
                        case MSG_TOAST:
                            if (msg.obj != null) {
                                ToastUtil.show(ProfileModifyActivity.this, msg.obj.toString());
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three lists are created before setContentView, because initViews fills them and
        // checks that they are not null.
        super.onCreate(savedInstanceState);
        // 初始化
        tempUrlList = new ArrayList<>();
        urlParams = new ArrayList<>();
        mUrlList = new ArrayList<>();
        // 获取当前用户信息实体
        mUserInfo = UserInfoAndGameInfoUtils.getInstance().getUserInfoInCache(UserInfoUtils.getUserId());
        // Every later step reads mUserInfo, so without a cached profile for the current user id
        // the activity closes without inflating its layout.
        if (mUserInfo == null) {
            finish();
        } else {
            initHandler();
            // initHeader and initViews must have run by the end of this call: the next lines use
            // txtRight and mAlbumGridView, and those methods are the only places that assign them.
            setContentView(R.layout.activity_profilemodify);
            // Ties the button colour to isEditInfoAvaliable on any text change of the title-bar
            // button itself; the other edits refresh the colour directly after each change.
            txtRight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isEditInfoAvaliable()) {
                        notifyRightButtonStatus(false);
                    } else {
                        notifyRightButtonStatus(true);
                    }

                }
            });
            // 添加Adapter
            mAdapter = new UploadAlbumAdapter(this, mUrlList);
            mAlbumGridView.setAdapter(mAdapter);
            // The adapter always shows four cells, and cells past the end of the list yield "", so
            // a tap on an empty cell adds a photo and a tap on a filled cell opens the viewer.
            mAlbumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String url = (String) mAdapter.getItem(position);
                    // Empty cell: opens the photo picker with cropping, and the result comes back
                    // as REQUEST_ADD_PHOTO.
                    if (StringUtils.isEmptyOrNull(url)) {
                        Intent intent = new Intent(ProfileModifyActivity.this, PhoneAlbumSelectActivity.class);
                        System.currentTimeMillis();
                        intent.putExtra("NEED_CROP", true);
                        startActivityForResult(intent, REQUEST_ADD_PHOTO);
                    } else {
                        // Filled cell: hands the whole combined list and the tapped index to the
                        // viewer, which returns a possibly shortened list as REQUEST_SET_IMAGE.
                        Intent intent = new Intent(ProfileModifyActivity.this, MultiBigImageActivity.class);
                        intent.putExtra("multi_images", urlParams);
                        intent.putExtra("multi_big_img_type_key", 1);
                        intent.putExtra("curr_img_index", position);
                        intent.putExtra("top_menu", true);
                        startActivityForResult(intent, REQUEST_SET_IMAGE);
                    }
                }
            });
            if (mNewPrivacyTipLayout != null) {
                // The tip is shown once per user id: the flag is written as soon as it appears, so
                // later openings keep it hidden.
                boolean tipFlag = SettingUtil.readBoolean(this, "privacy_new_tip" + UserInfoUtils.getUserId(), false);
                if (!tipFlag) {
                    mNewPrivacyTipLayout.setVisibility(View.VISIBLE);
                    SettingUtil.write(this, "privacy_new_tip" + UserInfoUtils.getUserId(), true);
                } else {
                    mNewPrivacyTipLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 更新右上角进入的提示状态
     */
    private void notifyRightButtonStatus(final boolean avaliable) {
        // Posts to the UI thread because callers include result handlers and text watchers; only
        // the colour changes, and the button's click listener is never disabled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (avaliable) {
                    if (null != txtRight) {
                        txtRight.setTextColor(getResources().getColor(R.color.lyg_white));
                    }
                } else {
                    if (null != txtRight)
                        txtRight.setTextColor(getResources().getColor(R.color.button_text_unavaiable));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, back asks whether to save. The left button discards the edits and
        // closes; the right button runs the same save chain as the title-bar button.
        if (isEditInfoAvaliable()) {
            // dialog is assigned from the value returned by show(); both listeners read it only
            // when clicked, after that assignment has happened.
            dialog = new CommonDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.a_0059))
                    .setContent(getResources().getString(R.string.a_0060))
                    .setLeftButtonInterface(getResources().getString(R.string.a_0090), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setRightButtonInterface(getResources().getString(R.string.a_0089), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // 如果更换了头像
                            if (mHasModifyAvatar) {
                                showLoadingDialog(false);
                                uploadAvatarComit();
                                // 是否需要更新相册
                            } else if (mHasModifyAblum) {
                                showLoadingDialog(false);
                                uploadAlbumWithPhoto();
                            } else {
                                // Posts empty message 7 to baseHandler from BaseActivity before
                                // the direct commit; the avatar and album branches do not post it
                                // here.
                                if (baseHandler != null) {
                                    baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                                }
                                showLoadingDialog(false);
                                // 开启服务
                                startCommitUserInfo();
                            }
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 判断当前信息是否改变
     *
     * @return boolean
     */
    private boolean isEditInfoAvaliable() {
        // Reports whether any pending value differs from the cached model. It also gates the save,
        // the leave prompt and the button colour.
        String oldNickName = mUserInfo.getUsername();
        String oldBirthday = mUserInfo.getBirthday2();
        String oldSignature = mUserInfo.getSignature();
        int oldGender = mUserInfo.getGender();
        String oldPrivancy = mUserInfo.getPrivacy();
        // A null privacy in the model counts as "0". If mCurrPrivancy is also null,
        // "0".equalsIgnoreCase(null) is false, so this method reports a change.
        if (oldPrivancy == null) {
            oldPrivancy = "0";
        }
        // A field only counts once it has been set: strings must be non-null and gender must be
        // above 0. Nickname is compared case-sensitively, while birthday and signature ignore
        // case. Avatar and album count through their flags alone.
        return (mNickNameStr != null && !mNickNameStr.equals(oldNickName))
                || (mBirthdayStr != null && !mBirthdayStr.equalsIgnoreCase(oldBirthday))
                || (mSignatureStr != null && !mSignatureStr.equalsIgnoreCase(oldSignature))
                || (mGenderValue > 0 && oldGender != mGenderValue)
                || mHasModifyAvatar
                || mHasModifyAblum
                || !(oldPrivancy.equalsIgnoreCase(mCurrPrivancy));
    }

    @Override
    protected void onDestroy() {
        // Drops any queued view-update messages before the views go away, and nulls mHandler so
        // that late network callbacks skip their posts.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (urlParams != null) {
            urlParams.clear();
            urlParams = null;
        }

        // 删除临时图片文件
        if (tempUrlList != null && tempUrlList.size() > 0) {
            // Deletes the local files of photos that were picked but never saved; after a
            // successful save, tempUrlList is already null and this step is skipped.
            for (int i = 0; i < tempUrlList.size(); i++) {
                if (!StringUtils.isEmptyOrNull(tempUrlList.get(i))) {
                    FileUtils.deleteDir(tempUrlList.get(i));
                }
            }
            tempUrlList.clear();
            tempUrlList = null;
        }

        if (mUrlList != null) {
            mUrlList.clear();
            mUrlList = null;
        }

        mAdapter = null;

        // Cancels the profile save if it is still pending, so its callback cannot call finish or
        // touch the cache for a destroyed activity.
        if (setUserProfilesService != null) {
            setUserProfilesService.cancel();
            setUserProfilesService = null;
        }

        avatarsArray = null;

        super.onDestroy();
    }

    @Override
    protected void initHeader() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.a_0510));

        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);

        // Starts in the unavailable colour because nothing has been edited yet.
        txtRight = (TextView) findViewById(R.id.txt_title_right);
        txtRight.setText(getString(R.string.a_0089));
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setTextColor(getResources().getColor(R.color.button_text_unavaiable));
        txtRight.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // Binds each row and registers this activity as their click listener; onClick tells the
        // rows apart by view id.
        mUndisturbedImg = (ImageView) findViewById(R.id.set_undisturbed);
        mUndisturbedImg.setOnClickListener(this);

        View avatar_View;
        avatar_View = findViewById(R.id.avatar_item);
        mAvatar = (CircleImageView) findViewById(R.id.avatar);
        avatar_View.setOnClickListener(this);

        View name_View;
        name_View = findViewById(R.id.nickname_layout);
        mNickName = (TextView) findViewById(R.id.nickname_textview);
        name_View.setOnClickListener(this);

        View birthday_View;
        birthday_View = findViewById(R.id.birthday_item);
        mBirthday = (TextView) findViewById(R.id.birthday_textview);
        birthday_View.setOnClickListener(this);

        View gender_View;
        gender_View = findViewById(R.id.gender_item);
        mGender = (TextView) findViewById(R.id.gender_textview);
        gender_View.setOnClickListener(this);

        View signature_View;
        signature_View = findViewById(R.id.signature_item);
        mSignature = (TextView) findViewById(R.id.signature_textview);
        signature_View.setOnClickListener(this);

        View privacy_item;
        privacy_item = findViewById(R.id.privacy_item);
        privacy_item.setOnClickListener(this);

        mAlbumGridView = (AlbumGridView) findViewById(R.id.album_gridview);

        mNewPrivacyTipLayout = (RelativeLayout) findViewById(R.id.new_tips_privacy);
        mNewPrivacyTipLayout.setOnClickListener(this);
        mNewPrivacyTipLayout.setVisibility(View.GONE);

        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mRootLayout.setOnClickListener(this);

        // 如果当前用户是手机注册
        // activity_profilemodify has no phone row, so mtv_right is never bound and stays null.
        if (mtv_right != null && !TextUtils.isEmpty(mUserInfo.getUnique_phone())) {
            mtv_right.setText(mUserInfo.getUnique_phone());
            mtv_right.setTextColor(ProfileModifyActivity.this.getResources().getColor(R.color.lyg_font_color_3));
            mtv_right.setCompoundDrawables(null, null, null, null);
        }

        // 获取当前的可见属性
        mCurrPrivancy = mUserInfo.getPrivacy();
        // Privacy "0" shows switch_on, and any other value, including empty, shows switch_off.
        // onClick toggles between these same two states.
        if (!TextUtils.isEmpty(mCurrPrivancy) && mCurrPrivancy.equals("0")) {
            mUndisturbedImg.setImageBitmap(null);
            mUndisturbedImg.setImageResource(R.drawable.switch_on);
        } else {
            mUndisturbedImg.setImageBitmap(null);
            mUndisturbedImg.setImageResource(R.drawable.switch_off);
        }

        // 更新头像
        String userId = mUserInfo.getUser_id();
        String update = mUserInfo.getUpdate_time();
        String avatarurl = ImageLoaderUtils.getInstance().getUHeadUrlT(userId, update);
        if (avatarurl != null && !avatarurl.equalsIgnoreCase("") && mHandler != null) {
            mHandler.obtainMessage(MSG_NOTIFY_AVATAR_WITH_URL, avatarurl).sendToTarget();
        }

        // 更新昵称
        String name = mUserInfo.getUsername();
        if (name != null && !name.equalsIgnoreCase("") && mHandler != null) {
            mHandler.obtainMessage(MSG_NOTIFY_NAME, name).sendToTarget();
        }

        // 更新生日
        String birthday = mUserInfo.getBirthday2();
        // An empty birthday shows the fixed text "2000-1-1". mBirthdayStr stays null, so that text
        // is not counted as an edit.
        if (!StringUtils.isEmptyOrNull(birthday)) {
            mBirthday.setText(birthday);
        } else {
            mBirthday.setText("2000-1-1");
        }

        // 更新性别
        int gender = mUserInfo.getGender();
        switch (gender) {
            case 1:
                mGender.setText(getResources().getString(R.string.a_0061));
                break;
            case 2:
                mGender.setText(getResources().getString(R.string.a_0062));
                break;
            default:
                mGender.setText(getResources().getString(R.string.a_0058));
                break;
        }

        // 更新签名
        String signature = mUserInfo.getSignature();
        if (!StringUtils.isEmptyOrNull(signature)) {
            mSignature.setText(signature);
        }

        // 获取相册并加载
        if (mUrlList != null && urlParams != null) {
            // mUrlList becomes the model's own avatars list, cast to ArrayList. urlCount records
            // its starting size, which REQUEST_SET_IMAGE uses to detect removals.
            if (mUserInfo.getAvatars() != null) {
                mUrlList = (ArrayList<String>) mUserInfo.getAvatars();
            }
            urlCount = mUrlList.size();
            urlParams.addAll(mUrlList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Clears the two flags before closing, so any isEditInfoAvaliable call made afterwards no
        // longer counts the avatar or album as changed.
        mHasModifyAvatar = false;
        mHasModifyAblum = false;
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // While the privacy tip is visible, the first click of any kind only hides it, including
        // clicks on the title buttons and the rows.
        if (mNewPrivacyTipLayout.getVisibility() == View.VISIBLE) {
            mNewPrivacyTipLayout.setVisibility(View.GONE);
        } else {
            switch (v.getId()) {
                // 头像
                case R.id.avatar_item:
                    Intent intent = new Intent(this, PhoneAlbumSelectActivity.class);
                    intent.putExtra("NEED_CROP", true);
                    startActivityForResult(intent, REQUEST_SET_AVATAR);
                    break;
                // 昵称
                case R.id.nickname_layout:
                    // Each editor is seeded with the text currently shown, so a value edited
                    // earlier in this session is reopened rather than the cached one.
                    String nick = "";
                    if (mNickName.getText() != null) {
                        nick = mNickName.getText().toString();
                    }
                    // 跳转
                    Intent nick_intent = new Intent(this, ProfileModifyUserNameActivity.class);
                    // Nickname editor: 15-character limit, back_tip set and type 1. The signature
                    // editor below uses the same activity and limit but passes no type.
                    nick_intent.putExtra("max_len", 15);// 字数限制
                    nick_intent.putExtra("curr_text", nick);
                    nick_intent.putExtra("set_title", getResources().getString(R.string.a_0423));
                    nick_intent.putExtra("back_tip", true);
                    nick_intent.putExtra("type", ProfileModifyUserNameActivity.TYPE_MODIFY_NICKNAME);
                    startActivityForResult(nick_intent, REQUEST_SET_NICKNAME);
                    break;
                // 生日
                case R.id.birthday_item:
                    String birthday = "";
                    if (mBirthday.getText() != null) {
                        birthday = mBirthday.getText().toString();
                    }
                    Intent dateIntent = new Intent(this, SetDateActivity.class);
                    dateIntent.putExtra("set_title", getResources().getString(R.string.a_0424));
                    dateIntent.putExtra("curr_date", birthday);
                    dateIntent.putExtra("type", 1);
                    startActivityForResult(dateIntent, REQUEST_SET_BIRTHDAY);
                    break;
                // 性别
                case R.id.gender_item:
                    // The picker's starting gender comes from the shown label: 1 or 2 when it
                    // matches a_0061 or a_0062, otherwise 3. It stays -1 only when the label text
                    // is null.
                    int gender = -1;
                    if (mGender.getText() != null) {
                        String sex = mGender.getText().toString();
                        if (sex.equals(getResources().getString(R.string.a_0061))) {
                            gender = 1;
                        } else if (sex.equals(getResources().getString(R.string.a_0062))) {
                            gender = 2;
                        } else {
                            gender = 3;
                        }
                    }
                    Intent genderIntent = new Intent(this, SetGenderActivity.class);
                    genderIntent.putExtra("set_gender", gender);
                    startActivityForResult(genderIntent, REQUEST_SET_GENDER);
                    break;
                // 个性签名
                case R.id.signature_item:
                    String signature = "";
                    if (mSignature.getText() != null) {
                        signature = mSignature.getText().toString();
                    }
                    Intent signatureIntent = new Intent(this, ProfileModifyUserNameActivity.class);
                    signatureIntent.putExtra("max_len", 15);// 字数限制
                    signatureIntent.putExtra("curr_text", signature);
                    signatureIntent.putExtra("set_title", getResources().getString(R.string.a_0425));
                    signatureIntent.putExtra("back_tip", true);
                    startActivityForResult(signatureIntent, REQUEST_SET_SIGNATURE);
                    break;
                case R.id.privacy_item:
                case R.id.set_undisturbed:
                    // Flips between "0" and "1" and swaps the switch image to match. The change is
                    // only sent when the profile is saved.
                    if ("0".equals(mCurrPrivancy)) {
                        mCurrPrivancy = "1";
                        mUndisturbedImg.setImageBitmap(null);
                        mUndisturbedImg.setImageResource(R.drawable.switch_off);
                    } else {
                        mUndisturbedImg.setImageBitmap(null);
                        mUndisturbedImg.setImageResource(R.drawable.switch_on);
                        mCurrPrivancy = "0";
                    }
                    if (!isEditInfoAvaliable()) {
                        notifyRightButtonStatus(false);
                    } else {
                        notifyRightButtonStatus(true);
                    }
                    break;
                // 确认修改资料
                case R.id.txt_title_right:
                    // Save order is avatar, then album, then profile. Each upload step starts the
                    // next one from its success callback, so startCommitUserInfo runs last, with
                    // mAvatarUrl and avatarsArray filled in.
                    if (isEditInfoAvaliable()) {
                        showLoadingDialog(false);
                        if (mHasModifyAvatar) {
                            // 提交头像
                            uploadAvatarComit();
                        } else if (mHasModifyAblum) {
                            // 提交相册
                            uploadAlbumWithPhoto();
                        } else {
                            // 直接提交
                            startCommitUserInfo();
                        }
                    }
                    break;
                case R.id.iv_title_left:
                    // Same as onBackPressed: with no edits the screen closes at once, otherwise
                    // the discard-or-save dialog is shown.
                    if (isEditInfoAvaliable()) {
                        dialog = new CommonDialog.Builder(this)
                                .setTitle(getResources().getString(R.string.a_0059))
                                .setContent(getResources().getString(R.string.a_0060))
                                .setLeftButtonInterface(getResources().getString(R.string.a_0090), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setRightButtonInterface(getResources().getString(R.string.a_0089), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // 如果更换了头像
                                        if (mHasModifyAvatar) {
                                            showLoadingDialog(false);
                                            uploadAvatarComit();
                                            // 是否需要更新相册
                                        } else if (mHasModifyAblum) {
                                            showLoadingDialog(false);
                                            uploadAlbumWithPhoto();
                                        } else {
                                            if (baseHandler != null) {
                                                baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                                            }
                                            showLoadingDialog(false);
                                            // 开启服务
                                            startCommitUserInfo();
                                        }
                                    }
                                }).show();
                    } else {
                        finish();
                    }
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every case ends by recomputing the button colour, even on cancel, so the colour always
        // matches the current pending state.
        switch (requestCode) {
            case REQUEST_SET_AVATAR:
                // mAvatarPath changes only when the picker returned data. The avatar counts as
                // changed only if that path names an existing file; otherwise a toast is shown and
                // the flag stays as it was.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        mAvatarPath = data.getStringExtra("RETURN_URL");
                    }
                    File file = null;
                    if (!StringUtils.isEmptyOrNull(mAvatarPath)) {
                        file = new File(mAvatarPath);
                    }
                    if (file != null && file.exists()) {
                        mHasModifyAvatar = true;
                        if (mHandler != null) {
                            mHandler.obtainMessage(MSG_NOTIFY_AVATAR).sendToTarget();
                        }
                    } else {
                        if (mHandler != null) {
                            mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
                        }
                    }
                }
                if (!isEditInfoAvaliable()) {
                    notifyRightButtonStatus(false);
                } else {
                    notifyRightButtonStatus(true);
                }
                break;

            case REQUEST_SET_NICKNAME:
                if (resultCode == RESULT_OK) {
                    // Assumes data is non-null whenever the result is RESULT_OK; the returned text
                    // becomes the pending nickname and is shown right away.
                    Bundle nick_bundle = data.getExtras();
                    if (nick_bundle != null) {
                        mNickNameStr = nick_bundle.getString("return_text");
                        if (mHandler != null) {
                            mHandler.obtainMessage(MSG_NOTIFY_NAME, mNickNameStr).sendToTarget();
                        }
                    }
                }

                if (!isEditInfoAvaliable()) {
                    notifyRightButtonStatus(false);
                } else {
                    notifyRightButtonStatus(true);
                }
                break;

            case REQUEST_SET_BIRTHDAY:
                if (resultCode == RESULT_OK) {
                    Bundle birthday_bundle = data.getExtras();
                    if (birthday_bundle != null) {
                        mBirthdayStr = birthday_bundle.getString("return_date");
                        if (mHandler != null) {
                            mHandler.obtainMessage(MSG_NOTIFY_BIRTHDAY, mBirthdayStr).sendToTarget();
                        }
                    }
                }
                if (!isEditInfoAvaliable()) {
                    notifyRightButtonStatus(false);
                } else {
                    notifyRightButtonStatus(true);
                }
                break;

            case REQUEST_SET_GENDER:
                if (resultCode == RESULT_OK) {
                    Bundle gender_bundle = data.getExtras();
                    if (gender_bundle != null) {
                        // The returned int becomes mGenderValue; 0, which getInt gives when the
                        // key is missing, is never counted as a change by isEditInfoAvaliable.
                        mGenderValue = gender_bundle.getInt("return_gender");
                        if (mHandler != null) {
                            mHandler.obtainMessage(MSG_NOTIFY_GENDER, mGenderValue).sendToTarget();
                        }
                    }
                }
                if (!isEditInfoAvaliable()) {
                    notifyRightButtonStatus(false);
                } else {
                    notifyRightButtonStatus(true);
                }
                break;

            case REQUEST_SET_SIGNATURE:
                if (resultCode == RESULT_OK) {
                    Bundle signature_bundle = data.getExtras();
                    if (signature_bundle != null) {
                        mSignatureStr = signature_bundle.getString("return_text");
                        if (mHandler != null) {
                            mHandler.obtainMessage(MSG_NOTIFY_SIGNATURE, mSignatureStr).sendToTarget();
                        }
                    }
                }
                if (!isEditInfoAvaliable()) {
                    notifyRightButtonStatus(false);
                } else {
                    notifyRightButtonStatus(true);
                }
                break;
            case REQUEST_ADD_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Any non-null path is added to tempUrlList, but the album flag and grid
                    // refresh happen only when the file exists. An empty or null path shows a
                    // toast instead.
                    String returnUrl = data.getStringExtra("RETURN_URL");
                    if (returnUrl != null && tempUrlList != null) {
                        tempUrlList.add(returnUrl);
                    }
                    if (!StringUtils.isEmptyOrNull(returnUrl)) {
                        File file = new File(returnUrl);
                        if (file.exists()) {
                            mHasModifyAblum = true;
                            if (mHandler != null) {
                                mHandler.obtainMessage(MSG_NOTIFY_ALBUM).sendToTarget();
                            }
                        }
                    } else {
                        if (mHandler != null) {
                            mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0371)).sendToTarget();
                        }
                    }
                }
                if (!isEditInfoAvaliable()) {
                    notifyRightButtonStatus(false);
                } else {
                    notifyRightButtonStatus(true);
                }
                break;

            case REQUEST_SET_IMAGE:// 更新相册数据
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The viewer's returned list replaces urlParams as a whole. Local and remote
                    // entries are then split again into tempUrlList and mUrlList.
                    if (bundle != null && urlParams != null) {
                        urlParams.clear();
                        urlParams = bundle.getStringArrayList("multi_images");

                        if (urlParams != null && urlParams.size() > 0) {
                            if (tempUrlList != null) tempUrlList.clear();
                            else tempUrlList = new ArrayList<>();
                            if (mUrlList != null) mUrlList.clear();
                            else mUrlList = new ArrayList<>();
                            for (int i = 0; i < urlParams.size(); i++) {
                                // Entries under the app cache directory are local picks that have
                                // not been uploaded, and anything else is treated as an already
                                // saved URL.
                                if (urlParams.get(i).startsWith(getCacheDir().getPath())) {
                                    tempUrlList.add(urlParams.get(i));
                                } else {
                                    mUrlList.add(urlParams.get(i));
                                }
                            }
                        } else {
                            if (tempUrlList != null) tempUrlList.clear();
                            if (mUrlList != null) mUrlList.clear();
                        }
                    }
                    // The album counts as changed if the number of saved URLs differs from the
                    // starting count, or if any local pick remains. Example: 3 saved at start and
                    // 2 returned gives 2 != 3, so the flag is set.
                    mHasModifyAblum = ((mUrlList != null && mUrlList.size() != urlCount)
                            || (tempUrlList != null && tempUrlList.size() > 0));
                    if (mHandler != null) {
                        mHandler.obtainMessage(MSG_NOTIFY_ALBUM).sendToTarget();
                    }
                }
                if (!isEditInfoAvaliable()) {
                    notifyRightButtonStatus(false);
                } else {
                    notifyRightButtonStatus(true);
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传相册
     */
    private void uploadAlbumWithPhoto() {
        // With local picks pending, they are compressed and uploaded first; with none, the saved
        // URLs are sent as they are.
        if (tempUrlList != null && tempUrlList.size() > 0) {
            if (cloudUploadPhotoService != null) {
                cloudUploadPhotoService.cancel();
                cloudUploadPhotoService = null;
            }
            ImageCompressUtils.compress(tempUrlList, new ImageCompressUtils.ICompressCallback() {
                @Override
                public void onCompressed(ArrayList<String> outfiles) {
                    cloudUploadPhotoService = new UploadPhotoAlbumService(ProfileModifyActivity.this);
                    // Uploads the compressed files only when one came back per input. A null or
                    // mismatched result falls back to the original local paths.
                    cloudUploadPhotoService.setFileParams(outfiles == null || tempUrlList.size() != outfiles.size() ? tempUrlList : outfiles);
                    cloudUploadPhotoService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), AppConstants.EUSING_TYPE.PHOTO_ALBUM);
                    cloudUploadPhotoService.setCallback(new IVolleyRequestResult() {
                        @Override
                        public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                            cloudUploadPhotoService = null;
                            if (isSucc) {
                                // The upload returns the new URLs as a list, and they are appended
                                // after the saved ones, so saved photos keep their order at the
                                // front.
                                if (content != null && content instanceof ArrayList) {
                                    if (mUrlList == null) {
                                        mUrlList = new ArrayList<>();
                                    }
                                    ((ArrayList) mUrlList).addAll(mUrlList.size(), (ArrayList) content);
                                    // The uploaded picks are now saved URLs, so their local files
                                    // are removed and the grid is rebuilt from mUrlList.
                                    if (tempUrlList != null) {
                                        for (int i = 0; i < tempUrlList.size(); i++) {
                                            if (!StringUtils.isEmptyOrNull(tempUrlList.get(i))) {
                                                FileUtils.deleteFile(tempUrlList.get(i));
                                            }
                                        }
                                        tempUrlList.clear();
                                    }
                                    if (mHandler != null) {
                                        mHandler.obtainMessage(MSG_NOTIFY_ALBUM).sendToTarget();
                                    }
                                    // Only the first four URLs go into avatarsArray. Example: 3
                                    // saved plus 2 uploaded gives 5, so min(5, 4) = 4 entries, and
                                    // the last upload is not sent.
                                    avatarsArray = new JSONArray();
                                    int avatarCount = mUrlList.size(), maxAvatarCount;
                                    if (avatarCount > 0) {
                                        maxAvatarCount = avatarCount > 4 ? 4 : avatarCount;
                                        for (int i = 0; i < maxAvatarCount; i++) {
                                            avatarsArray.put(mUrlList.get(i));
                                        }
                                    }
                                    // 开启资料修改服务
                                    startCommitUserInfo();
                                } else {
                                    if (baseHandler != null) {
                                        baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                                    }
                                }
                            } else {
                                if (baseHandler != null) {
                                    baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                                }
                                if (mHandler != null) {
                                    // On failure, the server's error text is shown through
                                    // mHandler, and the profile save does not run.
                                    mHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
                                }
                            }
                        }
                    });
                    ServiceManager.getInstance().addRequest(cloudUploadPhotoService);
                }
            });
        } else {
            if (mUrlList == null) {
                mUrlList = new ArrayList<>();
            }

            // No new uploads: avatarsArray is rebuilt from the saved URLs alone, still capped at
            // four, which sends the album after removals.
            avatarsArray = new JSONArray();
            int avatarCount = mUrlList.size(), maxAvatarCount;
            if (avatarCount > 0) {
                maxAvatarCount = avatarCount > 4 ? 4 : avatarCount;
                for (int i = 0; i < maxAvatarCount; i++) {
                    avatarsArray.put(mUrlList.get(i));
                }
            }
            // 开启资料修改服务
            startCommitUserInfo();
        }
    }

    /**
     * 上传头像服务
     */
    private void uploadAvatarComit() {
        // Compresses the picked avatar; if compression fails, the original file is uploaded
        // instead.
        ImageCompressUtils.compress(mAvatarPath, new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile) {
                cloudUploadPhotoService = new UploadPhotoAlbumService(ProfileModifyActivity.this);
                cloudUploadPhotoService.setFileParams(isSuccess ? outfile : mAvatarPath);
                cloudUploadPhotoService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), AppConstants.EUSING_TYPE.USER_HEAD);
                cloudUploadPhotoService.setCallback(new IVolleyRequestResult() {
                    @Override
                    public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                        cloudUploadPhotoService = null;
                        if (isSucc) {
                            if (content != null && content instanceof ArrayList) {
                                // The first returned URL becomes mAvatarUrl. If the album also
                                // changed, its upload runs next and then calls
                                // startCommitUserInfo; otherwise the profile save starts now.
                                mAvatarUrl = (String) ((ArrayList) content).get(0);
                                if (mHasModifyAblum) {
                                    uploadAlbumWithPhoto();
                                } else {
                                    // 开启资料修改服务
                                    startCommitUserInfo();
                                }
                            }
                        } else {
                            if (baseHandler != null) {
                                baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                            }
                        }
                    }
                });
                ServiceManager.getInstance().addRequest(cloudUploadPhotoService);
            }
        });
    }

    /**
     * 开启资料修改服务
     */
    private void startCommitUserInfo() {
        // Cancels any earlier save first, so only the newest request can deliver a callback.
        if (setUserProfilesService != null) {
            setUserProfilesService.cancel();
            setUserProfilesService = null;
        }
        setUserProfilesService = new SetUserProfilesService(this);
        // Untouched fields go out as they are: null strings, gender 0, a null mAvatarUrl and a
        // null avatarsArray unless an upload or album step set them.
        setUserProfilesService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), mNickNameStr, mAvatarUrl,
                mBirthdayStr, mGenderValue, mSignatureStr, avatarsArray, mCurrPrivancy, null);
        setUserProfilesService.setCallback(new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                // Posts message 7 to baseHandler on every outcome before looking at the result.
                if (baseHandler != null) {
                    baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                }
                // The success toast appears whenever isSucc is true. The cache and local data are
                // refreshed, and the screen closes, only when the error code is 0 and the content
                // is a V2UserInfoModel.
                if (isSucc) {
                    ToastUtil.show(ProfileModifyActivity.this, getResources().getString(R.string.a_0307));
                    if (errMsg != null) {
                        int code = errMsg.getErrorCode();
                        if (code == 0 && content != null && content instanceof V2UserInfoModel) {
                            // Replaces the cached model and updates the values kept in CardUtils
                            // and UserInfoUtils, so other screens show the new name, avatar and
                            // gouhao.
                            UserInfoAndGameInfoUtils.getInstance().setUserInfoInCache((V2UserInfoModel) content);

                            V2UserInfoModel userInfo = (V2UserInfoModel) content;
                            CardUtils.setmNickName(userInfo.getUsername());
                            CardUtils.setmUpdateTime(userInfo.getUpdate_time());
                            CardUtils.setmAvatar(ImageLoaderUtils.getInstance().getUHeadUrlT(userInfo.getUser_id(), userInfo.getUpdate_time()));
                            UserInfoUtils.setGouHao(userInfo.getGouhao());

                            String user_id = userInfo.getUser_id();
                            // If the user also has a local friend record, its name and update time
                            // are updated. Then both tag and friend lists get refresh events.
                            if (DaoUtils.getUserManager().isExit(user_id)) {
                                FriendsEntity user = DaoUtils.getUserManager().getUserFromDB(user_id);
                                if (user != null) {
                                    user.setUsername(userInfo.getUsername());
                                    user.setUpdate_time(userInfo.getUpdate_time());
                                    DaoUtils.getUserManager().updataUser(user);
                                }
                                UserUtils.updateTaglistWithFriendInfo(user);
                                //更新对话和好友
                                EventBus.getDefault().post(new EventRefreshTagList());
                                EventBus.getDefault().post(new EventRefreshFriendList());
                            }
                            // Deletes the local picks once they are uploaded and saved, then nulls
                            // the list, so onDestroy has nothing left to delete.
                            if (tempUrlList != null && tempUrlList.size() > 0) {
                                int listSize = tempUrlList.size();
                                for (int i = 0; i < listSize; i++) {
                                    if (!StringUtils.isEmptyOrNull(tempUrlList.get(i))) {
                                        FileUtils.deleteFile(tempUrlList.get(i));
                                    }
                                }
                                tempUrlList.clear();
                                tempUrlList = null;
                            }
                            finish();
                        } else {
                            if (mHandler != null) {
                                mHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
                            }
                        }
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
                    }
                }
            }
        });
        ServiceManager.getInstance().addRequest(setUserProfilesService);
    }

    /**
     * 更新相册UploadAlbumAdapter
     */
    private class UploadAlbumAdapter extends BaseAdapter {

        /**
         * Keeps the list by reference; setAlbumList swaps it in place, and notifyDataSetChanged
         * redraws from the new list.
         */
        public UploadAlbumAdapter(ProfileModifyActivity mContext, ArrayList<String> mAvatarList) {
            super();
            this.mContext = mContext;
            this.mImageList = mAvatarList;
            layoutInflator = LayoutInflater.from(this.mContext);
        }

        private ProfileModifyActivity mContext;
        private LayoutInflater layoutInflator;
        private ArrayList<String> mImageList;
        /**
         * Fixed grid size that matches the four-photo cap used when building urlParams and
         * avatarsArray.
         */
        private final int MAX_LEN = 4;

        public void setAlbumList(ArrayList<String> urlList) {
            mImageList = urlList;
        }

        @Override
        public int getCount() {
            // Always four cells, whatever the list size; missing entries become "add photo" cells
            // through getItem.
            return MAX_LEN;
        }

        @Override
        public Object getItem(int position) {
            // Returns "" past the end of the list, which getView draws as the add-image icon and
            // the grid click treats as "pick a photo".
            return position < mImageList.size() ? mImageList.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            final String avatarUrl = (String) getItem(position);
            // Every call inflates a fresh row and ignores convertView; the holder is attached as a
            // tag but never read back.
            convertView = layoutInflator.inflate(R.layout.row_album_image, null);
            holder.mAlbumImage = (RoundAngleImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
            if (StringUtils.isEmptyOrNull(avatarUrl)) {
                holder.mAlbumImage.setImageResource(R.drawable.icon_add_image);
            } else if (avatarUrl.contains("com.laoyuegoux.android")) {
                ImageLoaderUtils.getInstance().load(avatarUrl, holder.mAlbumImage, 100);
            } else {
                ImageLoaderUtils.getInstance().load(avatarUrl, holder.mAlbumImage, R.drawable.img_ketai_default, R.drawable.img_ketai_default);
            }
            return convertView;
        }

        private class ViewHolder {
            RoundAngleImageView mAlbumImage;
        }
    }
}
