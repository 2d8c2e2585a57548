/*
 * Shows a four-column sectioned grid of games for the user to pick from, with the entry point
 * passed in the arguments deciding the title bar, the analytics calls and what a pick does.
 * Arguments are read in onCreate, the adapter is built and the presenter started in onViewCreated,
 * and the title bar is set in onActivityCreated, so the entry code is known before either of those
 * uses it. A pick from the game area or group-creation entries returns the game to the calling
 * activity. Otherwise it opens the role-binding fragment when the game supports roles, or goes
 * through a no-role bind path. The presenter reports back through the contract's View methods.
 */
package com.evmebex.android.rebindgames.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.clickaction.selfaction.GameAreaClubSelfAction;
import com.evmebex.android.clickaction.selfaction.SelfActionUtils;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.EventSyncBindRoleList;
import com.evmebex.android.events.gamearea.EventBindGameid;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.V2GameInfoEntityManager;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.rebindgames.adapter.BindGameListAdapter;
import com.evmebex.android.rebindgames.adapter.SectionedSpanSizeLookup;
import com.evmebex.android.rebindgames.contract.ChooseGameContract;
import com.evmebex.android.rebindgames.entity.BindGameTag;
import com.evmebex.android.rebindgames.entity.BindGameTagInfo;
import com.evmebex.android.rebindgames.listener.OnBindGameItemClickListener;
import com.evmebex.android.rebindgames.listener.OnSetWishGameListener;
import com.evmebex.android.rebindgames.presenter.ChooseGamePresenter;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 在我的游戏和游戏专区点击添加，从这里进入绑定
 */
public class ChooseGameFragment extends BaseMvpFragment<ChooseGameContract.View, ChooseGameContract.Presenter>
        implements ChooseGameContract.View {

    /**
     * Entry codes passed as "whereFrom"; any code without its own case in onActivityCreated, such
     * as FROM_ALL_BIND_ROLE, falls into the default branch there.
     */
    public static final String TAG = ChooseGameFragment.class.getSimpleName();
    public static final int FROM_MAIN_PRO_FILE = 0;
    public static final int FROM_ALL_BIND_ROLE = 1;
    public static final int FROM_GAME_AREA = 4;
    public static final int FROM_MY_ROLES = 5;
    public static final int FROM_INTER = 6;
    public static final int FROM_CREATE_GROUP = 7;
    @BindView(R.id.fragment_RV)
    RecyclerView fragmentRV;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private BindGameListAdapter mAdapter;
    /**
     * Stays 0 when the fragment has no arguments, and getInt also yields 0 for a missing key, so
     * either case behaves like FROM_MAIN_PRO_FILE.
     */
    private int mWhereComeFrom;
    private int mPlatform;

    /**
     * 从哪个地方进入选游戏界面
     */
    public static ChooseGameFragment newInstance(int whereFrom, int platform) {
        ChooseGameFragment instance = new ChooseGameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("whereFrom", whereFrom);
        bundle.putInt("platform", platform);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public ChooseGameContract.Presenter createPresenter() {
        return new ChooseGamePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (null != mBundle) {
            mWhereComeFrom = mBundle.getInt("whereFrom");
            mPlatform = mBundle.getInt("platform");
            // Only the profile entry logs its action at creation, with fixed values "2" and "0";
            // the other entries log from onActivityCreated.
            if (mWhereComeFrom == FROM_MAIN_PRO_FILE){
                SelfActionUtils.loginGameAction(getMvpView().getContext(),"2","0");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.re_fragment_simple_recycler_view, container, false);
        // The unbinder must be kept because onDestroyView needs it to release fragmentRV.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter takes mWhereComeFrom, so it depends on onCreate having already read the
        // arguments; both listeners are inner classes that read the same fields at click time.
        mAdapter = new BindGameListAdapter(getContext(), mWhereComeFrom, new SetWishGameListener(), new BindGameItemClickListener());
        // The span size lookup decides, per position, how many of the 4 columns an item takes, so
        // section entries and game tiles can differ in width.
        GridLayoutManager manager = new GridLayoutManager(getAttachActivity(), 4);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, manager));
        fragmentRV.setLayoutManager(manager);
        fragmentRV.setAdapter(mAdapter);
        // Started after the adapter is attached, so data the presenter hands to setAdapterData
        // finds mAdapter ready.
        mPresenter.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mWhereComeFrom == FROM_INTER){
            // For FROM_INTER the action is logged 1500 ms later from a Handler created on the
            // calling thread; the platform int is turned into a string, for example 3 becomes "3".
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  SelfActionUtils.loginGameAction(getMvpView().getContext(),"1",mPlatform+"");
                }
            },1500);
        }
        // Title text and left and right actions depend on the entry code; FROM_GAME_AREA also
        // swaps the left image for a close icon.
        switch (mWhereComeFrom){
            case FROM_MAIN_PRO_FILE://从个人资料进入
                getBaseActivity().setTitleBarWithLeftImage(getResources().getString(R.string.a_0444),null);
            break;
            case FROM_GAME_AREA://从游戏专区进入
                getBaseActivity().setTitleBarWithLeftImage(getResources().getString(R.string.a_1321),null);
                getBaseActivity().setTitleBarLeftImage(getResources().getDrawable(R.drawable.image_game_close));
                break;
            case FROM_MY_ROLES://我的角色
                getBaseActivity().setTitleBarWithLeftImage(getResources().getString(R.string.a_0444),null);
                break;
            case FROM_CREATE_GROUP: //玩法组队
                getBaseActivity().setTitleBarWithLeftImage(getResources().getString(R.string.a_0145),null);
                break;
            // Code 6 reaches this branch too, but its action is logged only from the delayed
            // runnable above. This is the only branch that sets both left and right title
            // actions.
            default://初次登陆等其他入口
                if (mWhereComeFrom != FROM_INTER) {
                    SelfActionUtils.loginGameAction(getMvpView().getContext(),"1",mPlatform+"");
                }
                getBaseActivity().setTitleBarWithLeftAndRight(getResources().getString(R.string.a_0444),
                        getResources().getString(R.string.a_0146),
                        new OnTitleBarLeftClickListener(),
                        new OnTitleBarRightClickListener());
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showLoading() {
        // Loading calls can come from the presenter after the fragment is detached, so the
        // activity is only touched while isAdded() is true.
        if (isAdded()) {
            getBaseActivity().showLoadingDialog(true);
        }
    }

    @Override
    public void dismissLoading() {
        if (isAdded()) {
            getBaseActivity().dismissLoadingDialog();
        }
    }

    @Override
    public void showError(String errMes) {
        ToastUtil.show(getAttachActivity(), errMes);
    }

    @Override
    public boolean isAlived() {
        // Lets the presenter check whether the fragment is still attached before calling back.
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super; once it returns, fragmentRV is null and must not be used.
        unbinder.unbind();
    }

    @Override
    public void transToBindPhone() {
        // Opens MainActivity and passes MainActivity.class to the AppManager cleanup call.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
    }

    @Override
    public void bindGameWithNoDataSuccess(int gameId) {
        // Ends the same way as the locally-found branch of bindGameWithNoData, so both routes post
        // EventSyncBindRoleList after the same cleanup call.
        AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        EventBus.getDefault().post(new EventSyncBindRoleList());
    }

    @Override
    public void logoutSuccess() {
        Intent intent = new Intent(getAttachActivity(), RegisterAndLoginActivity.class);
        // Animation is turned off on the current activity before the login screen starts.
        getBaseActivity().setNeedAnim(false);
        startActivity(intent);
        AppManager.getAppManager().finishActivitysExceptAssign(RegisterAndLoginActivity.class);
    }

    @Override
    public void setAdapterData(ArrayList<BindGameTag> bindGameTagList) {
        // Each call hands the presenter's full list of tagged games to the adapter.
        mAdapter.setData(bindGameTagList);
    }

    /**
     * 不支持绑角色的游戏：本地已关注则直接回到主界面，否则请求后台绑定
     */
    private void bindGameWithNoData(BindGameTagInfo bindGameTagInfo) {
        String gameId = bindGameTagInfo.getGameId();
        String gameName = bindGameTagInfo.getGameName();
        // Only the profile entry acts here; for every other code a no-role game pick does nothing.
        // EventBindGameid is posted before the local check, so it goes out on both branches.
        switch (mWhereComeFrom) {
            case FROM_MAIN_PRO_FILE:
                EventBus.getDefault().post(new EventBindGameid(gameId, gameName));
                if (isInUserLikeGameList(gameId)) { // 本地找到有gameid的数据则直接回到主界面
                    AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
                    EventBus.getDefault().post(new EventSyncBindRoleList());
                } else { //否则请求后台绑定
                    mPresenter.bindGameWithNoData(gameId);
                }
                break;
            default:
                break;
        }
    }

    private boolean isInUserLikeGameList(String gameId) {
        DaoUtils.getV2GameInfoEntityManagerInstance();
        List<V2GameInfoEntity> likeV2GameInfoEntity = V2GameInfoEntityManager.getLikeV2GameInfo();
        if (likeV2GameInfoEntity != null) {
            for (V2GameInfoEntity item : likeV2GameInfoEntity) {
                // Ids are compared as strings: a numeric game_id of 123 matches "123", but not
                // "0123".
                if (gameId.equals(String.valueOf(item.getGame_id()))) {
                    return true;
                }
            }
        }
        // A null list or no match gives false, which sends the caller to the backend bind.
        return false;
    }

    private void startActivityError(int gameId) {
        // Follows the same steps as transToBindPhone.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
    }

    /**
     * Logging happens first and depends only on the entry code. After that, the game-area and
     * group-creation checks come before the support checks, so in those two entries the support
     * flag is ignored and an empty game id does nothing. A support value other than 0 or 1 also
     * does nothing.
     */
    private class BindGameItemClickListener implements OnBindGameItemClickListener {
        @Override
        public void onBindGameItemClick(BindGameTagInfo bindGameTagInfo) {
            if (mWhereComeFrom == FROM_MAIN_PRO_FILE){//个人资料
                SelfActionUtils.loginGameBindAction(getContext(),"2",bindGameTagInfo.getGameId(),"0");
            } else if (mWhereComeFrom == FROM_INTER){
                SelfActionUtils.loginGameBindAction(getContext(),"1",bindGameTagInfo.getGameId(),mPlatform+"");
            }
            if (mWhereComeFrom == FROM_GAME_AREA) {//从游戏专区进入
                if (!TextUtils.isEmpty(bindGameTagInfo.getGameId())) {
                    GameAreaClubSelfAction mGameAreaClubSelfAction = new GameAreaClubSelfAction(getActivity());
                    mGameAreaClubSelfAction.recordHome(bindGameTagInfo.getGameId());
                    Intent mIntent = new Intent();
                    // The picked game goes back to the caller under the "gameInfo" extra with
                    // RESULT_OK, and the hosting activity then finishes.
                    mIntent.putExtra("gameInfo", bindGameTagInfo);
                    getActivity().setResult(Activity.RESULT_OK, mIntent);
                    getActivity().finish();
                }
            } else if (mWhereComeFrom == FROM_CREATE_GROUP) {//创建群组
                if (!TextUtils.isEmpty(bindGameTagInfo.getGameId())) {
                    GameAreaClubSelfAction mGameAreaClubSelfAction = new GameAreaClubSelfAction(getActivity());
                    mGameAreaClubSelfAction.recordHome(bindGameTagInfo.getGameId());
                    Intent mIntent = new Intent();
                    mIntent.putExtra("gameInfo", bindGameTagInfo);
                    getActivity().setResult(Activity.RESULT_OK, mIntent);
                    getActivity().finish();
                }
            } else if (bindGameTagInfo.getSupport() == 1) {//支持绑角色
                // Replaces this fragment in the same activity and passes on the entry code and
                // platform, with an empty string as the last argument.
                getBaseActivity().replaceFragment(BindRoleFragment.newInstance(bindGameTagInfo,
                        mWhereComeFrom,mPlatform,""));
            } else if (bindGameTagInfo.getSupport() == 0) {//不支持绑角色
                bindGameWithNoData(bindGameTagInfo);
            }
        }
    }

    /**
     * Logs with the fixed game id "99999" for the profile and FROM_INTER entries. An empty or null
     * name only shows a toast, and a non-empty name is sent to the presenter only for FROM_INTER,
     * so other entries only log.
     */
    private class SetWishGameListener implements OnSetWishGameListener {
        @Override
        public void onSetWishGame(String mWishGame) {
            if (mWhereComeFrom == FROM_MAIN_PRO_FILE){//个人资料
                SelfActionUtils.loginGameBindAction(getContext(),"2","99999","0");
            } else if (mWhereComeFrom == FROM_INTER) {
                SelfActionUtils.loginGameBindAction(getContext(),"1","99999",mPlatform+"");
            }
            if (StringUtils.isEmptyOrNull(mWishGame)) {
                Toast.makeText(getAttachActivity(), getActivity().getResources().getString(R.string.a_1308), Toast.LENGTH_SHORT).show();
            } else {
                if (mWhereComeFrom == FROM_INTER) {
                    mPresenter.setWishGame(mWishGame);
                }
            }
        }
    }

    /**
     * Installed only by the default title branch. It returns true only for FROM_INTER, after
     * opening MainActivity; every other code returns false without doing anything.
     */
    private class OnTitleBarLeftClickListener implements BaseActivity.OnLeftClick {
        @Override
        public boolean onLeftClick() {
            if (mWhereComeFrom == FROM_INTER){
                boolean result = true;
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
                return result;
            }
            return false;

        }
    }

    /**
     * Logs with "2" and "0" for the profile code, and otherwise with "1" and the platform as a
     * string. Only FROM_INTER then goes on to MainActivity.
     */
    private class OnTitleBarRightClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mWhereComeFrom == FROM_MAIN_PRO_FILE){
                SelfActionUtils.lookAroundAction(getContext(),"2","0");
            } else {
                SelfActionUtils.lookAroundAction(getContext(),"1",mPlatform+"");
            }
            if (mWhereComeFrom == FROM_INTER) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
            }
        }
    }
}
