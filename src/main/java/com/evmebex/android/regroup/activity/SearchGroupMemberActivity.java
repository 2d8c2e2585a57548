/*
 * Searches the members of one group in the local database as the user types, and lets the current
 * user act on a result according to roleType: open a profile, promote or demote an admin, or
 * remove the member. Each keystroke calls getGroupMember, which queries GroupUtils right away and
 * hands the hits to GroupMemberListAdapter; empty queries and empty results go through
 * MessageHandler. Tapping a member opens a CommonListDialog menu and then a CommonDialog
 * confirmation. Confirming stores the member in selectMember and calls the presenter with type
 * code 2, 3 or 4; notifyMemberOption maps the same code to setAdminSuc, unSetAdminSuc or
 * kickMemberSuc. Those rewrite the local member, group and group-info rows, rerun the search and
 * post EventRefGroupMember, while EventBus events about this group leaving or being deleted close
 * every screen except MainActivity.
 */
package com.evmebex.android.regroup.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.group.EventGroupKicked;
import com.evmebex.android.events.group.EventPersonalGroupDeleted;
import com.evmebex.android.events.group.EventRefGroupMember;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.rebindgames.widget.ChineseToEnglish;
import com.evmebex.android.regroup.adapter.GroupMemberListAdapter;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupMemberBean;
import com.evmebex.android.regroup.contract.GroupMemberInfoContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.presenter.SearchGroupMemberPresenter;
import com.evmebex.android.reyard.listener.OnItemClickListener;
import com.evmebex.android.utils.TagUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.ClearEditText;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.CommonListDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 群成员搜索
 */
public class SearchGroupMemberActivity extends BaseMvpActivity<GroupMemberInfoContract.View,GroupMemberInfoContract.Presenter> implements GroupMemberInfoContract.View, View.OnClickListener {
    private static final String TAG = SearchGroupMemberActivity.class.getSimpleName();
    @BindView(R.id.load_fail_hint)
    TextView mLoadFailHint;

    @BindView(R.id.load_fail_img)
    ImageView mLoadFailImg;

    @BindView(R.id.load_fail_layout)
    RelativeLayout mLoadFailLayout;
    @BindView(R.id.query_btn)
    TextView mQueryBtn;
    @BindView(R.id.query_edit)
    ClearEditText mQueryEdit;
    @BindView(R.id.rel_all)
    RelativeLayout mRelAll;
    Unbinder unbinder;
    @BindView(R.id.divider_line)
    TextView mDividerLine;
    @BindView(R.id.members_view)
    RecyclerView mMembersView;
    @BindView(R.id.common_item)
    RelativeLayout mCommonItem;

    /**
     * Message codes that MessageHandler switches on; each value must stay distinct or two actions
     * would share one case.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_REFRESH_CLEARLIST = 3;
    private static final int REQUEST_LOADING_FAIL = 4;
    private static final int MSG_SHOW_DIALOG = 5;//显示进度条
    private static final int MSG_DISMISS_DIALOG = 6;//隐藏进度条
    private static final int MSG_REFRESH_LIST = 7;
    private static final int MSG_REFRESH_NODATA_COMPLETE = 2;
    /**
     * Created in onCreate and set to null in onDestroy after its queue is emptied, which is why
     * every sender checks it for null before posting.
     */
    private MessageHandler mMessageHandler;

    private GroupMemberListAdapter mGroupMemberListAdapter;
    /**
     * Scopes every database query and presenter call; when it is empty, queryMemberInfo and
     * groupMemberOption only queue a toast instead of acting.
     */
    private String group_id;
    /**
     * Parsed from the string extra roleType. Value 2 gets the full menu, and 1 gets a
     * remove-or-view menu, but only for members whose role is neither 1 nor 2. Value 0 or any
     * other value only opens profiles.
     */
    private int roleType;
    private String groupTitle;
    //待处理群成员的list
    private ArrayList<DBGroupMemberBean> inactionMembers;
    /**
     * Shared confirmation dialog; every menu action dismisses a still-showing one before building
     * the next, so this field refers to the visible dialog.
     */
    private CommonDialog mCommonDialog;
    //当前选择的群成员
    private DBGroupMemberBean selectMember;

    /**
     * At most one menu is kept here; building a new one first dismisses a showing one, so two
     * menus never stack.
     */
    private CommonListDialog mListDialog;

    @Override
    public int getResourceId() {
        return R.layout.activity_select_groupmember;
    }

    @Override
    public void initViews() {

    }

    @Override
    public GroupMemberInfoContract.Presenter createPresenter() {
        return new SearchGroupMemberPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which attaches listeners to the bound views, and the
        // handler must exist before any text change can post to it.
        unbinder = ButterKnife.bind(this);
        group_id = getIntent().getStringExtra("group_id");
        roleType = Integer.parseInt(getIntent().getStringExtra("roleType"));
        groupTitle = getIntent().getStringExtra("group_title");
        mMessageHandler = new MessageHandler(this);
        initView();
    }

    /**
     * Wires up the query box, its clear button and the result list; the list starts visible and
     * the empty-state layout hidden until a search finds nothing.
     */
    private void initView() {
        mLoadFailLayout.setOnClickListener(this);
        mQueryBtn.setOnClickListener(this);
        SysUtils.showInputMethod(mQueryEdit);
        mQueryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The full current text is read from the field rather than from the changed span,
                // so a search always uses the whole query. An empty query clears the list through
                // the handler instead of searching with an empty prefix.
                if (s == null) return;
                String input = mQueryEdit.getText().toString();
                if (StringUtils.isEmptyOrNull(input) || input.length() <= 0) {
                    inactionMembers = new ArrayList<>();
                    if (mMessageHandler != null) {
                        mMessageHandler.sendEmptyMessage(MSG_REFRESH_CLEARLIST);
                    }
                    return;
                }
                // The lookup runs synchronously on the UI thread for every change, so typing "ab"
                // searches with "a" and then again with "ab".
                getGroupMember(input);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 清除按键监听
        mQueryEdit.setOnAddClick(new ClearEditText.OnClearClickListener() {
            @Override
            public void onClearClick() {
                // Same path as an emptied query: the handler clears the adapter, the background
                // and the empty state.
                inactionMembers = new ArrayList<>();
                if (mMessageHandler != null) {
                    mMessageHandler.sendEmptyMessage(MSG_REFRESH_CLEARLIST);
                }
            }
        });
        mMembersView.setLayoutManager(new LinearLayoutManager(getContext()));
        mGroupMemberListAdapter = new GroupMemberListAdapter(this, group_id);
        mGroupMemberListAdapter.setOnItemClickListener(new OnItemClickListener<DBGroupMemberBean>() {
            @Override
            public void onItemClick(int position, final DBGroupMemberBean groupMember) {
                // Taps on entries without a user id are ignored, and tapping your own entry always
                // opens your profile, whatever roleType is.
                if (groupMember == null || StringUtils.isEmptyOrNull(groupMember.getUser_id())) return;
                if (groupMember.getUser_id().equals(UserInfoUtils.getUserId())) {
                    queryMemberInfo(groupMember.getUser_id());
                    return;
                }

                // Three-item menu: toggle admin (label chosen by the member's role), remove
                // member, and view profile. A menu that is still showing is dismissed first.
                if (roleType == 2) {//直接显示菜单
                    if(mListDialog != null && mListDialog.isShowing()){
                        mListDialog.dismiss();
                        mListDialog = null;
                    }


                    mListDialog = new CommonListDialog.Builder(SearchGroupMemberActivity.this)
                            .addMenuItem(new CommonListDialog.CommonListMenuItem(
                                    groupMember.getRole() == 1 ? getString(R.string.a_0827) : getString(R.string.a_0198), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each action closes the menu and any earlier confirmation
                                    // before opening its own, keeping mCommonDialog pointed at the
                                    // visible dialog.
                                    mListDialog.dismiss();
                                    if(mCommonDialog != null && mCommonDialog.isShowing()){
                                        mCommonDialog.dismiss();
                                        mCommonDialog = null;
                                    }
                                    // Role 1 is the value setAdminSuc writes on promotion, so this
                                    // branch confirms a demotion (type 3); any other role confirms
                                    // a promotion (type 2).
                                    if (groupMember.getRole() == 1) {//设置普通成员
                                        String msg = getResources().getString(R.string.a_1043);
                                        if (!StringUtils.isEmptyOrNull(groupMember.getAlias())) {
                                            // The alias is preferred over the username. The chosen
                                            // name is wrapped in a font color tag and substituted
                                            // into the resource format string, and Html.fromHtml
                                            // turns the markup into styled text; for alias Ann the
                                            // argument is the tag pair around Ann.
                                            msg = String.format(msg, "<font color=\"#209E89\">" + groupMember.getAlias() + "</font>");
                                        } else {
                                            msg = String.format(msg, "<font color=\"#209E89\">" + groupMember.getUsername() + "</font>");
                                        }
                                        mCommonDialog = new CommonDialog.Builder(SearchGroupMemberActivity.this).setContent(Html.fromHtml(msg)).setRightButtonInterface(getResources().getString(R.string.a_0875), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mCommonDialog.dismiss();
                                                // selectMember must be set before the call, because
                                                // the success callback gets only the type code back.
                                                selectMember = groupMember;
                                                groupMemberOption(groupMember, 3);
                                            }
                                        }).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mCommonDialog.dismiss();
                                            }
                                        }).show();
                                    } else {//普通成员
                                        // Promotion confirmation; names follow the same
                                        // alias-then-username rule as the demotion text.
                                        String msg = getResources().getString(R.string.a_1044);
                                        if (!StringUtils.isEmptyOrNull(groupMember.getAlias())) {
                                            msg = String.format(msg, "<font color=\"#209E89\">" + groupMember.getAlias() + "</font>");
                                        } else {
                                            msg = String.format(msg, "<font color=\"#209E89\">" + groupMember.getUsername() + "</font>");
                                        }
                                        mCommonDialog = new CommonDialog.Builder(SearchGroupMemberActivity.this).setContent(Html.fromHtml(msg)).setRightButtonInterface(getResources().getString(R.string.a_0875), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mCommonDialog.dismiss();
                                                selectMember = groupMember;
                                                groupMemberOption(groupMember, 2);
                                            }
                                        }).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mCommonDialog.dismiss();
                                            }
                                        }).show();
                                    }
                                }
                            }))
                            .addMenuItem(new CommonListDialog.CommonListMenuItem(getString(R.string.a_0192), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mListDialog.dismiss();
                                    if(mCommonDialog != null && mCommonDialog.isShowing()){
                                        mCommonDialog.dismiss();
                                        mCommonDialog = null;
                                    }
                                    // Removal confirmation; confirming sends type 4, which
                                    // kickMemberSuc applies locally on success.
                                    String msg = getResources().getString(R.string.a_0619);
                                    if (!StringUtils.isEmptyOrNull(groupMember.getAlias())) {
                                        msg = String.format(msg, "<font color=\"#209E89\">" + groupMember.getAlias() + "</font>");
                                    } else {
                                        msg = String.format(msg, "<font color=\"#209E89\">" + groupMember.getUsername() + "</font>");
                                    }
                                    mCommonDialog = new CommonDialog.Builder(SearchGroupMemberActivity.this).setContent(Html.fromHtml(msg)).setRightButtonInterface(getResources().getString(R.string.a_0875), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCommonDialog.dismiss();
                                            selectMember = groupMember;
                                            groupMemberOption(groupMember, 4);
                                        }
                                    }).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCommonDialog.dismiss();
                                        }
                                    }).show();
                                }
                            }))
                            .addMenuItem(new CommonListDialog.CommonListMenuItem(getString(R.string.a_0193), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mListDialog.dismiss();
                                    // View-profile entry; it only closes the menu and opens the
                                    // profile, with no confirmation.
                                    queryMemberInfo(groupMember.getUser_id());
                                }
                            }))
                            .show();
                } else if (roleType == 0) {
                    // roleType 0 never gets a menu; every tap opens the profile.
                    queryMemberInfo(groupMember.getUser_id());
                } else if (roleType == 1) {
                    //管理员点击群成员

                    if (groupMember.getRole() == 1 || groupMember.getRole() == 2) {
                        //群主或管理员，仅查看用户信息
                        queryMemberInfo(groupMember.getUser_id());
                    } else {
                        //管理员点击普通成员，弹出踢人和查看主页选项
                        adminClickCommonMember(groupMember);
                    }
                } else {//群成员
                    // Any roleType other than 0, 1 or 2 only opens profiles.
                    queryMemberInfo(groupMember.getUser_id());
                }
            }
        });
        mMembersView.setAdapter(mGroupMemberListAdapter);
        mMembersView.setVisibility(View.VISIBLE);
        mLoadFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The starting screen always receives RESULT_CANCELED when the user leaves with back.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void notifyGroupMemberList() {
    }

    /**
     * Opens the profile only when both group_id and user_id are present. Otherwise a toast is
     * queued through the handler, and nothing happens if the handler is already gone.
     */
    private void queryMemberInfo(String user_id) {
        if (!StringUtils.isEmptyOrNull(group_id) && user_id != null) {
            UserInfoUtils.gotoUserActivity(this, user_id, false);
        } else {
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0831)).sendToTarget();
            }
        }

    }

    /**
     * Queries the local member table for group_id with the typed prefix. No hits, including a null
     * result, show the empty state through the handler and leave the adapter unchanged. Any hit
     * paints the white background, hides the empty state and replaces the adapter's data. The
     * retry tap and MSG_REFRESH_LIST also call this.
     */
    private void getGroupMember(String searchPrefix) {
        List<DBGroupMemberBean> groupMembers = GroupUtils.searchGroupMembersBySql(group_id, searchPrefix);
        if (groupMembers == null || groupMembers.isEmpty()) {
            if (mMessageHandler != null) {
                mMessageHandler.sendEmptyMessage(MSG_REFRESH_NODATA_COMPLETE);
            }
            return;
        } else {
            mRelAll.setBackgroundResource(R.color.lyg_white);
        }
        if (mGroupMemberListAdapter != null) {
            mMembersView.setVisibility(View.VISIBLE);
            mLoadFailLayout.setVisibility(View.GONE);
            mGroupMemberListAdapter.setData(groupMembers,0);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are released after super.onDestroy. Pending messages are dropped and the handler
        // nulled, so nothing queued or posted later reaches the unbound views.
        unbinder.unbind();
        if (mMessageHandler != null) {
            mMessageHandler.removeCallbacksAndMessages(null);
            mMessageHandler = null;
        }
    }

    @Override
    public void showError(String errMsg) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog(true);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean isAlived() {
        // Returns false once finish has been called, even before the activity is destroyed.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty-state layout hides it and reruns the search with the current text; the
        // query button simply closes the screen.
        switch (v.getId()) {
            case R.id.load_fail_layout:
                if (mLoadFailLayout != null) {
                    mLoadFailLayout.setVisibility(View.GONE);
                }
                getGroupMember(mQueryEdit.getText().toString());
                break;
            case R.id.query_btn:
                finish();
                break;
        }
    }

    /**
     * Type 2 promotes, 3 demotes and 4 removes, and notifyMemberOption maps the same codes back.
     * The member is looked up again in the local table, so one who has left since the search gets
     * a toast instead of a request.
     */
    private void groupMemberOption(DBGroupMemberBean groupMember, int type) {//群主踢群成员，设置成员为管理员，取消管理员
        //判断该用户是否还在群内，如果已经主动退出，提示用户当前该用户不属于自己的群
        if (StringUtils.isEmptyOrNull(group_id) || groupMember == null) {
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0831)).sendToTarget();
            }
            return;
        }
        DBGroupMemberBean oldMember = GroupUtils.getGroupMember(groupMember.getUser_id(), group_id);
        if (oldMember == null) {
            if (mMessageHandler != null) {
                mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0831)).sendToTarget();
            }
        } else {
            if (mMessageHandler != null) {
                mMessageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
            }
            // The presenter call goes out only when checkNetworkAndToast returns true; a type
            // other than 2, 3 or 4 sends nothing.
            if (!MyApplication.getInstance().checkNetworkAndToast()) {
                if (mMessageHandler != null) {
                    mMessageHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                }
            } else {

                if (type == 2) {
                    mPresenter.setadmin(group_id, groupMember.getUser_id());
                } else if (type == 3) {
                    mPresenter.removeadmin(group_id, groupMember.getUser_id());
                } else if (type == 4) {
                    mPresenter.banuser(group_id, groupMember.getUser_id());
                }
            }
        }
    }

    /**
     * Two-item menu used when roleType is 1 and the member's role is neither 1 nor 2: remove (type
     * 4, after confirmation) or view profile. This menu has no promote or demote entry.
     */
    private void adminClickCommonMember(final DBGroupMemberBean groupMember) {
        if(mListDialog != null && mListDialog.isShowing()){
            mListDialog.dismiss();
            mListDialog = null;
        }

        if(groupMember != null) {

            mListDialog = new CommonListDialog.Builder(this)
                    .addMenuItem(new CommonListDialog.CommonListMenuItem(getString(R.string.a_0192), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListDialog.dismiss();
                            if(mCommonDialog != null && mCommonDialog.isShowing()){
                                mCommonDialog.dismiss();
                                mCommonDialog = null;
                            }

                            String msg = getResources().getString(R.string.a_0619);
                            if (!StringUtils.isEmptyOrNull(groupMember.getAlias())) {
                                msg = String.format(msg, "<font color=\"#209E89\">" + groupMember.getAlias() + "</font>");
                            } else {
                                msg = String.format(msg, "<font color=\"#209E89\">" + groupMember.getUsername() + "</font>");
                            }

                            mCommonDialog = new CommonDialog.Builder(SearchGroupMemberActivity.this).setContent(Html.fromHtml(msg)).setRightButtonInterface(getResources().getString(R.string.a_0875), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mCommonDialog.dismiss();
                                    selectMember = groupMember;
                                    groupMemberOption(groupMember,4);
                                }
                            }).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mCommonDialog.dismiss();
                                }
                            }).show();
                        }
                    })).addMenuItem(new CommonListDialog.CommonListMenuItem(getResources().getString(R.string.a_0644), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListDialog.dismiss();
                            queryMemberInfo(groupMember.getUser_id());
                        }
                    }))
                    .show();

        }
    }

    /**
     * Applies a successful promotion of selectMember to the local tables. The member's role
     * becomes 1 and its user id is appended to the group's admins. The same list is written to the
     * group info, and the id is dropped from its few_members.
     */
    private void setAdminSuc() {
        //更新成员表
        if (StringUtils.isEmptyOrNull(group_id) || selectMember == null || StringUtils.isEmptyOrNull(selectMember.getUser_id())) {
            return;
        }

        DBGroupMemberBean member = GroupUtils.getGroupMember(selectMember.getUser_id(), group_id);
        if (member != null) {
            member.setRole(1);
            // unSetAdminSuc later replaces this value with a letter or "#".
            member.setName_cn("$");
            GroupUtils.insertGroupMember(member);
        }
        //更新群成员
        DBGroupBean group = GroupUtils.getGroupById(group_id);
        DBGroupInfoBean groupInfo = GroupUtils.getGroupInfoByGroupId(group_id);
        List<String> admins = new ArrayList<>();
        List<String> few_members = new ArrayList<>();
        if (group != null) {
            if (group.getAdmins() != null && !group.getAdmins().isEmpty()) {
                // Works on a fresh copy and writes it back with setAdmins.
                admins.addAll(group.getAdmins());
            }
            admins.add(selectMember.getUser_id());
            group.setAdmins(admins);
            GroupUtils.updateGroup(group);
        }
        if (groupInfo != null) {
            // admins is filled only inside the group branch above, so groupInfo gets the same list
            // the group received, or an empty list when the group row is missing.
            groupInfo.setAdmins(admins);
            if (groupInfo.getFew_members() != null && !groupInfo.getFew_members().isEmpty()) {
                few_members.addAll(groupInfo.getFew_members());
                // Iterator.remove avoids a ConcurrentModificationException while scanning; only
                // the first match goes, so [a, b, c] with b selected becomes [a, c].
                for (Iterator<String> iter = few_members.iterator(); iter.hasNext(); ) {
                    String str = iter.next();
                    if (str.equals(selectMember.getUser_id())) {
                        iter.remove();
                        break;
                    }
                }
            }
            groupInfo.setFew_members(few_members);
            GroupUtils.updateGroupInfo(groupInfo);
        }

        if (group != null) {
            // The group's top tag is applied again with TagType.SELF_GROUP after the group row has
            // been rewritten.
            TagUtils.setTopTag(group, TagType.SELF_GROUP);
        }
        // The toast comes first; MSG_REFRESH_LIST then reruns the current search so the list shows
        // the new role. Both are skipped once the handler is gone.
        if (mMessageHandler != null) {
            mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0649)).sendToTarget();
            mMessageHandler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
        }
        EventBus.getDefault().post(new EventRefGroupMember(group_id));//下一个界面刷新当前群聊数据
    }

    /**
     * Reverses setAdminSuc locally. The role becomes 0 and the sort letter is rebuilt from the
     * username. The id is removed from admins and appended to few_members.
     */
    private void unSetAdminSuc() {
        if (StringUtils.isEmptyOrNull(group_id) || selectMember == null || StringUtils.isEmptyOrNull(selectMember.getUser_id())) {
            return;
        }
        //更新成员表
        DBGroupMemberBean member = GroupUtils.getGroupMember(selectMember.getUser_id(), group_id);
        if (member != null) {
            member.setRole(0);
            if (!StringUtils.isEmptyOrNull(member.getUsername())) {
                // name_cn becomes the upper-case first letter of the trimmed username's pinyin, or
                // "#" when that character is not A–Z. For example, pinyin "li" gives "L", while
                // pinyin starting with "9" gives "#". If the username or its pinyin is empty,
                // name_cn keeps its earlier value.
                String pingyin = ChineseToEnglish.getPingYin(member.getUsername().trim());
                if (pingyin != null && pingyin.length() > 0) {
                    String sortString = pingyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        member.setName_cn(sortString.toUpperCase());
                    } else {
                        member.setName_cn("#");
                    }
                }
            }
            GroupUtils.insertGroupMember(member);
        }
        //更新群管理员
        DBGroupBean group = GroupUtils.getGroupById(group_id);
        DBGroupInfoBean groupInfo = GroupUtils.getGroupInfoByGroupId(group_id);
        List<String> admins = new ArrayList<>();
        List<String> few_members = new ArrayList<>();
        if (group != null) {
            if (group.getAdmins() != null && !group.getAdmins().isEmpty()) {
                admins.addAll(group.getAdmins());
                // Only the first occurrence is removed: admins [x, y] with y selected becomes [x].
                for (Iterator<String> iter = admins.iterator(); iter.hasNext(); ) {
                    String str = iter.next();
                    if (str.equals(selectMember.getUser_id())) {
                        iter.remove();
                        break;
                    }
                }
            }
            group.setAdmins(admins);
            GroupUtils.updateGroup(group);
        }
        if (groupInfo != null) {
            groupInfo.setAdmins(admins);
            if (groupInfo.getFew_members() != null && !groupInfo.getFew_members().isEmpty()) {
                few_members.addAll(groupInfo.getFew_members());
            }
            // Appended whenever the group info exists, so few_members [a] becomes [a, y].
            few_members.add(selectMember.getUser_id());
            groupInfo.setFew_members(few_members);
            GroupUtils.updateGroupInfo(groupInfo);
        }

        if (group != null) {
            TagUtils.setTopTag(group, TagType.SELF_GROUP);
        }
        if (mMessageHandler != null) {
            mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0653)).sendToTarget();
        }
        if (mMessageHandler != null) {
            mMessageHandler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
        }
        EventBus.getDefault().post(new EventRefGroupMember(group_id));//下一个界面刷新当前群聊数据

    }

    /**
     * Deletes the local row for selectMember and applies the group's top tag again. It then
     * toasts, reruns the search and posts EventRefGroupMember. Unlike the role updates, it leaves
     * the admins and few_members lists as they are.
     */
    private void kickMemberSuc() {
        if (StringUtils.isEmptyOrNull(group_id) || selectMember == null || StringUtils.isEmptyOrNull(selectMember.getUser_id())) {
            return;
        }
        //删除群成员

        DBGroupMemberBean member = GroupUtils.getGroupMember(selectMember.getUser_id(), group_id);
        if (member != null) {
            GroupUtils.delGroupMember(member);
        }
        DBGroupBean group = GroupUtils.getGroupById(group_id);

        if (group != null) {
            TagUtils.setTopTag(group, TagType.SELF_GROUP);
        }
        //通知界面踢人成功
        if (mMessageHandler != null) {
            mMessageHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0828)).sendToTarget();
        }
        if (mMessageHandler != null) {
            mMessageHandler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();
        }
        EventBus.getDefault().post(new EventRefGroupMember(group_id));//下一个界面刷新当前群聊数据
    }

    @Override
    public void notifyFailed(String reason) {//成员操作失败回调
        // The toast is shown directly with ToastUtil and empty reasons are skipped; the
        // two-argument overload routes its toast through the handler instead.
        if (!StringUtils.isEmptyOrNull(reason)) {
            ToastUtil.show(reason);
        }
    }

    @Override
    public void notifyMemberOption(int type) {
        // Dispatches on the codes groupMemberOption sent; any other code is ignored.
        if (type == 2) {
            setAdminSuc();
        } else if (type == 3) {
            unSetAdminSuc();
        } else if (type == 4) {
            kickMemberSuc();
        }
    }

    @Override
    public void notifyFailed(int type, String reason) {
        // The type is not used; a non-empty reason is toasted through the handler, so nothing
        // appears after onDestroy.
        if (!StringUtils.isEmptyOrNull(reason) && mMessageHandler != null) {
            mMessageHandler.obtainMessage(MSG_TOAST, reason).sendToTarget();
        }
    }

    @Subscribe
    public void onEvent(EventGroupKicked event) {
        // With no group_id the screen just closes. Otherwise, only an event for this group,
        // compared ignoring case, acts on it. It shows a toast, asks MainActivity to switch to the
        // chat fragment and finishes every activity except MainActivity.
        if (StringUtils.isEmptyOrNull(group_id)) {
            finish();
        } else if (!StringUtils.isEmptyOrNull(group_id) && group_id.equalsIgnoreCase(event.getGroup_id())) {//被踢出群
            ToastUtil.show(this,getResources().getString(R.string.a_0650));
            MainActivity.setsNeedSwitchToChatFragment(true);
            AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
        }

    }

    /**
     * 个人群聊删除静默回调
     */
    @Subscribe
    public void onEvent(EventPersonalGroupDeleted event) {
        // Unlike the kick handler, the ids are compared case-sensitively, and an empty own
        // group_id is ignored rather than closing the screen.
        if (event == null || StringUtils.isEmptyOrNull(event.getGroupId())) {
            return;
        }
        if (StringUtils.isEmptyOrNull(group_id) || !group_id.equals(event.getGroupId())) {
            return;
        }
        ToastUtil.show(this, getResources().getString(R.string.a_0597));
        MainActivity.setsNeedSwitchToChatFragment(true);
        AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
    }

    /**
     * Built in onCreate, so it runs on the main thread's looper and can touch views. The activity
     * is held only through a WeakReference, so queued messages do not keep a closed activity
     * alive. Messages arriving once it is gone or finishing are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<SearchGroupMemberActivity> mActivityWeakReference;

        public MessageHandler(SearchGroupMemberActivity activity) {
            mActivityWeakReference = new WeakReference<SearchGroupMemberActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || mActivityWeakReference == null || mActivityWeakReference.get() == null)
                return;

            SearchGroupMemberActivity activity = mActivityWeakReference.get();
            if (activity == null || activity.isFinishing()) return;

            switch (msg.what) {
                case MSG_TOAST:
                    // A toast message without a payload is dropped.
                    if (mActivityWeakReference == null || msg.obj == null) return;
                    ToastUtil.show(msg.obj.toString());
                    break;
                case MSG_REFRESH_CLEARLIST:
                    // The state for an empty query: no background, no empty state and an emptied
                    // adapter.
                    activity.mRelAll.setBackground(null);
                    activity.mLoadFailLayout.setVisibility(View.GONE);
                    if (activity.mGroupMemberListAdapter != null) {
                        activity.mGroupMemberListAdapter.clearData();
                        activity.mGroupMemberListAdapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_REFRESH_NODATA_COMPLETE://无搜索结果
                    // Shows the empty-state image and hint on a white background; the adapter
                    // keeps whatever it held before.
                    activity.mLoadFailLayout.setVisibility(View.VISIBLE);
                    activity.mLoadFailImg.setVisibility(View.VISIBLE);
                    activity.mLoadFailHint.setText(activity.getResources().getString(R.string.a_2029));
                    activity.mRelAll.setBackgroundResource(R.color.lyg_white);
                    break;
                case MSG_SHOW_DIALOG:
                    // Skipped while a loading dialog is already showing, so only one is displayed.
                    if (!activity.isLoadingDialogShowing()) {
                        activity.showLoadingDialog();
                    }
                    break;
                case MSG_DISMISS_DIALOG:
                    activity.dismissLoadingDialog();
                    break;
                case MSG_REFRESH_LIST:
                    // Reruns the search with the current text so a finished role change or removal
                    // shows up; with an empty query there is no list to refresh and nothing
                    // happens.
                    if (activity.mQueryEdit != null) {
                        String input = activity.mQueryEdit.getText().toString();
                        if (StringUtils.isEmptyOrNull(input) || input.length() <= 0) {
                            return;
                        }
                        activity.getGroupMember(input);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
