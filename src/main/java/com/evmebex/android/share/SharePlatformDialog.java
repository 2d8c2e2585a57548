/*
 * Bottom share dialog that lays its tiles out in a horizontally scrolling grid. Builder gathers
 * the content, cancel listener and touch flag in CommonDialogParams. show() creates the dialog,
 * copies those values into its controller and shows it, and onCreate then binds the layout's views
 * into that same controller and calls installView. setValue sizes the grid so that at most
 * ROW_NUMBER rows are visible; extra rows turn into extra columns that are reached by scrolling
 * sideways.
 */
package com.evmebex.android.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.SysUtils;

import java.util.ArrayList;

public class SharePlatformDialog extends Dialog{
	
	private CommonDialogController mController = null;
	private int COLUMN_NUMBER = 4;// 列
	private int ROW_NUMBER = 2;// 行
	private int hSpacing = 20;
	private int screenWidth;
	private int rowHeight;  
	protected SharePlatformDialog(Context context) {
		super(context, R.style.common_dialog);
		mController = new CommonDialogController();
		// Usable width is the screen width minus 30dp; setValue splits it evenly among
		// COLUMN_NUMBER columns.
		screenWidth =SysUtils.getScreen_width()-SysUtils.dip2px(context, 30);
		// Row height base of 110dp.
		rowHeight = SysUtils.dip2px(context, 110);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_content);
		mController.mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
		mController.scroll_content = (HorizontalScrollView) findViewById(R.id.scroll_content);
		mController.gridView = (GridView) findViewById(R.id.gridView);
		// installView must come after the three findViewById calls, because it uses
		// scroll_content, mBtnCancel and gridView. Those fields are null when apply copies the
		// Builder's values.
		mController.installView();
	}

	private class CommonDialogController{
		public TextView mBtnCancel = null;
		public HorizontalScrollView scroll_content = null;
		public GridView gridView = null;
		
		public Context mContext = null;
		public View.OnClickListener mCancelInterface = null;
		public ArrayList<SharePlatformInfo> mContent = null;
		private boolean mTouchable = true;
		
		
		private void installView() {
			// 设置是否显示水平滚动条
            scroll_content.setHorizontalScrollBarEnabled(false);
			setValue();
			if (mCancelInterface != null)
				mBtnCancel.setOnClickListener(mCancelInterface);
			// One flag controls both outside-touch cancelling and back-key cancelling.
			setCanceledOnTouchOutside(mTouchable);
			setCancelable(mTouchable);
		}
		
		

		@SuppressWarnings("deprecation")
		private void setValue() {
			// With null or empty content no adapter is set and the grid keeps its layout defaults.
			if (mContent != null && mContent.size() > 0) {

				int columnsTotal = 0, rowsTotal = 0, visibleRows = 0;
				SharePlatformGridViewAdapter adapter = new SharePlatformGridViewAdapter(
						mContext, mContent);
				// rowsTotal is count divided by COLUMN_NUMBER, rounded up; for example 9 tiles
				// with 4 columns gives 3 rows.
				int count = adapter.getCount();
				if (count > 0 && count <= COLUMN_NUMBER) {// 如果小于或等于定义列数一行显示
					rowsTotal = 1;
				} else if (count % COLUMN_NUMBER == 0) {// 行数等于总数 除以列数
					rowsTotal = count / COLUMN_NUMBER;
				} else {
					rowsTotal = count / COLUMN_NUMBER + 1;
				}

				// 总列数; visibleRows 为实际显示的行数
				if (rowsTotal <= ROW_NUMBER) {// 行数不超过ROW_NUMBER
					columnsTotal = COLUMN_NUMBER;
					visibleRows = rowsTotal;
				} else {
					// Rows beyond ROW_NUMBER widen the grid instead of growing it. For 9 tiles, 3
					// rows with ROW_NUMBER 2 round up to 2, so columnsTotal = 4 * 2 = 8, and the 9
					// tiles fill 8 columns in the first row and 1 in the second.
					if (rowsTotal % ROW_NUMBER == 0) {
						columnsTotal = COLUMN_NUMBER
								* (rowsTotal / ROW_NUMBER);
					} else {
						columnsTotal = COLUMN_NUMBER
								* (rowsTotal / ROW_NUMBER + 1);
					}
					visibleRows = ROW_NUMBER;
				}

				gridView.setAdapter(adapter);

				
				/**
				 * 在GridView的外面包一层LinearLayout，作为父布局,
				 * 将GridView的宽度和高度再次设置为自定义的宽度和高度,
				 * 使Horizontal ScrollView能左右滑动。
				 */
				int verticalSpacing = gridView.getVerticalSpacing();
				// Width is one column width times columnsTotal and can exceed the screen, which is
				// what lets the HorizontalScrollView scroll. For example, a usable width of 1050px
				// gives 262px columns after integer division, and 8 columns make 2096px. Height is
				// visibleRows times rowHeight plus verticalSpacing minus one.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(screenWidth / COLUMN_NUMBER) * columnsTotal,
						(rowHeight+ (verticalSpacing-1)) * visibleRows);
				gridView.setLayoutParams(params);
				// 设置gridview的列宽度
				gridView.setColumnWidth(screenWidth/COLUMN_NUMBER);   
				// NO_STRETCH keeps every column at the fixed width set above rather than spreading
				// the columns across the layout width.
				gridView.setStretchMode(GridView.NO_STRETCH);   
				gridView.setNumColumns(columnsTotal);  // 设置列数量=列总数
			}

		}
	}


	public static class Builder{
		private CommonDialogParams mParams = null;
		public Builder(Context context){
			mParams = new CommonDialogParams(context);
		}
		public Builder setContent(ArrayList<SharePlatformInfo> content) {
			mParams.mContent = content;
			return this;
		}
		
		public Builder setCancelInterface(View.OnClickListener cancel) {
			mParams.mCancelInterface = cancel;
			return this;
		}
		
		/**
		 * Content, listener and touch flag must be set before this call, since apply copies them
		 * into the new dialog's controller only once.
		 */
		public SharePlatformDialog show(){

			SharePlatformDialog dialog = new SharePlatformDialog(mParams.mContext);
			mParams.apply(dialog.mController);
			dialog.show();

			return dialog;
		}
		public Builder setTouchAble(boolean touchAble) {
			mParams.mTouchAble = touchAble;
			return Builder.this;
		}
		
		
		private static class CommonDialogParams {
			
			public TextView mBtnCancel = null;
			public HorizontalScrollView scroll_content = null;
			public View.OnClickListener mCancelInterface = null;
			public GridView gridView = null;
			
			public Context mContext = null;
			/**
			 * Defaults to false, so a dialog built without setTouchAble cannot be cancelled by an
			 * outside touch or the back key.
			 */
			public boolean mTouchAble = false;
			public ArrayList<SharePlatformInfo> mContent = null;
			public CommonDialogParams(Context context){
				mContext = context;
			}
			
			public void apply(CommonDialogController controller) {
				controller.mBtnCancel = mBtnCancel;
				controller.scroll_content = scroll_content;
				controller.gridView = gridView;
				controller.mContext = mContext;
				controller.mContent = mContent;
				controller.mCancelInterface = mCancelInterface;
				controller.mTouchable = mTouchAble;
			}
		}		
	}


}
