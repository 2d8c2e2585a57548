/*
 * Header section that lays out MenuEntity items in a grid through GridMenuAdapter. The list
 * arrives only through setData, and init must run after it, since the column count and the
 * adapter's list are taken from the field at that moment; notifyHeaderView ignores the entity. A
 * tap records the menu id with the gameId and passes the item's web URL to WebViewUtils.filterUrl.
 */
package com.evmebex.android.gamearea.view.recyclerview.gridrecyview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.gamearea.entity.MenuEntity;
import com.evmebex.android.gamearea.view.recyclerview.BaseHeaderView;
import com.evmebex.android.utils.CameAreaClubSelfActionUtils;
import com.evmebex.android.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RecylerGridView extends BaseHeaderView {
    private List<MenuEntity> menuList = new ArrayList<>();
    private GridMenuAdapter menuAdapter = null;
    protected RecyclerView recyclerView;

    public RecylerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecylerGridView(Context context) {
        this(context, null);
    }

    @Override
    protected void initViews() {
        View view = inflate(mContext, R.layout.game_area_layout_speed_per_hour, this);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    public void init() {
        initView();
        initAdapter();
    }

    public void setData(List<MenuEntity> menuList) {
        // Replaces only the field; the grid changes only when init runs again.
        this.menuList = menuList;
    }

    @Override
    public void notifyHeaderView(GameAreaEntity mGameAreaEntity) {
        //do nothing
    }

    private void initView() {
        int count = 0;
        if (menuList == null) {
            count = 0;
        } else {
            count = menuList.size();
        }
        int spanCount;
        // Up to five items fit one row; more are spread over two rows with ceil(count / 2)
        // columns, e.g. 7 items give 4 columns (4 + 3) and 6 give 3, while an empty or null list
        // still gets 1.
        if (count <= 5) {
            // GridLayoutManager needs at least one span
            spanCount = Math.max(count, 1);
        } else {
            if (count % 2 == 0) {
                spanCount = count / 2;
            } else {
                spanCount = count / 2 + 1;
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                //返回值决定占用的列数
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }


    private void initAdapter() {
        menuAdapter = new GridMenuAdapter(mContext);
        menuAdapter.setList(menuList);
        menuAdapter.setOnItemClickListener(new GridMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Reads the field at tap time, which is the list the adapter shows unless setData
                // ran after init.
                CameAreaClubSelfActionUtils.getInstance().recordFunction(mContext, gameId, menuList.get(postion).getMenu_id());
                goToRegisterBindGameUI(menuList.get(postion).getWeb_url());
            }
        });
        recyclerView.setAdapter(menuAdapter);
    }

    public void goToRegisterBindGameUI(String url) {
        WebViewUtils.filterUrl(getContext(), url);
    }
}
