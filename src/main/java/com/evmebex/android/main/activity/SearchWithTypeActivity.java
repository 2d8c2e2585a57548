/*
 * Shows a SearchMoreAllWithTypeFragment set up from the intent's title, search text and type; when
 * the type extra is missing it only shows a toast and adds no fragment.
 */
package com.evmebex.android.main.activity;

import android.os.Bundle;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.mvpbase.BaseFragmentActivity;
import com.evmebex.android.search.fragment.SearchMoreAllWithTypeFragment;

public class SearchWithTypeActivity extends BaseFragmentActivity {
    public static final String TITLE_KEY = "TITLE";
    public static final String TYPE_KEY = "TYPE";
    public static final String SEARCH_INFO_KEY = "SEARCH_INFO";

    SearchMoreAllWithTypeFragment fragment;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means the TYPE extra was missing.
        type = getIntent().getIntExtra(TYPE_KEY, -1);
        if(type == -1){
            ToastUtil.show(this, getResources().getString(R.string.a_0376));
        } else {
            initViews();
        }
    }

    protected void initViews() {
        fragment =  new SearchMoreAllWithTypeFragment();
        // commit is asynchronous, so the title and search info below are set on the fragment
        // object before the transaction runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        fragment.setTitle(getIntent().getStringExtra(TITLE_KEY));
        fragment.setSearchInfo(getIntent().getStringExtra(SEARCH_INFO_KEY), type);
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_search;
    }
    
	@Override
	public int getFragmentContainerId() {
		return R.id.content;
	}
}
