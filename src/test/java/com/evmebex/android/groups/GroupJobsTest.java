package com.evmebex.android.groups;

import static com.evmebex.android.groups.GroupsTestSupport.await;
import static com.evmebex.android.groups.GroupsTestSupport.open;
import static com.evmebex.android.groups.GroupsTestSupport.signIn;
import static com.evmebex.android.groups.GroupsTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.SystemMessageManager;
import com.evmebex.android.rebindgames.entity.BindGameTagInfo;
import com.evmebex.android.im.activity.GroupChatActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.activity.ShareGroupSelectActivity;
import com.evmebex.android.main.activity.ShareSelectMemberActivity;
import com.evmebex.android.me.activity.UserInfoActivity;
import com.evmebex.android.regroup.activity.CreateGroupActivity;
import com.evmebex.android.regroup.activity.GroupCardActivity;
import com.evmebex.android.regroup.activity.GroupCompleteActivity;
import com.evmebex.android.regroup.activity.GroupInactionMembersActivity;
import com.evmebex.android.regroup.activity.GroupInfoActivity;
import com.evmebex.android.regroup.activity.GroupInvitationActivity;
import com.evmebex.android.regroup.activity.GroupListActivity;
import com.evmebex.android.regroup.activity.GroupMemberListActivity;
import com.evmebex.android.regroup.activity.JoinGroupActivity;
import com.evmebex.android.regroup.activity.SetGroupInfoActivity;
import com.evmebex.android.regroup.activity.SetGroupNoticeActivity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.remessages.activity.SysMessagesActivity;
import com.evmebex.android.start.StartTestSupport;
import com.evmebex.stub.backend.BackendServer;
import com.evmebex.stub.backend.Store;
import com.sun.net.httpserver.HttpContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The group jobs, and the groups in the share picker, through the app's own screens, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    private Application app;
    private BackendServer server;
    private String[] owner;
    private String[] member;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = GroupsTestSupport.startServers(app);
        owner = server.createUser("owner");
        member = server.createUser("member");
        signIn(owner);
    }

    @After
    public void tearDown() {
        StartTestSupport.settle();
    }

    private Store.Group group(String id) {
        return server.store().groups.get(id);
    }

    /** Refused input: with no name the group is not created and the name toast shows. */
    @Test
    public void emptyGroupNameIsRefused() {
        int before = server.store().groups.size();
        CreateGroupActivity create = open(app, CreateGroupActivity.class);
        create.findViewById(R.id.title_bar_title_right_TV).performClick();
        await(() -> false, 500);

        assertEquals(app.getString(R.string.a_0771), toastText());
        assertEquals(before, server.store().groups.size());
        assertFalse(create.isFinishing());
    }

    /** Name, avatar and theme game create the group on the server and open the completion screen. */
    @Test
    public void createGroupWithNameAvatarAndTheme() throws IOException {
        CreateGroupActivity create = open(app, CreateGroupActivity.class);
        ShadowActivity shadow = shadowOf(create);
        ((EditText) create.findViewById(R.id.txt_group_name)).setText("Night raiders");

        create.findViewById(R.id.group_avatar).performClick();
        File avatar = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("RETURN_URL", avatar.getPath()));
        create.findViewById(R.id.rlManagerGroupTopic).performClick();
        BindGameTagInfo game = new BindGameTagInfo();
        game.setGameId("1");
        game.setGameName("Shadow Realms");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("gameInfo", game));

        while (shadow.getNextStartedActivity() != null) {
            // the album and theme pickers, already answered
        }
        create.findViewById(R.id.title_bar_title_right_TV).performClick();
        await(() -> shadow.peekNextStartedActivity() != null);

        Intent next = shadow.getNextStartedActivity();
        assertEquals(GroupCompleteActivity.class.getName(), next.getComponent().getClassName());
        Store.Group created = group(next.getStringExtra("group_id"));
        assertEquals("Night raiders", created.title);
        assertEquals("1", created.gameId);
        assertEquals(2, created.members.get(owner[0]).role);
        assertNotNull(GroupUtils.getGroupById(created.id));
    }

    /** My groups are synced from the server; the owner then dissolves one from the group settings. */
    @Test
    public void ownerDissolvesGroupFromSettings() {
        String groupId = server.createGroup(owner[0], member[0]);
        GroupListActivity groups = open(app, GroupListActivity.class);
        await(() -> GroupsTestSupport.findText(groups.findViewById(R.id.groups_view), group(groupId).title) != null);
        assertNotNull(GroupsTestSupport.findText(groups.findViewById(R.id.groups_view), group(groupId).title));
        assertEquals(2, GroupUtils.getGroupById(groupId).getRole());
        GroupsTestSupport.tap(GroupsTestSupport.findText(groups.findViewById(R.id.groups_view), group(groupId).title));
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(groupId, chat.getStringExtra("ChatTarget"));

        GroupInfoActivity info = open(app, GroupInfoActivity.class, "group_id", groupId);
        await(() -> GroupUtils.getGroupInfoByGroupId(groupId) != null);
        info.findViewById(R.id.delete_personal_group).performClick();
        GroupsTestSupport.confirmDialog();
        await(() -> group(groupId) == null);

        assertNull(group(groupId));
        await(() -> GroupUtils.getGroupById(groupId) == null);
        assertNull(GroupUtils.getGroupById(groupId));
        assertEquals(app.getString(R.string.a_0634), toastText());
    }

    /** A user's group list, as opened from his page, shows the groups stored on the phone when the server fails to send it. */
    @Test
    public void userGroupListShowsStoredGroupsWhenServerFails() {
        String groupId = server.createGroup(owner[0], member[0]);
        open(app, GroupListActivity.class);
        await(() -> GroupUtils.getGroupById(groupId) != null);
        HttpContext failing = server.httpServer().createContext("/profile/queryUserGroups", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            GroupListActivity groups = open(app, GroupListActivity.class, "user_id", owner[0]);
            await(() -> GroupsTestSupport.findText(groups.findViewById(R.id.groups_view), group(groupId).title) != null);
            assertNotNull(GroupsTestSupport.findText(groups.findViewById(R.id.groups_view), group(groupId).title));
        } finally {
            server.httpServer().removeContext(failing);
        }
    }

    /** With no network: a new group avatar picked from the album only toasts, and no loading spinner stays up. */
    @Test
    public void offlineAvatarPickLeavesNoSpinner() {
        String groupId = server.createGroup(owner[0]);
        open(app, GroupListActivity.class);
        await(() -> GroupUtils.getGroupById(groupId) != null);
        GroupInfoActivity info = open(app, GroupInfoActivity.class, "group_id", groupId);
        await(() -> GroupUtils.getGroupInfoByGroupId(groupId) != null);
        info.findViewById(R.id.group_manage_layout).performClick();
        com.evmebex.android.regroup.activity.ModifyGroupInfoActivity manage = GroupsTestSupport.start(
                com.evmebex.android.regroup.activity.ModifyGroupInfoActivity.class,
                shadowOf(info).getNextStartedActivity());
        ShadowActivity shadow = shadowOf(manage);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            manage.findViewById(R.id.group_avatar_layout).performClick();
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("RETURN_URL", GroupsTestSupport.picture(app, "offline.png")));
            await(() -> false, 300);
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }

        assertFalse(manage.isLoadingDialogShowing());
    }

    /** The owner publishes the group notice. */
    @Test
    public void ownerPublishesNotice() {
        String groupId = server.createGroup(owner[0], member[0]);
        SetGroupNoticeActivity notice = open(app, SetGroupNoticeActivity.class, "group_id", groupId);
        ((EditText) notice.findViewById(R.id.setinfo_editor)).setText("Raid at nine");
        notice.findViewById(R.id.txt_title_right).performClick();
        await(() -> !group(groupId).notice.isEmpty());

        assertEquals("Raid at nine", group(groupId).notice);
        assertEquals(owner[0], group(groupId).noticeUser);
    }

    /** Opening the group's notice and saving it unchanged keeps the notice stored on the phone. */
    @Test
    public void savingUnchangedNoticeKeepsIt() {
        String groupId = server.createGroup(owner[0], member[0]);
        group(groupId).notice = "Raid at nine";
        DBGroupNoticeBean stored = new DBGroupNoticeBean();
        stored.setGroupIdParentId(groupId);
        stored.setContent("Raid at nine");
        GroupUtils.insertGroupNotice(stored);

        SetGroupNoticeActivity again = open(app, SetGroupNoticeActivity.class, "group_id", groupId);
        assertEquals("Raid at nine", ((EditText) again.findViewById(R.id.setinfo_editor)).getText().toString());
        again.findViewById(R.id.txt_title_right).performClick();
        await(again::isFinishing);

        assertTrue(again.isFinishing());
        assertNotNull(GroupUtils.findGroupNotice(groupId));
        assertEquals("Raid at nine", GroupUtils.findGroupNotice(groupId).getContent());
    }

    private GroupMemberListActivity openMemberListAsOwner(String groupId) {
        return GroupsTestSupport.start(GroupMemberListActivity.class,
                new Intent(app, GroupMemberListActivity.class).putExtra("group_id", groupId)
                        .putExtra("group_title", "Raiders").putExtra("roletype", 2));
    }

    /** Tapping a member's row: the owner makes a member admin, then removes that member, from the row's menu; his own row opens his page. */
    @Test
    public void ownerMakesMemberAdminThenRemovesMember() {
        String groupId = server.createGroup(owner[0], member[0]);
        GroupMemberListActivity list = openMemberListAsOwner(groupId);
        ViewGroup members = list.findViewById(R.id.members_view);
        await(() -> GroupsTestSupport.findText(members, "member") != null);
        assertNotNull(GroupsTestSupport.findText(members, "member"));
        tapRow(members, "member");
        GroupsTestSupport.clickListDialogItem(0);
        GroupsTestSupport.confirmDialog();
        await(() -> group(groupId).members.get(member[0]).role == 1
                && GroupUtils.getGroupMember(member[0], groupId).getRole() == 1);
        assertEquals(1, group(groupId).members.get(member[0]).role);
        assertEquals(1, GroupUtils.getGroupMember(member[0], groupId).getRole());

        tapRow(members, "member");
        GroupsTestSupport.clickListDialogItem(1);
        GroupsTestSupport.confirmDialog();
        await(() -> !group(groupId).members.containsKey(member[0]));
        assertFalse(group(groupId).members.containsKey(member[0]));
        assertTrue(group(groupId).members.containsKey(owner[0]));

        tapRow(members, "owner");
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(owner[0], page.getStringExtra("user_id"));
    }

    /** With no network: confirming a member's menu entry only toasts, and no loading spinner stays up. */
    @Test
    public void offlineMemberMenuLeavesNoSpinner() {
        String groupId = server.createGroup(owner[0], member[0]);
        GroupMemberListActivity list = openMemberListAsOwner(groupId);
        ViewGroup members = list.findViewById(R.id.members_view);
        await(() -> GroupsTestSupport.findText(members, "member") != null && !list.isLoadingDialogShowing());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            tapRow(members, "member");
            GroupsTestSupport.clickListDialogItem(0);
            GroupsTestSupport.confirmDialog();
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }

        assertFalse(list.isLoadingDialogShowing());
        assertEquals(0, group(groupId).members.get(member[0]).role);
    }

    /** The owner removes a member from the inactive members screen; the group's stored member count drops by one. */
    @Test
    @Config(qualifiers = "h1500dp") // tall enough for the list to lay out below the screen's header views
    public void ownerRemovesSilentMember() {
        String[] other = server.createUser("other");
        String groupId = server.createGroup(owner[0], member[0], other[0]);
        open(app, GroupListActivity.class);
        await(() -> GroupUtils.getGroupById(groupId) != null);
        open(app, GroupInfoActivity.class, "group_id", groupId);
        await(() -> GroupUtils.getGroupInfoByGroupId(groupId) != null);

        GroupInactionMembersActivity silent = open(app, GroupInactionMembersActivity.class,
                GroupInactionMembersActivity.GROUP_ID, groupId);
        ViewGroup shown = (ViewGroup) silent.getWindow().getDecorView();
        await(() -> GroupsTestSupport.findText(shown, "member") != null);
        tapRow(shown, "member");
        GroupsTestSupport.clickListDialogItem(0);
        GroupsTestSupport.confirmDialog();
        await(() -> !group(groupId).members.containsKey(member[0]));
        await(() -> GroupUtils.getGroupInfoByGroupId(groupId).getMember_num() != 3);

        assertEquals(2, GroupUtils.getGroupInfoByGroupId(groupId).getMember_num());
    }

    private static void tapRow(ViewGroup members, String name) {
        GroupsTestSupport.tap(GroupsTestSupport.findText(members, name));
    }

    /** A visitor joins an open group from its card; a group that needs approval takes a reason and files an application. */
    @Test
    public void visitorJoinsOpenGroupAndAppliesToClosedGroup() {
        String openGroup = server.createGroup(owner[0]);
        String closedGroup = server.createGroup(owner[0]);
        group(closedGroup).verify = 0;
        signIn(member);

        GroupCardActivity closedCard = open(app, GroupCardActivity.class, "group_id", closedGroup);
        await(() -> GroupsTestSupport.findText(closedCard.getWindow().getDecorView(), group(closedGroup).title) != null);
        closedCard.findViewById(R.id.add_group_btn).performClick();
        Intent apply = shadowOf(closedCard).getNextStartedActivityForResult().intent;
        assertEquals(JoinGroupActivity.class.getName(), apply.getComponent().getClassName());
        JoinGroupActivity join = GroupsTestSupport.start(JoinGroupActivity.class, apply);
        ((EditText) join.findViewById(R.id.txt_input)).setText("let me in");
        join.findViewById(R.id.txt_title_right).performClick();
        await(() -> group(closedGroup).applicants.containsKey(member[0]));

        assertEquals("let me in", group(closedGroup).applicants.get(member[0]));
        assertFalse(group(closedGroup).members.containsKey(member[0]));

        GroupCardActivity card = open(app, GroupCardActivity.class, "group_id", openGroup);
        await(() -> GroupsTestSupport.findText(card.getWindow().getDecorView(), group(openGroup).title) != null);
        card.findViewById(R.id.add_group_btn).performClick();
        await(() -> group(openGroup).members.containsKey(member[0]));
        assertEquals(0, group(openGroup).members.get(member[0]).role);
    }

    /** The owner renames the group, then sets a nickname of his own in it. */
    @Test
    public void ownerRenamesGroupAndSetsNickname() {
        String groupId = server.createGroup(owner[0]);
        SetGroupInfoActivity name = GroupsTestSupport.start(SetGroupInfoActivity.class, setInfo(groupId, 5));
        ((EditText) name.findViewById(R.id.setinfo_editor)).setText("Dawn crew");
        name.findViewById(R.id.title_bar_title_right_TV).performClick();
        await(() -> "Dawn crew".equals(group(groupId).title));
        assertEquals("Dawn crew", group(groupId).title);

        SetGroupInfoActivity nickname = GroupsTestSupport.start(SetGroupInfoActivity.class, setInfo(groupId, 7));
        ((EditText) nickname.findViewById(R.id.setinfo_editor)).setText("Captain");
        nickname.findViewById(R.id.title_bar_title_right_TV).performClick();
        await(() -> "Captain".equals(group(groupId).members.get(owner[0]).alias));
        assertEquals("Captain", group(groupId).members.get(owner[0]).alias);
    }

    /** Back on the group name screen, with nothing typed, leaves it. */
    @Test
    public void backLeavesGroupNameScreen() {
        String groupId = server.createGroup(owner[0]);
        SetGroupInfoActivity name = GroupsTestSupport.start(SetGroupInfoActivity.class, setInfo(groupId, 5));
        name.onBackPressed();
        assertTrue(name.isFinishing());
    }

    private Intent setInfo(String groupId, int modifyType) {
        return new Intent(app, SetGroupInfoActivity.class).putExtra(SetGroupInfoActivity.CURR_GROUP_ID, groupId)
                .putExtra(SetGroupInfoActivity.MODIFY_TYPE, modifyType).putExtra(SetGroupInfoActivity.TITLE_KEY, "Edit")
                .putExtra(SetGroupInfoActivity.TITLE_RIGHT_TXT, "Save").putExtra(SetGroupInfoActivity.GAME_ID_KEY, "1");
    }

    /** The owner ticks a friend on the invitation screen; the server sends the friend an invitation. */
    @Test
    public void ownerInvitesFriendFromInvitationScreen() {
        String groupId = server.createGroup(owner[0]);
        befriendMember();

        open(app, GroupListActivity.class);
        await(() -> GroupUtils.getGroupById(groupId) != null);
        GroupInvitationActivity invite = open(app, GroupInvitationActivity.class, "group_id", groupId);
        pickMemberAndInvite(invite);
        await(() -> shadowOf(invite).peekNextStartedActivity() != null);

        assertEquals(owner[0], group(groupId).invitations.get(member[0]));
        assertEquals(GroupChatActivity.class.getName(),
                shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }

    /** Inviting from the invitation screen before my groups were synced to this phone still sends the invitation. */
    @Test
    public void ownerInvitesFriendBeforeGroupIsStored() {
        String groupId = server.createGroup(owner[0]);
        befriendMember();

        GroupInvitationActivity invite = open(app, GroupInvitationActivity.class, "group_id", groupId);
        pickMemberAndInvite(invite);
        await(invite::isFinishing);

        assertEquals(owner[0], group(groupId).invitations.get(member[0]));
        assertTrue(invite.isFinishing());
    }

    /** The owner and the member are friends on the server and in the owner's phone. */
    private void befriendMember() {
        server.store().user(owner[0]).friends.add(member[0]);
        server.store().user(member[0]).friends.add(owner[0]);
        FriendsEntity friend = new FriendsEntity();
        friend.setUser_id(member[0]);
        friend.setUsername("member");
        friend.setParentId(owner[0]);
        friend.setCompositeKeys(member[0] + "_" + owner[0]);
        DaoUtils.getUserManager().insertObject(friend);
    }

    /** Ticks the member on the invitation screen and taps invite. */
    private static void pickMemberAndInvite(GroupInvitationActivity invite) {
        ListView friends = invite.findViewById(R.id.list_friend);
        // the row takes picks once the member list has loaded (before that it has no click listener)
        await(() -> GroupsTestSupport.findText(friends, "member") != null && GroupsTestSupport.rowOf(
                GroupsTestSupport.findText(friends, "member"), friends).findViewById(R.id.friend_check).hasOnClickListeners());
        GroupsTestSupport.rowOf(GroupsTestSupport.findText(friends, "member"), friends).findViewById(R.id.friend_check).performClick();
        invite.findViewById(R.id.title_bar_title_right_TV).performClick();
    }

    /**
     * In the system messages the owner approves a join request to his group and accepts an invitation to another;
     * the group he joined then shows in his chat list, and its chat has its title.
     */
    @Test
    public void ownerApprovesJoinRequestAndAcceptsInvitation() throws IOException {
        String[] inviter = server.createUser("inviter");
        String mine = server.createGroup(owner[0]);
        group(mine).verify = 0;
        String theirs = server.createGroup(inviter[0]);
        server.store().user(inviter[0]).friends.add(owner[0]);
        GroupsTestSupport.post(server, "/api/group/" + mine + "/join", member, "reason=let%20me%20in");
        GroupsTestSupport.post(server, "/api/group/" + theirs + "/invite", inviter, "friend_ids=" + owner[0]);
        GroupsTestSupport.imLogin(app);
        await(() -> SystemMessageManager.getSystemMessage().size() == 2);

        SysMessagesActivity messages = open(app, SysMessagesActivity.class);
        ListView list = messages.findViewById(R.id.msg_listview);
        passRow(list, "member");
        await(() -> group(mine).members.containsKey(member[0]) && typeOf("apply_group_" + member[0] + "_" + mine) == 2004);
        passRow(list, "inviter");
        await(() -> group(theirs).members.containsKey(owner[0]) && typeOf("invite_group_" + inviter[0] + "_" + theirs) == 2006);

        assertEquals(0, group(mine).members.get(member[0]).role);
        assertFalse(group(mine).applicants.containsKey(member[0]));
        assertEquals(2004, typeOf("apply_group_" + member[0] + "_" + mine));
        assertEquals(0, group(theirs).members.get(owner[0]).role);
        assertEquals(2006, typeOf("invite_group_" + inviter[0] + "_" + theirs));

        // The group I joined is in the chat list under its name, and its chat has that title
        MainActivity main = open(app, MainActivity.class);
        main.findViewById(R.id.tab_chat).performClick();
        String title = group(theirs).title;
        await(() -> main.findViewById(R.id.chat_list) != null
                && GroupsTestSupport.rowWithText(main.findViewById(R.id.chat_list), title) != null);
        ListView chats = main.findViewById(R.id.chat_list);
        int position = 0;
        while (GroupsTestSupport.findText(chats.getAdapter().getView(position, null, chats), title) == null) {
            position++;
        }
        chats.performItemClick(chats.getAdapter().getView(position, null, chats), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        GroupChatActivity groupChat = GroupsTestSupport.start(GroupChatActivity.class, chat);
        assertEquals(title, ((TextView) groupChat.findViewById(R.id.txt_title)).getText().toString());
    }

    /** My groups are synced when the app starts, so the share picker lists them the first time it opens. */
    @Test
    public void sharePickerListsMyGroupsAfterStart() {
        String groupId = server.createGroup(member[0], owner[0]);
        open(app, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> GroupUtils.getGroupById(groupId) != null);

        ShareEntity share = new ShareEntity();
        share.setTitle("Raid night");
        share.setShare_content("Join us");
        share.setExt("{\"title\":\"Raid night\"}");
        ShareSelectMemberActivity select = GroupsTestSupport.start(ShareSelectMemberActivity.class,
                new Intent(app, ShareSelectMemberActivity.class).putExtra("share_info_key", share));
        select.findViewById(R.id.select_group_layout).performClick();
        Intent picker = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(ShareGroupSelectActivity.class.getName(), picker.getComponent().getClassName());
        ShareGroupSelectActivity groups = GroupsTestSupport.start(ShareGroupSelectActivity.class, picker);

        ListView list = groups.findViewById(R.id.group_list);
        assertNotNull(list.getAdapter());
        assertNotNull(GroupsTestSupport.rowWithText(list, group(groupId).title));
    }

    private static void passRow(ListView list, String title) {
        GroupsTestSupport.rowOf(GroupsTestSupport.findText(list, title), list).findViewById(R.id.pass_button).performClick();
    }

    private static int typeOf(String key) {
        SystemMessage message = SystemMessageManager.getSystemMessageById(key);
        return message == null ? 0 : message.getType();
    }
}
