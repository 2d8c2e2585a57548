/*
 * Shows a pull-to-refresh list of nearby yard items, requested by a code derived from a Google
 * Play services location fix. getLocation() builds a GoogleApiClient and startLoction() connects
 * it. onConnected() then asks the fused provider for updates, and onLocationChanged() turns the
 * fix into mCityCode, asks the presenter for page 1 and disconnects. The presenter answers through
 * notifyData, dateNull and the failure callbacks, which end the pull indicators, switch between
 * the list, loading and empty views and reset the paging state that onRefresh and onLoadMore
 * share. While location is off, a list header or the empty view prompts the user, and a stored
 * "yardNearnum" value acts as a red-dot flag that triggers an automatic refresh.
 */
package com.evmebex.android.reyard.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.evmebex.android.R;
import com.evmebex.android.clickaction.selfaction.YardSelfAction;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.EventYardRedNum;
import com.evmebex.android.events.yard.EventYardDetailNewFeedBack;
import com.evmebex.android.events.yard.EventYardlistRefresh;
import com.evmebex.android.mvpbase.BaseLazyMvpFragment;
import com.evmebex.android.reyard.adapter.YardNearAndFriendAdapter;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.reyard.contract.YardNearContract;
import com.evmebex.android.reyard.listener.GPS_Interface;
import com.evmebex.android.reyard.presenter.GPS_Presenter;
import com.evmebex.android.reyard.presenter.YardNearPresenter;
import com.evmebex.android.utils.GoogleLoctionUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.PermissionUtils;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableRecycleView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class YardNearFragment extends BaseLazyMvpFragment<YardNearContract.View, YardNearContract.Presenter> implements YardNearContract.View,PullToRefreshLayout.OnRefreshListener,GPS_Interface ,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, LocationListener{
    public final static String TAG = YardNearFragment.class.getSimpleName();

    /**
     * Load-more page counter: refresh and each new location reset it to 1, only onLoadMore
     * advances it, and dateNull and abnormal overwrite it with the page the presenter reports.
     */
    private int mPage = 1;
    /**
     * Guards against overlapping load-more requests: cleared when a page is requested and set
     * again by notifyData or abnormal; dateNull leaves it as it is.
     */
    private boolean canLoadMore = true;
    /**
     * True once onFirstLoaded has run; nothing in this class sets it back to false.
     */
    private boolean firstLoaded = false;

    @BindView(R.id.yard_first_loading_LL)
    LinearLayout yardFirstLoadingLL;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.yard_recommend_RV)
    PullableRecycleView yardRecommendRV;
    @BindView(R.id.refresh_content)
    PullToRefreshLayout ptrl;
    @BindView(R.id.yard_detail_go_top_IV)
    ImageView yardDetailGoTopIV;
    @BindView(R.id.go_release)
    Button goRelease;
    private YardNearAndFriendAdapter mAdapter;
    private View rootView;
    private View headerView;
    private View emptyView;
    private int mFirstVisibleItemPosition;
    private LinearLayoutManager layoutManager;
    private ArrayList<YardItemBean> mYardNearAndFriendList;
    /**
     * mCityCode holds the code from the latest location fix; while it is empty, refresh, load-more
     * and the feedback event make no list request.
     */
    private String mCityCode,mAdCode;
    /**
     * Chooses what a tap on the header or go_release does: true asks for permission through
     * PermissionUtils, false opens the system location settings. It is only ever set to true here,
     * when location is off or a permission check fails.
     */
    private boolean mPermission = false;

    private boolean mGoTop = false;

    /**
     * Tracks the go-to-top button's intended state, so repeated scroll callbacks don't restart its
     * fades and a fade-out that ends after a new fade-in leaves the button visible.
     */
    private boolean isGoTopShow = false;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Paging cursor that notifyData stores with each page and that the next load-more sends;
     * first-page requests send an empty string instead.
     */
    private String timeStamp;
    private LocationRequest mLocationRequest;
    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static YardNearFragment newInstance() {
        Bundle args = new Bundle();
        YardNearFragment fragment = new YardNearFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Unbinder unbinder;
    RelativeLayout bindMiddleViewRoot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header is inflated against the container only for layout parameters; it is added to
        // the adapter later, and only while location is off.
        rootView = inflater.inflate(R.layout.fragment_yard_recommends, container, false);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_near_yard_headview, container, false);
        bindMiddleViewRoot = (RelativeLayout) headerView.findViewById(R.id.bind_middle_view_root);
        bindMiddleViewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPermission) {
                    PermissionUtils.applyPermission(getActivity());
                }else {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            }
        });
        emptyView = rootView.findViewById(R.id.yard_empty_view);
        // The @BindView fields are null until this bind runs, so the header's view is looked up by
        // hand because it lives outside rootView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }
    private GoogleApiClient mGoogleApiClient;
    private GPS_Presenter gps_presenter;
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The GPS presenter gets this fragment as its GPS_Interface, so location switch changes
        // come back through gpsSwitchState().
        gps_presenter = new GPS_Presenter(getActivity(), this);
        mAdapter = new YardNearAndFriendAdapter(getContext(), mYardNearAndFriendList,true);
        mYardNearAndFriendList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        yardRecommendRV.setLayoutManager(layoutManager);
        yardRecommendRV.setAdapter(mAdapter);
        ptrl.setPullText(getResources().getString(R.string.a_0348));
        ptrl.setReleaseText(getResources().getString(R.string.a_0349));
        ptrl.setRefreshingText(getResources().getString(R.string.a_0350));
        ptrl.setOnRefreshListener(this);
        // Drives both image-load throttling and the go-to-top button from the list's scroll
        // events.
        yardRecommendRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses only while the list settles after a fling and resumes when
                // the list stops or the user drags, so rows that fly past don't start loads.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoaderUtils.getInstance().resume(getActivity());
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ImageLoaderUtils.getInstance().resume(getActivity());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoaderUtils.getInstance().pause(getActivity());
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Example: with position 5 (the sixth row) at the top, the button fades in;
                // scrolling back until position 4 is first fades it out.
                if (mFirstVisibleItemPosition >= 5){
                    showGoTopBn();
                }
                else{
                    dismissGoTopBn();
                }
            }
        });
        // When the inherited mIsFirstLoad flag is set, the location header check runs after 300 ms
        // while the first load starts at once.
        if (mIsFirstLoad) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 定位未开启时显示提示头部
                    if(!SysUtils.isOPen(getContext())){
                        // If either permission check fails, a header tap asks for permission
                        // instead of opening the settings.
                        if(!SysUtils.getPermissionGps(getContext()) || !SysUtils.getPermission(getContext())){
                            mPermission = true;
                        }
                        // Removing before adding keeps the header from being added twice when this
                        // runs again.
                        if(mAdapter.getHeadersCount()>0&&headerView!=null){
                            mAdapter.removeHeaderView(headerView);
                        }
                        mAdapter.addHeaderView(headerView);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }, 300);

            onFirstLoaded();
        }
    }




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * firstLoaded is set only by onFirstLoaded(), so the fragment asks for a location here only
     * after its first load has run. It also needs location switched on and both permission checks
     * passing. startLoction() then connects whatever client exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(SysUtils.isOPen(getContext())&&SysUtils.getPermissionGps(getContext())&& SysUtils.getPermission(getContext())&&firstLoaded){
            getLocation();
            if(mAdapter.getHeadersCount()>0&&headerView!=null){
                mAdapter.removeHeaderView(headerView);
                mAdapter.notifyDataSetChanged();
            }
        }
        startLoction();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting stops fused updates while the fragment is stopped; onStart connects the
        // existing client again.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings from onCreateView; the GPS presenter and any connected
        // client are shut down along with the view.
        unbinder.unbind();
        if(gps_presenter !=null) {
            gps_presenter.onDestroy();
        }
        if (mGoogleApiClient !=null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }
    @Override
    public YardNearContract.Presenter createPresenter() {
        return new YardNearPresenter();
    }
    /**
     * 请求定位权限，授权后开始定位
     */
    private void getLocationPermission(){
        new RxPermissions(getActivity())
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Denied permissions are ignored here, so the header and go_release button
                        // remain the way to grant them later.
                        if (permission.granted) {
                            if(firstLoaded){
                                getLocation();
                                startLoction();
                                if(mAdapter.getHeadersCount()>0&&headerView!=null){
                                    mAdapter.removeHeaderView(headerView);
                                    mAdapter.notifyDataSetChanged();

                                }
                            }
                        }
                    }
                });
    }


    /**
     * This only builds a new client and does not connect it; startLoction() must follow for
     * onConnected() to fire. Each call disconnects the previous client before replacing it.
     */
    public void getLocation(){
            if (mGoogleApiClient != null && (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting())) {
                mGoogleApiClient.disconnect();
            }
            mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

    }
    /**
     * Shows the load-failure empty view and turns off both pull gestures, so a tap on the empty
     * view is the only way to retry.
     */
    private void initLoadingFail() {
        yardFirstLoadingLL.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_new_load_fail);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        emptyText.setCompoundDrawables(null, drawable, null, null);
        emptyText.setText(getResources().getString(R.string.a_0245));
        yardRecommendRV.setCanPullUp(false);
        yardRecommendRV.setCanPullDown(false);
        goRelease.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the retry only shows a toast; with one it reruns the whole
                // first load, including the permission request.
                if (!SysUtils.isNetWorkConnected()) {
                    ToastUtil.show(getResources().getString(R.string.a_0210));
                    return;
                }
                onFirstLoaded();
            }
        });
    }

    /**
     * 定位权限关闭时加载
     */
    private  void showGpsNull(){
        yardFirstLoadingLL.setVisibility(View.GONE);
        // emptyView is looked up again from rootView; unlike initLoadingFail, this shows the
        // go_release button alongside the location prompt.
        emptyView = rootView.findViewById(R.id.yard_empty_view);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_yard_near_losition);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        emptyText.setCompoundDrawables(null, drawable, null, null);
        emptyText.setText(getResources().getString(R.string.a_1441));
        goRelease.setText(getResources().getString(R.string.a_1442));
        goRelease.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        yardRecommendRV.setCanPullUp(false);
        yardRecommendRV.setCanPullDown(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it logs a visit with action "2" and, 800 ms later,
        // builds a new client and connects it, so every visit asks for a fresh fix.
        if(isVisibleToUser){
            new YardSelfAction(getContext()).yardHomePage("2");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLocation();
                    startLoction();

                }
            }, 800);
        }
        // getView() is checked because this hint can arrive before the view exists. With location
        // on, a pending red dot triggers an auto refresh; with it off, the location prompt
        // replaces the list.
        if (firstLoaded && isVisibleToUser && getView() != null){
            if(SysUtils.isOPen(getContext())){
                if (getRed()){
                    ptrl.autoRefresh();
                    clearRedDot();
                }
            }else {
                yardFirstLoadingLL.setVisibility(View.GONE);
                showGpsNull();
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    private boolean getRed() {
        // The default of 1 means no red dot, so this is true only when some other value is stored
        // under "yardNearnum". Example: a stored 3 returns true; a missing key gives 1 and returns
        // false.
        int nearnum = SettingUtil.readInt(MyApplication.getInstance().getApplicationContext(), "yardNearnum", 1);
        return nearnum != 1;
    }

    /**
     * This sets firstLoaded first because the location paths (onStart, permission grant, GPS switch)
     * ask for a location only after the first load. mGoTop keeps the full-screen loading view
     * hidden after the user has used go-to-top.
     */
    @Override
    public void onFirstLoaded() {
        firstLoaded = true;
        // The dot is cleared right after the auto refresh starts, so a pending red dot causes only
        // one automatic refresh.
        if (getRed()) {
            ptrl.autoRefresh();
            clearRedDot();
        }

        // Each permission result arrives separately from requestEach. A grant builds and connects
        // a client and drops the location header.
        getLocationPermission();
        if (SysUtils.isOPen(getContext())) {
            if(!mGoTop){
                yardFirstLoadingLL.setVisibility(View.VISIBLE);
                if(emptyView!=null){
                    emptyView.setVisibility(View.GONE);
                }
            }
        }else{
            yardFirstLoadingLL.setVisibility(View.GONE);
        }
        // The list request goes out whatever the location or network state is; setData runs after
        // it and may still switch to the failure view.
        mPresenter.getYardNearItemList();
        setData();

    }

    private void setData(){
        // With location off, failed permission checks make taps ask for permission; with it on but
        // no network, the failure view is shown and nothing else runs.
        if (!SysUtils.isOPen(getContext())) {
            if(!SysUtils.getPermissionGps(getContext()) || !SysUtils.getPermission(getContext())){
                mPermission = true;
            }
        } else {
            if (!SysUtils.isNetWorkConnected()) {
                initLoadingFail();
                return;
            }
        }
    }

    /**
     * Reloads the first page only when a location has already given a code. Like onRefresh, it
     * starts again at page 1 with an empty timestamp.
     */
    @Subscribe
    public void onEvent(EventYardDetailNewFeedBack event) {
        if(!TextUtils.isEmpty(mCityCode)){
            mPage = 1;
            mPresenter.getYardNearList(mCityCode, 1, "");
        }
    }

    @Subscribe
    public void onEvent(EventYardlistRefresh event){

        // The presenter's list for this feed id replaces the adapter's data only when that list is
        // non-null and non-empty; otherwise the adapter keeps its rows.
        if(event.getFeedInfoBean()!=null&&!TextUtils.isEmpty(event.getFeedInfoBean().getFeed_id())){
            if(mPresenter.getRemoveYardItem(""+event.getFeedInfoBean().getFeed_id())!=null
                   &&mPresenter.getRemoveYardItem(""+event.getFeedInfoBean().getFeed_id()).size()>0){
                mAdapter.setData(mPresenter.getRemoveYardItem(""+event.getFeedInfoBean().getFeed_id()));
            }
        }
    }
    /**
     * canLoadMore is set back to true here, which allows the next load-more. Pulling is turned back on
     * only when the page has items. The returned timestamp is used for later page requests.
     */
    @Override
    public void notifyData(ArrayList<YardItemBean> items, String timestamp) {
        // A null or empty page only hides the loading and empty views; the adapter keeps its rows
        // and the pull settings stay as they were.
        reFreshcomplete();
        yardFirstLoadingLL.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        canLoadMore = true;
        timeStamp = timestamp;
        if (items != null && items.size() > 0) {
            mAdapter.setData(items);
            yardRecommendRV.setCanPullUp(true);
            yardRecommendRV.setCanPullDown(true);
        }
    }
    @Override
    public void dateNull(int page) {
        // page is the presenter's value: 0 is handled as an empty first load and shows the failure
        // view, while any other page only stops further load-more pulls.
        mPage = page;
        reFreshcomplete();
        yardFirstLoadingLL.setVisibility(View.GONE);
        if (page == 0) {
            initLoadingFail();
            yardRecommendRV.setCanPullUp(false);
            yardRecommendRV.setCanPullDown(false);
        } else {
            yardRecommendRV.setCanPullUp(false);
        }
    }

    @Override
    public void dataFail(int page) {
        // Data failure, no network and timeout are all handled the same way by abnormal().
        abnormal(page);
    }

    @Override
    public void noNewWork(int page) {
        abnormal(page);
    }

    @Override
    public void requestTimeout(int page) {
        abnormal(page);
    }

    private void abnormal(int page){
        // Unlike dateNull, a failure turns load-more back on so the same pull can be retried; a
        // page of 0 shows the failure view with both pulls off.
        mPage = page;
        canLoadMore = true;
        reFreshcomplete();
        yardFirstLoadingLL.setVisibility(View.GONE);
        if (page == 0) {
            initLoadingFail();
            yardRecommendRV.setCanPullUp(false);
            yardRecommendRV.setCanPullDown(false);
        }
    }
    private void reFreshcomplete() {
        // Ends both the refresh and the load-more indicators, whichever one is running; the null
        // check covers calls made while ptrl is unbound.
        if (ptrl != null) {
            ptrl.refreshFinishSuccess();
            ptrl.loadmoreFinishSuccess();
        }
    }

    /**
     * 刷新完成
     */
    @Override
    public void completeRefresh() {
        reFreshcomplete();
    }

    /**
     * 加载更多完成
     */
    @Override
    public void completeLoadMore() {
        reFreshcomplete();
    }

    @Override
    public void closeLoadMore() {
        // Stops further load-more pulls; pull-down refresh stays enabled.
        yardRecommendRV.setCanPullUp(false);
    }

    private void clearRedDot() {
        // Writing 1 makes getRed() false until some other value is stored under the same key.
        SettingUtil.write(MyApplication.getInstance().getApplicationContext(), "yardNearnum", 1);
        EventBus.getDefault().post(new EventYardRedNum());
    }

    @OnClick({R.id.yard_detail_go_top_IV, R.id.go_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yard_detail_go_top_IV:
                goToTopAndRefresh();
                break;
            case R.id.go_release:
                if(mPermission){
                    PermissionUtils.applyPermission(getActivity());
                }else {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
                break;
        }

    }
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public void showGoTopBn(){
        // The flag is set right after the fade starts, so later onScrolled calls at position 5 or
        // beyond do nothing; the button becomes visible as the fade begins.
        if (!isGoTopShow) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(yardDetailGoTopIV, "alpha", new float[]{0.0f, 1.0f});
            alphaAnim.setDuration(300);
            alphaAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    yardDetailGoTopIV.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            alphaAnim.start();
            isGoTopShow=true;
        }
    }
    public  void goToTopAndRefresh() {
        // Scrolls back to position 0; the scroll listener then fades the button out once a row
        // before position 5 is first visible.
        mGoTop = true;
        layoutManager.smoothScrollToPosition(yardRecommendRV,null,0);
    }
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public void dismissGoTopBn(){
        if (isGoTopShow) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(yardDetailGoTopIV, "alpha", new float[]{1.0f, 0.0f});
            alphaAnim.setDuration(300);
            alphaAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Rechecks the flag because showGoTopBn may have run during this 300 ms fade;
                    // in that case the button stays visible.
                    if (!isGoTopShow) {
                        yardDetailGoTopIV.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            alphaAnim.start();
            isGoTopShow=false;
        }
    }
    @Override
    public void gpsSwitchState(boolean on) {
        // Switching on with both permissions, after the first load, builds a new client without
        // connecting it and drops the header; missing permissions only set mPermission. Switching
        // off adds the header again.
        if(on){
            if(SysUtils.getPermissionGps(getContext())&& SysUtils.getPermission(getContext())) {
                if (firstLoaded) {
                    getLocation();
                    if (mAdapter.getHeadersCount() > 0 && headerView != null) {
                        mAdapter.removeHeaderView(headerView);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }else {
                mPermission = true;
            }
        }else{
            if(mAdapter.getHeadersCount()>0&&headerView!=null){
                mAdapter.removeHeaderView(headerView);
            }
                mAdapter.addHeaderView(headerView);
                mAdapter.notifyDataSetChanged();

        }
    }
    private void startLoction(){
        // Does nothing until getLocation() has built a client; a client that is already connected
        // is left as it is.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The client was disconnected after its last fix, so reconnecting here can bring a new fix
        // that requests page 1 as well.
        mPage = 1;
        startLoction();
        clearRedDot();
        // Without a code the indicator is simply ended and the list is not reloaded.
        if(!TextUtils.isEmpty(mCityCode)){
            mPresenter.getYardNearList(mCityCode, mPage, "");
         }else {
            reFreshcomplete();
        }
    }

    /**
     * canLoadMore stays false until notifyData or a failure resets it, so only one page request can be in
     * flight. Extra pulls just end the indicator. Without a code, the indicator ends at once and
     * mPage is not advanced.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (canLoadMore) {
            if(!TextUtils.isEmpty(mCityCode)) {
                // Example: after page 1, mPage becomes 2 and the request carries the timestamp
                // from the last notifyData; the new page number is also logged.
                mPage++;
                mPresenter.getYardNearList(mCityCode, mPage, timeStamp);
                new YardSelfAction(getContext()).yardPage("home2", "" + mPage);
                canLoadMore = false;
            } else {
                reFreshcomplete();
            }
        } else {
            reFreshcomplete();
        }

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Updates use balanced-power priority with a 60,000 ms interval, but onLocationChanged
        // disconnects after the first fix, so each connection delivers one location.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setInterval(1000 * 60);

        // Either fine or coarse permission is enough; with neither, no updates are requested and
        // the client stays connected until onStop or the next getLocation().
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                    mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location mLocation) {
        // The empty view is hidden on every callback, even one with a null location.
        emptyView.setVisibility(View.GONE);
        if (mLocation != null) {
            // On a non-empty code, page 1 is requested and the code is saved under "CityCode" for
            // later fixes that yield none.
            mCityCode = GoogleLoctionUtils.getCountryCode(getContext(), mLocation.getLatitude(), mLocation.getLongitude());
            mPage = 1;
            if (!TextUtils.isEmpty(mCityCode)) {
                mPresenter.getYardNearList(mCityCode, 1, "");
                SettingUtil.write(getContext(), "CityCode", mCityCode);
            } else {
                // The saved code serves only this one request; mCityCode stays empty, so refresh,
                // load-more and the feedback event still make no request until a fix yields a
                // code.
                String savedCityCode = SettingUtil.readString(getContext(), "CityCode", "");
                if (!TextUtils.isEmpty(savedCityCode)) {
                    mPresenter.getYardNearList(savedCityCode, 1, "");
                }
            }
        }
        // Disconnecting ends the periodic updates; a later startLoction() or a new getLocation()
        // plus startLoction() asks for the next fix.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

}
