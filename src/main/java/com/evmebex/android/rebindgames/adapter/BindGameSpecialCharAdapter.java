package com.evmebex.android.rebindgames.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid of the special (accented) letters that game role names use, typed into the role name
 * field when the system keyboard lacks them.
 */
public class BindGameSpecialCharAdapter extends BaseAdapter {

    private static final String[] SPECIAL_CHARS = {
            "à", "á", "â", "ã", "ä", "å", "æ", "ç", "è", "é", "ê", "ë",
            "ì", "í", "î", "ï", "ð", "ñ", "ò", "ó", "ô", "õ", "ö", "ø",
            "ù", "ú", "û", "ü", "ý", "þ", "ÿ", "ß", "À", "Á", "Â", "Ã",
            "Ä", "Å", "Æ", "Ç", "È", "É", "Ê", "Ë", "Ì", "Í", "Î", "Ï",
            "Ð", "Ñ", "Ò", "Ó", "Ô", "Õ", "Ö", "Ø", "Ù", "Ú", "Û", "Ü",
            "Ý", "Þ"
    };

    private Context mContext;

    public BindGameSpecialCharAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return SPECIAL_CHARS.length;
    }

    @Override
    public String getItem(int position) {
        return SPECIAL_CHARS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int height = (int) (40 * mContext.getResources().getDisplayMetrics().density);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
        }
        textView.setText(SPECIAL_CHARS[position]);
        return textView;
    }
}
