/*
 * Shows a horizontally scrolling row of recommended users in a game area header, and opens a
 * user's page when one is tapped. initViews inflates the layout and attaches a horizontal
 * LinearLayoutManager, a SpeedHourAdapter and the tap handler to the RecyclerView.
 * notifyHeaderView later pushes the entity's recommended user list into that adapter. It then
 * shows or hides the whole header based on how many items the adapter reports.
 */
package com.evmebex.android.gamearea.view.recyclerview.listrecyview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.evmebex.android.R;
import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.gamearea.entity.RecommendedUserEntity;
import com.evmebex.android.gamearea.view.recyclerview.BaseHeaderView;
import com.evmebex.android.utils.CameAreaClubSelfActionUtils;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.List;

/**
 * <p>游戏区 头部推荐view
 */

public class RecylerHorizontalListview extends BaseHeaderView{

    protected  RecyclerView recyclerView;
    private SpeedHourAdapter speedHourAdapter;

    public RecylerHorizontalListview(Context context) {
        this(context, null);
    }

    public RecylerHorizontalListview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecylerHorizontalListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Passing this as the root attaches the inflated layout to this view, so findViewById
        // searches the newly added children.
        recyclerView = (RecyclerView) inflate(mContext, R.layout.game_area_layout_speed_per_hour, this).findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        speedHourAdapter = new SpeedHourAdapter(mContext);
        recyclerView.setAdapter(speedHourAdapter);
        speedHourAdapter.setOnItemClickListener(new SpeedHourAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItemData returns null for a position outside the current list, so the null
                // check keeps a stale tap from opening a page or recording a module.
                RecommendedUserEntity entity = speedHourAdapter.getItemData(position);
                if(entity != null){
                    UserInfoUtils.gotoUserActivity(mContext,entity.getUser_id(),false);
                    CameAreaClubSelfActionUtils.getInstance().recordModule(mContext,gameId, "player",entity.getUser_id());
                }
            }
        });
    }

    @Override
    public void notifyHeaderView(GameAreaEntity gameAreaEntity) {
        // A null entity leaves recUsers null, and the adapter counts a null list as zero items, so
        // the header is then hidden.
        List<RecommendedUserEntity> recUsers =null;
        if(gameAreaEntity!=null){
            recUsers = gameAreaEntity.getRec_users();
        }
        speedHourAdapter.setList(recUsers);
        if(getRecommendedCount()>0){
            setIsShowParentView(View.VISIBLE);
        }else {
            setIsShowParentView(View.GONE);
        }
    }

    /**
     * Falls back to 0 while speedHourAdapter is still null, which it is until initViews assigns
     * it.
     */
    public int getRecommendedCount(){
        int speedHourCount = 0;
         if(speedHourAdapter !=null){
             speedHourCount = speedHourAdapter.getItemCount();
         }
        return speedHourCount;
    }
    /**
     * Returns the adapter's own list reference, which is null until a list is set; calling this
     * before initViews throws because the adapter is not yet created.
     */
    public List<RecommendedUserEntity> getRecommendedDatas(){
        return  speedHourAdapter.getDatas();
    }



}
