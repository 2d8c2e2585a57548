/*
 * Runs the search screen in one of two modes, taken from the hosting SearchActivity: 0 searches
 * everything, any other value searches friends. Past search terms are loaded on an io thread into
 * a history list. A submitted term is first matched against local friends (and local groups in
 * mode 0), then saved to history and sent to the presenter. The network result comes back in
 * returnSearchData, which puts the local matches in front and switches the RecyclerView from the
 * history adapter to the result adapter. Any edit to the query switches it back. histories,
 * localData and searchData are shared between these steps, and localData must be set by appSearch
 * before returnSearchData runs.
 */
package com.evmebex.android.search.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.dao.HistoryManager;
import com.evmebex.android.main.activity.SearchActivity;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.search.adapter.SearchAllResultDataAdapter;
import com.evmebex.android.search.adapter.SearchHistoryDataAdapter;
import com.evmebex.android.search.contract.SearchContract;
import com.evmebex.android.search.entity.History;
import com.evmebex.android.search.entity.SearchLocalUserResultModel;
import com.evmebex.android.search.entity.UserInfoBean;
import com.evmebex.android.search.presenter.SearchPresenter;
import com.evmebex.android.utils.QueryUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.RecycleViewDivider;
import com.evmebex.android.widget.marqueeview.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索查询功能
 */
public class SearchAllFragment extends BaseMvpFragment<SearchContract.View, SearchContract.Presenter> implements SearchContract.View, SearchHistoryDataAdapter.OnItemClickListener {
    public static final String TAG = SearchAllFragment.class.getSimpleName();
    @BindView(R.id.vs_new_tips)
    ViewStub vs_new_tips;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.img_content_tip)
    LinearLayout ll_img_content_tip;
    @BindView(R.id.query_edit)
    EditText queryEdit;
    @BindView(R.id.query_btn)
    TextView queryBtn;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.search_clear)
    ImageButton searchClear;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_search_tip)
    TextView txt_search_tip;
    private HistoryManager historyManager;
    private ArrayList<String> histories;
    private SearchHistoryDataAdapter historyDataAdapter;
    private SearchAllResultDataAdapter searchResultDataAdapter;
    private List<UserInfoBean> localData;
    private Unbinder unbinder;
    private List<Object> searchData;
    private Disposable historyDisposable;

    /**
     * Database key for this screen's search history. It is built in initViewData from the mode and
     * the current user id.
     */
    private String dbDataKey;
    /**
     * 0 is the "all" mode. SearchAllFragment also treats 1 as friend mode when showing the
     * empty-history image.
     */
    private int mSearchType = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_search_layout, container, false);

        unbinder = ButterKnife.bind(this, v);

        // The host must be a SearchActivity. The mode is read before initViewData because every
        // text, key and branch there depends on it.
        mSearchType = ((SearchActivity) getActivity()).getSearchType();

        initViewData();

        return v;
    }

    private void initViewData() {
        // Example: mode 0 and user id "42" give "search_all_history_record42". The two modes, and
        // different users, therefore keep separate histories.
        dbDataKey = mSearchType == 0 ? "search_all_history_record" + UserInfoUtils.getUserId() : "search_friend_history_record" + UserInfoUtils.getUserId();
        String title_text = mSearchType == 0 ? getString(R.string.a_0499) : getString(R.string.a_0143);
        String queryEdit_hintText = mSearchType == 0 ? getString(R.string.a_2011) : getString(R.string.a_0272);
        txtTitle.setText(title_text);
        String s = mSearchType == 0 ? getString(R.string.a_2020) : getString(R.string.a_0262);
        txt_search_tip.setText(s);
        queryEdit.setHint(queryEdit_hintText);
        ivTitleLeft.setImageResource(R.drawable.btn_back_selector);
        ivTitleLeft.setVisibility(View.VISIBLE);

        queryEditTextTextChangedListener();
        initRecyclerView();
        // Must run after initRecyclerView: setting the keyword fires the text watcher, which uses
        // historyDataAdapter and histories.
        fillDefaultKeyword();
        isTipsVisibility();
    }

    /**
     * A ViewStub can only be inflated once. This flag, set by the inflate listener, keeps a second
     * call from inflating it again.
     */
    private boolean isTipsInflated = false;

    private void isTipsVisibility() {
        // The flag is stored per user. It is written true right after the tip is inflated, so each
        // user sees the tip on their first visit only.
        boolean tipShown =SettingUtil.readBoolean(MyApplication.getInstance(),"search_new_tip"+UserInfoUtils.getUserId(), false);
        if (!tipShown && !isTipsInflated) {
            vs_new_tips.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    isTipsInflated = true;
                }
            });
            final View inflate = vs_new_tips.inflate();
            if (inflate != null) {
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inflate.setVisibility(View.GONE);
                    }
                });
            }
            SettingUtil.write(MyApplication.getInstance(),"search_new_tip"+UserInfoUtils.getUserId(),true);
        }
    }

    private void initRecyclerView() {

        histories = new ArrayList<>();
        historyManager = new HistoryManager();
        // The read runs on an io thread, and its result is posted back to the main thread. It
        // therefore arrives after this method has created historyDataAdapter below.
        readHistoryDbData();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.addItemDecoration(new RecycleViewDivider(getViewActivity(), LinearLayoutManager.HORIZONTAL,
                DisplayUtil.dip2px(getContext(), 0), ContextCompat.getColor(getViewActivity(), R.color.bqmm_transparent)));
        recycler.setLayoutManager(manager);

        historyDataAdapter = new SearchHistoryDataAdapter(getViewActivity());
        recycler.setAdapter(historyDataAdapter);
        historyDataAdapter.setOnItemClickListener(this);


        // Created now but only attached in returnSearchData, once network results arrive.
        searchResultDataAdapter = new SearchAllResultDataAdapter(getViewActivity());

    }

    private void readHistoryDbData() {

        historyDisposable = Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<String>> e) throws Exception {
                ArrayList<String> list = historyManager.findByAllHistory(dbDataKey);
                // A null list emits nothing and just completes, so histories keeps the empty list
                // made in initRecyclerView.
                if (list != null) {
                    e.onNext(list);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<String>>() {
            @Override
            public void accept(ArrayList<String> list) throws Exception {
                // histories becomes the list from the database. Later additions in appSearch and
                // the clear in onItemClick act on this list.
                histories = list;
                isHistoryEmpty();
                historyDataAdapter.setData(histories);
                historyDataAdapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On a read error the existing empty histories list is kept.
            }
        });
    }

    private void isHistoryEmpty() {
        if (histories == null) {
            histories = new ArrayList<>();
        }
        if (searchData == null) {
            searchData = new ArrayList<>();
        }
        // The list stays visible when either history or search results exist, for example right
        // after clearing history while results are shown.
        boolean showList = histories.size() > 0 || searchData.size() > 0;

        if (recycler != null) {
            recycler.setVisibility(showList ? View.VISIBLE : View.GONE);

        }
        // The empty-state image shows only in mode 0 with no history. Mode 1 never shows it here.
        ll_img_content_tip.setVisibility(histories.size() > 0 || mSearchType == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 监听搜索 输入框文字变化
     */
    private void queryEditTextTextChangedListener() {
        queryEdit.requestFocus();
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every edit swaps the history adapter back in. The list is visible only when the
                // box is empty and history exists, so typing hides it until a search returns.
                searchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                historyDataAdapter.setData(histories);
                recycler.setAdapter(historyDataAdapter);
                recycler.setVisibility(s.length() == 0 && histories.size() > 0 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is detached around clearSearch so that setText("") does not call
                // afterTextChanged again, which would otherwise repeat endlessly on empty text.
                if (s == null || s.length() == 0) {
                    queryEdit.removeTextChangedListener(this);
                    clearSearch();
                    queryEdit.addTextChangedListener(this);
                }
            }
        });

        queryEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP gives one search per Enter press. Returning false
                // lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event
                        .getAction() == KeyEvent.ACTION_UP) {
                    appSearch(queryEdit.getText().toString().trim());
                }
                return false;
            }
        });
    }

    /**
     * 填充默认关键字
     */
    private void fillDefaultKeyword() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                String keyword = intent.getStringExtra("search_keyword");
                // The keyword comes from the starting Intent's "search_keyword" extra. Selecting
                // it all lets the first keystroke replace it.
                if (!StringUtils.isEmptyOrNull(keyword)) {
                    queryEdit.setText(keyword);
                    queryEdit.selectAll();
                }
            }
        }
    }


    @OnClick({R.id.iv_title_left, R.id.query_btn, R.id.search_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                getActivity().finish();
                break;
            case R.id.query_btn:
                appSearch(queryEdit.getText().toString().trim()); //搜索
                break;
            case R.id.search_clear:
                clearSearch();//清空
                break;
        }
    }

    /**
     * 查询后进行的业务逻辑
     *
     * @param content 要搜索的内容
     */
    private void appSearch(String content) {
        // Callers pass trimmed text, so input of only spaces becomes "" and shows a toast without
        // searching.
        if (content.length() < 1) {
            ToastUtil.show(getActivity(), getResources().getString(R.string.a_0397));
            return;
        }

        // Local matches are computed before the network request and kept in localData, which
        // returnSearchData reads later.
        localData = QueryUtils.getInstance(getActivity()).getLocalFriendSearchList(content);
        if (localData == null) {
            localData = new ArrayList<>();
        }
        //全部才会查询群组
        if (mSearchType == 0) {
            // Only in mode 0 are local groups appended after the friend matches.
            mergeLocalCommon(content);
        }
        // The term is stored in the database every time. The in-memory list gains it at the front
        // only when it is not already there, so repeats are not duplicated on screen.
        historyManager.insertHistory(new History(content, dbDataKey));
        if (!histories.contains(content)) {
            histories.add(0, content);
        }
        // The reply comes back through returnSearchData, or through showError.
        mPresenter.requestSearch(mSearchType, UserInfoUtils.getUserId(), content, UserInfoUtils.getToken());
    }

    private void mergeLocalCommon(String content) {
        ArrayList<DBGroupBean> groupList = QueryUtils.getInstance(getActivity()).getGroupSearchList(content);
        if (groupList != null && groupList.size() > 0) {
            for (DBGroupBean group : groupList) {
                UserInfoBean bean = new UserInfoBean();
                // Type 101 marks a group packed into a UserInfoBean: the group id goes in user_id,
                // the title in name_hl, and gouhao and desc carry over.
                bean.setType(101);
                bean.setUser_id(group.getGroup_id());
                bean.setName_hl(group.getTitle());
                bean.setGouhao(group.getGouhao());
                bean.setDesc(group.getDesc());
                localData.add(bean);
            }
        }
    }

    /**
     * 清空搜索输入
     */
    private void clearSearch() {
        queryEdit.setText("");
    }

    /**
     * 显示错误信息
     */
    @Override
    public void showError(String errMes) {
        ToastUtil.show(getViewActivity(), errMes);
    }

    @Override
    public void showLoading() {
        // Skips the dialog when the fragment is detached, since getBaseActivity would have no host
        // then.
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
    public boolean isAlived() {
        return this.isAdded();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public SearchContract.Presenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a late history read from touching views that unbind is about to release.
        if (historyDisposable != null) {
            historyDisposable.dispose();
        }
        unbinder.unbind();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public Activity getViewActivity() {
        return getActivity();
    }


    /**
     * 返回网络搜索结果
     */
    @Override
    public void returnSearchData(List<Object> objects) {
        // A null reply becomes an empty list. Otherwise the presenter's own list is used and
        // changed in place by the insert below.
        searchData = objects == null ? new ArrayList<>() : objects;
        if (localData != null && localData.size() > 0) {
            SearchLocalUserResultModel localUser = new SearchLocalUserResultModel();
            localUser.setLocalList(localData);
            localUser.setTitle(getString(R.string.a_0390));
            // Local matches go in as one section at index 0. For example, two network sections
            // plus local matches give three items, with local first.
            searchData.add(0, localUser);
        }

        // The toast fires only when both the local matches and the network reply are empty.
        if (searchData.size() == 0) {
            ToastUtil.show(getActivity(), getResources().getString(R.string.a_0549));
        }

        recycler.setVisibility(View.VISIBLE);
        // The RecyclerView is forced visible even with no results, and the empty-state image is
        // shown instead.
        ll_img_content_tip.setVisibility(searchData.size() > 0 ? View.GONE : View.VISIBLE);

        searchResultDataAdapter.setData(searchData);
        recycler.setAdapter(searchResultDataAdapter);
    }

    @Override
    public void onItemClick(int position, View v) {
        // Only positions strictly between the first and last run a search; the last position
        // clears history. For example, with getItemCount 5, positions 1 to 3 search, 4 clears, and
        // 0 does nothing.
        if (position > 0 && position < historyDataAdapter.getItemCount() - 1) {//点击列表文字触发查询
            String text = historyDataAdapter.getItem(position);
            if (!StringUtils.isEmptyOrNull(text)) {
                queryEdit.setText(text);
                queryEdit.setSelection(text.length());
                appSearch(text);
            }
        } else if (position == historyDataAdapter.getItemCount() - 1 && histories != null) {
            // Clears both the in-memory list and this key's database rows, then rechecks
            // visibility so the list hides unless results are showing.
            histories.clear();
            historyManager.clearData(dbDataKey);
            historyDataAdapter.setData(histories);
            isHistoryEmpty();
        }
    }
}
