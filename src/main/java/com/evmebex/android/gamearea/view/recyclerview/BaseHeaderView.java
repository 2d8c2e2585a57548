/*
 * Base RelativeLayout for game-area header sections. Its constructor stores the context and then
 * calls the initViews hook, which subclasses override to inflate their layout; this happens before
 * any subclass field initializer or constructor body. The game id, bottom layout, parent view and
 * two line views are supplied later through setters, and setIsShowParentView shows or hides the
 * parent together with the line views.
 */
package com.evmebex.android.gamearea.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmebex.android.gamearea.entity.GameAreaEntity;

public   class BaseHeaderView extends RelativeLayout implements GameAreaHeader{

    protected Context mContext;

    protected String gameId;

    protected LinearLayout bannalBomLayout;

    protected  View parentView;

    protected  View  lineView1,lineView2;


    public BaseHeaderView(Context context) {
        this(context, null);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Subclass fields still hold their defaults here, so an initViews override can rely only
        // on mContext and what it creates itself.
        initViews();
    }

    protected void initViews() {
    }
/**
 *@Description 接收最外层 数据集合并布 局更改
 */
    @Override
    public void notifyHeaderView(GameAreaEntity mGameAreaEntity) {

    }

    public void setGameId(String gameId){
        this.gameId=gameId;
    }
    /**
     *@Description 给轮播图添加引用事件并改变对应的 整体状态。
     */
    public void setBannalBomLayout(LinearLayout layout) {
        this.bannalBomLayout=layout;
    }
      public void setLineView1(  View lineView ){
          this.lineView1=lineView;
      }
    public void setLineView2(View lineView ){
        this.lineView2=lineView;
    }
    public void setParentView( View parentView ){
        this.parentView=parentView;
    }
/**
 *@Description 校验是否显示
 */
     public void setIsShowParentView( int  VISIBLE_OR_GONE_TYPE){
         // Without a parent view nothing changes, not even the line views.
         if(parentView!=null) {
             parentView.setVisibility(VISIBLE_OR_GONE_TYPE);
             if (lineView1 != null) lineView1.setVisibility(VISIBLE_OR_GONE_TYPE);
             if (lineView2 != null) lineView2.setVisibility(VISIBLE_OR_GONE_TYPE);
         }
     }
}
