/*
 * Full-screen option list dialog. Builder collects menu items, and its show() copies the context
 * and item list into static fields, constructs the dialog and shows it. onCreate runs during that
 * first show() and inflates one row per item from those statics. dismiss() clears the statics, so
 * the shared item list lives only between show() and dismiss(), and only one dialog's items are
 * held at a time.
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

/**
 * 选项列表对话框
 *
 */
public class CommonBannedDialog extends Dialog {
    private LinearLayout lyContents;
    private TextView btnCancel;
    /**
     * Static hand-off from Builder.show() to onCreate; it is null outside that window because
     * dismiss() resets it.
     */
    private static ArrayList<CommonBannedListMenuItem> btnMenu;
    private static Context cxt;

    /**
     * Instances are expected to come from Builder.show(), which sets btnMenu and cxt first;
     * without them onCreate adds no item rows.
     */
    protected CommonBannedDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // Zero decor padding plus MATCH_PARENT width and height make the window cover the screen,
        // so a tap on menu_base_content outside the list dismisses the dialog just like Cancel
        // does.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setWindowAnimations(R.style.listDialogWindowAnim);
        win.setAttributes(lp);
        setContentView(R.layout.common_banned_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        findViewById(R.id.menu_base_content).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnCancel = (TextView) findViewById(R.id.menu_cancel);
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lyContents = (LinearLayout) findViewById(R.id.menu_content);
        // A null or empty list adds no rows, leaving only the Cancel button.
        if (null != btnMenu && btnMenu.size() > 0) {
            int size = btnMenu.size();
            for (int i = 0; i < size; i++) {
                View v = View.inflate(cxt, R.layout.common_list_dialog_item, null);
                // The first row hides its separator, so dividers appear only between rows: with
                // three items, rows two and three each show one.
                if (i == 0) {
                    v.findViewById(R.id.menu_line).setVisibility(View.GONE);
                }
                TextView tv = (TextView) v.findViewById(R.id.menu_button);
                tv.setText(btnMenu.get(i).getName());
                tv.setTextColor(btnMenu.get(i).color);
                tv.setPadding(20, 0, 20, 0);
                tv.setGravity(Gravity.CENTER);
                // A size of 0, the default, keeps the layout's text size; any other value is
                // applied in sp, so 16 becomes 16sp.
                if (0 != btnMenu.get(i).textsize) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnMenu.get(i).textsize);
                }
                // The item's listener runs on tap; nothing here dismisses the dialog, so the
                // listener must do that itself if needed.
                tv.setOnClickListener(btnMenu.get(i).getClickListener());
                lyContents.addView(v);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the statics after super.dismiss() drops the references to the context and the
        // listeners; a later dialog must go through Builder again to refill them.
        btnMenu = null;
        cxt = null;
    }

    public static class Builder {

        private final Context builderCxt;
        private final ArrayList<CommonBannedListMenuItem> builderMenu;

        public Builder(Context context) {
            builderCxt = context;
            builderMenu = new ArrayList<CommonBannedListMenuItem>();
        }

        /**
         * The item is added only when flag is true, so optional entries can be chained inline; the
         * order of calls becomes the row order.
         */
        public Builder addMenuItem(CommonBannedListMenuItem item, boolean flag) {
            if (flag)
                builderMenu.add(item);
            return this;
        }

        public CommonBannedDialog show() {
            // Returns null without showing anything when there is no context or the Activity is
            // finishing, so callers must null-check the result.
            if (null == builderCxt || (builderCxt instanceof Activity && ((Activity)builderCxt).isFinishing())) {
                return null;
            }
            // The statics must be set before dialog.show(), because that call runs onCreate, which
            // reads them.
            cxt = builderCxt;
            btnMenu = builderMenu;
            CommonBannedDialog dialog = new CommonBannedDialog(cxt);
            dialog.show();
            return dialog;
        }

    }


    public static class CommonBannedListMenuItem {

        /**
         * Default text color, used when no color is passed to the constructor.
         */
        private int color = Color.parseColor("#565656");
        /**
         * 0 means keep the layout's text size; onCreate applies a non-zero value in sp.
         */
        private int textsize = 0;

        /**
         * Sets only the name and listener; color and textsize keep their defaults.
         */
        public CommonBannedListMenuItem(String name, View.OnClickListener clickListener) {
            super();
            this.name = name;
            this.clickListener = clickListener;
        }

        public CommonBannedListMenuItem(String name, View.OnClickListener clickListener, int color) {
            super();
            this.name = name;
            this.clickListener = clickListener;
            this.color = color;
        }

        public CommonBannedListMenuItem(String name, View.OnClickListener clickListener, int color, int textsize) {
            super();
            this.name = name;
            this.clickListener = clickListener;
            this.color = color;
            this.textsize = textsize;
        }

        private String name;

        private View.OnClickListener clickListener;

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
