/*
 * Builds the all-results search page, where each entry is one section (local results, users,
 * groups, news or feed posts) drawn with a shared section layout. getItemViewType maps each model
 * class to a numeric code. That same code is passed to addViewOfData as the row kind and stored as
 * the row's tag, where ItemOnClick reads it to pick the screen to open. onBindViewHolder clears
 * the section, adds one inflated row per result, then fills the header title and the "more" link.
 * Header values pass through adapter-wide fields that every bind overwrites.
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
import com.evmebex.android.main.activity.SearchWithTypeActivity;
import com.evmebex.android.news.activity.NewsDetailActivity;
import com.evmebex.android.regroup.activity.GroupCardActivity;
import com.evmebex.android.reyard.activity.YardMomentDetailActivity;
import com.evmebex.android.search.entity.DynamicItemsBean;
import com.evmebex.android.search.entity.FeedInfoBean;
import com.evmebex.android.search.entity.GroupInfoBean;
import com.evmebex.android.search.entity.GroupItemsBean;
import com.evmebex.android.search.entity.NewsItemsBean;
import com.evmebex.android.search.entity.SearchDynamicResultModel;
import com.evmebex.android.search.entity.SearchGroupResultModel;
import com.evmebex.android.search.entity.SearchLocalUserResultModel;
import com.evmebex.android.search.entity.SearchNewsResultModel;
import com.evmebex.android.search.entity.SearchUserResultModel;
import com.evmebex.android.search.entity.TagInfoBean;
import com.evmebex.android.search.entity.UserInfoBean;
import com.evmebex.android.search.entity.UserItemsBean;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.RoundImageView;

import java.util.List;

public class SearchAllResultDataAdapter extends RecyclerView.Adapter<SearchAllResultDataAdapter.ItemHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Mixed list of section models. It must be set to a non-null list before the RecyclerView asks
     * for a size, because getItemCount calls size() on it directly.
     */
    protected List<Object> data;

    public SearchAllResultDataAdapter(Context cxt){
        this.mContext=cxt;
        this.inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Keeps the caller's list object rather than a copy, so later edits to that list reach the
     * screen only after another notify.
     */
    public void setData(List<Object> data){
        this.data=data;
        super.notifyDataSetChanged();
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
        // The returned codes are the same values that addViewOfData and ItemOnClick switch on. A
        // new section kind therefore needs a matching code in all three places.
        Object o = getData().get(position);
        if (o instanceof SearchLocalUserResultModel) {
            return 0;
        } else if (o instanceof SearchUserResultModel) {
            return 10000000;
        } else if (o instanceof SearchGroupResultModel) {
            return 1000000;
        } else if(o instanceof SearchNewsResultModel){
            return 100000;
        } else if (o instanceof SearchDynamicResultModel) {
            return 10000;
        }
        return super.getItemViewType(position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every section kind uses the same layout. Sections differ only in the rows that
        // addViewOfData puts into tag_content.
        View convertView = inflater.inflate(R.layout.search_all_layout, parent, false);
        return new ItemHolder(convertView);
    }
    /**
     * Scratch fields shared by every bind. Each section case overwrites the ones it reads, and the
     * header code after the switch uses whatever values the latest bind left.
     */
    private int update_time;
    private String title;
    private String name;
    private int more;
    private String moreStr;
    private int type;
    private String group_id;
    /**
     * gouhao, desc, group_id and update_time are assigned only for type-101 entries of the local
     * section.
     */
    private String gouhao;
    private String desc;
    private String groupName;
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Object obj = getData().get(position);
        int viewType=getItemViewType(position);
        // recycled holders still carry the rows of their previous binding
        holder.tag_content.removeAllViews();
        switch (viewType) {
            case 0:
                // A local section sets only title. more, type, name and moreStr keep the values
                // from an earlier bind, and the more link is hidden for this kind further down.
                SearchLocalUserResultModel localUser = (SearchLocalUserResultModel) obj;
                title = localUser.getTitle();
                List<UserInfoBean> localList = localUser.getLocalList();
                for (UserInfoBean item : localList) {
                    // Type-101 entries are drawn as group rows, taking their id from getUser_id
                    // and passing the section title for the group card. Every other type becomes a
                    // user row.
                    switch (item.getType()) {
                        case 101:
                            gouhao = item.getGouhao();
                            desc = item.getDesc();
                            group_id = item.getUser_id();
                            String updateTime = item.getUpdate_time();
                            // An empty update time becomes 0, so "" is passed on as "0". A
                            // non-numeric string makes Integer.parseInt throw
                            // NumberFormatException.
                            update_time = TextUtils.isEmpty(updateTime) ? 0 : Integer.parseInt(updateTime);
                            addViewOfData(101, "", item.getName_hl(), gouhao, desc,
                                    group_id, update_time + "", null, title,holder.tag_content);
                            break;
                        default:
                            // Other local entries use their own update time.
                            addViewOfData(10000000, item.getAvatar(), item.getName_hl(),
                                    item.getGouhao_hl(), "", item.getUser_id(), item.getUpdate_time(), item.getGame_icons(), "",holder.tag_content);
                            break;
                    }
                }
                break;
            case 10000000: //用户组
                SearchUserResultModel user = (SearchUserResultModel) obj;
                title = user.getTitle();
                type = user.getType();
                name = user.getName();
                more = user.getMore();
                moreStr = user.getMore_title();
                List<UserItemsBean> userItems=user.getItems();
                for (UserItemsBean item:userItems) {
                    // Each result item wraps its user fields in a nested bean, which supplies the
                    // avatar, highlighted name and number, id, update time and game icons.
                    UserInfoBean userInfoBean=item.getUserinfo();
                    addViewOfData(10000000, userInfoBean.getAvatar(), userInfoBean.getName_hl(),
                            userInfoBean.getGouhao_hl(),
                            "", userInfoBean.getUser_id(), userInfoBean.getUpdate_time(), userInfoBean.getGame_icons(), "",holder.tag_content);
                }
                break;
            case 1000000://群组
                SearchGroupResultModel group = (SearchGroupResultModel) obj;
                title = group.getTitle();
                more = group.getMore();
                type = group.getType();
                name = group.getName();
                moreStr = group.getMore_title();
                List<GroupItemsBean> groupItems=group.getItems();
                for (GroupItemsBean item:groupItems) {
                    GroupInfoBean groupInfo=item.getGroupinfo();
                    // Group rows carry a description and the group title. The update time is
                    // turned into a string by appending "".
                    addViewOfData(1000000, groupInfo.getAvatar(), groupInfo.getName_hl(), groupInfo.getGouhao_hl(), groupInfo.getDesc(),
                            groupInfo.getGroup_id(), groupInfo.getUpdate_time() + "", null, groupInfo.getTitle(),holder.tag_content);
                }
                break;
            case 100000://资讯
                SearchNewsResultModel news = (SearchNewsResultModel) obj;
                title = news.getTitle();
                more = news.getMore();
                type = news.getType();
                name = news.getName();
                moreStr = news.getMore_title();
                List<NewsItemsBean> newsItems=news.getItems();
                for (NewsItemsBean item:newsItems) {
                    TagInfoBean tagInfo=item.getTaginfo();
                    // News rows use the thumbnail as their image and the information id as the id
                    // that NewsDetailActivity receives.
                    addViewOfData(100000, tagInfo.getThumb_img(), tagInfo.getName_hl(), "", "",
                            tagInfo.getInformation_id(), "", null, "",holder.tag_content);
                }
                break;
            case 10000://动态
                SearchDynamicResultModel dynamic = (SearchDynamicResultModel) obj;
                title = dynamic.getTitle();
                more = dynamic.getMore();
                type = dynamic.getType();
                name = dynamic.getName();
                moreStr = dynamic.getMore_title();
                List<DynamicItemsBean> dynamicItems=dynamic.getItems();
                for (DynamicItemsBean item:dynamicItems) {
                    FeedInfoBean feedInfo=item.getFeedinfo();
                    // Feed rows use the background image and the feed id that
                    // YardMomentDetailActivity receives.
                    addViewOfData(10000, feedInfo.getBg_img(), feedInfo.getName_hl(), "", "",
                            feedInfo.getFeed_id(), "", null, "",holder.tag_content);

                }
                break;
            default:
                break;
        }
        // The section's title, type and name are copied into view tags. The click listener then
        // reads this section's values at click time, not the shared fields, which a later bind
        // will have changed.
        holder.tag_more.setTag(R.id.tag_id1, title);
        holder.tag_more.setTag(R.id.tag_id2, type);
        holder.tag_more.setTag(R.id.tag_id3, name);
        // Shown only when the model reports more > 0 and the section is not the local one. For
        // example, more 0 hides the link for any kind.
        holder.tag_more.setVisibility(more > 0 && viewType !=0 ? View.VISIBLE : View.GONE);
        holder.tag_more.setText(moreStr);
        holder.tv_title.setText(title);
        holder.tag_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                String title = (String) v.getTag(R.id.tag_id1);
                // The tag holds the boxed Integer taken from the type field, so this cast unboxes
                // it.
                int type = (int) v.getTag(R.id.tag_id2);
                String name = (String) v.getTag(R.id.tag_id3);
                it.setClass(mContext, SearchWithTypeActivity.class);
                it.putExtra("TITLE", title);
                it.putExtra("TYPE", type);
                it.putExtra("SEARCH_INFO", name);
                mContext.startActivity(it);
            }
        });
    }
    /**
     * Opens the screen for one result row. The row kind comes from the view's tag set in
     * addViewOfData, while the id and title are fixed when the listener is created.
     */
    private class ItemOnClick implements View.OnClickListener{
        private String _id;
        private String title;

        public ItemOnClick(String _id,String title){
            this._id=_id;
            this.title=title;
        }

        @Override
        public void onClick(View v) {
            Intent intent=new Intent();
            // addViewOfData always stores an Integer kind as the tag on the view that carries this
            // listener.
            int tag=(int)v.getTag();
            switch(tag){
                case 10000://动态
                    intent.setClass(mContext,YardMomentDetailActivity.class);
                    intent.putExtra("yard_moment_id",_id);
                    break;
                case 100000://资讯
                    intent.setClass(mContext,NewsDetailActivity.class);
                    intent.putExtra("isFromGameArea",true);
                    intent.putExtra("new_id",_id);
                    break;
                case 1000000://群组
                    intent.setClass(mContext, GroupCardActivity.class);
                    intent.putExtra("group_id",_id);
                    intent.putExtra("group_title",title);
                    // ImageLoaderUtils builds the group avatar URL from the group id and hands it
                    // to the group card screen.
                    String bgUrl=ImageLoaderUtils.getInstance().getGHeadUrlT(_id,"");
                    intent.putExtra("group_avatar",bgUrl);
                    break;
                case 101:
                    intent.setClass(mContext, GroupCardActivity.class);
                    intent.putExtra("group_id",_id);
                    intent.putExtra("group_title",title);
                    intent.putExtra("group_avatar",ImageLoaderUtils.getInstance().getGHeadUrlT(_id,""));
                break;
                case 10000000://用户
                    UserInfoUtils.gotoUserActivity(mContext,_id,false);
                    // UserInfoUtils opens user rows itself, so returning here skips the shared
                    // startActivity below.
                    return;
            }
            mContext.startActivity(intent);
        }
    }
    /**
     * Inflates one result row, configures it for data_type (10000 feed, 100000 news, 1000000
     * group, 101 local entry drawn as a group, 10000000 user) and appends it to container.
     * Arguments that a kind does not use arrive as "" or null.
     */
    private void addViewOfData(int data_type, String image_path, String name_hl, String strGouhao,
                               String desc_hl, String _id, String update_time, List<String> gameIcons, String title, LinearLayout container) {
        // Inflated without a parent; the finished row is attached to container at the end.
        View itemView=inflater.inflate(R.layout.row_search_result_item,null);
        RoundImageView avatar = (RoundImageView)itemView. findViewById(R.id.iv_result_avatar);
        TextView txt_result_name = (TextView)itemView. findViewById(R.id.txt_result_name);
        TextView tv_gou_hao = (TextView)itemView. findViewById(R.id.txt_gouhao);
        TextView tv_type = (TextView)itemView. findViewById(R.id.result_type);
        TextView tv_desc = (TextView)itemView. findViewById(R.id.txt_desc);
        LinearLayout layout_game_icons = (LinearLayout)itemView. findViewById(R.id.layout_game_icons);
        RelativeLayout itemBG = (RelativeLayout)itemView. findViewById(R.id.item_bg);
        // Stores the row kind on the clickable background, where ItemOnClick reads it back.
        itemBG.setTag(data_type);
        itemBG.setOnClickListener(new ItemOnClick(_id,title));
        // Feed and news rows hide both the description and the number lines; every other kind
        // shows them.
        int detailVisibility=(data_type == 10000 || data_type == 100000)?View.GONE:View.VISIBLE;
        tv_desc.setVisibility(detailVisibility);
        tv_gou_hao.setVisibility(detailVisibility);

        // The type label appears only for the user, group and 101 kinds, the same set that gets
        // avatar type 0 below.
        tv_type.setVisibility((data_type==10000000||data_type==1000000||data_type==101)?View.VISIBLE:View.GONE);
        String strTag="";
        int defaultId=R.drawable.icon_tag_default;
        avatar.setType((data_type==10000000||data_type==1000000||data_type==101)?0:1);
        switch (data_type){
            case 10000:
            case 100000:
                avatar.setBorderRadius(2);
                defaultId=R.drawable.image_feed_default;
                // A feed or news row with an empty image path hides its image entirely instead of
                // showing the default.
                avatar.setVisibility(TextUtils.isEmpty(image_path)?View.GONE: View.VISIBLE);
                break;
            case 101:
            case 1000000:
                strTag=mContext.getString(R.string.a_0633);
                break;
            case 10000000:
                // Only user rows fill the game-icon strip; other kinds leave it as inflated.
                showGameIcons(layout_game_icons, gameIcons);
                strTag=mContext.getString(R.string.a_0128);
                break;
        }
        if(data_type==10000000){
            // Users load their avatar by id, with the update time passed along. Group kinds load
            // by id alone. Feed and news rows load image_path with the kind-specific default
            // chosen above.
            ImageLoaderUtils.getInstance().loadUHeadT(avatar,_id,update_time+"",R.drawable.img_default_avatar,R.drawable.img_default_avatar);
        }else if(data_type==101||data_type==1000000){
            ImageLoaderUtils.getInstance().loadGHeadT(avatar,_id,"",R.drawable.img_qun_default,R.drawable.img_qun_default);
        }else{
            ImageLoaderUtils.getInstance().loadPicture(image_path, avatar, defaultId, defaultId,false);
        }
        if (!StringUtils.isEmptyOrNull(name_hl)) {
            // Server highlight tags become font tags before HTML parsing, so "a<lyg-hl>b</lyg-hl>"
            // renders with b in #209E89.
            txt_result_name.setText(Html.fromHtml(name_hl.replace("<lyg-hl>", "<font color=\"#209E89\">").replace("</lyg-hl>", "</font>")));
        } else {
            txt_result_name.setText("");
        }
        if (!StringUtils.isEmptyOrNull(strGouhao)) {
            tv_gou_hao.setText(Html.fromHtml(strGouhao.replace("<lyg-hl>", "<font color=\"#209E89\">").replace("</lyg-hl>", "</font>")));
            // The type label is filled only when a number is present, so a row without a number
            // also shows no label.
            tv_type.setText(strTag);
        } else {
            tv_gou_hao.setText("");
            tv_type.setText("");
        }
        // The description is set as plain text, without the highlight conversion applied to the
        // name and number.
        tv_desc.setText(desc_hl);
        container.addView(itemView);
    }
    /**
     * The caller passes the icon strip itself. View.findViewById matches the view's own id first,
     * so linearLayout is that same strip.
     */
    private void showGameIcons(View convertView, List<String> gameIcons) {
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.layout_game_icons);
        // Starts from an empty strip, which is hidden when there are no icons.
        linearLayout.removeAllViews();
        linearLayout.setVisibility(gameIcons != null && gameIcons.size() > 0 ? View.VISIBLE : View.GONE);
        if (gameIcons != null && gameIcons.size() > 0) {
            for (String game_icon : gameIcons) {
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each icon is an 11dp square with a 5dp left gap, centered vertically in the
                // strip.
                int value = SysUtils.dip2px(mContext, 11);
                int leftMargin = SysUtils.dip2px(mContext, 5);
                layoutParams.width = value;
                layoutParams.height = value;
                layoutParams.leftMargin = leftMargin;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(layoutParams);
                String mGameIcon = null;
                // A value starting with "http" is already a URL. Otherwise GameIconUtils resolves
                // it, and if that gives nothing, a null URL is loaded with no placeholder.
                if (game_icon.startsWith("http")) {
                    mGameIcon = game_icon;
                } else if (!TextUtils.isEmpty(GameIconUtils.findGameIconFriendListUrl(game_icon))) {
                    mGameIcon = GameIconUtils.findGameIconFriendListUrl(game_icon);
                }
                ImageLoaderUtils.getInstance().load(mGameIcon, imageView, 0, 0);
                linearLayout.addView(imageView);
            }

        }
    }
    /**
     * Holds the section's row container, its "more" link and its header title.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        LinearLayout tag_content;
        TextView tag_more;
        TextView tv_title;
        public ItemHolder(View itemView) {
            super(itemView);
            tag_content=(LinearLayout)itemView.findViewById(R.id.tag_content);
            tag_more=(TextView)itemView.findViewById(R.id.tag_more);
            tv_title=(TextView)itemView.findViewById(R.id.tv_title);
        }
    }
}
