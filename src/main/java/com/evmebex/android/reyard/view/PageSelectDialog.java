/*
 * Shows a full-screen, cancelable dialog with a cyclic number wheel listing pages startPage
 * through totalPage, and reports the choice to a PageSelectListener when the right title text is
 * tapped. The three-argument constructor first runs init through the themed constructor, which
 * inflates the layout and finds the wheel. Only then does it call setSelectPage to fill the wheel;
 * the other constructors leave the wheel unconfigured. The wheel's change listener keeps
 * changePage in step with the selection, and onClick passes curPage, changePage and totalPage to
 * the listener.
 */
package com.evmebex.android.reyard.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.widget.time.NumericWheelAdapter;
import com.evmebex.android.widget.time.OnWheelChangedListener;
import com.evmebex.android.widget.time.WheelView;

public class PageSelectDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView titleText;
    private TextView leftText;
    private TextView rightText;
    private WheelView wheelView;
    /**
     * Pages are 1-based: the adapter spans startPage..totalPage, and wheel index 0 is startPage.
     */
    private int startPage = 1;
    private int totalPage = 1;
    private int curPage = 1;
    /**
     * Starts equal to curPage, so confirming without moving the wheel reports the same page twice.
     */
    private int changePage = 1;
    private PageSelectListener selectListener;


    public void setPageSelectListener(
            PageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface PageSelectListener {
        void onSelectPage(int curPage, int changePage, int totalPage);
    }

    public PageSelectDialog(@NonNull Context context) {
        this(context, R.style.common_dialog);
    }

    /**
     * For page 3 of 10, the wheel opens on index 2 and shows five rows.
     */
    public PageSelectDialog(@NonNull Context context, int curPage, int totalPage) {
        this(context, R.style.common_dialog);
        setSelectPage(curPage, totalPage);
    }

    private void setSelectPage(int curPage, int totalPage) {
        this.curPage = curPage;
        this.changePage = curPage;
        this.totalPage = totalPage;
        initWheelView();
    }

    public PageSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        Window win = this.getWindow();
        // Removing the decor padding and using MATCH_PARENT for both width and height lets the
        // content cover the whole window.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setWindowAnimations(R.style.listDialogWindowAnim);
        win.setAttributes(lp);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_page_select, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView(view);
    }

    private void initView(View view) {
        titleText = (TextView) view.findViewById(R.id.select_title_text);
        leftText = (TextView) view.findViewById(R.id.select_title_left);
        rightText = (TextView)view.findViewById( R.id.select_title_right );

        view.findViewById( R.id.page_select_layout ).setOnClickListener(this);
        leftText.setOnClickListener( this );
        rightText.setOnClickListener( this );
        wheelView = (WheelView)view.findViewById(R.id.page_select_view);
    }

    @Override
    public void onClick(View v) {
        // Tapping the outer layout or the left text only dismisses; the right text dismisses and
        // then notifies the listener, if one is set.
        switch ( v.getId() ){
            case R.id.page_select_layout:
            case R.id.select_title_left:
                this.dismiss();
                break;
            case R.id.select_title_right:
                this.dismiss();
                if (selectListener != null)
                    selectListener.onSelectPage( curPage,changePage,totalPage );
                break;
        }
    }

    private void initWheelView() {

        // Visible rows are five when totalPage is 5 or more, three for 2 to 4, and one for a
        // single page; a total of zero or less calls dismiss.
        int maxSize = 5;
        if (totalPage < maxSize){
            if (totalPage == 1){
                maxSize = 1;
            }else if (totalPage > 1){
                maxSize = 3;
            }else {
                this.dismiss();
            }
        }

        // Cyclic mode lets scrolling past the last page wrap around to the first.
        wheelView.setCyclic(true);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the 0-based wheel index, so index 4 gives page 5; this matches the
                // adapter only because startPage is 1.
                changePage = newValue + 1;
            }
        });
        wheelView.TEXT_SIZE = mContext.getResources().getDimensionPixelSize(R.dimen.lyg_font_size_16sp);
        wheelView.ITEM_TEXT_SIZE = mContext.getResources().getDimensionPixelSize(R.dimen.lyg_font_size_14sp);
        wheelView.ADDITIONAL_ITEM_HEIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.lyg_common_padding_20);
        wheelView.VALUE_TEXT_COLOR = mContext.getResources().getColor(R.color.lyg_font_color_2);
        wheelView.ITEMS_TEXT_COLOR = mContext.getResources().getColor(R.color.lyg_font_color_3);
        wheelView.SHADOWS_COLORS = new int[]{0x0, 0x0, 0x0};
        wheelView.wheel_bg = R.color.lyg_white;
        wheelView.select_bg = R.drawable.bg_page_select_item;
        wheelView.isShadowLayer = false;
        wheelView.setVisibleItems(maxSize);
        wheelView.setAdapter(new NumericWheelAdapter(startPage, totalPage));
        // setCurrentItem takes an index, so the 1-based page is shifted down by startPage.
        wheelView.setCurrentItem(curPage - startPage);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
