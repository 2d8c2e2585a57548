/*
 * Hosts a single SearchAllFragment in R.id.content. It keeps the search type read from the
 * launching intent, which defaults to friends and groups together, and getSearchType exposes that
 * value to code holding the activity.
 */
package com.evmebex.android.main.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.BaseFragmentActivity;
import com.evmebex.android.search.fragment.SearchAllFragment;

public class SearchActivity extends BaseFragmentActivity {
    public static final int SEARCH_TYPE_BOTH = 0; //搜索好友和群（默认）
    public static final int SEARCH_TYPE_ONLY_FRIEND = 1; //只搜索好友

    public static final String INTENT_SEARCH_TYPE = "search_type";
    public static final String INTENT_SEARCH_KEYWORD = "search_keyword";

    private SearchAllFragment allFragment;
    private int mSearchType = SEARCH_TYPE_BOTH;

    /**
     * Returns SEARCH_TYPE_BOTH unless the intent set INTENT_SEARCH_TYPE, for example to 1 for
     * friends only.
     */
    public int getSearchType() {
        return mSearchType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        if(it != null){
            mSearchType = it.getIntExtra(INTENT_SEARCH_TYPE, SEARCH_TYPE_BOTH);
        }
        // A recreated activity keeps the fragment restored with its state.
        if (savedInstanceState == null) {
            initViews();
        }
    }


    @Override
    public int getResourceId() {
        return R.layout.activity_search;
    }

    protected void initViews() {
        allFragment =  new SearchAllFragment();
        // replace swaps out any fragment already in the container, so only one search fragment is
        // shown.
        getSupportFragmentManager().beginTransaction().replace(getFragmentContainerId(), allFragment).commit();
    }

	@Override
	public int getFragmentContainerId() {
		return R.id.content;
	}

}
