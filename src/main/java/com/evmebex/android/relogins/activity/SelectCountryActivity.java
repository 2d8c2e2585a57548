/*
 * Shows the country calling-code list from the presenter, sorted by name, with an alphabet side
 * bar, and returns the tapped entry's code to the caller. initViews wires the item click, loads
 * and sorts the data, attaches CountryCodeAdapter and hooks the side bar to jump to the first row
 * of the touched letter. The chosen code goes back through setResult with RESULT_OK under
 * RETURN_CODE, and the activity finishes. The loading and error callbacks of the view contract do
 * nothing.
 */
package com.evmebex.android.relogins.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.rebindgames.widget.SideBar;
import com.evmebex.android.relogins.adapter.CountryCodeAdapter;
import com.evmebex.android.relogins.contract.SelectCountryContract;
import com.evmebex.android.relogins.entity.CountryCode;
import com.evmebex.android.relogins.presenter.SelectCountryPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 请选择国家区号
 */
public class SelectCountryActivity extends BaseMvpActivity<SelectCountryContract.View, SelectCountryContract.Presenter>
    implements SelectCountryContract.View {

    private ListView mListView;
    private SideBar mSidebar;
    private TitleBar mTitleBar;
    private CountryCodeAdapter mAdapter;
    private ArrayList<CountryCode> mCodeList;

    /**
     * Result extra key; its value is the selected entry's code string.
     */
    public static final String RETURN_CODE = "return_code";

    @Override
    public SelectCountryContract.Presenter createPresenter() {
        return new SelectCountryPresenter();
    }

    @Override
    public int getResourceId() {
        return R.layout.re_activity_select_country_code;
    }

    private void changeSidebar() {
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(final String s) {
                // Posting to the list defers the jump until the list's pending work is done.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        //该字母首次出现的位置
                        if(mCodeList.size()>0) {
                            // The adapter compares the letter's char value with each row's
                            // upper-cased first name character; -1 means no row starts with it,
                            // and the list stays where it is.
                            int position = mAdapter.getPositionForSection(s.charAt(0));
                            mListView.requestFocusFromTouch();
                            if (position != -1) {
                                mListView.setSelection(position);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is applied again on every start, for example when the screen returns to the
        // foreground.
        setTitleBarWithLeftImage(getString(R.string.a_0461));
    }

    @Override
    public void initViews() {
        // The comparator is created first because the sort further down needs it.
        pinyinComparator = new PinyinCountryComparator();
        mListView = (ListView) findViewById(R.id.list_country);
        mSidebar = (SideBar) findViewById(R.id.sidebar);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only an entry with a non-empty code ends the screen; tapping an entry without a
                // code does nothing.
                if(mCodeList != null && position <= mCodeList.size() && position >= 0){
                    CountryCode countryCode = mCodeList.get(position);
                    if(countryCode != null && !StringUtils.isEmptyOrNull(countryCode.getCode())){
                        Intent intent = new Intent();
                        intent.putExtra(RETURN_CODE, countryCode.getCode());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        // A null list from the presenter is replaced by an empty one, so the sort, the adapter and
        // the side-bar handler always work on a list.
        mCodeList = mPresenter.getCountryCode();
        if(mCodeList == null){
            mCodeList = new ArrayList<>();
        }
        // Sorting happens before the adapter is built on this same list object, and the adapter's
        // section lookup relies on rows with the same first letter being adjacent.
        Collections.sort(mCodeList, pinyinComparator);
        mAdapter = new CountryCodeAdapter(this, mListView, mCodeList);
        mListView.setAdapter(mAdapter);
        changeSidebar();
        mTitleBar = (TitleBar) findViewById(R.id.fragment_container_TB);
        super.setTitleBar(mTitleBar);
        setTitleBarWithLeftImage(getString(R.string.a_0461));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public PinyinCountryComparator pinyinComparator ;
    /**
     * A name of exactly "@" sorts first and "#" sorts last, and all other names use case-sensitive
     * String.compareTo. For example, compare("Albania", "@") reaches the second branch and returns
     * 1, so Albania follows "@".
     */
    public class PinyinCountryComparator implements Comparator<CountryCode>{
        @Override
        public int compare(CountryCode o1, CountryCode o2) {
            if (o1.getName().equals("@") || o2.getName().equals("#")) {
                return -1;
            } else if (o1.getName().equals("#") || o2.getName().equals("@")) {
                return 1;
            } else {
                return o1.getName().compareTo(o2.getName());
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(String errMes) {
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public boolean isAlived() {
        // The view counts as alive until finish has started, which lets the presenter skip updates
        // to a closing screen.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

}
