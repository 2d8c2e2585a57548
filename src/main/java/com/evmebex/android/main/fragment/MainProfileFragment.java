/*
 * Shows the signed-in user's profile screen: a header with avatar, nickname, an unread-message
 * badge and shortcut links, above a list of bound game roles and liked games that can be switched
 * into an edit mode for removal. Both lists are first read from the local greenDAO table, filtered
 * by user id and game type "1" or "2". They are then fetched from the server, and the server
 * results are stamped with those types and written back. Each background result is stored in
 * mGridRoleList or mGridLikeList and then posts MSG_DATA_SHOW to mHandler, whose callback pushes
 * the lists into the adapter on the thread that created it in onCreate. Removing a role goes
 * through a confirmation dialog, a server unbind request, a local row delete and a list refresh,
 * while the badge is driven by a per-user counter kept in SettingUtil.
 */
package com.evmebex.android.main.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.green.dao.V2GameInfoEntityDao;
import com.evmebex.android.R;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.core.parse.entity.base.V2GameInfoResult;
import com.evmebex.android.core.services.GetBindGameCharacterList;
import com.evmebex.android.core.services.ProfileUnbindGameCharacter;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.EventProfileMyMsg;
import com.evmebex.android.events.EventSyncBindRoleList;
import com.evmebex.android.events.chat.EventChatMessage;
import com.evmebex.android.events.yard.EventYardRecomBindGame;
import com.evmebex.android.gamearea.adapter.HeaderAndFooterWrapper;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.V2GameInfoEntityManager;
import com.evmebex.android.greendao.impl.ResultCallBack;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.main.activity.SettingActivity;
import com.evmebex.android.main.adapter.MainProFileGameAdapter;
import com.evmebex.android.main.controller.MainCommunicateHandler;
import com.evmebex.android.me.activity.MyFeedActivity;
import com.evmebex.android.me.activity.MyJoinActivity;
import com.evmebex.android.me.activity.MyMessageActivity;
import com.evmebex.android.rebindgames.activity.BindGameActivity;
import com.evmebex.android.rebindgames.fragment.ChooseGameFragment;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.CommonListDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Extends BaseMainFragment, from which the layout hook, the initViews and initHeader callbacks,
 * getHandler() and the loading-dialog helpers used here are inherited; the fragment itself is the
 * click listener for the header controls and the title icon.
 */
public class MainProfileFragment extends BaseMainFragment {
    private static final String TAG = MainProfileFragment.class.getSimpleName();
    /**
     * Cached profile of the current user; read in initViews and again on an io thread in
     * getUserInfo, and painted only by notifyUserInfo.
     */
    private V2UserInfoModel mUserInfo = null;
    /**
     * Mode values handed to MainProFileGameAdapter.notifyData; EDIT is chosen whenever
     * isManagement is true.
     */
    private final static int ADAPTER_MODE_NORMAL = 0;
    private static final int ADAPTER_MODE_EDIT = 1;
    /**
     * Built from the activity in onCreate and used in initViews to inflate the list header, so
     * onCreate must have run before initViews.
     */
    private LayoutInflater inflater;
    private View mUserInfoLayout;
    // 用户头像
    private CircleImageView mUserAvatar;
    // 用户昵称
    private TextView mUserName;
    private TextView mGouHao;

    /* 我的通知 */
    private FrameLayout mMyMessage;
    private RecyclerView game_recycle;
    private MainProFileGameAdapter gameAdapter;
    /* 佑战 */
    private TextView mMyFeed;

    /* 社区 */
    private TextView mMyJoin;

    /**
     * Last successful unbind response; kept so onDestroy can clear its game list.
     */
    private V2GameInfoResult mGameInfoResult;

    /**
     * The adapter actually set on game_recycle: it wraps gameAdapter and puts the profile header
     * on top, so each refresh notifies this wrapper.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    // 添加英雄
    private TextView mAddHeroTV;
    // 英雄管理
    private TextView mManagementHeroTV;

    /**
     * True while the list is in edit mode; flipped by the management button and read by
     * setDataSource, refreshUserGameState and the role tap handler.
     */
    private boolean isManagement;

    /**
     * Bound roles (game_type "1") and liked games (game_type "2"); background callbacks replace
     * these references outright, so the adapter only sees new data when setDataSource passes them
     * through notifyData.
     */
    private List<V2GameInfoEntity> mGridRoleList;
    private List<V2GameInfoEntity> mGridLikeList;

    /**
     * Badge showing the unread count; null until initViews, which setMyMsg checks before use.
     */
    private TextView myMsgNum;

    /**
     * Message codes matched against msg.what in the callback built by initHandler.
     */
    private final int MSG_DATA_SHOW = 1;
    private final int MSG_TOAST = 2;
    private final int MSG_SHOW_DIALOG = 3;
    private final int MSG_DISMISS_SHOW_DIALOG = 4;
    private final int MSG_NOTIFY_ALL_ROLE_RED_DOT = 6;
    private final int MSG_SHOW_BIND_DIALOG = 7;

    /**
     * Confirmation dialog shown for a role removal; the unbind callback dismisses it and sets the
     * field to null.
     */
    private CommonListDialog mCommonListDialog;
    /**
     * Created in onCreate and set to null in onDestroy, so every sender checks for null before
     * posting.
     */
    private Handler mHandler;
    /**
     * Hosting activity held weakly; the handler cases call get() and skip their work once it
     * returns null.
     */
    private WeakReference<BaseActivity> mRefrenceActivity;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Factory that tags the fragment with a "name" argument of "main_profile".
     */
    public static MainProfileFragment newInstance() {
        MainProfileFragment mainProfileFragment = new MainProfileFragment();
        Bundle argument = new Bundle();
        argument.putString("name", "main_profile");
        mainProfileFragment.setArguments(argument);
        return mainProfileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after attach, so getActivity() is available here for both the weak
        // reference and the inflater.
        mRefrenceActivity = new WeakReference<>((BaseActivity) getActivity());
        inflater = LayoutInflater.from(getActivity());
        // Must precede initData, whose steps post to mHandler and silently skip the post when it
        // is still null.
        initHandler();
    }

    @Override
    protected int getFragmentResourceId() {
        return R.layout.fragment_main_profile;
    }

    /**
     * Builds the message hub: the Handler is created in onCreate without a Looper argument, so it
     * uses that thread's Looper and lets io-thread callbacks hand view work to that thread by
     * posting codes.
     */
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every branch returns false, so the message is reported as not consumed.
                if (msg == null) {
                    return false;
                }
                switch (msg.what) {
                    case MSG_DATA_SHOW:

                        // Several sources post this code (initData, both local queries and the
                        // server fetch), so the list is rebuilt several times at start-up, each
                        // time from whatever the fields hold at that moment.
                        refreshRoleListAndUserLike();

                        break;
                    case MSG_TOAST:
                        // Toast text travels in msg.obj; nothing is shown if it is null or the
                        // activity reference has been cleared.
                        if (msg.obj != null && mRefrenceActivity != null && mRefrenceActivity.get() != null) {
                            ToastUtil.show(mRefrenceActivity.get(), msg.obj.toString());
                        }
                        break;
                    case MSG_SHOW_DIALOG:
                        if (mRefrenceActivity != null && mRefrenceActivity.get() != null) {
                            showLoadingDialog(mRefrenceActivity.get());
                        }
                        break;
                    case MSG_DISMISS_SHOW_DIALOG:
                        if (mRefrenceActivity != null && mRefrenceActivity.get() != null) {
                            dismissLoadingDialog();
                        }
                        break;

                    case MSG_SHOW_BIND_DIALOG:
                        if (msg.obj != null && !StringUtils.isEmptyOrNull(msg.obj.toString())) {
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the header views register this fragment in initViews and the
        // title icon in initHeader.
        switch (v.getId()) {
            case R.id.userinfo_layout:
                if (getHandler() != null) {
                    // MSG_PROFILE_SETTING is handled by the handler from getHandler(), not by
                    // mHandler, whose callback has no such case.
                    getHandler().sendEmptyMessage(MainCommunicateHandler.MSG_PROFILE_SETTING);
                }

                break;
            // 设置
            case R.id.iv_title_right:
                Intent it = new Intent(getActivity(), SettingActivity.class);
                startActivity(it);
                break;

            // 消息
            case R.id.my_msg_fl:

                Intent intent = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intent);

                // Resets the per-user counter (key "MyMsgNum" plus the user id, as in setMyMsg)
                // before redrawing, so setMyMsg reads 0 and hides the badge.
                SettingUtil.write(MyApplication.getInstance().getApplicationContext(), "MyMsgNum" + UserInfoUtils.getUserId(), 0);
                setMyMsg();

                break;
            // 佑战
            case R.id.my_feed_text:
                // 我的内容
                intent = new Intent(getActivity(), MyFeedActivity.class);
                startActivity(intent);
                break;
            // 社区
            case R.id.my_join:
                intent = new Intent(getActivity(), MyJoinActivity.class);
                startActivity(intent);
                break;
            // 添加英雄
            case R.id.mTv_add:
                // 绑
                if (mGridRoleList != null && mGridRoleList.size() >= 20) {
                    // Reached when 20 or more roles are already bound: a toast is shown and return
                    // skips the bind screen; a null list never blocks.
                    ToastUtil.show(getResources().getString(R.string.a_1320));
                    return;
                }
                // Opens the bind flow on its choose-game page and marks the main profile as the
                // source; a tapped role whose faker field is "1" uses the same extras in
                // onSetOnClick.
                Intent mIntent = new Intent(getActivity(), BindGameActivity.class);
                mIntent.putExtra(BindGameActivity.KEY_INTENT_FRAGMENT, BindGameActivity.INTENT_CHOOSE_GAME);
                mIntent.putExtra("whereFrom", ChooseGameFragment.FROM_MAIN_PRO_FILE);
                startActivity(mIntent);
                break;
            case R.id.mTv_management:
                // Each tap toggles edit mode; refreshUserGameState then redraws both the list and
                // the header buttons for the new mode.
                isManagement = !isManagement;
                //刷新列表状态
                if (gameAdapter != null) {
                    refreshUserGameState();
                }
                break;
        }
    }

    /**
     * Creates the lists, adapter and header, wires the header click listeners, then loads the
     * cached user and shows the stored message badge.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initViews(View rootView) {
        // Empty lists give the adapter valid data before any query returns; these same objects go
        // to the adapter constructor below.
        mGridRoleList = new ArrayList<>();
        mGridLikeList = new ArrayList<>();
        game_recycle = (RecyclerView) rootView.findViewById(R.id.game_recycle);
        LinearLayoutManager manager = new
                LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        game_recycle.setHasFixedSize(true);
        game_recycle.setLayoutManager(manager);
        game_recycle.setFocusable(false);

        gameAdapter = new MainProFileGameAdapter(getContext(), mGridRoleList, mGridLikeList);
        // Inflated without a parent so it can be handed to the header wrapper; all profile views
        // below are looked up inside this header, not in rootView.
        View profile_header = inflater.inflate(R.layout.main_profile_header, null);

        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(gameAdapter);
        mHeaderAndFooterWrapper.addHeaderView(profile_header);

        // The wrapper, not gameAdapter, is the RecyclerView's adapter, so header and game rows
        // scroll as one list.
        game_recycle.setAdapter(mHeaderAndFooterWrapper);

        mUserInfoLayout = profile_header.findViewById(R.id.userinfo_layout);
        mUserAvatar = (CircleImageView) profile_header.findViewById(R.id.avatar);
        mUserName = (TextView) profile_header.findViewById(R.id.name_tv);
        mGouHao = (TextView) profile_header.findViewById(R.id.gouhao_tv);

        mMyMessage = (FrameLayout) profile_header.findViewById(R.id.my_msg_fl);
        myMsgNum = (TextView) profile_header.findViewById(R.id.my_msg_num);

        mMyFeed = (TextView) profile_header.findViewById(R.id.my_feed_text);
        mMyJoin = (TextView) profile_header.findViewById(R.id.my_join);

        mAddHeroTV = (TextView) profile_header.findViewById(R.id.mTv_add);
        mManagementHeroTV = (TextView) profile_header.findViewById(R.id.mTv_management);

        mManagementHeroTV.setOnClickListener(this);
        mManagementHeroTV.setText(getString(R.string.a_1312));
        mManagementHeroTV.setTextColor(ContextCompat.getColor(getContext(), R.color.comment_repaly_text));
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_profile_mune);
        // setCompoundDrawables needs bounds already set on the drawable, so the icon is sized to
        // its own minimum width and height first; refreshUserGameState repeats this when leaving
        // edit mode.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mManagementHeroTV.setCompoundDrawables(drawable, null, null, null);

        mUserInfoLayout.setOnClickListener(this);
        mMyMessage.setOnClickListener(this);
        mMyFeed.setOnClickListener(this);
        mMyJoin.setOnClickListener(this);
        mAddHeroTV.setOnClickListener(this);

        // Reads the cached profile synchronously; the header text and avatar are painted later,
        // when getUserInfo reaches notifyUserInfo.
        mUserInfo = UserInfoAndGameInfoUtils.getInstance().getUserInfoInCache(UserInfoUtils.getUserId());

        // Shows the stored unread count right away; myMsgNum was just found, so the null check in
        // setMyMsg passes.
        setMyMsg();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Runs two map steps on an io thread: the first starts both local queries and posts a refresh,
     * the second reloads the profile and requests the server list. The subscribe() call has no
     * observer, so the steps matter only for their side effects.
     */
    private void initData() {
        Observable.just("")
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        getV2GameInfo();
                        getV2GameInfoLike();
                        // The two queries above start their own io-thread work and return at once,
                        // so this first refresh can show the empty lists from initViews; each
                        // query posts another refresh when it finishes.
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_DATA_SHOW);
                        }
                        return s;
                    }
                })
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        // Both calls also start asynchronous work and return at once, so this step
                        // does not wait for the profile or the server answer.
                        getUserInfo();
                        getBindRoleList();
                        return o;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Loads bound roles (game_type "1") of the current user from the local table on an io thread,
     * then on the main thread stores them in mGridRoleList and posts a refresh. Errors are
     * ignored, leaving the previous list in place.
     */
    private void getV2GameInfo() {
        Observable.create(new ObservableOnSubscribe<ArrayList<V2GameInfoEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<V2GameInfoEntity>> e) throws Exception {
                QueryBuilder<V2GameInfoEntity> queryBuilder = DaoUtils.getV2GameInfoEntityManagerInstance().getQueryBuilder(V2GameInfoEntity.class);
                List<V2GameInfoEntity> objects = queryBuilder.where(V2GameInfoEntityDao.Properties.User_id.eq(UserInfoUtils.getUserId()), V2GameInfoEntityDao.Properties.Game_type.eq("1")).list();
                // A null result emits nothing, so mGridRoleList and the screen stay as they were.
                if (objects != null) {
                    e.onNext((ArrayList<V2GameInfoEntity>) objects);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<V2GameInfoEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<V2GameInfoEntity> value) {
                        mGridRoleList = value;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_DATA_SHOW);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as getV2GameInfo but for liked games (game_type "2"), stored in mGridLikeList.
     */
    private void getV2GameInfoLike() {
        Observable.create(new ObservableOnSubscribe<ArrayList<V2GameInfoEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<V2GameInfoEntity>> e) throws Exception {
                QueryBuilder<V2GameInfoEntity> queryBuilder = DaoUtils.getV2GameInfoEntityManagerInstance().getQueryBuilder(V2GameInfoEntity.class);
                List<V2GameInfoEntity> objects = queryBuilder.where(V2GameInfoEntityDao.Properties.User_id.eq(UserInfoUtils.getUserId()), V2GameInfoEntityDao.Properties.Game_type.eq("2")).list();
                if (objects != null) {
                    e.onNext((ArrayList<V2GameInfoEntity>) objects);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<V2GameInfoEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<V2GameInfoEntity> value) {
                        // Replaces the whole list; whichever of this query and getBindRoleList
                        // finishes last decides what mGridLikeList holds.
                        mGridLikeList = value;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_DATA_SHOW);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Re-reads the cached profile on an io thread and paints it on the main thread; called from
     * initData and on each resume. A null profile emits nothing, so the header keeps its current
     * content.
     */
    private void getUserInfo() {
        Observable.create(new ObservableOnSubscribe<V2UserInfoModel>() {
            @Override
            public void subscribe(ObservableEmitter<V2UserInfoModel> e) throws Exception {
                // The field is written here on the io thread, and onNext assigns the same value
                // again on the main thread.
                mUserInfo = UserInfoAndGameInfoUtils.getInstance().getUserInfoInCache(UserInfoUtils.getUserId());
                if (mUserInfo != null) {
                    e.onNext(mUserInfo);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<V2UserInfoModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(V2UserInfoModel value) {
                        mUserInfo = value;
                        notifyUserInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Handles every MSG_DATA_SHOW: restores empty lists if a callback left null, installs the
     * adapter's delete and tap listeners, then pushes the data.
     */
    private void refreshRoleListAndUserLike() {
        if (mGridRoleList == null) {
            mGridRoleList = new ArrayList<>();
        }
        if (mGridLikeList == null) {
            mGridLikeList = new ArrayList<>();
        }
        onSetOnClick();
        setDataSource();
    }

    /**
     * 设置adapter
     */
    private void setDataSource() {

        // Passes the current list references, which callbacks may have replaced since the adapter
        // was built, together with the mode derived from isManagement.
        gameAdapter.notifyData(mGridRoleList, mGridLikeList, isManagement ? ADAPTER_MODE_EDIT : ADAPTER_MODE_NORMAL);
        mHeaderAndFooterWrapper.notifyDataSetChanged();

    }

    /**
     * Applies isManagement to both the list and the header controls; it returns early when the
     * fragment is not added, since getString and getContext need an attached fragment.
     */
    private void refreshUserGameState() {
        if (!isAdded()) {
            return;
        }
        if (isManagement) {
            if (gameAdapter != null) {
                gameAdapter.notifyData(mGridRoleList, mGridLikeList, ADAPTER_MODE_EDIT);
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }
            // Edit mode hides the add button and turns the management button into a plain label in
            // another color, with its icon removed.
            mAddHeroTV.setVisibility(View.GONE);
            mManagementHeroTV.setText(getString(R.string.a_0161));
            mManagementHeroTV.setTextColor(ContextCompat.getColor(getContext(), R.color.comment_hot_more));
            mManagementHeroTV.setCompoundDrawables(null, null, null, null);
        } else {
            if (gameAdapter != null) {
                gameAdapter.notifyData(mGridRoleList, mGridLikeList, ADAPTER_MODE_NORMAL);
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }
            mAddHeroTV.setVisibility(View.VISIBLE);
            mManagementHeroTV.setText(getString(R.string.a_1312));
            mManagementHeroTV.setTextColor(ContextCompat.getColor(getContext(), R.color.comment_repaly_text));
            // Leaving edit mode restores the add button and the label, color and icon first set in
            // initViews.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_profile_mune);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mManagementHeroTV.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Installs the adapter callbacks: removing a role opens the role confirmation, tapping a role
     * opens the bind flow or forwards it to the host handler, and removing a game opens the game
     * confirmation.
     */
    private void onSetOnClick() {
        // 删除英雄
        gameAdapter.setmDeleteGame(new MainProFileGameAdapter.BaseDeleteGame() {
            @Override
            public void delete(int mGame, String heroId, String heroName, int position) {
                showDeleteHintDialog(mGame, heroId, heroName, position);
            }

            // Tap on a role row; does nothing while edit mode is on.
            @Override
            public void onRel(V2GameInfoEntity info, int position) {
                // 添加或绑定 在已绑定编辑状态时无相应
                if (isManagement) {
                    return;
                }

                // 跳转游戏列表
                if (getHandler() != null && info != null) {
                    // 虚拟英雄
                    if (!StringUtils.isEmptyOrNull(info.getFaker()) && "1".equalsIgnoreCase(info.getFaker())) {
                        // A role whose faker field is "1" (case-insensitive) opens the bind flow
                        // with the same extras as the add button instead of being forwarded.
                        Intent bindIntent = new Intent(getActivity(), BindGameActivity.class);
                        bindIntent.putExtra(BindGameActivity.KEY_INTENT_FRAGMENT, BindGameActivity.INTENT_CHOOSE_GAME);
                        bindIntent.putExtra("whereFrom", ChooseGameFragment.FROM_MAIN_PRO_FILE);
                        getContext().startActivity(bindIntent);
                    } else {

                        // Sends code 19 to the handler from getHandler(), with the entry at the
                        // same position in mGridRoleList as payload rather than the info object
                        // the adapter passed.
                        getHandler().obtainMessage(19, mGridRoleList.get(position)).sendToTarget();

                    }
                }
            }
        });

        // 删除游戏
        gameAdapter.setDeleteGameListener(new MainProFileGameAdapter.BaseDeleteGameListener() {
            @Override
            public void delete(int gameId, String gameName, int position) {
                // Routes game removal to the three-argument overload; the four-argument overload
                // handles roles.
                showDeleteHintDialog(gameId, gameName, position);
            }
        });

    }

    //移除英雄确认
    private void showDeleteHintDialog(int mGame, final String heroId, String heroName, final int position) {
        // The prompt is the resource text followed by the role name in single quotes and a
        // question mark, e.g. prefix + 'Name'?.
        String hitStr = getResources().getString(R.string.a_1346);
        hitStr = hitStr + "'" + heroName + "'?";
        // Two-item dialog: the first item is the prompt with no click listener, the second is the
        // confirm action; the instance is kept so the unbind callback can dismiss it.
        mCommonListDialog = new CommonListDialog.Builder(getContext())
                .addMenuItem(new CommonListDialog.CommonListMenuItem(hitStr,
                        null,
                        getResources().getColor(R.color.comment_repaly_text),
                        14))
                .addMenuItem(new CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_1347),
                        new View.OnClickListener() {
                            // Confirming starts the server unbind with the game id, hero id and
                            // the list position to remove afterwards; the dialog stays open until
                            // the response arrives.
                            @Override
                            public void onClick(View v) {

                                // 网络请求
                                unbindGameCharacter(mGame, heroId, position);
                            }

                        },
                        ContextCompat.getColor(getContext(), R.color.comment_name_f_color),
                        20))
                .show();
    }


    //解绑游戏确认
    private void showDeleteHintDialog(int gameId, String gameName, final int position) {
        // Same two-item layout as the role version, with the game name quoted in the prompt.
        String hitStr = getResources().getString(R.string.a_1561);
        hitStr = hitStr + "'" + gameName + "'?";
        mCommonListDialog = new CommonListDialog.Builder(getContext())
                .addMenuItem(new CommonListDialog.CommonListMenuItem(hitStr,
                        null,
                        getResources().getColor(R.color.comment_repaly_text),
                        14))
                .addMenuItem(new CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_1562),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }

                        },
                        ContextCompat.getColor(getContext(), R.color.comment_name_f_color),
                        20))
                .show();
    }


    /**
     * Paints the header from mUserInfo and does nothing when it is null; it touches views, so it
     * runs on the main thread, as getUserInfo's observeOn arranges. The avatar load uses the user
     * id, the update time and the same default drawable for both image arguments.
     */
    private void notifyUserInfo() {

        if (mUserInfo != null) {
            // 昵称
            if (!StringUtils.isEmptyOrNull(mUserInfo.getUsername())) {
                mUserName.setText(mUserInfo.getUsername());
            } else {
                // An empty or null nickname falls back to a default string.
                mUserName.setText(getResources().getString(R.string.a_0127));
            }
            //头像
            ImageLoaderUtils.getInstance().loadUHeadT(mUserAvatar, mUserInfo.getUser_id(), mUserInfo.getUpdate_time(), R.drawable.img_default_avatar, R.drawable.img_default_avatar);
            //勾号
            if (mUserInfo != null && !StringUtils.isEmptyOrNull(mUserInfo.getGouhao())) {
                // A non-empty gouhao is shown after a prefix string; otherwise the view is hidden
                // so no stale value stays visible.
                mGouHao.setVisibility(View.VISIBLE);
                mGouHao.setText(getResources().getString(R.string.a_0284) + mUserInfo.getGouhao());
            } else {
                mGouHao.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the title and shows the settings icon on the right, whose click reaches onClick under
     * R.id.iv_title_right.
     */
    @Override
    protected void initHeader(View rootView) {
        ((TextView) rootView.findViewById(R.id.txt_title)).setText(R.string.a_0692);

        ImageView rightIcon = (ImageView) rootView.findViewById(R.id.iv_title_right);
        rightIcon.setImageResource(R.drawable.icon_setting);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * On this event, re-requests the bound list from the server, which rewrites both lists and the
     * local table.
     */
    @Subscribe
    public void onEvent(EventSyncBindRoleList event) {
        getBindRoleList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cached profile on every resume while attached, so profile changes saved
        // elsewhere appear when the screen returns.
        if (isAdded()) {
            getUserInfo();
        }
    }

    /**
     * Releases held state before the superclass teardown: clears the last unbind result, drops
     * pending handler messages and the handler itself, and clears the weak activity reference.
     */
    @Override
    public void onDestroy() {
        if (mGameInfoResult != null) {
            if (mGameInfoResult.getGameinfo() != null) {
                mGameInfoResult.getGameinfo().clear();
            }
            mGameInfoResult = null;
        }
        mUserAvatar = null;
        if (mHandler != null) {
            // Removing all pending messages stops any queued refresh or toast from running after
            // destruction; the null field then makes later async callbacks skip posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mRefrenceActivity != null) {
            mRefrenceActivity.clear();
        }
        mRefrenceActivity = null;

        super.onDestroy();
    }

    // 获取绑定获取角色信息
    public void getBindRoleList() {
        // Fetches bound roles and liked games with the user id and token; the request is queued on
        // ServiceManager, and the callback rebuilds both lists, stores them locally and posts a
        // refresh. The application context is used, so the request holds no activity.
        GetBindGameCharacterList service = new GetBindGameCharacterList(MyApplication.getInstance().getApplicationContext());
        service.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken());
        service.setCallback(new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                // When isSucc is false nothing happens: no toast, no refresh, and the lists keep
                // their previous contents.
                if (isSucc) {
                    if (content != null && content instanceof V2GameInfoResult) {

                        V2GameInfoResult mV2GameInfoResult = (V2GameInfoResult) content;

                        // Fresh lists are created even when the response has no entries, so an
                        // empty answer empties the screen on the next refresh while the local
                        // table is left as it was.
                        mGridRoleList = new ArrayList<>();
                        mGridLikeList = new ArrayList<>();

                        if (mV2GameInfoResult.getGameinfo() != null && mV2GameInfoResult.getGameinfo().size() > 0) {

                            for (V2GameInfoEntity mV2GameInfoEntity : mV2GameInfoResult.getGameinfo()) {

                                // Each server entry is stamped with game_type "1" and the current
                                // user id so that getV2GameInfo finds it later; liked entries
                                // below get "2".
                                mV2GameInfoEntity.setGame_type("1");
                                mV2GameInfoEntity.setUser_id(UserInfoUtils.getUserId());

                                mGridRoleList.add(mV2GameInfoEntity);
                            }
                            // Stores the whole batch through the entity manager; its success
                            // callback does nothing.
                            DaoUtils.getV2GameInfoEntityManagerInstance().insertMultObject(mGridRoleList, new ResultCallBack() {
                                @Override
                                public void succeedCallBack() {

                                }
                            });
                        }

                        if (mV2GameInfoResult.getUser_like_game_list() != null && mV2GameInfoResult.getUser_like_game_list().size() > 0) {

                            for (V2GameInfoEntity mV2GameInfoEntity : mV2GameInfoResult.getUser_like_game_list()) {
                                mV2GameInfoEntity.setGame_type("2");
                                mV2GameInfoEntity.setUser_id(UserInfoUtils.getUserId());
                                mGridLikeList.add(mV2GameInfoEntity);
                            }
                            DaoUtils.getV2GameInfoEntityManagerInstance().insertMultObject(mGridLikeList, new ResultCallBack() {
                                @Override
                                public void succeedCallBack() {

                                }
                            });
                        }

                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_DATA_SHOW);
                        }

                        // Posted only when the content is a V2GameInfoResult.
                        EventBus.getDefault().post(new EventChatMessage());

                    }
                    // This event and the profile sync run for every successful response, including
                    // one whose content is not a V2GameInfoResult.
                    EventBus.getDefault().post(new EventYardRecomBindGame());
                    // 缓存 绑定游戏
                    UserInfoAndGameInfoUtils.getInstance().syncProfileDetail(getContext());
                }
            }
        });
        ServiceManager.getInstance().addRequest(service);
    }

    /**
     * Latest unbind request; replaced on each confirmation.
     */
    private ProfileUnbindGameCharacter unbindGameCharacter;

    // 解除绑定游戏角色
    private void unbindGameCharacter(int unBindGameId, final String unBindHeroId, final int position) {

        unbindGameCharacter = new ProfileUnbindGameCharacter(getContext());

        // The game id is sent as a string (12 becomes "12"), along with the user's id and token
        // and the hero id.
        unbindGameCharacter.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), unBindGameId + "", unBindHeroId);

        unbindGameCharacter.setCallback(new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {

                // isSucc and errMsg are checked separately: the local row is deleted and
                // EventYardRecomBindGame is posted whenever isSucc is true, before the error code
                // is examined.
                if (isSucc) {
                    //解绑成功 本地删除此绑定关系
                    V2GameInfoEntityManager entityManager = DaoUtils.getV2GameInfoEntityManagerInstance();
                    entityManager.delectV2GameInfoEntity(unBindHeroId);

                    EventBus.getDefault().post(new EventYardRecomBindGame());
                    // Only an error code of 0 counts as a full success; a null errMsg also falls
                    // to the else branch and shows the generic toast.
                    if (errMsg != null && errMsg.getErrorCode() == 0) {

                        if (content != null && content instanceof V2GameInfoResult) {

                            mGameInfoResult = (V2GameInfoResult) content;

                            // Removes by the position captured when the dialog opened; if the list
                            // has since shrunk, e.g. position 3 on a three-item list, the removal
                            // is skipped but the refresh still runs.
                            if (mGridRoleList != null && position < mGridRoleList.size()) {
                                mGridRoleList.remove(position);
                            }

                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(MSG_DATA_SHOW);
                            }
                        }

                        // 缓存 绑定游戏
                        UserInfoAndGameInfoUtils.getInstance().syncProfileDetail(getContext());

                    } else {
                        // 是否unAthen
                        sendErrorMessage(errMsg);
                    }

                    // The dialog closes whenever isSucc is true, even with a non-zero error code;
                    // when isSucc is false it stays open.
                    if (mCommonListDialog != null && mCommonListDialog.isShowing()) {
                        mCommonListDialog.dismiss();
                        mCommonListDialog = null;
                    }
                } else { // 是否unAuthen
                    sendErrorMessage(errMsg);
                }
            }
        });

        ServiceManager.getInstance().addRequest(unbindGameCharacter);
    }

    /**
     * Posts a toast through mHandler: the server message when present, otherwise a generic
     * resource string. Nothing appears once the handler is gone.
     */
    private void sendErrorMessage(IVolleyRequestResult.ErrorMessage errMsg) {
        if (errMsg == null || errMsg.getErrorMsg() == null) {
            if (mHandler != null) {
                mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0724)).sendToTarget();
            }
        } else {
            if (mHandler != null) {
                mHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
            }
        }
    }

    /**
     * Redraws the badge on this event, reading the stored count again.
     */
    @Subscribe
    public void onEvent(EventProfileMyMsg event) {
        setMyMsg();
    }

    public void setMyMsg() {

        // The count is stored per user under "MyMsgNum" plus the user id, defaulting to 0 when
        // absent.
        int num = SettingUtil.readInt(MyApplication.getInstance().getApplicationContext(), "MyMsgNum" + UserInfoUtils.getUserId(), 0);
        if (myMsgNum != null) {
            // 0 hides the badge; values up to 99 show as the number, e.g. 7 shows "7", and larger
            // values are capped, e.g. 150 shows "99+".
            if (num == 0) {
                myMsgNum.setVisibility(View.GONE);
            } else {
                if (num > 99) {
                    myMsgNum.setText("99+");
                } else {
                    myMsgNum.setText(num + "");
                }
                myMsgNum.setVisibility(View.VISIBLE);

            }
        }

    }
}
