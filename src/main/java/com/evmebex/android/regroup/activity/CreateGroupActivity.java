/*
 * Runs the screen where a user creates a group by typing a name, picking an avatar image through
 * an album picker and picking a theme game, which defaults to the last entry of the locally stored
 * game list. The title bar's right button checks all three inputs and asks the presenter to create
 * the group. The presenter answers through notifyGroupInfo, which saves the group locally,
 * compresses and uploads the avatar, and then asks the presenter to set the group's image.
 * notifyModifySuc ends the flow by tagging the stored group and opening the completion screen. A
 * Google API client takes a location fix while the screen is started, and a static handler with a
 * weak reference carries toasts, avatar refreshes and dialog dismissal onto the main thread.
 */
package com.evmebex.android.regroup.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.PhoneAlbumSelectActivity;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.UploadPhotoAlbumService;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.dao.V2GameInfoEntityManager;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.rebindgames.entity.BindGameTagInfo;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.contract.CreateGroupContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.presenter.CreateGroupPresenter;
import com.evmebex.android.utils.GoogleLoctionUtils;
import com.evmebex.android.utils.ImageCompressUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the MVP view for CreateGroupContract, as its own click listener, and as the listener
 * for the Google API client's connection and location callbacks.
 */
public class CreateGroupActivity extends BaseMvpActivity<CreateGroupContract.View, CreateGroupContract.Presenter> implements CreateGroupContract.View, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {
    private static final String TAG = CreateGroupActivity.class.getSimpleName();
    @BindView(R.id.create_group_TB)
    TitleBar mTitleBar;
    @BindView(R.id.group_avatar)
    CircleImageView mGroupAvatar;
    @BindView(R.id.add_group_avatar_tip)
    TextView mAddGroupAvatarTip;
    @BindView(R.id.txt_group_name)
    EditText mTxtGroupName;
    @BindView(R.id.create_layout)
    RelativeLayout mCreateLayout;
    @BindView(R.id.ivManagerGroupTopicMore)
    ImageView mIvManagerGroupTopicMore;
    @BindView(R.id.tvManagerGroupTopicNotSet)
    TextView mTvManagerGroupTopicNotSet;
    @BindView(R.id.tvManagerGroupTopic)
    TextView mTvManagerGroupTopic;
    @BindView(R.id.rlManagerGroupTopic)
    RelativeLayout mRlManagerGroupTopic;
    @BindView(R.id.scroll_group)
    ScrollView mScrollGroup;
    Unbinder unbinder;

    /**
     * Request codes that onActivityResult uses to tell the avatar result from the theme result.
     */
    private final int REQUEST_SETGROUP_AVATAR = 1;
    private final int REQUEST_CHOOSE_THEME=2;
    private UploadPhotoAlbumService mUploadService;

    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Coordinates from the latest onLocationChanged call; both stay null until a fix arrives.
     */
    private Double geoLat, geoLng;
    /**
     * Address text built from the latest fix; it stays empty if no fix arrives.
     */
    private String posString = "";
    /**
     * Local path of the picked avatar. After a successful upload it is replaced by the returned
     * etag, and notifyModifySuc passes that value on as group_bg_url.
     */
    private String mPublishImagePath;
    private TextView mTitleRight;
    private String mGroupTitle;

    //添加的主题游戏
    private String gameId;
    private String themeGameId;
    private String themeGameName;

    /**
     * Created in onCreate and set to null in onDestroy, so callbacks check it for null before
     * posting.
     */
    private MessageHandler mMessageHandler;

    //提示消息
    private static final int MSG_TOAST = 1;
    //更新头像显示
    private static final int MSG_NOTIFY_AVATAR = 2;
    //隐藏loading框
    private static final int MSG_DISMISS_DIALOG = 3;

    /**
     * Order matters: views must be bound before initView touches them, and the handler must exist
     * before any activity result posts to it. initData runs after initView so it can replace the
     * not-set theme label.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        super.setTitleBar(mTitleBar);
        initView();
        mMessageHandler = new MessageHandler(this);
        startLocation();
        initData();
    }

    /**
     * Connects the client built in onCreate each time the screen starts; onConnected then requests
     * location updates.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Disconnects so that location updates stop while the screen is not visible.
     */
    @Override
    protected void onStop() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Cancels any pending upload and drops queued handler messages, so neither acts on a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        if (mUploadService != null) {
            mUploadService.cancel();
            mUploadService = null;
        }
        if (mMessageHandler != null) {
            mMessageHandler.removeCallbacksAndMessages(null);
            mMessageHandler = null;
        }
        dismissLoadingDialog();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_create_group;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public CreateGroupContract.Presenter createPresenter() {
        return new CreateGroupPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Returns false once finish has been called, so callers can tell that the screen is closing.
     */
    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void initView() {
        // The right title button is the submit action and runs checkCommit.
        setTitleBarWithLeftAndRight(getString(R.string.a_0157), getString(R.string.a_0150), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCommit();
            }
        });

        mAddGroupAvatarTip = (TextView) findViewById(R.id.add_group_avatar_tip);
        mAddGroupAvatarTip.setOnClickListener(this);

        mGroupAvatar = (CircleImageView) findViewById(R.id.group_avatar);
        mGroupAvatar.setOnClickListener(this);

        mTxtGroupName = (EditText) findViewById(R.id.txt_group_name);
        mTxtGroupName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for an Enter key event, which marks it handled; every other editor
                // action returns false and falls through.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        // The theme starts out shown as not set; initData replaces this label if a stored game
        // exists.
        mTvManagerGroupTopic.setVisibility(View.GONE);
        mTvManagerGroupTopicNotSet.setVisibility(View.VISIBLE);
        mRlManagerGroupTopic.setOnClickListener(this);
    }

    /**
     * Picks the default theme game. It takes the last entry of getV2GameInfo, or of
     * getLikeV2GameInfo when the first list is null or empty, so a list of three games gives index
     * 2. If both lists are empty, the theme stays unset.
     */
    private void initData(){
        List<V2GameInfoEntity> gameInfos =  V2GameInfoEntityManager.getV2GameInfo();
        if(gameInfos == null || gameInfos.isEmpty()) {
            gameInfos = V2GameInfoEntityManager.getLikeV2GameInfo();
        }
        if(gameInfos == null || gameInfos.isEmpty()) return;
        int gameSize = gameInfos.size();
        if(gameSize -1>=0){
            V2GameInfoEntity gameInfo = gameInfos.get(gameSize-1);
            // String concatenation turns the id into text; checkCommit later requires it to be
            // non-empty.
            gameId = gameInfo.getGame_id()+"";
            themeGameName = gameInfo.getGame_name();

            if(!StringUtils.isEmptyOrNull(gameId) && !StringUtils.isEmptyOrNull(themeGameName)){
                mTvManagerGroupTopic.setVisibility(View.VISIBLE);
                mTvManagerGroupTopicNotSet.setVisibility(View.GONE);
                mTvManagerGroupTopic.setText(themeGameName);
            }else{
                mTvManagerGroupTopic.setVisibility(View.GONE);
                mTvManagerGroupTopicNotSet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The theme row opens the theme picker. The avatar and its tip open the album with NEED_CROP
     * set. onActivityResult handles both results.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlManagerGroupTopic:
                Intent themeIntent  = new Intent(this, GroupThemeActivity.class);
                startActivityForResult(themeIntent, REQUEST_CHOOSE_THEME);
                break;
            case R.id.group_avatar:
            case R.id.add_group_avatar_tip:
                Intent intent = new Intent(CreateGroupActivity.this, PhoneAlbumSelectActivity.class);
                intent.putExtra("NEED_CROP", true);
                startActivityForResult(intent, REQUEST_SETGROUP_AVATAR);
                break;

        }
    }

    /**
     * Only builds the client here; onStart connects it.
     */
    private void startLocation() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * Checks, in order, the name, the avatar path, the theme and that the avatar file still
     * exists, and stops with a toast at the first failure. With network available it then shows
     * the loading dialog and calls createGroup, whose answer comes back through notifyGroupInfo or
     * notifyError.
     */
    private void checkCommit() {
        if (mTxtGroupName == null || mTxtGroupName.getText() == null || StringUtils.isEmptyOrNull(mTxtGroupName.getText().toString())) {
            ToastUtil.show(CreateGroupActivity.this, R.drawable.chat_voice_short, getString(R.string.a_0771));
            return;
        }
        if(StringUtils.isEmptyOrNull(mPublishImagePath)){
            ToastUtil.show(CreateGroupActivity.this, R.drawable.chat_voice_short, getString(R.string.a_0772));
            return;
        }
        if(StringUtils.isEmptyOrNull(gameId)||StringUtils.isEmptyOrNull(themeGameName)){
            ToastUtil.show(CreateGroupActivity.this, R.drawable.chat_voice_short, getString(R.string.a_0145));
            return;
        }
        final File file = new File(mPublishImagePath);
        // The picked file can disappear after selection, so its existence is checked again at
        // submit time.
        if(!file.exists()){
            ToastUtil.show(CreateGroupActivity.this, R.drawable.chat_voice_short, getString(R.string.a_0772));
            return;
        }else {
            mGroupTitle = mTxtGroupName.getText().toString();
            if (MyApplication.getInstance().checkNetworkAndToast(this)) {
                showLoadingDialog(false);
                mPresenter.createGroup(gameId,mGroupTitle);
            }
        }
    }

    /**
     * Ignores any result other than RESULT_OK. For the avatar, a missing intent, an empty
     * RETURN_URL or an absent file posts a toast message; otherwise MSG_NOTIFY_AVATAR makes the
     * handler load the image. For the theme, a BindGameTagInfo under gameInfo replaces gameId and
     * themeGameName.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_SETGROUP_AVATAR){
                if (data == null) {
                    mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
                } else {
                    // Stored before it is validated, so an empty or bad path still replaces the
                    // previous one, and checkCommit will then refuse to submit.
                    mPublishImagePath = data.getStringExtra("RETURN_URL");
                    if (StringUtils.isEmptyOrNull(mPublishImagePath)) {
                        mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
                    } else {
                        final File file = new File(mPublishImagePath);
                        if(file.exists()){
                            mMessageHandler.obtainMessage(MSG_NOTIFY_AVATAR).sendToTarget();
                        }else{
                            mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
                        }
                    }
                }
            }else if(requestCode == REQUEST_CHOOSE_THEME){
                if(data!=null){
                    BindGameTagInfo gameInfo  = data.getParcelableExtra("gameInfo");
                    if(gameInfo != null){
                        gameId = gameInfo.getGameId();
                        themeGameName = gameInfo.getGameName();

                        // Both fields must be non-empty for the name to show; otherwise the
                        // not-set label returns and checkCommit will block submission.
                        if(!StringUtils.isEmptyOrNull(gameId) && !StringUtils.isEmptyOrNull(themeGameName)){
                            mTvManagerGroupTopic.setVisibility(View.VISIBLE);
                            mTvManagerGroupTopicNotSet.setVisibility(View.GONE);
                            mTvManagerGroupTopic.setText(themeGameName);
                        }else{
                            mTvManagerGroupTopic.setVisibility(View.GONE);
                            mTvManagerGroupTopicNotSet.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }

        }
    }

    /**
     * Runs after the server has created the group. It returns without action when there is no
     * avatar path or no group info. Otherwise it saves the group and its info to the local
     * database first. Without network it then completes with the local path; with network it
     * compresses the avatar and uploads it under the new group id.
     */
    private void commitReportPic(final DBGroupInfoBean groupInfo) {
        if (StringUtils.isEmptyOrNull(mPublishImagePath)) {
            return;
        }
        if(groupInfo==null){
            return;
        }

        //本地数据库保存
        DBGroupBean group = GroupUtils.toGroup(groupInfo);
        GroupUtils.insertGroup(group);
        GroupUtils.insertGroupInfo(groupInfo);

        if (!MyApplication.getInstance().checkNetworkAndToast(this)) {
            notifyModifySuc(groupInfo);
            return;
        }

        ImageCompressUtils.compress(mPublishImagePath, new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile) {
                mUploadService = new UploadPhotoAlbumService(CreateGroupActivity.this);
                // Falls back to the uncompressed original when compression fails.
                String filePath = !isSuccess ? mPublishImagePath : outfile;
                mUploadService.setFileParams(filePath);
                mUploadService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), groupInfo.getGroup_id(), AppConstants.EUSING_TYPE.GROUP_HEAD);
                mUploadService.setCallback(new IVolleyRequestResult() {
                    @Override
                    public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                        if (mUploadService != null) {
                            mUploadService.cancel();
                        }
                        // On success, the first list element is read as the uploaded image's etag.
                        // A non-empty etag replaces mPublishImagePath and is sent to
                        // modifyGroupInfo, whose result reaches notifyModifySuc. On failure, the
                        // dialog is dismissed through the handler and notifyModifySuc runs
                        // directly with the local path still set.
                        if (isSucc) {
                            if (content != null && content instanceof ArrayList) {
                                String etag = (String) ((ArrayList) content).get(0);
                                if (!StringUtils.isEmptyOrNull(etag)) {
                                    mPublishImagePath = etag;
                                    mPresenter.modifyGroupInfo(groupInfo.getGroup_id(), null, groupInfo.getGame_id(), null, null, etag);
                                }
                            }
                        } else {
                            if(mMessageHandler!=null)
                                mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                            notifyModifySuc(groupInfo);
                        }

                    }
                });
                ServiceManager.getInstance().addRequest(mUploadService);
            }
        });
    }

    /**
     * Presenter callback for createGroup: a non-null result continues to the avatar upload, while
     * null hides the dialog and shows a failure toast.
     */
    @Override
    public void notifyGroupInfo(DBGroupInfoBean groupInfo) {
        if(groupInfo!=null){
            commitReportPic(groupInfo);
        }else{
            dismissLoadingDialog();
            ToastUtil.show(CreateGroupActivity.this, getResources().getString(R.string.a_0616));
        }
    }

    /**
     * Final step of creation. It hides the dialog, tags the stored group as SELF_GROUP through
     * TagUtils, then opens GroupCompleteActivity with the group id and mPublishImagePath and
     * closes this screen. mPublishImagePath holds an etag after a successful upload and the local
     * path otherwise. It returns early when there is no group info or no image path.
     */
    @Override
    public void notifyModifySuc(DBGroupInfoBean groupInfo) {
        dismissLoadingDialog();
        if(groupInfo==null){
            return;
        }
        if(StringUtils.isEmptyOrNull(mPublishImagePath)){
            return;
        }

        //更新本地数据库
        DBGroupBean group = GroupUtils.getGroupById(groupInfo.getGroup_id());
        if(group != null){
            TagUtils.setTopTag(group,TagType.SELF_GROUP);
        }

        //创建成功，跳转完成页面
        Intent intent = new Intent(this, GroupCompleteActivity.class);
        intent.putExtra("group_id", groupInfo.getGroup_id());
        intent.putExtra("group_bg_url", mPublishImagePath);
        intent.putExtra("create_manage", true);
        startActivity(intent);
        finish();
    }

    /**
     * Hides the dialog and shows the server's message only when one is given.
     */
    @Override
    public void notifyError(String errorMsg) {
        dismissLoadingDialog();
        if(!StringUtils.isEmptyOrNull(errorMsg)){
            ToastUtil.show(CreateGroupActivity.this, errorMsg);
        }
        Log.e(TAG,"---notifyError---");
    }

    /**
     * Asks for balanced-power updates every 300000 ms, which is five minutes, but only if fine or
     * coarse location permission is already granted; no permission prompt is made here.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setInterval(300000);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Stores the fix's coordinates and address, then disconnects, so each connection yields at
     * most one fix; onStart reconnects on the next start.
     */
    @Override
    public void onLocationChanged(Location mLocation) {
        if (mLocation != null) {
            geoLat = mLocation.getLatitude();
            geoLng = mLocation.getLongitude();
            posString = GoogleLoctionUtils.getCompleteAddressString(this, mLocation.getLatitude(), mLocation.getLongitude());
        }
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed screen alive;
     * messages are dropped once the activity has been collected.
     */
    private static class MessageHandler extends Handler{
        private final WeakReference<CreateGroupActivity> mActivityWeakReference;

        public MessageHandler(CreateGroupActivity activity){
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            if(message==null)return;

            if(mActivityWeakReference == null || mActivityWeakReference.get() == null)return;

            CreateGroupActivity activity = mActivityWeakReference.get();

            switch (message.what){
                case MSG_TOAST:
                    if(message.obj!=null){
                        ToastUtil.show(message.obj.toString());
                    }
                    break;
                case MSG_NOTIFY_AVATAR:
                    if(mActivityWeakReference!=null && activity!=null && activity.mGroupAvatar!=null){
                        try {
                            // Decodes the file at mPublishImagePath on the main thread; any
                            // decoding exception is caught and only printed.
                            final Bitmap bitmap = ImageUtil.getBitmapFromFile(activity.mPublishImagePath);
                            activity.mGroupAvatar.setImageBitmap(bitmap);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_DISMISS_DIALOG:
                    activity.dismissLoadingDialog();
                    break;
            }


        }
    }



}
