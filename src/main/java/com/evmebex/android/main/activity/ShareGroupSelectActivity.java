/*
 * Lets the user pick one of their chat groups as the target of an incoming share, confirm it in a
 * preview dialog with an optional comment, and then sends the share and the comment as group
 * messages. onCreate reads the ShareEntity from the launching intent, and initViews fills the list
 * from the local group store and requests a server sync. onResume and each EventSyncGroup also
 * rebuild the list through notifyGroupListView. Tapping a row builds a CommonShareDialog, whose
 * confirm button runs checkGroup: it sends through checkSendShareEntity, tags the group, returns
 * RESULT_OK and closes both this screen and ShareSelectActivity. The role counts ownerSize,
 * adminSize and joinSize are shared state that notifyGroupListView writes and the adapter reads to
 * place section headers.
 */
package com.evmebex.android.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.BaseLYGAdapter;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.group.EventSyncGroup;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.utils.GroupManagerUtil;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.widget.CircleImageView;
import com.evmebex.android.widget.CommonShareDialog;
import com.evmebex.im.sdk.util.L;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ShareGroupSelectActivity extends BaseActivity {

    private ListView mGroupList;

    private View mGroupEmptyView;

    private GroupListAdapter mAdapter;

    /**
     * 分享的实体
     */
    private ShareEntity mShareEntity;
    
    /**
     * Chooses between the two screen titles in initHeader; it is false when the extra is absent.
     */
    private boolean isFromShareSelectMemberActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_list);

        // The share payload comes from the "share_info_key" extra and is the only source both of
        // what gets sent and of the dialog preview.
        mShareEntity = getIntent().getParcelableExtra("share_info_key");
        
        isFromShareSelectMemberActivity = getIntent().getBooleanExtra("isFromShareSelectMemberActivity", false);
        
        // A share without ext is turned away here, and checkSendShareEntity also sends the share
        // message only when ext is non-empty.
        if(mShareEntity == null || StringUtils.isEmptyOrNull(mShareEntity.getExt())){
            
            finish();
        }

    }

    @Override
    protected void initHeader() {


        TextView txtTitle = (TextView) findViewById(R.id.txt_title);

        if(this.isFromShareSelectMemberActivity){
            
            txtTitle.setText(getString(R.string.a_0818));
            
        }else{
            
            txtTitle.setText(getString(R.string.a_0708));
        }

        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        // Clicks on the back arrow are routed to onClick(View), which finishes the activity.
        ivLeft.setOnClickListener(this);
        ivLeft.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {

        // Both views must be looked up before notifyGroupListView, because it toggles their
        // visibility.
        mGroupList = (ListView) findViewById(R.id.group_list);
        mGroupEmptyView = findViewById(R.id.no_group_view);
        // 显示/隐藏 群组列表
        notifyGroupListView();
        // The local list (synced when the app starts) is shown first, then a server sync is
        // requested; the group commands' EventSyncGroup triggers a redraw.
        GroupManagerUtil.getInstance().syncGroupListFromService();


        // The position indexes the adapter data directly, and notifyGroupListView lays that data
        // out as owner groups, then admin groups, then joined groups.
        mGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(mAdapter != null) {
                    
                    DBGroupBean group = (DBGroupBean) mAdapter.getItem(position);
                    
                    if (group != null) {
                        
                       // A dialog left from an earlier tap is closed first, so only one preview is
                       // open and mDialog refers to the one on screen.
                       if(mDialog != null && mDialog.isShowing()){
                           
                           mDialog.dismiss();
                           mDialog = null;
                       }
                        
                       // mShareEntity is set to null once checkSendShareEntity has sent a share,
                       // so later taps open no dialog.
                       if(mShareEntity != null){
                           
                           String title = "";
                           String content = "";
                           String imageurl = "";
                           
                           // For the preview, each field prefers its chat-specific variant and
                           // falls back to the general one when that is empty or null. For
                           // example, an empty title_chat shows getTitle(). The message actually
                           // sent uses only the general fields.
                           if(!StringUtils.isEmptyOrNull(mShareEntity.getTitle_chat())){

                               title = mShareEntity.getTitle_chat();
                           }else{
                               
                               title = mShareEntity.getTitle();                               
                           }
                           
                           if(StringUtils.isEmptyOrNull(mShareEntity.getShare_content_chat())){
                             
                               content = mShareEntity.getShare_content();                              
                           }else{
                               
                               content = mShareEntity.getShare_content_chat();
                           }
                           
                           if(StringUtils.isEmptyOrNull(mShareEntity.getImageurl_chat())){
                               
                               imageurl = mShareEntity.getImageurl();
                           }else{
                               
                               imageurl = mShareEntity.getImageurl_chat();
                           }
                           
                           // The dialog collects an optional comment, which the confirm button
                           // reads through mDialog.getComment(); the cancel button only dismisses.
                           mDialog = new CommonShareDialog.Builder(ShareGroupSelectActivity.this)
                                   .setTitle(title)
                                   .setContent(content)
                                   .setShareIconUrl(imageurl, 0)
                                   .setNeedComment(true)
                                   .setTouchAble(false)
                                   .setLeftButtonInterface(getResources().getString(R.string.a_0160),
                                           new View.OnClickListener() {
                                       
                                       @Override
                                       public void onClick(View v) {
                                           
                                           mDialog.dismiss();
                                       }
                                   })
                                   .setRightButtonInterface(ShareGroupSelectActivity.this.getResources().getString(R.string.a_0158),
                                           new View.OnClickListener() {
                                       
                                       @Override
                                       public void onClick(View v) {
                                           
                                            // group is the row captured at tap time, so confirming
                                            // sends to the group the user picked even if the list
                                            // is rebuilt while the dialog is open.
                                            if(group != null){
                                               
                                                   // Message 6 is posted only when baseHandler exists,
                                                   // and checkGroup posts message 7 under the same
                                                   // check.
                                                   if(null != baseHandler){

                                                        // 显示加载状态
                                                        baseHandler.sendEmptyMessage(6);
                                                   }
                                                    
                                                   // The comment is read before the dismiss below. This
                                                   // listener runs on the UI thread, so runOnUiThread
                                                   // inside checkGroup runs its work at once, and
                                                   // sending and finishing happen before that dismiss.
                                                   checkGroup(group.getGroup_id(), mDialog.getComment(),
                                                           group.getTitle(),group);
                                               }
                                            mDialog.dismiss();
                                       }
                                   }).show();
                       }
                        
                    }
                }
            }
        });

    }

    /**
     * Does nothing when the group id is empty or null: no message is sent, message 7 is not posted
     * and the screen stays open.
     */
    private void checkGroup(final String toChatNameId, final String comment, final String groupName, final DBGroupBean group){

        if(!StringUtils.isEmptyOrNull(toChatNameId)){
            
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // 分享实体
                    checkSendShareEntity(comment, toChatNameId, groupName); 
                    
                    // This tag is set even when checkSendShareEntity sent nothing, for example
                    // with a click_type of 0 and an empty comment.
                    TagUtils.setTopTag(group, TagType.SELF_GROUP);
                    if(null != baseHandler){

                        // 隐藏加载状态
                        baseHandler.sendEmptyMessage(7);
                    }                    
                    
                    // 用户状态不为"1"时给出提示
                    if (!MyApplication.getInstance().getUser_status().equalsIgnoreCase("1")) {
                        ToastUtil.show(ShareGroupSelectActivity.this,
                                getResources().getString(R.string.a_0382));
                    }
                    
                    // RESULT_OK tells the caller that confirmation completed. This screen and
                    // ShareSelectActivity are then both closed, so the user leaves the whole
                    // selection flow.
                    setResult(RESULT_OK);
                    
                    ShareGroupSelectActivity.this.finish();
                    
                    AppManager.getAppManager().finishActivity(ShareSelectActivity.class);
                }
            });
        }
    }

    /**
     * 检查是否符合实体要求,符合则发送分享和附言
     * 
     * @param comment 附言
     * @param toChatNameId 接收群组id
     * @param groupName 群组名字
     */
    private void checkSendShareEntity(final String comment, final String toChatNameId,
            final String groupName) {


        // Looked up by id in the local store and may be null. In that case messages are still
        // sent, but no tag is set after them.
        DBGroupBean group = GroupUtils.getGroupById(toChatNameId);

            if (mShareEntity != null && !StringUtils.isEmptyOrNull(mShareEntity.getExt())) {

                // A click_type of 0 skips the share message entirely, so only a non-empty comment
                // would then be sent.
                if (mShareEntity.getClick_type() != 0) {

                    MessageSender messageSender = new MessageSender(
                            MyApplication.getInstance().getApplicationContext(),
                            ChatConsts.ChatType.Group, toChatNameId, null);
                    messageSender.setExternalSend(true);
                    // The share goes out with the general title, content, image, ext and
                    // click_type, not the _chat variants shown in the preview.
                    messageSender.sendShare(mShareEntity.getTitle(), mShareEntity.getShare_content(),
                            mShareEntity.getImageurl(), mShareEntity.getExt(),
                            mShareEntity.getClick_type());
                    
                    if (group != null) {

                        TagUtils.setTopTag(group, TagType.SELF_GROUP);
                    }
                    
                    // Cleared only after a share is sent, so a click_type of 0 leaves the entity
                    // in place.
                    mShareEntity = null;
                }
                
            }

            // The comment travels as a separate plain-text message to the same group, after the
            // share.
            if (!StringUtils.isEmptyOrNull(comment)) {

                MessageSender messageSender = new MessageSender(
                        MyApplication.getInstance().getApplicationContext(), ChatConsts.ChatType.Group,
                        toChatNameId, null);

                messageSender.setExternalSend(true);
                messageSender.sendText(comment);
                
                if (group != null) {

                    TagUtils.setTopTag(group, TagType.SELF_GROUP);
                }               
            }
        
    }

    /**
     * Row counts for each role section, reset and recounted by notifyGroupListView. getHeaderType
     * derives the first position of each section from them.
     */
    private int ownerSize;
    private int adminSize;
    private int joinSize;
    /**
     * The open preview dialog, if any; it is replaced on each row tap and released in onDestroy.
     */
    private CommonShareDialog mDialog;

    /**
     * 显示/隐藏 群组列表
     */
    private void notifyGroupListView(){
        // getGroupsByRole is called with 2 for owner groups, 1 for admin groups and 0 for joined
        // groups, as the section comments label them, and the list is built in that order.
        ArrayList<DBGroupBean> groupInfoList = new ArrayList<>();
        ownerSize = 0;
        adminSize = 0;
        joinSize = 0;

        /* 群主的群 */
        List<DBGroupBean> ownerGroups = GroupUtils.getGroupsByRole(2);
        if (null != ownerGroups && ownerGroups.size() > 0){
            // The counts are reset above and only assigned when a role has groups, so a role that
            // becomes empty counts as zero after a resync.
            ownerSize = ownerGroups.size();
            groupInfoList.addAll(ownerGroups);
        }

        /* 管理员的群 */
        List<DBGroupBean> adminGroups = GroupUtils.getGroupsByRole(1);
        if (null != adminGroups && adminGroups.size() > 0){
            adminSize = adminGroups.size();
            groupInfoList.addAll(adminGroups);
        }

        /* 加入的群 */
        List<DBGroupBean> joinGroups = GroupUtils.getGroupsByRole(0);
        if (null != joinGroups && joinGroups.size() > 0){
            joinSize = joinGroups.size();
            groupInfoList.addAll(joinGroups);
        }

        // With no groups in any role, the empty view replaces the list.
        if (groupInfoList.size() > 0){
            // 显示群组列表
            mGroupList.setVisibility(View.VISIBLE);
            mGroupEmptyView.setVisibility(View.GONE);

            // The adapter is created once and reused, and later calls only swap its data. The
            // counts must already be set at this point, because notifyDataSetChanged redraws rows
            // whose headers read them.
            if (mAdapter == null) {
               mAdapter = new GroupListAdapter(ShareGroupSelectActivity.this,mGroupList,groupInfoList);
            }
            mGroupList.setAdapter(mAdapter);
            mAdapter.setData(groupInfoList);
            mAdapter.notifyDataSetChanged();

        }else {
            // 显示空布局
            mGroupList.setVisibility(View.GONE);
            mGroupEmptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list from the local store each time the screen returns to the foreground.
        notifyGroupListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing before the activity goes away keeps the dialog window from outliving it;
        // mDialog is cleared either way.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
    
    /**
     * Delivered through the greenrobot EventBus after group data is synced, and it redraws the
     * list from the local store.
     */
    @Subscribe
    public void onEvent(EventSyncGroup event){
        
        // The event may arrive off the main thread, and notifyGroupListView touches views, so the
        // redraw is moved to the UI thread.
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                
                // 显示/隐藏 群组列表
                notifyGroupListView();                
            }
        });
    }


    /**
     * Row adapter for the combined group list. It relies on the outer activity's role counts to
     * show a header on the first row of each non-empty role section.
     */
    private class GroupListAdapter extends BaseLYGAdapter {

        private static final int UI_TYPE_COMMON = 0;

        private static final int UI_TYPE_OWNER = 1;

        private static final int UI_TYPE_ADMIN = 2;

        private static final int UI_TYPE_JOIN = 3;

        private Context context;

        public GroupListAdapter(Context context, ListView listView, ArrayList<DBGroupBean> data) {

            super(context, listView, data);

            this.context = context;
        }

        /**
         * Checks run from the join section back to the owner section, so empty sections get no
         * header. With ownerSize 2, adminSize 3 and joinSize 4, position 0 is OWNER, 2 is ADMIN
         * and 5 is JOIN. With ownerSize 0 and adminSize 0, position 0 matches the join test first
         * and gets the join header.
         */
        public int getHeaderType(int pos){
            int headerType = UI_TYPE_COMMON;

            if (pos == ownerSize + adminSize){
                headerType = UI_TYPE_JOIN;
            }else if (pos == ownerSize){
                headerType = UI_TYPE_ADMIN;
            }else if (pos == 0){
                headerType = UI_TYPE_OWNER;
            }
            return headerType;
        }

        @Override
        protected View initViewHolder() {

            // Inflated without a parent, and its ViewHolder is kept as the view's tag.
            View convertView = pInflater.inflate(R.layout.row_group_item, null);
            ViewHolder vh = new ViewHolder();
            vh.groupName = (TextView) convertView.findViewById(R.id.group_name);
            vh.group_number_Layout = (LinearLayout) convertView.findViewById(R.id.group_number_Layout);
            vh.group_theme = (TextView)convertView.findViewById(R.id.group_theme);
            vh.divider = (TextView)convertView.findViewById(R.id.divider);
            vh.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            vh.header = (TextView) convertView.findViewById(R.id.header);
            vh.group_member_number = (TextView) convertView.findViewById(R.id.group_member_number);
            convertView.setTag(vh);

            return convertView;
        }

        private class ViewHolder {

            public TextView groupName;
            public LinearLayout group_number_Layout;
            public TextView group_theme;
            public TextView header;
            public TextView divider;
            public CircleImageView avatar;
            public TextView group_member_number;

        }

        @Override
        protected void fillViewHolder(Object viewHold, Object itemData,int position, ViewGroup rootContent) {

            ViewHolder vh = (ViewHolder) viewHold;

            // A null item is logged and the row is left as it was, including any content from a
            // recycled view.
            if (itemData == null) {

                L.e("FriendListAdapter", "数据集里有null的值:" + position);
                return;
            }

            // Every branch sets the header's visibility, because a recycled row may still show a
            // header from its previous position.
            switch (getHeaderType(position)) {
                case UI_TYPE_COMMON:
                    vh.header.setVisibility(View.GONE);
                    break;

                case UI_TYPE_OWNER:
                    vh.header.setVisibility(View.VISIBLE);
                    vh.header.setText(getResources().getString(R.string.a_0250) + "(" + ownerSize + ")");
                    break;

                case UI_TYPE_ADMIN:
                    vh.header.setVisibility(View.VISIBLE);
                    vh.header.setText(getResources().getString(R.string.a_0251) + "(" + adminSize + ")");
                    break;

                case UI_TYPE_JOIN:
                    vh.header.setVisibility(View.VISIBLE);
                    vh.header.setText(getResources().getString(R.string.a_0252) + "(" + joinSize + ")");
                    break;

                default:
                    vh.header.setVisibility(View.GONE);
                    break;
            }
            DBGroupBean group = (DBGroupBean) itemData;
            // The avatar URL is built from the group id and update time, so a changed update time
            // gives a different URL. The default group image is passed for both drawable
            // arguments.
            String bgUrl = ImageLoaderUtils.getInstance().getGHeadUrlT(group.getGroup_id(), group.getUpdate_time());
            ImageLoaderUtils.getInstance().load(bgUrl,vh.avatar,R.drawable.img_qun_default,R.drawable.img_qun_default);

            vh.groupName.setText(group.getTitle());

            // A member count of zero or less hides the whole count layout instead of showing 0.
            if (group.getMember_num() > 0){
                vh.group_number_Layout.setVisibility(View.VISIBLE);
                vh.group_member_number.setText(String.valueOf(group.getMember_num()));
            }else {
                vh.group_number_Layout.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmptyOrNull(group.getGame_name())){
                vh.group_theme.setVisibility(View.VISIBLE);
                vh.group_theme.setText(group.getGame_name());
            }else {
                vh.group_theme.setVisibility(View.GONE);
            }

            // Only the first row hides its divider.
            if (position != 0){
                vh.divider.setVisibility(View.VISIBLE);
            }else{
                vh.divider.setVisibility(View.GONE);
            }
        }
    }  
}
