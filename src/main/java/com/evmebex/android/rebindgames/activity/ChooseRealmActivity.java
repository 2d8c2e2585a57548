/*
 * Lets the user pick a game realm from a list passed in the launching intent. The list is sorted
 * by name_cn on a background AsyncTask while a loading dialog shows, then bound to the adapter.
 * Typing in the search box narrows the shown realms to those whose name contains the text,
 * touching a sidebar letter scrolls to that section, and tapping an item returns it to the caller
 * under the extra "realm" with RETURN_CODE before finishing. onCreate must set up both lists
 * before initViews, since the listeners and the task read them.
 */
package com.evmebex.android.rebindgames.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmebex.android.R;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.rebindgames.adapter.BindGameChooseRealmAdpater;
import com.evmebex.android.rebindgames.entity.GameRealmEntity;
import com.evmebex.android.rebindgames.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChooseRealmActivity extends BaseActivity {
    public final static String INTENT_KEY_REALM_LIST = "game_realm_list";
    public final static int RETURN_CODE = 0x100;
    @BindView(R.id.fragment_container_TB)
    TitleBar fragmentContainerTB;
    @BindView(R.id.choose_realm_search_ET)
    EditText chooseRealmSearchET;
    @BindView(R.id.choose_realm_LV)
    ListView chooseRealmLV;
    @BindView(R.id.choose_realm_empty_TV)
    TextView chooseRealmEmptyTV;
    @BindView(R.id.choose_realm_sidebar)
    SideBar chooseRealmSidebar;


    private BindGameChooseRealmAdpater mAdapter;
    /**
     * Current search matches, cleared and refilled on every text change.
     */
    private ArrayList<GameRealmEntity> mSearchGameRealmList;
    /**
     * Full realm list from the intent, sorted in place by MyTask. Every search filters this list,
     * never the previous matches.
     */
    private ArrayList<GameRealmEntity> mGameRealmList;


    @Override
    public int getResourceId() {
        return R.layout.re_activity_choose_realm;
    }

    public void initViews() {
        ButterKnife.bind(this);
        setTitleBar(fragmentContainerTB);
        setTitleBarWithLeftImage(getResources().getString(R.string.a_1302), null);
        chooseRealmLV.setEmptyView(chooseRealmEmptyTV);
        chooseRealmLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracts the header views so the ListView position maps to the adapter's index.
                // The item comes from whatever data the adapter shows at that moment, filtered or
                // full.
                GameRealmEntity gameRealmEntity = (GameRealmEntity) mAdapter.getItem(i - chooseRealmLV.getHeaderViewsCount());
                if (gameRealmEntity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("realm", gameRealmEntity);
                    setResult(RETURN_CODE, intent);
                    ChooseRealmActivity.this.finish();
                }
            }
        });
        chooseRealmSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(final String s) {
                // Posted to the list's queue so the selection runs after the touch handling. A
                // null adapter means the sort has not finished, so the jump is skipped. Only the
                // first character of s is used, and -1 means the adapter has no section for it.
                chooseRealmLV.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            int position = mAdapter.getPositionForSection(s.charAt(0));
                            chooseRealmLV.requestFocusFromTouch();
                            if (position != -1) {
                                chooseRealmLV.setSelection(position);
                            }
                        }
                    }
                });
            }
        });
        chooseRealmSearchET.addTextChangedListener(new EditChangedListener());
        // The comparator must exist before the task starts, because doInBackground sorts with it.
        comparator = new PinyinComparator();
        MyTask task = new MyTask();
        task.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Same key string as INTENT_KEY_REALM_LIST. Without that extra this stays null, which
            // the sort and the search code both check for.
            mGameRealmList = intent.getParcelableArrayListExtra("game_realm_list");
        } else {
            mGameRealmList = new ArrayList<>();
        }
        mSearchGameRealmList = new ArrayList<>();
        initViews();
    }

    private PinyinComparator comparator;

    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (mSearchGameRealmList != null) {
                mSearchGameRealmList.clear();
            }
            if (mGameRealmList == null) {
                mGameRealmList = new ArrayList<>();
            }
            if (mSearchGameRealmList == null) {
                mSearchGameRealmList = new ArrayList<>();
            }
            int size = mGameRealmList.size();
            for (int i = 0; i < size; i++) {
                GameRealmEntity gameRealmEntity = mGameRealmList.get(i);
                // Plain case-sensitive substring test on getRealmName. An empty query matches
                // every realm and so brings back the full list.
                if (gameRealmEntity.getRealmName().contains(editable.toString())) {
                    mSearchGameRealmList.add(gameRealmEntity);
                }
            }
            // The adapter is updated with the matches, even when there are none, so the empty
            // view shows with no match while the sidebar is hidden.
            if (mSearchGameRealmList != null && mAdapter != null) {
                mAdapter.setData(mSearchGameRealmList);
            }
            if (mSearchGameRealmList.isEmpty()) {
                chooseRealmSidebar.setVisibility(View.GONE);
            } else {
                chooseRealmSidebar.setVisibility(View.VISIBLE);
            }


        }
    }

    class MyTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            sortDataComplete();
            dismissLoadingDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Sorts mGameRealmList in place off the main thread; onPostExecute ignores the
            // returned string.
            if (mGameRealmList != null)
                Collections.sort(mGameRealmList, comparator);
            return "";
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            super.onPreExecute();
        }
    }

    public void sortDataComplete() {
        // Builds the adapter over the full sorted list. Until this runs mAdapter is null and
        // search results are not pushed to the list.
        mAdapter = new BindGameChooseRealmAdpater(this, chooseRealmLV, mGameRealmList);
        chooseRealmLV.setAdapter(mAdapter);
    }

    public class PinyinComparator implements Comparator<GameRealmEntity> {

        public int compare(GameRealmEntity o1, GameRealmEntity o2) {
            // Puts name_cn "@" ahead of everything and "#" behind everything, testing o1's "@" or
            // o2's "#" first. All other names compare by String.compareTo, so "A" sorts before
            // "B".
            if (o1.getName_cn().equals(o2.getName_cn())) {
                return 0;
            } else if (o1.getName_cn().equals("@")
                    || o2.getName_cn().equals("#")) {
                return -1;
            } else if (o1.getName_cn().equals("#")
                    || o2.getName_cn().equals("@")) {
                return 1;
            } else {
                return o1.getName_cn().compareTo(o2.getName_cn());
            }
        }
    }
}
