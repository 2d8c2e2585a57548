/*
 * Shows a two-pane screen: a list of games on one side (yardType) and the selected game's yards on
 * the other (yardInfo). Both panes are backed by lists the activity owns and refills from
 * presenter callbacks. onCreate binds the views, builds both adapters around empty lists, then
 * asks the presenter for link data. Tapping a game stores parentPosition and swaps the yard pane
 * to that game's yards. Tapping a yard stores position and, in picking mode, returns that yard as
 * the activity result. The state event handler and notifyForumLinkData index dataList with
 * parentPosition and position, so the matching taps must come before those callbacks.
 */
package com.evmebex.android.reyard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.evmebex.android.R;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.yard.EventAllYardListRefresh;
import com.evmebex.android.events.yard.EventAllYardStateRefresh;
import com.evmebex.android.events.yard.EventYardRecomFront;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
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

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class YardAllActivity extends BaseMvpActivity<YardAllContract.View, YardAllContract.Presenter> implements YardAllContract.View {
    private TitleBar mTitleBar;
    @BindView(R.id.yard_type)
    RecyclerView yardType;
    @BindView(R.id.yard_info)
    RecyclerView yardInfo;
    private YardTypeAdapter mYardTypeAdapter;
    private YardInfoListAdapter mYardInfoListAdapter;
    /**
     * Game list for the game pane. notifyData and YardForumLink replace it wholesale, so the
     * adapters are refreshed by passing them the new reference.
     */
    private ArrayList<YardGameBean> dataList;
    /**
     * Starts empty and is given to the yard adapter as the fallback list when a tapped game has no
     * yards.
     */
    private ArrayList<MyFocusonYardBean> mMyFocusonList;
    //0 :我的圈子字段 1 ：为新鲜事选择圈子
    private int IsFrom;
    private View emptyView;
    @BindView(R.id.empty_text)
    TextView emptyText;
    Unbinder unbinder;
    /**
     * Index of the last tapped yard within the selected game's yards, read by notifyForumLinkData.
     */
    private int position;
    /**
     * Index of the last tapped game in dataList. It stays 0, the first game, until a game is
     * tapped.
     */
    private int parentPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which uses the bound emptyText.
        unbinder = ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent, so yard taps then return no result.
        IsFrom = getIntent().getIntExtra("yard_isFrom", 0);
        mTitleBar = (TitleBar) findViewById(R.id.yard_all_TB);
        super.setTitleBar(mTitleBar);
        setTitleBarWithLeftImage(getContext().getResources().getString(R.string.a_1443));
        initView();
        // Creates the lists and adapters that the presenter callbacks write into. It also issues
        // the yard-list request, so that request goes out before the link request below.
        setAdapter();
        mPresenter.getYardForumLinkyard(getContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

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
    public int getResourceId() {
        return R.layout.re_activity_yard_all;
    }

    @Override
    public void initViews() {

    }

    @Override
    public YardAllContract.Presenter createPresenter() {
        return new YardAllPresenter();
    }

    private void initView() {
        emptyView = findViewById(R.id.yard_empty_view);
        // Explicit bounds are needed because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, uses the drawable's own bounds.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_yard_nostate);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        emptyText.setCompoundDrawables(null, drawable, null, null);
        emptyText.setText(getContext().getResources().getString(R.string.a_1444));
    }

    private void setAdapter() {
        dataList = new ArrayList<>();
        mMyFocusonList = new ArrayList<>();
        yardType.setLayoutManager(new LinearLayoutManager(getContext()));
        yardInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        yardInfo.addItemDecoration(new DividerItemDecoration(getContext(), 1, (int) getResources().getDimension(R.dimen.lyg_padding_15)));
        mYardTypeAdapter = new YardTypeAdapter(getContext(), dataList);
        mYardInfoListAdapter = new YardInfoListAdapter(getContext(), mMyFocusonList, "0", IsFrom);
        yardType.setAdapter(mYardTypeAdapter);
        yardInfo.setAdapter(mYardInfoListAdapter);
        // Both lists were just created empty, so the empty view always starts visible and stays up
        // until data arrives.
        if (mMyFocusonList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        yardType.addItemDecoration(new DividerItemDecoration(this, 1, 0));

        mYardTypeAdapter.setOnItemClickListener(new OnItemClickListener<YardGameBean>() {
            @Override
            public void onItemClick(int position, YardGameBean data) {
                // Remembers the game so that later yard events and link callbacks index the right
                // entry of dataList.
                YardAllActivity.this.setParentPosition(position);
                // The mark time is stored only when it is present and the mark is "2". It goes
                // under a per-user key: for example, user 42 and game 7 give "42_7".
                if (!TextUtils.isEmpty(data.getGame_mark_time()) && data.getGame_mark().equals("2")) {
                    SettingUtil.write(YardAllActivity.this.getContext(), YardAllActivity.this.getkey(data.getGame_id()), data.getGame_mark_time());

                }
                // Stores the selected game id. onBackPressed resets it to "0".
                SettingUtil.write(YardAllActivity.this.getContext(), "selectardgame", data.getGame_id());
                // Redraws the game list with false, where notifyData passes true.
                mYardTypeAdapter.notifyDataSetChangedAdapter(false, dataList);
                ArrayList<MyFocusonYardBean> gameYards = data.getGame_yards();
                // A game with null or empty yards falls back to the empty list and shows the empty
                // view instead.
                if (gameYards != null && gameYards.size() > 0) {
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
                // Records the tapped yard for notifyForumLinkData. Only picking mode, IsFrom 1,
                // goes on to return it.
                YardAllActivity.this.setPosition(position);
                if (IsFrom == 1)
                    backNewMoment(data);
            }

            @Override
            public void onItemClick(int position, MyFocusonYardBean data) {
                if (IsFrom == 1)
                    backNewMoment(data);
            }

        });
        mPresenter.getYardForumYardList();

    }

    private String getkey(String gameid) {
        // Joins the user id and the game id with an underscore.
        return UserInfoUtils.getUserId() + "_" + gameid;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing, and clears the stored game
        // selection.
        SettingUtil.write(getContext(), "selectardgame", "0");
    }

    private void backNewMoment(MyFocusonYardBean data) {
        // A null item or a yard with yard_right 2 is not returned; a toast is shown instead and
        // the screen stays open.
        if (data != null && data.getYard_right() != 2) {
            Intent intent = new Intent();
            intent.putExtra("MyFocusonYardBean", data);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (IsFrom == 1)
                ToastUtil.show(getString(R.string.a_1434));
        }

    }

    /**
     * Requests the whole list again when a refresh is posted.
     */
    public void onEvent(EventAllYardListRefresh event) {
        mPresenter.getYardForumYardList();

    }

    @Subscribe
    public void onEvent(EventAllYardStateRefresh event) {
        if (event.getPosition() != -1) {
            if (event.getType() == 0) {
                dataList.get(getParentPosition()).getGame_yards().get(event.getPosition()).setYard_loading("1");
                dataList.get(getParentPosition()).getGame_yards().get(event.getPosition()).setLink_yard_type(1);

            } else {
                dataList.get(getParentPosition()).getGame_yards().get(event.getPosition()).setYard_loading("0");
                dataList.get(getParentPosition()).getGame_yards().get(event.getPosition()).setLink_yard_type(0);
                // In the game whose id is "0", a non-type-0 event also removes the yard: position
                // 2 in a five-yard list leaves four.
                if (!TextUtils.isEmpty(dataList.get(getParentPosition()).getGame_id()) && dataList.get(getParentPosition()).getGame_id().equals("0")) {

                    dataList.get(getParentPosition()).getGame_yards().remove(event.getPosition());

                }

                // Only the non-zero-type branch saves the list, as JSON under "allYARD" followed
                // by the user id.
                SettingUtil.write(getContext(), "allYARD" + UserInfoUtils.getUserId(), JSONArray.toJSONString(dataList));

            }

        }
        // Both branches pass the same yards to the adapter; only the empty view's visibility
        // differs.
        if (dataList.get(getParentPosition()).getGame_yards() != null && dataList.get(getParentPosition()).getGame_yards().size() > 0) {
            mYardInfoListAdapter.notifyDataSetChangedAdapter(dataList.get(getParentPosition()).getGame_id(), dataList.get(getParentPosition()).getGame_yards());
            emptyView.setVisibility(View.GONE);

        } else {
            mYardInfoListAdapter.notifyDataSetChangedAdapter(dataList.get(getParentPosition()).getGame_id(), dataList.get(getParentPosition()).getGame_yards());
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog(true);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifyData(ArrayList<YardGameBean> dataLists) {
        dataList = dataLists;
        mYardTypeAdapter.notifyDataSetChangedAdapter(true, dataList);
        if (dataList.get(0).getGame_yards() != null && dataList.get(0).getGame_yards().size() > 0) {
            mYardInfoListAdapter.notifyDataSetChangedAdapter("0", dataList.get(0).getGame_yards());
            emptyView.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyForumLinkData() {
        MyFocusonYardBean linkedYard = dataList.get(getParentPosition()).getGame_yards().get(getPosition());
        if (getParentPosition() == 0) {
            // The yard already belongs to the first game's list.
        } else if (dataList.get(0).getGame_yards() != null)
            dataList.get(0).getGame_yards().add(0, linkedYard);
        else {
            ArrayList<MyFocusonYardBean> gameYards = new ArrayList<>();
            gameYards.add(0, linkedYard);
            dataList.get(0).setGame_yards(gameYards);
        }
        linkedYard.setYard_loading("1");
        linkedYard.setLink_yard_type(1);
        // Saves the whole list as JSON under "allYARD" followed by the user id.
        SettingUtil.write(getContext(), "allYARD" + UserInfoUtils.getUserId(), JSONArray.toJSONString(dataList));
        // EventYardRecomFront is posted only when the local insert reports success.
        boolean flag = YardFocusonUtils.insert(linkedYard);
        if (flag)
            EventBus.getDefault().post(new EventYardRecomFront());
        // Redraws the selected game's yards, or shows the empty view when that game has none.
        if (dataList.get(getParentPosition()).getGame_yards() != null && dataList.get(getParentPosition()).getGame_yards().size() > 0) {
            mYardInfoListAdapter.notifyDataSetChangedAdapter(dataList.get(getParentPosition()).getGame_id(), dataList.get(getParentPosition()).getGame_yards());
            emptyView.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void YardForumLink(ArrayList<YardGameBean> gameList) {
        // Keeps the current list when the presenter returns null or an empty list.
        if (gameList != null && !gameList.isEmpty())
            dataList = gameList;
        mYardTypeAdapter.notifyDataSetChangedAdapter(dataList);
        if (dataList != null && !dataList.isEmpty())
            mYardInfoListAdapter.notifyDataSetChangedAdapter("0", dataList.get(0).getGame_yards());
        // The empty view is shown when the followed list has no yards.
        emptyView.setVisibility(dataList != null && !dataList.isEmpty() && dataList.get(0).getGame_yards() != null
                && !dataList.get(0).getGame_yards().isEmpty() ? View.GONE : View.VISIBLE);
    }

}
