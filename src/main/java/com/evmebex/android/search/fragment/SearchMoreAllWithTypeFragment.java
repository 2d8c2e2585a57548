/*
 * Shows a paged search-results list for one search type inside a SearchWithTypeActivity. The host
 * sets the search text, type and title before the view is created. onCreateView binds the widgets
 * and fills the title, hint and edit box, then onViewCreated asks the presenter for page 1.
 * Results come back through returnSearchData and are appended to the searchs list, which the
 * adapter also displays. Pulling up requests the next page, while Enter or the query button clears
 * the list and restarts at page 1. The failure callbacks overwrite mPage with the page they
 * report, and every completion callback ends both the refresh and the load-more animations.
 */
package com.evmebex.android.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.main.activity.SearchWithTypeActivity;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.search.adapter.SearchMoreAllDataAdapter;
import com.evmebex.android.search.contract.SearchMoreAllContract;
import com.evmebex.android.search.presenter.SearchMoreAllPresenter;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.PullAndRefresh.PullToRefreshLayout;
import com.evmebex.android.widget.PullAndRefresh.PullableRecycleView;
import com.evmebex.android.widget.RecycleViewDivider;
import com.evmebex.android.widget.marqueeview.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreAllWithTypeFragment extends BaseMvpFragment<SearchMoreAllContract.View, SearchMoreAllContract.Presenter>
        implements SearchMoreAllContract.View, PullToRefreshLayout.OnRefreshListener {

    public static final String TAG = SearchAllFragment.class.getSimpleName();
    private Unbinder unbinder;
    private String mTitleStr;
    @BindView(R.id.query_btn)
    TextView queryBtn;
    @BindView(R.id.search_clear)
    ImageButton searchClear;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.query_edit)
    EditText queryEdit;
    @BindView(R.id.recycler_search)
    PullableRecycleView recycler_search;
    @BindView(R.id.refresh_content)
    PullToRefreshLayout ptrl;


    private SearchMoreAllDataAdapter moreAdapter;
    private String mSearchInfo;

    /**
     * Search type sent with every request; setSearchInfo sets it and onDestroy puts it back to 0.
     */
    private int mType = 0;
    /**
     * Page of the latest request, starting at 1; onLoadMore increments it and the failure
     * callbacks replace it.
     */
    private int mPage = 1;


    /**
     * The same list instance the adapter was built with, so pages accumulate in it;
     * returnSearchData appends and search clears.
     */
    private List<Object> searchs;
    /**
     * True for the first request and for new searches, false for load-more, so showLoading shows
     * the dialog only for the former.
     */
    private boolean isLoading = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_more_all_search, container, false);
        unbinder = ButterKnife.bind(this, v);
        initViewData();
        return v;
    }

    private void initViewData() {
        // Falls back to a string resource when setTitle was not called or got an empty value.
        if(!TextUtils.isEmpty(mTitleStr)){
            txtTitle.setText(mTitleStr);
        }else{
            txtTitle.setText(getResources().getString(R.string.a_0499));
        }
        ivTitleLeft.setImageResource(R.drawable.btn_back_selector);
        ivTitleLeft.setVisibility(View.VISIBLE);
        queryEdit.setHint(getString(R.string.a_2011));
        queryEditTextTextChangedListener();
        initRecyclerView();
        // Set after the TextWatcher is attached, so the clear button's visibility already follows
        // the preset text.
        queryEdit.setText(mSearchInfo);
        if(!TextUtils.isEmpty(mSearchInfo)){
            // The cursor goes to the end of the preset text but never past 16: a 20-character
            // query puts it at 16, a 5-character one at 5.
            int max = 16;
            int selection = mSearchInfo.length();
            if(selection > max) selection =  max ;
            queryEdit.setSelection(selection);
        }
        ((SearchWithTypeActivity) getActivity()).hideKeybroad();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first request uses the preset text as given, with mPage still 1.
        appSearchAll(mSearchInfo, mPage);
    }

    private void initRecyclerView() {
        ptrl.setPullText(getResources().getString(R.string.a_0348));
        ptrl.setReleaseText(getResources().getString(R.string.a_0349));
        ptrl.setRefreshingText(getResources().getString(R.string.a_0350));
        ptrl.setOnRefreshListener(this);
        // Pull-down refresh is turned off and onRefresh is empty, so only pull-up load-more
        // triggers requests from the list.
        recycler_search.setCanPullDown(false);
        LinearLayoutManager manager=new LinearLayoutManager(getViewActivity());
        recycler_search.setItemAnimator(new DefaultItemAnimator());
        recycler_search.addItemDecoration(new RecycleViewDivider(getViewActivity(),LinearLayoutManager.HORIZONTAL, DisplayUtil.dip2px(getViewActivity(),0f), ContextCompat.getColor(getViewActivity(),R.color.bqmm_transparent)));
        recycler_search.setLayoutManager(manager);
        searchs=new ArrayList<>();
        moreAdapter=new SearchMoreAllDataAdapter(getViewActivity(),searchs);
        recycler_search.setAdapter(moreAdapter);

    }

    private void search(String queryStr) {
        // An empty or null query only shows a toast; the list and mPage stay unchanged.
        if (StringUtils.isEmptyOrNull(queryStr)) {
            ToastUtil.show(getActivity(), getResources().getString(R.string.a_0397));
        } else {
            ((SearchWithTypeActivity) getActivity()).hideKeybroad();
            // The old results are dropped and the page is reset before the request, so the new
            // results do not append after stale pages.
            searchs.clear();
            mPage = 1;
            isLoading = true;
            appSearchAll(queryStr.trim(), mPage);

        }
    }


    private void appSearchAll(String content, int page) {
        // The user id and token are read fresh on every request rather than cached in the
        // fragment.
        mPresenter.requestSearchAll(UserInfoUtils.getUserId(), content, UserInfoUtils.getToken(),mType, page);
    }

    @Override
    public void showError(String errMes) {
        ToastUtil.show(getViewActivity(), errMes);
    }

    @Override
    public void showLoading() {
        // The isAdded check avoids reaching the host activity after the fragment has been
        // detached.
        if (isAdded() && isLoading) {
            getBaseActivity().showLoadingDialog(true);
        }
    }

    @Override
    public void dismissLoading() {
        if (isAdded()) {
            getBaseActivity().dismissLoadingDialog();
        }
    }

    private void clearSearch() {
        queryEdit.setText("");
    }

    private void queryEditTextTextChangedListener() {
        queryEdit.requestFocus();
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE, so the clear button keeps its space and the edit box
                // does not shift as text appears.
                searchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // clearSearch sets the text to empty again, which would fire this watcher again;
                // removing it around the call prevents that re-entry.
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
                // Acting only on ACTION_UP makes one Enter press search once instead of once for
                // the press and once for the release. Returning false leaves the key to the
                // EditText's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search(queryEdit.getText().toString().trim());
                }
                return false;
            }
        });
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public SearchMoreAllContract.Presenter createPresenter() {
        return new SearchMoreAllPresenter();
    }

    @Override
    public void onDestroy() {
        // Resets the type so a later setSearchInfo call is the only source of a non-zero type.
        mType =0;
        super.onDestroy();
    }

    /**
     * Must be called before onCreateView, since initViewData and the first request in
     * onViewCreated read these values.
     */
    public void setSearchInfo(String searchText,int type) {
        this.mSearchInfo = searchText;
        this.mType = type;
    }

    public void setTitle(String title) {
        this.mTitleStr = title;
    }

    @Override
    public Activity getViewActivity() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why reFreshcomplete checks ptrl before
        // using it.
        unbinder.unbind();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.iv_title_left, R.id.search_clear, R.id.query_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                getViewActivity().finish();
                break;
            case R.id.query_btn:
                search(queryEdit.getText().toString().trim());
                break;
            case R.id.search_clear:
                clearSearch();
                break;
        }
    }

    @Override
    public void returnSearchData(List<Object> objects) {
        // An empty page shows a "no results"-style toast. It also turns off pull-up on the next
        // line, so no further pages are requested until a new search.
        if (objects.size()==0){
            ToastUtil.show(getActivity(),getResources().getString(R.string.a_0549));
        }
        // A page with 10 items keeps pull-up enabled; a page with 0 disables it.
        recycler_search.setCanPullUp(objects!=null&&objects.size()>0);
        searchs.addAll(objects);
        // The adapter receives the same list it already holds, now with the new page appended.
        moreAdapter.setData(searchs);
    }

    @Override
    public void dataFail(int page) {
        // If the presenter passes back 2 after a request for page 3 fails, mPage becomes 2 and the
        // next pull-up asks for page 3 again.
        resetPage(page);
    }

    @Override
    public void dateNull(int page) {
        resetPage(page);
    }

    @Override
    public void noNewWork(int page) {
        resetPage(page);
    }

    @Override
    public void requestTimeout(int page) {
        resetPage(page);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {}

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The next page is requested with the current edit-box text, trimmed, rather than the
        // preset search text.
        mPage++;
        isLoading = false;
        appSearchAll(queryEdit.getText().toString().trim(), mPage);
    }

    private void resetPage(int page) {
        mPage = page;
    }

    @Override
    public void completeRefresh() {
        reFreshcomplete();
    }

    @Override
    public void completeLoadMore() {
        reFreshcomplete();
    }

    @Override
    public void closeLoadMore() {
        reFreshcomplete();
    }

    private void reFreshcomplete() {
        // Both finish calls run whichever callback arrives, so one method closes both a refresh
        // and a load-more in progress.
        if (ptrl != null) {
            ptrl.refreshFinishSuccess();
            ptrl.loadmoreFinishSuccess();
        }
    }
}
