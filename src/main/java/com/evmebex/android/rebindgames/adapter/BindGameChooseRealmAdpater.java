/*
 * Binds realm entries to list rows and acts as a SectionIndexer keyed on the uppercase first
 * character of each entry's Chinese name. fillViewHolder gets a row's key from
 * getSectionForPosition, then asks getPositionForSection for the first row sharing that key. It
 * shows the header only on that first row, so rows should arrive grouped by initial.
 */
package com.evmebex.android.rebindgames.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseLYGAdapter;
import com.evmebex.android.rebindgames.entity.GameRealmEntity;
import com.evmebex.im.sdk.util.L;

import java.util.ArrayList;

public class BindGameChooseRealmAdpater extends BaseLYGAdapter implements SectionIndexer {

    /**
     * This is the same list handed to the base class. getPositionForSection bounds its loop by
     * getCount but reads this list, so the two must stay the same size.
     */
    private ArrayList<GameRealmEntity> mGameRealmList;

    public BindGameChooseRealmAdpater(Context context, ListView listView, ArrayList<GameRealmEntity> data) {
        super(context, listView, data);
        mGameRealmList = data;
    }

    @Override
    protected View initViewHolder() {
        View convertView = pInflater.inflate(R.layout.bind_game_choose_realm_item, null);
        ViewHolder vh = new ViewHolder();
        vh.userName = (TextView) convertView.findViewById(R.id.user_name);
        vh.tvHeader = (TextView) convertView.findViewById(R.id.header);
        vh.dividerView = (TextView) convertView.findViewById(R.id.top_divider);
        convertView.setTag(vh);
        return convertView;
    }

    @Override
    protected void fillViewHolder(Object viewHolder, Object itemData, int position, ViewGroup rootContent) {
        ViewHolder vh = (ViewHolder) viewHolder;
        if (itemData == null) {
            L.e("FriendListAdapter", "数据集里有null的值:" + position);
        } else {
            GameRealmEntity info = (GameRealmEntity) itemData;
            // Example: names Alpha, Ash and Beta at rows 0, 1 and 2 give section 65 for row 1.
            // getPositionForSection(65) returns 0, so row 1 hides its header while rows 0 and 2
            // show theirs.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                vh.tvHeader.setVisibility(View.VISIBLE);
                // The header shows the whole Chinese name of the group's first entry, not just its
                // initial.
                vh.tvHeader.setText(info.getName_cn());
            } else {
                vh.tvHeader.setVisibility(View.GONE);
            }
            vh.userName.setText(info.getRealmName());
        }

    }

    private class ViewHolder {
        public TextView tvHeader;
        public TextView dividerView;
        public TextView userName;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns a character code rather than an index. A null or empty name throws here.
        return mGameRealmList.get(position).getName_cn().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top, so each header check costs time linear in the list size. Returns -1
        // when no entry starts with that code.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mGameRealmList.get(i).getName_cn();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
