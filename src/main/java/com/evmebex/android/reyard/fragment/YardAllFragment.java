/*
 * Shows a list of games (dataList) on one side and a grid of the selected game's yards on the
 * other. Entry 0 of dataList is handled as the followed list under game id "0". onFirstLoaded
 * builds the adapters and listeners in setAdapter and then asks the presenter for data, which
 * comes back through notifyData, YardForumLink and notifyForumLinkData. The click listeners set
 * parentPosition (the selected game) and position (the tapped yard). The follow result and the
 * state event read these indexes back, so they depend on the listeners having run first. Follow
 * changes are written to the local follow table, cached as JSON in settings under a per-user key,
 * and announced on EventBus.
 */
package com.evmebex.android.reyard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.evmebex.android.R;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.events.yard.EventAllYardListRefresh;
import com.evmebex.android.events.yard.EventAllYardStateRefresh;
import com.evmebex.android.events.yard.EventYardRecomFront;
import com.evmebex.android.mvpbase.BaseLazyMvpFragment;
import com.evmebex.android.reyard.activity.YardDetailActivity;
import com.evmebex.android.reyard.adapter.YardInfoListAdapter;
import com.evmebex.android.reyard.adapter.YardTypeAdapter;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.bean.YardGameBean;
import com.evmebex.android.reyard.contract.YardAllContract;
import com.evmebex.android.reyard.db.utils.YardFocusonUtils;
import com.evmebex.android.reyard.listener.OnItemAllYardClickListener;
import com.evmebex.android.reyard.listener.OnItemClickListener;
import com.evmebex.android.reyard.presenter.YardAllPresenter;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.DividerItemDecoration;
import com.evmebex.android.widget.LoadingDialog;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class YardAllFragment extends BaseLazyMvpFragment<YardAllContract.View, YardAllContract.Presenter> implements YardAllContract.View {
    public static final String TAG = YardAllFragment.class.getSimpleName();
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Found by hand rather than bound; it is shown whenever the selected game has no yards.
     */
    private View emptyView;
    @BindView(R.id.yard_type)
    RecyclerView yardType;
    @BindView(R.id.yard_info)
    RecyclerView yardInfo;
    @BindView(R.id.empty_text)
    TextView emptyText;
    /**
     * Index of the yard last tapped to follow, read back in notifyForumLinkData.
     */
    private int position;//位置
    /**
     * Index in dataList of the selected game; it starts at 0, so the first list is used until a
     * game is tapped.
     */
    private int parentPosition;//父级位置

    private YardTypeAdapter mYardTypeAdapter;
    private YardInfoListAdapter mYardInfoListAdapter;
    private ArrayList<YardGameBean> dataList;//黄页集合
    private ArrayList<MyFocusonYardBean> mMyFocusonList;//MyFocusonYardBean集合
    /**
     * Kept as a field so that changeShowItemCount can replace its span lookup.
     */
    private GridLayoutManager manager;

    protected Handler mHandler;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private LoadingDialog mLoadingDialog;

    /**
     * Posts to the UI thread so that callers on any thread can use it. A dialog already showing is
     * dismissed first, so only one is referenced at a time. Nothing happens for a null or
     * finishing activity.
     */
    public void showLoadingDialog(boolean cancel, final Activity activity) {
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }
                    mLoadingDialog = new LoadingDialog(activity);
                    mLoadingDialog.setTouchCanceled(cancel);
                    mLoadingDialog.setCancelable(cancel);
                    mLoadingDialog.show();
                }
            });

        }
    }

    /**
     * Defaults to a dialog that the user can cancel.
     */
    public void showLoadingDialog(final Activity activity) {
        showLoadingDialog(true, activity);
    }

    public void dismissLoadingDialog() {
        // The reference is dropped even when dismiss throws, so the next show starts fresh; the
        // exception message is logged.
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception ex) {
            mLoadingDialog = null;
            L.e(ex.getMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters.
        View v = inflater.inflate(R.layout.re_activity_yards_all,
                container, false);
        emptyView = v.findViewById(R.id.yard_empty_view);
        // Binding has to happen before initView, which uses emptyText.
        unbinder = ButterKnife.bind(this, v);
        initView();
        return v;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so they are null after this point.
        unbinder.unbind();

    }

    /**
     * Passed to the info adapter and never reassigned in this class, so it stays 0 and the column
     * switch in the game click listener always runs.
     */
    private int IsFrom = 0;//是否来自黄页的发布页面


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    @Override
    public YardAllContract.Presenter createPresenter() {
        return new YardAllPresenter();
    }

    /**
     * The fragment is created with an empty arguments bundle.
     */
    public static YardAllFragment newInstance() {
        YardAllFragment fragment = new YardAllFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }


    private void initView() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_yard_nostate);
        // Bounds must be set because setCompoundDrawables draws at the drawable's bounds; the
        // drawable is placed above the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        emptyText.setCompoundDrawables(null, drawable, null, null);
        emptyText.setText(getContext().getResources().getString(R.string.a_1444));
    }

    /**
     * Called once from onFirstLoaded. Both adapters start on new empty lists, so the empty view
     * shows until data arrives.
     */
    private void setAdapter() {
        dataList = new ArrayList<>();
        mMyFocusonList = new ArrayList<>();
        yardType.setLayoutManager(new LinearLayoutManager(getContext()));
        // Three spans per row; changeShowItemCount decides how many spans each item takes.
        manager= new GridLayoutManager(getContext(), 3);
        yardInfo.setLayoutManager(manager);
        yardInfo.setHasFixedSize(true);
        yardInfo.addItemDecoration(new DividerItemDecoration(getContext(),
                1,(int) getResources().getDimension(R.dimen.lyg_padding_15)));
        mYardTypeAdapter = new YardTypeAdapter(getContext(), dataList);
        mYardInfoListAdapter = new YardInfoListAdapter(getContext(), mMyFocusonList,"0",IsFrom);
        yardType.setAdapter(mYardTypeAdapter);
        yardInfo.setAdapter(mYardInfoListAdapter);
        if (mMyFocusonList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        yardType.addItemDecoration(new DividerItemDecoration(getContext(), 1,0));
        // A game tap records the selection, adjusts the columns, saves settings and swaps the
        // grid's contents.
        mYardTypeAdapter.setOnItemClickListener(new OnItemClickListener<YardGameBean>() {
            @Override
            public void onItemClick(int position, final YardGameBean data) {
                setParentPosition(position);
                // The first game shows three yards per row; every other game shows one per row.
                if(IsFrom != 1){
                    if(position==0){
                        changeShowItemCount(3);
                    }else{
                        changeShowItemCount(1);
                    }
                }
                // 记录该游戏的标记时间
                if(!TextUtils.isEmpty(data.getGame_mark_time())&&data.getGame_mark().equals("2")){
                    // The mark time is stored only when the game's mark is "2", under the per-user
                    // key from getkey.
                    SettingUtil.write(getContext(), getkey(data.getGame_id()),data.getGame_mark_time());
                }
                // The last selected game id is stored under a fixed key that does not include the
                // user id.
                SettingUtil.write(getContext(),"selectardgame",data.getGame_id());
                mYardTypeAdapter.notifyDataSetChangedAdapter(false, dataList);
                ArrayList<MyFocusonYardBean> gameYards = data.getGame_yards();
                // With no yards, the adapter gets mMyFocusonList, the list created in setAdapter
                // that this class never adds to, and the empty view is shown.
                if (gameYards != null&&gameYards.size()>0) {
                    mYardInfoListAdapter.notifyDataSetChangedAdapter(data.getGame_id(), data.getGame_yards());
                    emptyView.setVisibility(View.GONE);
                } else {
                    mYardInfoListAdapter.notifyDataSetChangedAdapter(data.getGame_id(), mMyFocusonList);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        mYardInfoListAdapter.setOnItemClickListener(new OnItemAllYardClickListener<MyFocusonYardBean>() {
            @Override
            public void onItemClick(int position, Object gameid, MyFocusonYardBean data) {
                setPosition(position);
                mPresenter.getYardForumLinkyard(data.getYard_id(),gameid+"", "");

            }

            @Override
            public void onItemClick(int position, MyFocusonYardBean data) {
                Intent i = new Intent(getContext(), YardDetailActivity.class);
                i.putExtra("YardBean", data);
                i.putExtra("position", position);
                i.putExtra("type", true);
                startActivity(i);

            }
        });
        // The dialog stays up until notifyData, showError or dismissLoading closes it.
        showLoadingDialog((Activity) getMvpView().getContext());
        mPresenter.getYardForumYardList();
    }
    /**
     * For example, user id "42" and game id "7" give the key "42_7".
     */
    private String getkey(String gameid){
        return UserInfoUtils.getUserId()+"_"+gameid;
    }
    /**
     * 保证左侧展开第一行为3次 右侧展开为1次
     * @param count 每行显示的个数
     */
    private void changeShowItemCount(final int count) {

       // With a count of 3, spanSize is 1, so each item takes one of three spans and three fit in
       // a row. With a count of 1, spanSize is 3 and each item fills a row.
       final int spanSize=4-count;
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSize;
            }
        });
        // Notifies the adapter so existing items are laid out again with the new span size.
        mYardInfoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Fetches the whole game list again.
     */
    public void onEvent(EventAllYardListRefresh event) {
        mPresenter.getYardForumYardList();
    }
    /**
     * 全部黄页状态刷新
     */
    @Subscribe
    public void onEvent(EventAllYardStateRefresh event){
            // A position of -1 skips the item update and only redisplays the selected game.
            if(event.getPosition() != -1){
                // Type 0 marks the yard as followed; any other type marks it as not followed.
                if(event.getType()==0){
                    dataList.get(getParentPosition()).getGame_yards().get(event.getPosition()).setYard_loading("1");
                    //关注状态
                    dataList.get(getParentPosition()).getGame_yards().get(event.getPosition()).setLink_yard_type(1);
                }else{
                    dataList.get(getParentPosition()).getGame_yards().get(event.getPosition()).setYard_loading("0");
                    //取消关注状态
                    dataList.get(getParentPosition()).getGame_yards().get(event.getPosition()).setLink_yard_type(0);
                    // Only in the followed list (game id "0") is the yard removed on unfollow;
                    // other games keep showing it as not followed.
                    if(!TextUtils.isEmpty(dataList.get(getParentPosition()).getGame_id())&&dataList.get(getParentPosition()).getGame_id().equals("0")){
                        dataList.get(getParentPosition()).getGame_yards().remove(event.getPosition());
                    }

                    // Cached under a per-user key, as in notifyForumLinkData.
                    SettingUtil.write(getContext(), "allYARD"+UserInfoUtils.getUserId(), JSONArray.toJSONString(dataList));

                }
            }
            // Both branches refresh the grid the same way; they differ only in whether the empty
            // view shows.
            if( dataList.get(getParentPosition()).getGame_yards()!=null&& dataList.get(getParentPosition()).getGame_yards().size()>0){
                mYardInfoListAdapter.notifyDataSetChangedAdapter( dataList.get(getParentPosition()).getGame_id(),  dataList.get(getParentPosition()).getGame_yards());
                emptyView.setVisibility(View.GONE);
            }else {
                mYardInfoListAdapter.notifyDataSetChangedAdapter( dataList.get(getParentPosition()).getGame_id(),  dataList.get(getParentPosition()).getGame_yards());
                emptyView.setVisibility(View.VISIBLE);
            }

    }
    @Override
    public void onFirstLoaded() {
        // The adapters must exist before any presenter callback uses them.
        setAdapter();
        mPresenter.getYardForumLinkyard(getContext());
     }

    @Override
    public void showError(String errMes) {
        // Only closes the dialog; no message is shown.
        dismissLoadingDialog();

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean isAlived() {
        // Reports alive only while the fragment is attached to its activity.
        return isAdded();
    }

    @Override
    public void notifyData(ArrayList<YardGameBean> dataLists) {
        // Replaces the list reference, and the game adapter is notified with the flag set to true.
        dismissLoadingDialog();
        this.dataList = dataLists;
        mYardTypeAdapter.notifyDataSetChangedAdapter(true, dataList);
        // The list must hold at least one game; the yards of entry 0 are shown under game id "0".
        if (dataList.get(0).getGame_yards() != null&&dataList.get(0).getGame_yards().size()>0) {
            mYardInfoListAdapter.notifyDataSetChangedAdapter("0", dataList.get(0).getGame_yards());
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyForumLinkData() {
        dismissLoadingDialog();
        // Records in settings that the user has followed a yard.
        SettingUtil.write(getContext(), "myfocusonyard",true);
        if (getParentPosition() == 0) {
            // The yard already belongs to list 0.
        } else if (dataList.get(0).getGame_yards() != null) {
            // The same bean object is put at the front of list 0, so the state set below shows in
            // both lists.
            dataList.get(0).getGame_yards().add(0, dataList.get(getParentPosition()).getGame_yards().get(getPosition()));
        } else {
            ArrayList<MyFocusonYardBean> gameYards = new ArrayList<>();
            gameYards.add(0, dataList.get(getParentPosition()).getGame_yards().get(getPosition()));
            dataList.get(0).setGame_yards(gameYards);
        }
        // State updates use position, which no front insert above has shifted.
        dataList.get(getParentPosition()).getGame_yards().get(getPosition()).setYard_loading("1");
        //关注状态
        dataList.get(getParentPosition()).getGame_yards().get(getPosition()).setLink_yard_type(1);

        // Cached under the same per-user key as in the state event handler.
        SettingUtil.write(getContext(), "allYARD"+UserInfoUtils.getUserId(), JSONArray.toJSONString(dataList));
        // insert returns false for a yard that is already stored or has an empty id, so the event
        // is posted only for a newly stored follow.
        boolean flag=YardFocusonUtils.insert(dataList.get(getParentPosition()).getGame_yards().get(getPosition()));
        if(flag){
            EventBus.getDefault().post(new EventYardRecomFront());
        }
        // Redisplays the selected game's yards, not list 0.
        if( dataList.get(getParentPosition()).getGame_yards()!=null&& dataList.get(getParentPosition()).getGame_yards().size()>0){
            mYardInfoListAdapter.notifyDataSetChangedAdapter( dataList.get(getParentPosition()).getGame_id(),  dataList.get(getParentPosition()).getGame_yards());
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void YardForumLink(ArrayList<YardGameBean> gameList) {
        // A null or empty result keeps the previous list.
        if(gameList!=null&&!gameList.isEmpty()){
            this.dataList =gameList;
        }
        // Uses the one-argument overload, unlike notifyData.
        mYardTypeAdapter.notifyDataSetChangedAdapter(this.dataList);
        if(dataList!=null&&!dataList.isEmpty()){
            mYardInfoListAdapter.notifyDataSetChangedAdapter("0", dataList.get(0).getGame_yards());
        }
        // The empty view is shown when the followed list has no yards.
        emptyView.setVisibility(dataList != null && !dataList.isEmpty() && dataList.get(0).getGame_yards() != null
                && !dataList.get(0).getGame_yards().isEmpty() ? View.GONE : View.VISIBLE);
    }

}
