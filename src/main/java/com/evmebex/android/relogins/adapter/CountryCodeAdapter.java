/*
 * Binds sorted CountryCode rows to a list and implements SectionIndexer by the first character of
 * each name. Each row shows the value from getName_cn and the code. The first row of each letter
 * group gets a header with that letter and hides its top divider, while later rows in the group
 * show the divider instead. getPositionForSection scans linearly for the first match, so it needs
 * a sorted list in which rows with the same letter are adjacent.
 */
package com.evmebex.android.relogins.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseLYGAdapter;
import com.evmebex.android.relogins.entity.CountryCode;

import java.util.ArrayList;

public class CountryCodeAdapter extends BaseLYGAdapter implements SectionIndexer {

    /**
     * The same list object is handed to the base adapter, so changes the activity makes to it,
     * such as sorting, are seen here too.
     */
    private ArrayList<CountryCode> dataList;

    public CountryCodeAdapter(Context context, ListView listView, ArrayList<CountryCode> data) {
        super(context, listView, data);
        dataList = data;
    }

    @Override
    protected View initViewHolder() {
        View convertView = pInflater.inflate(R.layout.row_select_country_item, null);
        ViewHolder vh = new ViewHolder();
        vh.tvTop = (TextView) convertView.findViewById(R.id.top_divider);
        vh.tvHeader = (TextView) convertView.findViewById(R.id.header);
        vh.tvCountry = (TextView) convertView.findViewById(R.id.country);
        vh.tvBottom = (TextView) convertView.findViewById(R.id.bottom_divider);
        vh.tvCountryCode = (TextView) convertView.findViewById(R.id.country_code);
        // The holder is stored as the view's tag so the row can be filled again without repeated
        // findViewById calls.
        convertView.setTag(vh);
        return convertView;
    }

    @Override
    protected void fillViewHolder(Object viewHolder, Object itemData, int position, ViewGroup rootContent) {
        ViewHolder vh = (ViewHolder) viewHolder;
        if (itemData != null) {
            CountryCode info = (CountryCode) itemData;
            // 获取当前位置的分类首字母
            int section = getSectionForPosition(position);
            String header = info.getName();

            // Example: for sorted names Albania and Algeria, both sections are 'A' (65),
            // getPositionForSection(65) returns 0, so row 0 shows header "A" and row 1 shows the
            // top divider.
            if (position == getPositionForSection(section)) {// 相同的字母归类，具有共同的header
                // An empty name hides the header, because substring(0, 1) needs at least one
                // character.
                if ("".equals(header)) {
                    vh.tvHeader.setVisibility(View.GONE);
                } else {
                    vh.tvHeader.setVisibility(View.VISIBLE);
                    // 当前分类排序使用字母，截取首字母作为排序首字母Header展示
                    vh.tvHeader.setText(header.substring(0, 1).toUpperCase());
                }
                vh.tvTop.setVisibility(View.GONE);
            } else {
                vh.tvTop.setVisibility(View.VISIBLE);
                vh.tvHeader.setVisibility(View.GONE);
            }

            // Only the last row turns the bottom divider on.
            if (position == dataList.size() - 1) {
                vh.tvBottom.setVisibility(View.VISIBLE);
            } else {
                vh.tvBottom.setVisibility(View.GONE);
            }
            vh.tvCountry.setText(info.getName_cn());
            vh.tvCountryCode.setText(info.getCode());
        }
    }

    private class ViewHolder {
        public TextView tvTop;//顶部分割线
        public TextView tvHeader;//字母标题
        public TextView tvCountry;//国家名
        public TextView tvBottom;//底部分割线
        public TextView tvCountryCode;//国家码
    }

    @Override
    public Object[] getSections() {
        // Returning null supplies no section labels, so only the position and section lookups are
        // used.
        return null;
    }

    /**
     * 根据当前分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     *
     */
    @Override
    public int getPositionForSection(int section) {
        // The result is the index of the first row whose upper-cased first character equals
        // section, -1 if none matches, and 0 for an empty list.
        if (dataList.size() > 0) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = dataList.get(i).getName();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
        return 0;
    }

    /**
     * 根据位置获取其分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
         // The result is the first character of the name as an int, not upper-cased; an empty list
         // gives 0.
         return dataList.size() > 0 ? dataList.get(position).getName().charAt(0): 0;
    }
}
