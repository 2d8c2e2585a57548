/*
 * Shows a full-window menu dialog with one row per CommonListMenuItem plus a cancel button.
 * Builder writes the context and the item list into static fields; show() creates the dialog, its
 * onCreate inflates the rows from those fields, and dismiss() clears both. Because the statics are
 * shared by all builders and dialogs, a new Builder replaces the list of any earlier one.
 */
package com.evmebex.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: CommonListDialog.java 
 * @Description: 通用的列表dialog
 */
public class CommonListDialog extends Dialog {

	/**
	 * Static and set by Builder; used to inflate the rows, and cleared by dismiss() or by a show()
	 * that created no dialog.
	 */
	public static Context mContext;

	private LinearLayout lyContents;//内容容器

	private TextView btnCancel;

	private static List<CommonListMenuItem> btnMenu;//菜单内容

	protected CommonListDialog(Context context) {
		super(context, R.style.common_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		// Zero decor padding with MATCH_PARENT width and height make the window fill the screen,
		// so the outer content view can receive taps around the menu.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;  
		win.setWindowAnimations(R.style.listDialogWindowAnim);
		win.setAttributes(lp);

		setContentView(R.layout.common_list_dialog);
		setCanceledOnTouchOutside(true);
		setCancelable(true);

		// Tapping the full-window background closes the dialog, as do the cancel button and the
		// back key.
		findViewById(R.id.menu_base_content).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonListDialog.this.dismiss();
					}
				});

		this.btnCancel=(TextView)findViewById(R.id.menu_cancel);
		this.btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonListDialog.this.dismiss();
			}

		});

		lyContents=(LinearLayout)findViewById(R.id.menu_content);

		// Rows are built only here, from the static list, during the first show(); items added
		// later are not displayed.
		if(btnMenu!=null&&btnMenu.size()>0){
			int size=btnMenu.size();
			for(int i=0;i<size;i++){
				View v=(View)View.inflate(mContext, R.layout.common_list_dialog_item, null);
				// The first row hides its separator so lines appear only between rows.
				if(i==0){
					v.findViewById(R.id.menu_line).setVisibility(View.GONE);
				}
				TextView tv=(TextView) v.findViewById(R.id.menu_button);
				tv.setText(btnMenu.get(i).getName());
				tv.setTextColor(btnMenu.get(i).color);
				tv.setPadding(20, 0, 20, 0);
				
				tv.setGravity(Gravity.CENTER);
				// A textsize of 0 keeps the size from the item layout; any other value is applied
				// in sp.
				if(btnMenu.get(i).textsize != 0){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnMenu.get(i).textsize);
				}
				// A row click runs only its item's listener, which may be null; the dialog stays
				// open unless that listener closes it.
				tv.setOnClickListener(btnMenu.get(i).getClickListener());
				lyContents.addView(v);
			}
		}
	}

	@Override
	public void dismiss() {
		// Once the window closes, the shared list and context are cleared, so the next menu must
		// start from a new Builder.
		super.dismiss();
		//清空数据
		btnMenu = null;
		mContext = null;
	}

	/**
	 * CommonListDialog构建器
	 */
	public static class Builder {

		/**
		 * Overwrites the static context and starts a new empty list; addMenuItem appends to that
		 * shared list.
		 */
		public Builder(Context context) {
			mContext=context;
			btnMenu = new ArrayList<CommonListDialog.CommonListMenuItem>();
		}

		public Builder addMenuItem(CommonListMenuItem item) {
			btnMenu.add(item);
			return this;

		}

		/**
		 * Returns null when the context is null or is an Activity that is finishing; the statics
		 * are then cleared here, since no dismiss() will run.
		 */
		public CommonListDialog show() {
			CommonListDialog dialog =null;
			if(mContext != null){
				if(mContext instanceof Activity){
					if (!((Activity)mContext).isFinishing()) {
						dialog=new CommonListDialog(mContext);
						dialog.show();
					}
				}else{
					dialog=new CommonListDialog(mContext);
					dialog.show();
				}
			}
			if(dialog == null){
				btnMenu = null;
				mContext = null;
			}
			return dialog;
		}
	}

	/**
	 * 菜单内容
	 *
	 */
	public static class CommonListMenuItem{
		private String name;
		/**
		 * Used when a constructor sets no color; a textsize of 0 means the layout's size is kept.
		 */
		private int color = Color.parseColor("#209E89");
		private int textsize = 0;

		/**
		 * This form sets no click listener, so its row does nothing when clicked.
		 */
		public CommonListMenuItem(String name, int color, int textsize) {
			super();
			this.name = name;
			this.color = color;
			this.textsize = textsize; 
		}

		private View.OnClickListener clickListener;
		public CommonListMenuItem(String name,
				View.OnClickListener clickListener) {
			super();
			this.name = name;
			this.clickListener = clickListener;
		}
		
		public CommonListMenuItem(String name,
				View.OnClickListener clickListener, int color) {
			super();
			this.name = name;
			this.clickListener = clickListener;
			this.color = color;
		}
		
		public CommonListMenuItem(String name,
				View.OnClickListener clickListener, int color, int textsize) {
			super();
			this.name = name;
			this.clickListener = clickListener;
			this.color = color;
			this.textsize  = textsize;
		}

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public View.OnClickListener getClickListener() {
			return clickListener;
		}
		public void setClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

	}

}
