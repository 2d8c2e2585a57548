/*
 * Renders one list of search results in a RecyclerView. Every row uses the same layout, and the
 * class of the first list item decides how all rows are bound. onBindViewHolder reads each row's
 * bean, picks its fields by type and hands them to addViewOfData, which sets visibility, loads
 * images, turns highlight tags into colored HTML and attaches an ItemOnClick. The row type is
 * stored as the view tag on item_bg, and ItemOnClick reads it back on click to choose which screen
 * to open for the captured id.
 */
package com.evmebex.android.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.utils.GameIconUtils;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.android.regroup.activity.GroupCardActivity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.search.entity.FeedInfoBean;
import com.evmebex.android.search.entity.GroupInfoBean;
import com.evmebex.android.search.entity.TagInfoBean;
import com.evmebex.android.search.entity.UserInfoBean;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.RoundImageView;

import java.util.List;

/**
 * 搜索类型项数据
 */
public class SearchMoreAllDataAdapter extends RecyclerView.Adapter<SearchMoreAllDataAdapter.ItemHolder>
{
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Must be non-null before the first layout, since getItemCount calls size() on it directly;
     * the adapter stores the caller's list reference as given.
     */
    protected List<Object> data;//数据来源

    /**
     * Gets the inflater once from the passed context; the same context is later used for strings,
     * icon views and starting activities, so it must stay valid while the adapter is in use.
     */
    public SearchMoreAllDataAdapter(Context cxt, List<Object> searchs)
    {
        this.mContext = cxt;
        this.data = searchs;

        inflater = (LayoutInflater) cxt
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Swaps in the new list reference and redraws every row; in-place edits to the list still need
     * a notify call from the caller.
     */
    public void setData(List<Object> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the element at index 0 is inspected, so the list must hold a single bean class:
        // with a UserInfoBean first, every position reports 10000000 and onBindViewHolder casts
        // each item to UserInfoBean, throwing ClassCastException if another class is mixed in. An
        // unknown first class falls back to the default type 0, for which onBindViewHolder binds
        // nothing.
        Object o = getData().get(0);
        return o instanceof UserInfoBean ? 10000000 :
                o instanceof GroupInfoBean ? 1000000 :
                        o instanceof TagInfoBean ? 100000 :
                                o instanceof FeedInfoBean ? 10000 : super.getItemViewType(position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored here; every type shares row_search_result_item, and addViewOfData
        // adjusts visibility per type.
        View convertView = inflater.inflate(R.layout.row_search_result_item, parent, false);
        return new ItemHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Object obj = getData().get(position);
        // Shows the separator above the first row only; it is reset on every bind because holders
        // are reused for other positions.
        holder.top_line.setVisibility(holder.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);

        int viewType = getItemViewType(position);
        switch (viewType) {
            case 10000://帖子
                FeedInfoBean feedInfoData = (FeedInfoBean) obj;
                // Feed and tag rows pass an empty gouhao and description and no game icons, so
                // only the image, highlighted name and id take effect.
                addViewOfData(10000, feedInfoData.getBg_img(), feedInfoData.getName_hl(), "",
                        "", feedInfoData.getFeed_id(), "", null, "", holder);
                break;
            case 100000://标签
                TagInfoBean tagInfoData = (TagInfoBean) obj;
                addViewOfData(100000, tagInfoData.getThumb_img(), tagInfoData.getName_hl(), "",
                        "", tagInfoData.getInformation_id(), "", null, "", holder);
                break;
            case 1000000://群组
                GroupInfoBean groupData = (GroupInfoBean) obj;
                // The group's update time is passed as text but is not used for its image, which
                // loads from the avatar path.
                addViewOfData(1000000, groupData.getAvatar(), groupData.getName_hl(), groupData.getGouhao_hl(), groupData.getDesc(), groupData.getGroup_id(), String.valueOf(groupData.getUpdate_time()), null, groupData.getTitle(), holder);
                break;
            case 10000000://用户
                UserInfoBean userData = (UserInfoBean) obj;
                // User rows pass the update time and game icons, which addViewOfData uses to load
                // the head image by id and to fill the icon strip.
                addViewOfData(10000000, userData.getAvatar(), userData.getName_hl(), userData.getGouhao_hl(), "", userData.getUser_id(), userData.getUpdate_time(), userData.getGame_icons(), "", holder);
                break;
        }
    }

    /**
     * 添加view
     *
     * @param data_type   显示类型
     * @param image_path  图片路径
     * @param name_hl     昵称
     * @param strGouhao   勾号
     * @param desc_hl     简介
     * @param _id         user_id   帖子id
     * @param update_time 更新时间
     * @param title:      群组标题
     */
    private void addViewOfData(final int data_type,
                               final String image_path,
                               String name_hl,
                               String strGouhao,
                               String desc_hl,
                               final String _id, final String update_time,
                               List<String> gameIcons, final String title,
                               final ItemHolder vh) {

        /** 设置点击事件 */
        final String avatar = image_path;
        // The tag carries the row type to ItemOnClick, which casts it back to int; the listener is
        // replaced on every bind so a reused holder opens the current row's target.
        vh.item_bg.setTag(data_type);
        ItemOnClick onClick = new ItemOnClick(_id, title, avatar);
        vh.item_bg.setOnClickListener(onClick);
        // Feed and tag rows hide the description and gouhao lines; user and group rows show them.
        int detailVisibility = (data_type == 10000 || data_type == 100000) ? View.GONE : View.VISIBLE;
        vh.txt_desc.setVisibility(detailVisibility);

        vh.txt_gouhao.setVisibility(detailVisibility);
        // The type label is visible only for user and group rows; its text is set further down.
        vh.result_type.setVisibility(
                data_type == 10000000
                        || data_type == 1000000
                        ? View.VISIBLE : View.GONE);
        String strTag = "";
        int defaultId = R.drawable.icon_tag_default;

        // RoundImageView gets type 0 for user and group avatars and 1 for feed and tag images.
        vh.iv_result_avatar.setType(data_type == 10000000
                || data_type == 1000000
                ? 0 : 1);

        switch (data_type) {
            case 10000:
            case 100000:
                vh.iv_result_avatar.setBorderRadius(2);
                defaultId = R.drawable.image_feed_default;
                // Feed and tag rows hide the image entirely when the path is empty rather than
                // showing the default drawable.
                vh.iv_result_avatar.setVisibility(TextUtils.isEmpty(image_path) ? View.GONE : View.VISIBLE);
                break;
            case 10000000:
                // Only user rows fill the game icon strip, and only user and group rows get a type
                // label string.
                showGameIcons(vh.game_icons_layout, gameIcons);
                strTag = mContext.getString(R.string.a_0128);
                break;
            case 1000000:
                strTag = mContext.getString(R.string.a_0633);
                break;
        }
        // User heads are loaded from the user id and update time, not from image_path; other types
        // load image_path with the type's default drawable passed for both fallback arguments.
        if (data_type == 10000000) {
            ImageLoaderUtils.getInstance().loadUHeadT(vh.iv_result_avatar, _id, update_time, R.drawable.img_default_avatar, R.drawable.img_default_avatar);
        } else {
            ImageLoaderUtils.getInstance().loadPicture(image_path, vh.iv_result_avatar, defaultId, defaultId, false);
        }

        if (!StringUtils.isEmptyOrNull(name_hl)) {
            // Highlight markers become font tags before HTML parsing: "a<lyg-hl>bc</lyg-hl>" turns
            // into "a<font color="#209E89">bc</font>", which renders bc in that color.
            name_hl = name_hl.replace("<lyg-hl>", "<font color=\"#209E89\">");
            name_hl = name_hl.replace("</lyg-hl>", "</font>");
            vh.txt_result_name.setText(Html.fromHtml(name_hl));
        } else {
            // Cleared explicitly so a recycled holder does not keep the previous row's name.
            vh.txt_result_name.setText("");
        }

        // The type label is shown only alongside a non-empty gouhao; without one both texts are
        // cleared, so a user or group row with no gouhao shows an empty label.
        if (!StringUtils.isEmptyOrNull(strGouhao)) {
            strGouhao = strGouhao.replace("<lyg-hl>", "<font color=\"#209E89\">");
            strGouhao = strGouhao.replace("</lyg-hl>", "</font>");
            vh.txt_gouhao.setText(Html.fromHtml(strGouhao));
            vh.result_type.setText(strTag);
        } else {
            vh.txt_gouhao.setText("");
            vh.result_type.setText("");
        }

        /** 设置描述 */
        vh.txt_desc.setText(desc_hl);
    }

    /**
     * convertView is game_icons_layout itself, and findViewById on a view whose own id matches
     * returns that view, so linearLayout is the same strip. Old icons are removed first because
     * holders are reused.
     */
    private void showGameIcons(View convertView, List<String> gameIcons) {
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.layout_game_icons);
        linearLayout.removeAllViews();
        linearLayout.setVisibility(gameIcons != null && gameIcons.size() > 0 ? View.VISIBLE : View.GONE);
        if (gameIcons != null && gameIcons.size() > 0) {
            ImageView imageView;
            String mGameIcon;
            LinearLayout.LayoutParams layoutParams;
            for (String game_icon : gameIcons) {
                imageView = new ImageView(mContext);

                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each icon is an 11dp square with a 5dp left gap, converted through
                // SysUtils.dip2px and centered vertically in the strip.
                int value = SysUtils.dip2px(mContext, 11);
                int leftMargin = SysUtils.dip2px(mContext, 5);
                //设置图标宽高
                layoutParams.width = value;
                layoutParams.height = value;
                layoutParams.leftMargin = leftMargin;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(layoutParams);
                mGameIcon = null;
                // Values starting with http are used as URLs directly; anything else is looked up
                // through GameIconUtils. When that lookup is empty, mGameIcon stays null and the
                // loader is called with null, still adding an empty ImageView.
                if (game_icon.startsWith("http")) {
                    mGameIcon = game_icon;
                } else {
                    if (!TextUtils.isEmpty(GameIconUtils.findGameIconFriendListUrl(game_icon))) {
                        mGameIcon = GameIconUtils.findGameIconFriendListUrl(game_icon);
                    }
                }
                ImageLoaderUtils.getInstance().load(mGameIcon, imageView, 0, 0);
                linearLayout.addView(imageView);
            }
        }
    }

    /**
     * Holds the id, title and avatar captured at bind time; the row type is not kept here but read
     * from the clicked view's tag.
     */
    private class ItemOnClick implements View.OnClickListener {
        private String _id;
        private String title;
        private String avatar;

        public ItemOnClick(String id, String extra, String avatar) {
            this._id = id;
            this.title = extra;
            this.avatar = avatar;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Unboxes the Integer set by addViewOfData; a view with no tag would throw
            // NullPointerException here.
            int tag = (int) v.getTag();
            switch (tag) {
                // User rows hand navigation to UserInfoUtils and return early, skipping the shared
                // startActivity call below.
                case 10000000:
                    //进入个人用户详情
                    UserInfoUtils.gotoUserActivity(mContext, _id, false);
                    return;
                case 1000000://进入群组
                    intent.setClass(mContext, GroupCardActivity.class);
                    intent.putExtra("group_id", _id);
                    intent.putExtra("group_title", title);
                    // The avatar extra is rebuilt from the group id via getGHeadUrlT rather than
                    // taken from the avatar captured at bind time.
                    String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(_id, "");
                    intent.putExtra("group_avatar", bgUrl);
                    break;
                case 10000:
                    //跳转到帖子详情
                    intent.setClass(mContext, YardMomentDetailActivity.class);
                    intent.putExtra("yard_moment_id", _id);
                    break;
                // Tag rows open the news detail screen, passing the id as new_id with
                // isFromGameArea set to true.
                case 100000://进入新闻详情
                    intent.setClass(mContext, NewsDetailActivity.class);
                    intent.putExtra("isFromGameArea", true);
                    intent.putExtra("new_id", _id);
                    break;
            }
            // The group, feed and tag cases all reach this single launch with the intent they
            // filled.
            mContext.startActivity(intent);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout item_bg;
        LinearLayout game_icons_layout;//游戏图标
        RoundImageView iv_result_avatar;//头像
        TextView txt_result_name;//名字
        TextView result_type;//类型标签
        TextView txt_gouhao;//勾号
        TextView txt_desc;//描述
        TextView top_line;


        /**
         * Finds the row's child views once and starts with the game icons, type label, gouhao and
         * description hidden; addViewOfData later decides per type which of these to show.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            item_bg = (RelativeLayout) itemView.findViewById(R.id.item_bg);
            game_icons_layout = (LinearLayout) itemView.findViewById(R.id.layout_game_icons);
            game_icons_layout.setVisibility(View.GONE);
            iv_result_avatar = (RoundImageView) itemView
                    .findViewById(R.id.iv_result_avatar);
            txt_result_name = (TextView) itemView
                    .findViewById(R.id.txt_result_name);
            result_type = (TextView) itemView
                    .findViewById(R.id.result_type);
            result_type.setVisibility(View.GONE);
            txt_gouhao = (TextView) itemView
                    .findViewById(R.id.txt_gouhao);
            txt_gouhao.setVisibility(View.GONE);
            txt_desc = (TextView) itemView
                    .findViewById(R.id.txt_desc);
            txt_desc.setVisibility(View.GONE);
            top_line = (TextView) itemView.findViewById(R.id.top_line);
        }
    }
}
