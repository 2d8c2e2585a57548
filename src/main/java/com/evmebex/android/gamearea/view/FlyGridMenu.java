/*
 * Splits a list of menu entries into pages of up to ten and shows each page as a grid inside the
 * inherited banner pager. Data arrives through notifyHeaderView or setImages, which hides the
 * whole section for an empty list. Otherwise setImages sizes the view from the item and page
 * counts and calls initViewPager. Its setPagerAdapter override slices the list into
 * pageGridMenuItems before creating the adapter that builds one grid per page.
 */
package com.evmebex.android.gamearea.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.gamearea.entity.GameAreaEntity;
import com.evmebex.android.gamearea.entity.MenuEntity;
import com.evmebex.android.gamearea.view.recyclerview.GameAreaHeader;
import com.evmebex.android.gamearea.view.recyclerview.gridrecyview.RecylerGridView;
import com.evmebex.im.sdk.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏分区宫格菜单，按页展示
 */
public class FlyGridMenu extends BaseBanner implements GameAreaHeader{
	private static final String TAG = FlyGridMenu.class.getName();
	public static final int MAX_LINE =5;
	private static final int MAX_PAGE=10;//每页加载的个数
    private  List<MenuEntity> gridMenuItems;
    private  List<List<MenuEntity>> pageGridMenuItems;
	public FlyGridMenu(Context context) {
		this(context,null);
	}

	public FlyGridMenu(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

    public FlyGridMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImages(List<MenuEntity> items) {
        // A null or empty list collapses the view to 1px and hides its parent and dots, but keeps
        // the previous gridMenuItems.
        if (items==null||items.isEmpty()){
			L.d(TAG,"FlyGridMenu setImages 传参为空");
			setIsShowParentView(View.GONE);
			setPointsIsVisible(false);
			setHeight(1);
			return;
		}
		this.gridMenuItems = items;
        int count = this.getMenuCount();
		if (count>0){
			setIsShowParentView(View.VISIBLE);
			// Height in dp is 20 plus one of three amounts: 70 for a single page of up to MAX_LINE
			// items, 140 for a single page with more, or 150 when there are several pages and the
			// dots show. For example, 7 items give one page and 160dp, and 15 items give two pages
			// and 170dp.
			int heightDp=20;
			if(getPageCount()==1){
				setPointsIsVisible(false);
				if(count>MAX_LINE){
					heightDp+=140;
				} else {
					heightDp+=70;
				}
			} else {
				setPointsIsVisible(true);
				heightDp+=150;
			}
            setHeight(SysUtils.dip2px(getContext(),heightDp));
			initViewPager();
		} else {
			setIsShowParentView(View.GONE);
			setPointsIsVisible(false);
			setHeight(1);
		}
    }

    @Override
    protected void setPagerAdapter() {
		initPageMenuData();
		adapter = new FlyPageAdapter();
		mViewPager.setAdapter(adapter);
	}
	/**
	 * Ceiling of count / MAX_PAGE: 25 items give 3 pages, 20 give 2 and 0 give 0.
	 */
	protected int getPageCount(){
    	int count = this.getMenuCount();
        return (count % MAX_PAGE == 0 ? (count / MAX_PAGE) : (count / MAX_PAGE+1));
    }
	public class FlyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return getPageCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View contentView =View.inflate(getContext(), R.layout.game_area_grid_menu_section_page,null);
			RecylerGridView recylerGridView = (RecylerGridView) contentView.findViewById(R.id.grid_menu_view);
			// position indexes pageGridMenuItems, so its size must match getCount; both come from
			// the same menu count.
			recylerGridView.setData(pageGridMenuItems.get(position));
			recylerGridView.setGameId(gameId);
			recylerGridView.init();
			container.addView(contentView);
			return contentView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
    /**
     * 设置高度
     * @param height
     */
    private void setHeight(int height){
        LinearLayout.LayoutParams lmp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        setLayoutParams(lmp);
    }
	private  void  initPageMenuData(){
		pageGridMenuItems=new ArrayList<>();
		// Each page is a subList view over gridMenuItems, not a copy. With 25 items, page 0 covers
		// [0,10) and remain becomes 15. Page 1 covers [10,20) and remain becomes 5. Page 2 covers
		// [20,25) because remain is below MAX_PAGE.
		int remain =getMenuCount();
		for (int i=0;i<getPageCount();i++){
		 	 int begin=i*MAX_PAGE;
			 int end=begin+MAX_PAGE;
			 if(remain<MAX_PAGE){
			 	end=begin+remain;
			 }
			 int count = getMenuCount();
			 if(begin >= end || begin>=count || end >count){
			 	break;
			 }
			 pageGridMenuItems.add(gridMenuItems.subList(begin,end));
			 remain=getMenuCount()-MAX_PAGE*(i+1);
		}
	}

	public int getMenuCount() {
		return gridMenuItems == null ? 0 : gridMenuItems.size();
	}

	@Override
	public void notifyHeaderView(GameAreaEntity gameAreaEntity) {
		if(gameAreaEntity == null){
			setImages(null);
		} else {
			setImages(gameAreaEntity.getMenus());
		}
	}

	public List<MenuEntity> getMenuDatas(){
		return gridMenuItems;
	}
}
