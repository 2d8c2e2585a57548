/*
 * Runs the screen where a user binds a game role. It reads a tag info, an origin code, a platform
 * code and a bind id from its arguments. It then lays out one, two or three input rows (name only,
 * region plus name, or region, realm and name) from the tag's input count, and asks the presenter
 * for region data when rows beyond the name are shown. onGetRegionDataSuccess stores the realm
 * map, region id map and region list, which the region dialog, the realm picker activity and
 * initByRegionName later read. Submission goes through mPresenter, whose success and error
 * callbacks log the result, post EventBus events and navigate. A global layout listener, added in
 * onResume and removed in onStop, tracks the soft keyboard and moves the special-character bar and
 * the game logo.
 */
package com.evmebex.android.rebindgames.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.clickaction.selfaction.SelfActionUtils;
import com.evmebex.android.common.BaseGreenWebViewActivity;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.EventSyncBindRoleList;
import com.evmebex.android.events.gamearea.EventBindGameid;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.rebindgames.activity.ChooseRealmActivity;
import com.evmebex.android.rebindgames.adapter.BindGameSpecialCharAdapter;
import com.evmebex.android.rebindgames.contract.BindRoleContract;
import com.evmebex.android.rebindgames.entity.BindGameSuccessEntity;
import com.evmebex.android.rebindgames.entity.BindGameTagInfo;
import com.evmebex.android.rebindgames.entity.GameRealmEntity;
import com.evmebex.android.rebindgames.entity.GameRegionEntity;
import com.evmebex.android.rebindgames.presenter.BindRolePresenter;
import com.evmebex.android.rebindgames.util.BindUtils;
import com.evmebex.android.rebindgames.widget.ChooseBindGameRegionDialogBuilder;
import com.evmebex.android.utils.ResourcesId;
import com.evmebex.android.utils.UserInfoAndGameInfoUtils;
import com.evmebex.android.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

/**
 * Serves as the view half of BindRoleContract. Requests go out through mPresenter, and results
 * come back through the overridden view callbacks further down.
 */
public class BindRoleFragment extends BaseMvpFragment<BindRoleContract.View, BindRoleContract.Presenter> implements BindRoleContract.View {

    /**
     * Returned by getFragmentTag as this fragment's tag.
     */
    public static final String TAG = BindRoleFragment.class.getSimpleName();

    /**
     * ButterKnife fills every bound view in onCreateView and clears them on unbind in
     * onDestroyView, so callbacks that can arrive later check these fields for null first.
     */
    @BindView(R.id.bind_role_back_IV)
    ImageView bindRoleBackIV;
    @BindView(R.id.bind_role_fackbook_IV)
    ImageView bindRoleFackbookIV;
    @BindView(R.id.bind_role_game_bg_IV)
    ImageView bindRoleGameBgIV;
    @BindView(R.id.bind_role_game_logo_IV)
    ImageView bindRoleGameLogoIV;
    @BindView(R.id.bind_role_input_box_region_name_TV)
    TextView bindRoleInputBoxRegionNameTV;
    @BindView(R.id.bind_role_input_box_realm_IV)
    ImageView bindRoleInputBoxRealmIV;
    @BindView(R.id.bind_role_input_box_line2)
    View bindRoleInputBoxLine2;
    @BindView(R.id.bind_role_input_box_realm_name_TV)
    TextView bindRoleInputBoxRealmNameTV;
    @BindView(R.id.bind_role_input_box_line3)
    View bindRoleInputBoxLine3;
    @BindView(R.id.bind_role_input_box_role_name_ET)
    ClearEditText bindRoleInputBoxRoleNameET;
    @BindView(R.id.bind_role_toggle_mode_keyboard_BN)
    Button bindRoleToggleModeKeyboardBN;
    @BindView(R.id.bind_role_hide_keyboard_IV)
    ImageView bindRoleHideKeyboardIV;
    @BindView(R.id.bind_role_special_char_GV)
    GridView bindRoleSpecialCharGV;
    @BindView(R.id.bind_role_special_char_layout)
    RelativeLayout bindRoleSpecialCharLayout;
    @BindView(R.id.bind_role_input_box_root)
    RelativeLayout bindRoleInputBoxRoot;
    @BindView(R.id.bind_role_root_RL)
    RelativeLayout bindRoleRootRL;
    @BindView(R.id.bind_role_input_box_realm_PB)
    ProgressBar bindRoleInputBoxRealmPB;
    @BindView(R.id.bind_role_input_box_realm_RL)
    RelativeLayout bindRoleInputBoxRealmRL;
    @BindView(R.id.bind_role_submit_PB)
    ProgressBar bindRoleSubmitPB;
    @BindView(R.id.bind_role_submit_TV)
    TextView bindRoleSubmitTV;
    @BindView(R.id.bind_role_submit_RL)
    RelativeLayout bindRoleSubmitRL;
    @BindView(R.id.bind_role_input_box_region_RL)
    RelativeLayout bindRoleInputBoxRegionRL;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    //是否显示特殊字符键盘
    private boolean mIsShowSpecialChar;
    /**
     * Created on the first switch to the special-character grid and reused after that.
     */
    private BindGameSpecialCharAdapter mSpecialCharAdapter;

    /**
     * Built by the first showChooseRegion call and reused, so its listener is set only once.
     */
    private ChooseBindGameRegionDialogBuilder mChooseBindGameRegionDialogBuilder;
    /**
     * Realm lists keyed by region name, set by onGetRegionDataSuccess. While it is null,
     * chooseRealm does nothing.
     */
    private Map<String, ArrayList<GameRealmEntity>> mGameRealmMap;
    private ArrayList<GameRegionEntity> mGameRegionList;
    /**
     * Maps region name to region id for initByRegionName. A non-null value also lets onViewCreated
     * apply the stored region directly when the view is rebuilt after the data has loaded.
     */
    private Map<String, String> mGameRegionIdMap;
    private BindGameTagInfo mBindGameTagInfo;
    /**
     * Origin code compared with the ChooseGameFragment constants to choose prefill, logging source
     * and navigation after errors.
     */
    private int mWhereFrom;
    /**
     * Platform code, logged as text for every origin other than FROM_MAIN_PRO_FILE.
     */
    private int mPlatform;
    /**
     * Falls back to "" when the argument is missing.
     */
    private String mUserBindId;
    /**
     * Refreshed by LayoutChangeListener on each layout pass before keyboard detection uses it.
     */
    private int screenHeight = 0;
    /**
     * Last keyboard state the listener saw. Only a change in this value triggers layout work.
     */
    private boolean mIsSoftKeyboardShowing;
    private LayoutChangeListener mLayoutChangeListener;
    /**
     * Name of the chosen region, used as the key into mGameRealmMap.
     */
    private String regionSelected;
    /**
     * Sent on submit. It is set to "" whenever the realm row is hidden, and filled from arguments,
     * region data or the realm picker.
     */
    private String realmId;
    private String regionId;
    /**
     * Kept after submit so the FROM_INTER follow-up request in onBindRoleErrorNotExist can send
     * the same name.
     */
    private String mBindRoleName;
    /**
     * Counts "not exist" errors. It is reset to 0 once it reaches 2.
     */
    private int count;


    /**
     * Packs the four values under the keys that onCreate reads back.
     */
    public static BindRoleFragment newInstance(BindGameTagInfo tagInfo, int whereFrom, int platform, String userBindId) {
        BindRoleFragment instance = new BindRoleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bind_game_tagInfo", tagInfo);
        bundle.putInt("whereFrom", whereFrom);
        bundle.putInt("platform", platform);
        bundle.putString("userBindId", userBindId);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public BindRoleContract.Presenter createPresenter() {
        return new BindRolePresenter();
    }

    /**
     * Reads the arguments, seeds regionId and realmId from the tag info, hides the soft keyboard
     * at start and creates the single layout listener.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            mBindGameTagInfo = bundle.getParcelable("bind_game_tagInfo");
            mWhereFrom = bundle.getInt("whereFrom");
            mPlatform = bundle.getInt("platform");
            mUserBindId = bundle.getString("userBindId", "");
            // These starting ids go to getRegionData. onGetRegionDataSuccess can replace them
            // later.
            regionId = mBindGameTagInfo.getRegionId();
            realmId = mBindGameTagInfo.getRealmId();
        }
        getAttachActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        screenHeight = getAttachActivity().getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // Made once so onResume adds and onStop removes the same instance.
        mLayoutChangeListener = new LayoutChangeListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.re_fragment_bind_role, container, false);
        // Views must be bound before onViewCreated, which uses them right away.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Images are found by drawable name through setImageResource.
        setImageResource(bindRoleGameBgIV, mBindGameTagInfo.getBgName());
        setImageResource(bindRoleGameLogoIV, mBindGameTagInfo.getLogoIconName());
        // Region already known and region data loaded: apply it directly. Otherwise initInputBox
        // lays out the boxes and asks the presenter for region data.
        if(!TextUtils.isEmpty(regionId) && mGameRegionIdMap != null) {
            initByRegionName(regionSelected);
            initEditText();
        } else {
            initInputBox();
        }

        // Starts as hidden, so the listener's first pass acts only if the keyboard is actually up.
        mIsSoftKeyboardShowing = false;

        // Inserts a tapped special character at the cursor. For example, with text "ab" and the
        // cursor at 1, choosing "_" gives "a_b". With the cursor at 2, which equals the length,
        // the character is appended and gives "ab_".
        bindRoleSpecialCharGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String shengpizi = mSpecialCharAdapter.getItem(position);
                int index = bindRoleInputBoxRoleNameET.getSelectionStart();
                Editable edit = bindRoleInputBoxRoleNameET.getEditableText();
                if(index >= 0 && index < edit.length()){//判断光标位置是否在输入字符的最后一位
                    //光标位置没有位于输入字符的最后一位，则在光标位置前面插入文本
                    edit.insert(index, shengpizi);
                } else {
                    //光标位置位于输入字符的最后一位,则直接将文本追加在最后面
                    edit.append(shengpizi);
                }
            }
        });

        // Only when mWhereFrom is FROM_MAIN_PRO_FILE is the field prefilled with the stored nickname. setText here
        // runs before the watcher is added, so the submit button is not updated by this prefill.
        if(mWhereFrom == ChooseGameFragment.FROM_MAIN_PRO_FILE) {
            bindRoleInputBoxRoleNameET.setText(mBindGameTagInfo.getGameNickName());
        }

        // Added after the prefill, and from then on every edit turns the submit button on or off.
        bindRoleInputBoxRoleNameET.addTextChangedListener(new CustomTextWatcher());

        // Clearing the field greys out submit and makes it unclickable, matching the empty-text
        // case in the watcher.
        bindRoleInputBoxRoleNameET.setOnAddClick(new ClearEditText.OnClearClickListener() {
            @Override
            public void onClearClick() {
                bindRoleSubmitRL.setBackgroundResource(R.drawable.bg_submit_bindgame);
                bindRoleSubmitRL.setClickable(false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBaseActivity().noTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fullscreen lasts while the fragment is resumed. onStop clears it.
        getAttachActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Added on each resume and removed in each onStop, so the number of adds and removes stays
        // equal.
        getAttachActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Hides both the system keyboard and the special-character grid before leaving.
        hideKeyborad();
        // API 16 added removeOnGlobalLayoutListener. Older levels only have
        // removeGlobalOnLayoutListener.
        if(Build.VERSION.SDK_INT >= 16) {
            getAttachActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        } else {
            getAttachActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutChangeListener);
        }
        getAttachActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == ChooseRealmActivity.RETURN_CODE) {
            if(bindRoleSubmitRL != null) {
                // A new realm clears the name field, so submit is disabled until a name is typed
                // again.
                bindRoleSubmitRL.setBackgroundResource(R.drawable.bg_submit_bindgame);
                bindRoleSubmitRL.setClickable(false);
            }
            GameRealmEntity gameRealmEntity = (GameRealmEntity) data.getParcelableExtra("realm");
            if(bindRoleInputBoxRealmNameTV != null) {
                bindRoleInputBoxRealmNameTV.setText(gameRealmEntity.getRealmName());
            }
            if(bindRoleInputBoxRoleNameET != null) {
                bindRoleInputBoxRoleNameET.setText("");
            }
            // The picked realm's id is stored as text. For example, id 12 becomes "12" for the
            // next submit.
            realmId = String.valueOf(gameRealmEntity.getRealmId());
        }
    }

    @OnClick(R.id.bind_role_back_IV)
    public void goback() {
        getBaseActivity().onBackPressed();
    }

    /**
     * 切换特殊字符键盘
     */
    @OnClick(R.id.bind_role_toggle_mode_keyboard_BN)
    public void toggleSpecialCharKeyborad() {
        if(mIsShowSpecialChar) {
            mIsShowSpecialChar = false;
            bindRoleSpecialCharGV.setVisibility(View.GONE);
            bindRoleSpecialCharLayout.setVisibility(View.GONE);
            getBaseActivity().showKeybroad(bindRoleInputBoxRoleNameET);
            bindRoleToggleModeKeyboardBN.setText(getResources().getString(R.string.a_1307));
        } else {
            mIsShowSpecialChar = true;
            // The system keyboard is hidden first, so the layout listener sees it closing while
            // mIsShowSpecialChar is already true and leaves the bar visible.
            getBaseActivity().hideKeybroad();
            if(mSpecialCharAdapter == null) {
                mSpecialCharAdapter = new BindGameSpecialCharAdapter(getContext());
                bindRoleSpecialCharGV.setAdapter(mSpecialCharAdapter);
            }
            // The listener may have raised the bar by the keyboard height. Resetting the bottom
            // margin to 0 puts the grid back at the bottom.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bindRoleSpecialCharLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            bindRoleSpecialCharLayout.setLayoutParams(layoutParams);
            bindRoleSpecialCharGV.setVisibility(View.VISIBLE);
            bindRoleSpecialCharLayout.setVisibility(View.VISIBLE);
            bindRoleToggleModeKeyboardBN.setText(getResources().getString(R.string.a_1339));
        }
    }

    /**
     * 隐藏键盘
     */
    @OnClick(R.id.bind_role_hide_keyboard_IV)
    public void hideKeyborad() {
        bindRoleSpecialCharGV.setVisibility(View.GONE);
        bindRoleSpecialCharLayout.setVisibility(View.GONE);
        getBaseActivity().hideKeybroad();
        mIsShowSpecialChar = false;
        bindRoleToggleModeKeyboardBN.setText(getResources().getString(R.string.a_1307));
    }

    @OnClick(R.id.bind_role_input_box_region_RL)
    public void showChooseRegion() {
        if(mChooseBindGameRegionDialogBuilder == null) {
            mChooseBindGameRegionDialogBuilder = ChooseBindGameRegionDialogBuilder.getInstance(getContext());
            mChooseBindGameRegionDialogBuilder.setOnSaveChoosePainLister(new SaveChoosePainListener());
        }
        mChooseBindGameRegionDialogBuilder.setData(mGameRegionList);
        mChooseBindGameRegionDialogBuilder.show();
    }

    @OnClick(R.id.bind_role_input_box_realm_RL)
    public void chooseRealm() {
        if(mGameRealmMap != null) {
            Intent intent = new Intent(getAttachActivity(), ChooseRealmActivity.class);
            intent.putParcelableArrayListExtra("game_realm_list", mGameRealmMap.get(regionSelected));
            startActivityForResult(intent, 0);
        }
    }

    @OnClick(R.id.bind_role_submit_RL)
    public void submitBindRole() {
        mBindRoleName = bindRoleInputBoxRoleNameET.getText().toString();
        if(StringUtils.isEmptyOrNull(mBindRoleName)) {
            ToastUtil.show(getResources().getString(R.string.a_1299));
            return;
        }

        if(mBindGameTagInfo != null) {
            if(!SysUtils.isNetWorkConnected()) {
                showError(getContext().getString(R.string.a_0108));
                setBindGameConfirmSelfAction(mBindGameTagInfo.getGameId(),"2");
            } else {
                // The presenter receives origin, game id, region id, realm id, bind id and role
                // name in that order. Its result arrives through one of the success or error
                // callbacks.
                mPresenter.submitBindInfo(mWhereFrom, mBindGameTagInfo.getGameId(), regionId, realmId, mUserBindId, mBindRoleName);
            }
        }
    }

    /**
     * Logs a bind-confirm action. Result "1" is passed on success and "2" on failure. When
     * mWhereFrom is FROM_MAIN_PRO_FILE the source is "2" and the platform is "0"; otherwise the source is "1" and
     * the platform is mPlatform.
     */
    private void setBindGameConfirmSelfAction(String GameId,String Result){
        if(mWhereFrom == ChooseGameFragment.FROM_MAIN_PRO_FILE){
            SelfActionUtils.loginGameConfirmAction(getContext(), "2"
             ,GameId,"0",Result);
        }else {
            SelfActionUtils.loginGameConfirmAction(getContext(), "1",
                 GameId,mPlatform+"",Result);
        }
    }

    /**
     * Applies a region: it looks up the region id, updates the badge for game "9", then picks the
     * row layout from the input count. Callers either pass regionSelected or set it just before
     * the call, so the realm lookup by regionSelected matches region.
     */
    private void initByRegionName(String region) {
        regionId = mGameRegionIdMap.get(region);
        setImageBg(regionId);
        // For three inputs, a region with realms shows its first realm. For example, realms [A id
        // 5, B id 7] show "A" and set realmId to "5". A region with no realm list collapses to two
        // rows and sets realmId to "".
        if(mBindGameTagInfo.getInputNum() == 3) {
            bindRoleInputBoxRegionNameTV.setText(region);
            ArrayList<GameRealmEntity> realms = mGameRealmMap.get(regionSelected);
            if(realms == null) {
                initForInputNumTwo();
                realmId = "";
            } else {
                initForInputNumThree();
                bindRoleInputBoxRealmPB.setVisibility(View.GONE);
                bindRoleInputBoxRealmNameTV.setText(
                        realms.get(0).getRealmName());
                realmId = String.valueOf(realms.get(0).getRealmId());
            }
        } else if(mBindGameTagInfo.getInputNum() == 2) {
            initForInputNumTwo();
            realmId = "";
            bindRoleInputBoxRegionNameTV.setText(region);
        }
        // The name field is cleared. Once the watcher is attached, this disables submit.
        bindRoleInputBoxRoleNameET.setText("");
    }

    @Override
    public void showLoading() {
        if(isAdded()) {
            bindRoleSubmitTV.setText(getString(R.string.a_1300));
            bindRoleSubmitPB.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {
        if(isAdded()) {
            // Restores the normal submit label and hides its spinner.
            bindRoleSubmitTV.setText(getResources().getString(R.string.a_1295));
            bindRoleSubmitPB.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errMes) {
        if(bindRoleInputBoxRealmPB != null) {
            bindRoleInputBoxRealmPB.setVisibility(View.GONE);
        }
        ToastUtil.show(errMes);
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which is why later callbacks check them for null.
        unbinder.unbind();
    }

    @Override
    public void onGetRegionDataStart() {
        bindRoleInputBoxRealmPB.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetRegionDataSuccess(String regionName, String realmName, GameRegionEntity firstGameRegion, ArrayList<GameRegionEntity> gameRegionList, Map<String, ArrayList<GameRealmEntity>> gameRealmMap,
                                       Map<String, String> gameRegionIdMap) {
        mGameRealmMap = gameRealmMap;
        mGameRegionIdMap = gameRegionIdMap;
        mGameRegionList = gameRegionList;
        bindRoleInputBoxRealmPB.setVisibility(View.GONE);
        if(mBindGameTagInfo.getInputNum() == 3) {
            bindRoleInputBoxRegionNameTV.setText(regionName);
            bindRoleInputBoxRegionRL.setEnabled(true);
            bindRoleInputBoxRealmRL.setEnabled(true);

            String firstRegionName = firstGameRegion.getRegionName();
            if(!bindRoleInputBoxRegionNameTV.getText().equals(firstRegionName)) {
                bindRoleInputBoxRegionNameTV.setText(firstRegionName);
            }
            if(firstGameRegion.getServerList() != null && firstGameRegion.getServerList().size() > 0) {
                String firstRealmName = firstGameRegion.getServerList().get(0).getRealmName();
                if(!bindRoleInputBoxRealmNameTV.getText().equals(firstRealmName)) {
                    bindRoleInputBoxRealmNameTV.setText(firstRealmName);
                }

                //未指定服务器时默认取第一个
                if(StringUtils.isEmptyOrNull(realmId)) {
                    realmId = String.valueOf(firstGameRegion.getServerList().get(0).getRealmId());
                }
            }
            // regionId is always replaced by the first region's id here. regionSelected is set to
            // the same region, so chooseRealm and initByRegionName use the matching key.
            regionId = firstGameRegion.getRegionId();
            regionSelected = firstRegionName;
        } else if(mBindGameTagInfo.getInputNum() == 2) {
            bindRoleInputBoxRegionRL.setEnabled(true);
            String firstRegionName = firstGameRegion.getRegionName();
            bindRoleInputBoxRegionNameTV.setText(firstRegionName);
            regionId = firstGameRegion.getRegionId();
            regionSelected = firstRegionName;
        }

        // A non-empty realmName overrides the realm label for any input count.
        if(!StringUtils.isEmptyOrNull(realmName)) {
            bindRoleInputBoxRealmNameTV.setText(realmName);
        }
    }

    @Override
    public void onBindRoleSuccessWithOther(BindGameSuccessEntity bindGameSuccessEntity) {
        UserInfoAndGameInfoUtils.getInstance().syncProfileDetail(getContext());
        setBindGameConfirmSelfAction(mBindGameTagInfo.getGameId(),"1");
        AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        EventBus.getDefault().post(new EventSyncBindRoleList());
        EventBus.getDefault().post(new EventBindGameid(mBindGameTagInfo.getGameId(), mBindGameTagInfo.getGameName()));
    }

    @Override
    public void onBindRoleSuccessWithInter(BindGameSuccessEntity bindGameSuccessEntity) {
        UserInfoAndGameInfoUtils.getInstance().syncProfileDetail(getContext());
        setBindGameConfirmSelfAction(mBindGameTagInfo.getGameId() , "1");
        MainActivity.setmNeedSwitchToProfile(true);
        goToMain(bindGameSuccessEntity);
    }

    @Override
    public void onMyRoles(BindGameSuccessEntity bindGameSuccessEntity) {
        UserInfoAndGameInfoUtils.getInstance().syncProfileDetail(getContext());
        setBindGameConfirmSelfAction(mBindGameTagInfo.getGameId()
         ,"1");
        EventBus.getDefault().post(new EventSyncBindRoleList());
        EventBus.getDefault().post(new EventBindGameid(mBindGameTagInfo.getGameId(), mBindGameTagInfo.getGameName()));
        getActivity().finish();
    }

    /**
     * The first "not exist" error only logs a failure and shows a toast. The second one branches
     * on mWhereFrom and resets the counter, so the cycle repeats every two errors. A mWhereFrom
     * value other than FROM_MAIN_PRO_FILE, FROM_ALL_BIND_ROLE or FROM_INTER does nothing on the second error except reset the counter.
     */
    @Override
    public void onBindRoleErrorNotExist(ApiException apiException) {
        // Trace: the first error sets count to 1 and shows a toast. The second sets it to 2, runs
        // the origin branch and resets to 0. The third starts over at 1.
        count++;
        if(count == 2) {
            BindGameSuccessEntity bindGameSuccessEntity = null;
            if(apiException.getData() != null) {
                // The error payload is treated as a BindGameSuccessEntity. Its bindId is needed
                // for the follow-up submit when mWhereFrom is FROM_INTER.
                bindGameSuccessEntity = (BindGameSuccessEntity)apiException.getData();
            }
            switch (mWhereFrom) {
                case ChooseGameFragment.FROM_MAIN_PRO_FILE:
                    setBindGameConfirmSelfAction(mBindGameTagInfo.getGameId(),"2");
                    //show toast
                    ToastUtil.show(getAttachActivity(), R.drawable.bind_game_fail, getResources().getString(R.string.a_1294));
                    break;
                case ChooseGameFragment.FROM_ALL_BIND_ROLE:
                    AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
                    EventBus.getDefault().post(new EventSyncBindRoleList());
                    break;
                case ChooseGameFragment.FROM_INTER:
                    setBindGameConfirmSelfAction(mBindGameTagInfo.getGameId(),"2");
                    if(bindGameSuccessEntity != null) {
                        // The follow-up request reuses the stored region, realm, bind id and name,
                        // together with the bind id from the error payload.
                        mPresenter.submitFristThreeBindInfo(mBindGameTagInfo.getGameId(),
                                regionId, realmId, bindGameSuccessEntity.getBindId(), mUserBindId, mBindRoleName);
                    }
                    break;
            }
            count = 0;
        } else {
            setBindGameConfirmSelfAction(mBindGameTagInfo.getGameId(),"2");
            //show toast
            ToastUtil.show(getAttachActivity(), R.drawable.bind_game_fail, getResources().getString(R.string.a_1294));
        }
    }

    /**
     * Always logs a failure. Only mWhereFrom FROM_INTER navigates away, back to MainActivity. Other values
     * stay on this screen.
     */
    @Override
    public void onBindRoleErrorServerException(ApiException apiException) {
        setBindGameConfirmSelfAction(mBindGameTagInfo.getGameId(),"2");
        // The payload is cast the same way as in onBindRoleErrorNotExist.
        BindGameSuccessEntity bindGameSuccessEntity = null;
        if(apiException.getData() != null) {
            bindGameSuccessEntity = (BindGameSuccessEntity)apiException.getData();
        }
        switch (mWhereFrom) {
            case ChooseGameFragment.FROM_INTER:
                // Starts MainActivity and then closes every other activity.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
                break;
        }
    }

    @Override
    public void onBindRoleRelateSuccess(BindGameSuccessEntity bindGameSuccessEntity) {
        MainActivity.setmNeedSwitchToProfile(true);
        goToBindPhone(bindGameSuccessEntity);
        EventBus.getDefault().post(new EventBindGameid(mBindGameTagInfo.getGameId(), mBindGameTagInfo.getGameName()));
    }

    @Override
    public void onBindRoleRelateError(ApiException exception) {
        MainActivity.setmNeedSwitchToProfile(true);
        goToBindPhone(null);
    }

    @Override
    public void enableEditName(boolean enable) {
        if(bindRoleInputBoxRoleNameET != null) {
            if(enable) {
                bindRoleInputBoxRoleNameET.setEnabled(true);
                bindRoleInputBoxRoleNameET.setClearIconVisible(bindRoleInputBoxRoleNameET.getText().length() > 0 ? true : false);
            } else {
                bindRoleInputBoxRoleNameET.setEnabled(false);
                bindRoleInputBoxRoleNameET.setClearIconVisible(false);
            }
        }
    }

    /**
     * Sets rows and the logo's top margin from the input count: 160dp for one or two inputs and
     * 135dp for three. Counts 2 and 3 show a cached realm name and then request region data. Any
     * other count changes no rows and no margin, and only the hint is set.
     */
    private void initInputBox() {
        RelativeLayout.LayoutParams layoutParam =
                (RelativeLayout.LayoutParams) bindRoleGameLogoIV.getLayoutParams();
        switch (mBindGameTagInfo.getInputNum()) {
            case 1:
                initForInputNumOne();
                layoutParam.setMargins(0, SysUtils.dip2px(getContext(), 160), 0, 0);
                break;
            case 2:
                initForInputNumTwo();
                layoutParam.setMargins(0,  SysUtils.dip2px(getContext(), 160), 0, 0);
                setInitRealmName(mBindGameTagInfo.getGameId());
                mPresenter.getRegionData(mBindGameTagInfo.getFileName(), regionId, realmId);
                break;
            case 3:
                initForInputNumThree();
                layoutParam.setMargins(0,  SysUtils.dip2px(getContext(), 135), 0, 0);
                setInitRealmName(mBindGameTagInfo.getGameId());
                mPresenter.getRegionData(mBindGameTagInfo.getFileName(), regionId, realmId);
                break;
        }
        initEditText();
    }

    /**
     * One input: hides the region row, the realm row and both dividers, leaving only the name
     * field.
     */
    private void  initForInputNumOne() {
        if(bindRoleInputBoxRegionRL != null) {
            bindRoleInputBoxRegionRL.setVisibility(View.GONE);
        }

        if(bindRoleInputBoxLine2 != null) {
            bindRoleInputBoxLine2.setVisibility(View.GONE);
        }

        if(bindRoleInputBoxRealmRL != null) {
            bindRoleInputBoxRealmRL.setVisibility(View.GONE);
        }

        if(bindRoleInputBoxLine3 != null) {
            bindRoleInputBoxLine3.setVisibility(View.GONE);
        }
    }

    /**
     * Two inputs: shows the region row and its divider, and hides the realm row and its divider.
     */
    private void initForInputNumTwo() {
        if(bindRoleInputBoxRegionRL != null) {
            bindRoleInputBoxRegionRL.setVisibility(View.VISIBLE);
        }

        if(bindRoleInputBoxLine2 != null) {
            bindRoleInputBoxLine2.setVisibility(View.VISIBLE);
        }

        if(bindRoleInputBoxRealmRL != null) {
            bindRoleInputBoxRealmRL.setVisibility(View.GONE);
        }

        if(bindRoleInputBoxLine3 != null) {
            bindRoleInputBoxLine3.setVisibility(View.GONE);
        }
    }

    /**
     * Three inputs: shows the region and realm rows with both dividers.
     */
    private void initForInputNumThree() {
        if(bindRoleInputBoxRegionRL != null) {
            bindRoleInputBoxRegionRL.setVisibility(View.VISIBLE);
        }

        if(bindRoleInputBoxLine2 != null) {
            bindRoleInputBoxLine2.setVisibility(View.VISIBLE);
        }

        if(bindRoleInputBoxRealmRL != null) {
            bindRoleInputBoxRealmRL.setVisibility(View.VISIBLE);
        }

        if(bindRoleInputBoxLine3 != null) {
            bindRoleInputBoxLine3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only when the badge view is bound. The game id must be numeric text, because
     * Integer.parseInt throws otherwise. The id selects the name hint and the badge image, and ids
     * not listed fall to the default pair.
     */
    private void initEditText() {
        if(bindRoleFackbookIV != null) {
            bindRoleInputBoxRoleNameET.setSingleLine(true);

            String hintStr;
            int gameId = Integer.parseInt(mBindGameTagInfo.getGameId());
            switch (gameId) {
                case 1:
                    hintStr = getResources().getString(R.string.a_1326);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_wow);
                    break;
                case 2:
                    hintStr = getResources().getString(R.string.a_1327);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_dota2);
                    break;
                case 3:
                    hintStr = getResources().getString(R.string.a_1328);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_diablo3);
                    break;
                case 4:
                    hintStr = getResources().getString(R.string.a_1329);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_lol);
                    break;
                case 6:
                    hintStr = getResources().getString(R.string.a_1330);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_wot);
                    break;
                case 7:
                    hintStr = getResources().getString(R.string.a_1331);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_coc);
                    break;
                case 9:
                    hintStr = getResources().getString(R.string.a_1332);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_ow);
                    break;
                case 10:
                    hintStr = getResources().getString(R.string.a_1333);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_csgo);
                    break;
                case 11:
                    hintStr = getResources().getString(R.string.a_1333) ;
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_steam);
                    break;
                case 12:
                    hintStr = getResources().getString(R.string.a_1335);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_psn);
                    break;
                case 13:
                    hintStr = getResources().getString(R.string.a_1336);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_xbox);
                    break;
                case 14:
                    hintStr = getResources().getString(R.string.a_1337);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_300hero);
                    break;
                case 16:
                    hintStr = getResources().getString(R.string.a_1338);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_luoqi);
                    break;
                case 19:
                    hintStr = getResources().getString(R.string.a_1337);
                    bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_juediqiusheng);
                    break;
                default:
                    hintStr = getResources().getString(R.string.a_1337);
                    bindRoleFackbookIV.setImageResource(R.drawable.bind_game_input_ok_tips);
                    break;
            }
            bindRoleInputBoxRoleNameET.setHint(hintStr);
        }
    }

    /**
     * Resolves a drawable by name through ResourcesId and sets it as the view's background, not
     * its image source.
     */
    public void setImageResource(ImageView imageView,String imageName) {
        int resId = ResourcesId.getResourcesId(getAttachActivity(), "drawable", imageName);
        imageView.setBackgroundResource(resId);
    }

    /**
     * 显示缓存的服务器名称，没有缓存时使用默认名称
     */
    private void setInitRealmName(String gameId) {
        int gameIdInt  = Integer.parseInt(gameId);
        if(gameIdInt == 1 || gameIdInt == 4) {
            String serverName = BindUtils.getGameServerFileNameById(Integer.parseInt(gameId));
            String realmName = BindUtils.getRealmNameCache(serverName);
            if(TextUtils.isEmpty(realmName)) {
                switch (gameIdInt) {
                    case 1:
                        realmName = getString(R.string.a_1296);
                        break;
                    case 4:
                        realmName = getString(R.string.a_1297);
                        break;
                }
            }
            bindRoleInputBoxRealmNameTV.setText(realmName);
        }
    }

    /**
     * Keeps submit in step with the name field: clickable with the active background when text is
     * non-empty, otherwise disabled.
     */
    private class CustomTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(bindRoleSubmitRL != null) {
                if(s.length() > 0) {
                    bindRoleSubmitRL.setBackgroundResource(R.drawable.bind_game_submit_bg);
                    bindRoleSubmitRL.setClickable(true);
                } else {
                    bindRoleSubmitRL.setBackgroundResource(R.drawable.bg_submit_bindgame);
                    bindRoleSubmitRL.setClickable(false);
                }
            }
        }
    }

    /**
     * Infers the keyboard state from the height the decor view's visible frame loses. It acts only
     * when that state changes.
     */
    private class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            if(getAttachActivity() != null && isAlived()) {
                DisplayMetrics metric = new DisplayMetrics();
                getAttachActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

                screenHeight = metric.heightPixels; //获取屏幕高度

                //获取可视区域高度
                Rect visibleFrame = new Rect();
                getAttachActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

                //计算屏幕与可视区域的高度差
                int heightDifference = screenHeight - visibleFrame.bottom;
                boolean isKeyboardShowing = heightDifference > screenHeight / 3 ? true : false;
                if(mIsSoftKeyboardShowing != isKeyboardShowing) {
                    mIsSoftKeyboardShowing = isKeyboardShowing;
                    if(mIsSoftKeyboardShowing) {
                        if(bindRoleSpecialCharLayout != null) {
                            bindRoleSpecialCharLayout.setVisibility(View.VISIBLE);
                        }
                        if(bindRoleSpecialCharGV != null) {
                            bindRoleSpecialCharGV.setVisibility(View.GONE);
                        }
                        if(bindRoleSpecialCharLayout != null) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bindRoleSpecialCharLayout.getLayoutParams();
                            // The bar is raised by the keyboard height so it sits just above the
                            // keyboard. The grid stays hidden while the system keyboard is up.
                            layoutParams.setMargins(0, 0, 0, heightDifference);
                            bindRoleSpecialCharLayout.setLayoutParams(layoutParams);
                        }
                        // The system keyboard has replaced the grid, so the grid flag is cleared.
                        mIsShowSpecialChar = false;
                        if(bindRoleGameLogoIV != null && mBindGameTagInfo != null) {
                            RelativeLayout.LayoutParams gameLogoLayoutParam = (RelativeLayout.LayoutParams) bindRoleGameLogoIV.getLayoutParams();
                            // Raises the logo while the keyboard is open: 66dp, 91dp or 139dp for
                            // three, two or one inputs.
                            if(mBindGameTagInfo.getInputNum() == 3) {
                                gameLogoLayoutParam.setMargins(0, SysUtils.dip2px(getContext(), 66), 0, 0);
                            } else if(mBindGameTagInfo.getInputNum() == 2) {
                                gameLogoLayoutParam.setMargins(0, SysUtils.dip2px(getContext(), 91), 0, 0);
                            } else if(mBindGameTagInfo.getInputNum() == 1) {
                                gameLogoLayoutParam.setMargins(0, SysUtils.dip2px(getContext(), 139), 0, 0);
                            }
                            bindRoleGameLogoIV.setLayoutParams(gameLogoLayoutParam);
                        }
                    } else {
                        // The bar stays when the keyboard closed because the grid was opened,
                        // since toggleSpecialCharKeyborad sets the flag before hiding the
                        // keyboard.
                        if(!mIsShowSpecialChar) {
                            if (bindRoleSpecialCharLayout != null) {
                                bindRoleSpecialCharLayout.setVisibility(View.GONE);
                            }
                            if (bindRoleSpecialCharGV != null) {
                                bindRoleSpecialCharGV.setVisibility(View.GONE);
                            }
                        }
                        if(bindRoleGameLogoIV != null) {
                            RelativeLayout.LayoutParams gameLogoLayoutParam = (RelativeLayout.LayoutParams) bindRoleGameLogoIV.getLayoutParams();
                            // Puts the logo back at the margins initInputBox uses: 135dp for three
                            // inputs and 160dp for two or one.
                            if (mBindGameTagInfo.getInputNum() == 3) {
                                gameLogoLayoutParam.setMargins(0, SysUtils.dip2px(getContext(), 135), 0, 0);
                            } else if (mBindGameTagInfo.getInputNum() == 2) {
                                gameLogoLayoutParam.setMargins(0, SysUtils.dip2px(getContext(), 160), 0, 0);
                            } else if (mBindGameTagInfo.getInputNum() == 1) {
                                gameLogoLayoutParam.setMargins(0, SysUtils.dip2px(getContext(), 160), 0, 0);
                            }
                            bindRoleGameLogoIV.setLayoutParams(gameLogoLayoutParam);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the region picked in the dialog. An empty or null choice is ignored.
     */
    private class SaveChoosePainListener implements ChooseBindGameRegionDialogBuilder.OnSaveChoosePainLister {

        @Override
        public void onSaveChooseRegion(String region) {
            if(!StringUtils.isEmptyOrNull(region)) {
                // Disables submit and sets regionSelected before initByRegionName, which reads the
                // realm list by that key.
                bindRoleSubmitRL.setBackgroundResource(R.drawable.bg_submit_bindgame);
                bindRoleSubmitRL.setClickable(false);
                regionSelected = region;
                initByRegionName(region);
            }
        }
    }

    /**
     * Only for game "9": the last character of the region id picks one of three badge images. For
     * example, "12" ends in "2" and selects the second image. Any other ending leaves the badge
     * unchanged.
     */
    private void setImageBg(String mNum){
        if(mBindGameTagInfo != null && !TextUtils.isEmpty(mBindGameTagInfo.getGameId()) && mBindGameTagInfo.getGameId().equals("9") && !TextUtils.isEmpty(mNum)){
            if(mNum.endsWith("1")){
                bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_ow);
            }else if(mNum.endsWith("2") ){
                bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_sw_xbox);
            }else if(mNum.endsWith("3")){
                bindRoleFackbookIV.setImageResource(R.drawable.bg_bindgame_sw_psn);
            }
        }
    }

    /**
     * Starts MainActivity. If the result has a URL, it opens the role page in
     * BaseGreenWebViewActivity with a slide-up animation and keeps both activities. Otherwise only
     * MainActivity is kept.
     */
    private void goToBindPhone(BindGameSuccessEntity bindGameSuccessEntity) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        if(bindGameSuccessEntity != null && !TextUtils.isEmpty(bindGameSuccessEntity.getUrl())) {
            //跳角色小人
            Intent roleInfoIntent = new Intent(getAttachActivity(), BaseGreenWebViewActivity.class);
            roleInfoIntent.putExtra("webview_url", bindGameSuccessEntity.getUrl());
            roleInfoIntent.putExtra("webview_type", "character_info");
            startActivity(roleInfoIntent);
            getBaseActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_no_anim);
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class, BaseGreenWebViewActivity.class);
        } else {
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        }
    }

    /**
     * Works like goToBindPhone, but also passes the result's game id to MainActivity under
     * "gameId" when a result exists.
     */
    private void goToMain(BindGameSuccessEntity bindGameSuccessEntity) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        if(bindGameSuccessEntity != null) {
            intent.putExtra("gameId", bindGameSuccessEntity.getGameId());
        }
        startActivity(intent);
        if(bindGameSuccessEntity != null && !TextUtils.isEmpty(bindGameSuccessEntity.getUrl())) {
            //跳角色小人
            Intent roleInfoIntent = new Intent(getAttachActivity(), BaseGreenWebViewActivity.class);
            roleInfoIntent.putExtra("webview_url", bindGameSuccessEntity.getUrl());
            roleInfoIntent.putExtra("webview_type", "character_info");
            startActivity(roleInfoIntent);
            getBaseActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_no_anim);
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class, BaseGreenWebViewActivity.class);
        } else {
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        }
    }
}
