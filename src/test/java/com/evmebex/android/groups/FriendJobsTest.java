package com.evmebex.android.groups;

import static com.evmebex.android.groups.GroupsTestSupport.await;
import static com.evmebex.android.groups.GroupsTestSupport.open;
import static com.evmebex.android.groups.GroupsTestSupport.signIn;
import static com.evmebex.android.groups.GroupsTestSupport.toastText;
import static com.evmebex.android.yard.YardTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.friends.BlackListActivity;
import com.evmebex.android.friends.InviteAddFriendActivity;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.main.activity.AddFriendActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.activity.ReportActivity;
import com.evmebex.android.main.activity.SearchActivity;
import com.evmebex.android.me.activity.UserInfoActivity;
import com.evmebex.android.me.activity.UserInfoSettingActivity;
import com.evmebex.android.remessages.activity.PhoneContactActivity;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.stub.backend.BackendServer;

import java.time.Duration;
import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The friend jobs through the app's own screens, against the backend and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    private Application app;
    private BackendServer server;
    private String[] alice;
    private String[] bob;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = GroupsTestSupport.startServers(app);
        alice = server.createUser("alice");
        bob = server.createUser("bob");
    }

    /** A request with a reason is sent from InviteAddFriendActivity (receiving and accepting it: messages/SystemMessagesTest). */
    @Test
    public void friendRequestIsSentFromInviteScreen() {
        signIn(alice);
        InviteAddFriendActivity invite = open(app, InviteAddFriendActivity.class,
                InviteAddFriendActivity.INTENT_INVITE_USER_ID, bob[0]);
        ((EditText) invite.findViewById(R.id.txt_input)).setText("play with me");
        invite.findViewById(R.id.txt_title_right).performClick();
        await(invite::isFinishing);
        assertTrue(invite.isFinishing());
        assertEquals(app.getString(R.string.a_0074), toastText());
        assertEquals("play with me", server.store().user(bob[0]).requests.get(alice[0]));
        assertFalse(server.areFriends(alice[0], bob[0]));
    }

    /** A friend is blocked from the user settings screen, then unblocked from the same switch. */
    @Test
    public void friendIsBlockedThenUnblocked() {
        UserInfoSettingActivity settings = aliceBlocksBob();
        assertTrue(server.isBlocked(alice[0], bob[0]));
        assertFalse(DaoUtils.getUserManager().isExit(bob[0]));

        settings.findViewById(R.id.blacklist_layout).performClick();
        GroupsTestSupport.clickListDialogItem(1);
        await(() -> !server.isBlocked(alice[0], bob[0]));
        assertFalse(server.isBlocked(alice[0], bob[0]));
        await(() -> !DaoUtils.getUserBlankModelManagerInstance().isExitV2BlackUserModel(bob[0]));
        assertFalse(DaoUtils.getUserBlankModelManagerInstance().isExitV2BlackUserModel(bob[0]));
    }

    /** The friends tab lists my friends; its add entry opens Add friends, which shows my Gouhao ID and finds a player by name, whose row opens the player's page. */
    @Test
    public void friendsTabListsFriendsAndOpensAddFriends() {
        signIn(bob);
        UserInfoUtils.setGouHao("7000123");
        addLocalFriend(bob, alice, "alice");
        MainActivity main = GroupsTestSupport.start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.tab_friend).performClick();
        await(() -> main.findViewById(R.id.friend_list) != null);
        ListView friends = main.findViewById(R.id.friend_list);
        assertNotNull(GroupsTestSupport.findText(friends, "alice"));

        main.findViewById(R.id.friend_header_add).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), next.getComponent().getClassName());
        AddFriendActivity add = GroupsTestSupport.start(AddFriendActivity.class, next);
        assertTrue(((TextView) add.findViewById(R.id.gouhao_text)).getText().toString().endsWith("7000123"));

        String[] carol = server.createUser("carol");
        add.findViewById(R.id.search_layout).performClick();
        SearchActivity search = GroupsTestSupport.start(SearchActivity.class, shadowOf(add).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.query_edit)).setText("carol");
        search.findViewById(R.id.query_btn).performClick();
        View results = search.findViewById(R.id.recycler);
        await(() -> viewWithText(results, "carol") != null);
        GroupsTestSupport.tap(viewWithText(results, "carol"));
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(carol[0], page.getStringExtra("user_id"));
    }

    /** The black list, left with the back arrow while it is still loading, closes without a crash. */
    @Test
    public void blackListLeftWhileLoadingCloses() {
        aliceBlocksBob();

        // The store is held while the screen opens, so its load is still running when the user leaves.
        Database db = DaoManager.getInstance().getDaoSession().getDatabase();
        db.beginTransaction();
        ActivityController<BlackListActivity> controller = Robolectric.buildActivity(BlackListActivity.class).setup();
        controller.get().findViewById(R.id.iv_title_left).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        db.endTransaction();
        await(() -> false, 1000);
    }

    /** Alice, Bob's friend, blocks him from his user settings screen, which stays open. */
    private UserInfoSettingActivity aliceBlocksBob() {
        server.store().user(alice[0]).friends.add(bob[0]);
        server.store().user(bob[0]).friends.add(alice[0]);
        signIn(alice);
        addLocalFriend(alice, bob, "bob");

        UserInfoSettingActivity settings = open(app, UserInfoSettingActivity.class, "user_id", bob[0], "name", "bob");
        settings.findViewById(R.id.blacklist_layout).performClick();
        GroupsTestSupport.clickListDialogItem(1);
        await(() -> DaoUtils.getUserBlankModelManagerInstance().isExitV2BlackUserModel(bob[0]));
        return settings;
    }

    private static void addLocalFriend(String[] me, String[] other, String name) {
        FriendsEntity friend = new FriendsEntity();
        friend.setUser_id(other[0]);
        friend.setUsername(name);
        friend.setName_cn(name);
        friend.setParentId(me[0]);
        friend.setCompositeKeys(other[0] + "_" + me[0]);
        DaoUtils.getUserManager().insertObject(friend);
    }

    /** Report on Bob's user settings, tapped as Alice (signed in). */
    private ReportActivity aliceOpensReportOnBob() {
        UserInfoSettingActivity settings = open(app, UserInfoSettingActivity.class, "user_id", bob[0], "name", "bob");
        settings.findViewById(R.id.report_layout).performClick();
        return GroupsTestSupport.start(ReportActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    /** A user is reported from the user settings with a reason and a picture; a reason under 10 characters is refused first. */
    @Test
    public void userIsReportedWithReasonAndPicture() {
        signIn(alice);
        int before = server.store().reports.size();
        ReportActivity report = aliceOpensReportOnBob();
        report.findViewById(R.id.report_image).performClick();
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("RETURN_URL", GroupsTestSupport.picture(app, "proof.png")));
        EditText reason = report.findViewById(R.id.report_edittext);
        reason.setText("cheats");
        report.findViewById(R.id.txt_title_right).performClick();
        await(() -> app.getString(R.string.a_0304).equals(toastText()));
        assertEquals(app.getString(R.string.a_0304), toastText());
        assertEquals(before, server.store().reports.size());

        reason.setText("uses a wall hack in ranked games");
        report.findViewById(R.id.txt_title_right).performClick();
        await(report::isFinishing);
        assertTrue(report.isFinishing());
        Map<String, String> sent = server.store().reports.get(before);
        assertEquals(bob[0], sent.get("report_id"));
        assertEquals("uses a wall hack in ranked games", sent.get("content"));
        assertEquals(alice[0], sent.get("from"));
    }

    /** A report sent before any picture is picked asks for one and sends nothing. */
    @Test
    public void reportWithoutPictureAsksForOne() {
        signIn(alice);
        int before = server.store().reports.size();
        ReportActivity report = aliceOpensReportOnBob();
        ((EditText) report.findViewById(R.id.report_edittext)).setText("uses a wall hack in ranked games");
        report.findViewById(R.id.txt_title_right).performClick();
        await(() -> app.getString(R.string.a_0375).equals(toastText()));
        assertEquals(app.getString(R.string.a_0375), toastText());
        assertEquals(before, server.store().reports.size());
    }

    /** The phone book's signs go to friends/discover; a contact who uses the app shows as that user, another gets an SMS invite. */
    @Test
    public void phoneContactsShowUsersAndInviteOthersBySms() {
        server.store().user(bob[0]).phone = "5550100";
        GroupsTestSupport.PhoneBook book = Robolectric.setupContentProvider(GroupsTestSupport.PhoneBook.class, ContactsContract.AUTHORITY);
        book.add("Bobby", "555 0100");
        book.add("Carol", "555 0199");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn(alice);
        UserInfoUtils.setGouHao("7000123");

        PhoneContactActivity contacts = open(app, PhoneContactActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = contacts.findViewById(R.id.list);
        await(() -> PhoneContactActivity.IS_UPLOAD_CONTACT && list.getAdapter().getCount() == 2);
        View user = GroupsTestSupport.rowWithText(list, "bob");
        assertNotNull(user);
        assertNotNull(GroupsTestSupport.findText(user, "Bobby"));
        assertEquals(app.getString(R.string.a_0361), ((TextView) user.findViewById(R.id.btn_invite_add)).getText().toString());
        user.findViewById(R.id.layout_item).performClick();
        assertEquals(bob[0], shadowOf(contacts).getNextStartedActivity().getStringExtra("user_id"));

        View other = GroupsTestSupport.rowWithText(list, "Carol");
        assertEquals(app.getString(R.string.a_0175), ((TextView) other.findViewById(R.id.btn_invite_add)).getText().toString());
        other.findViewById(R.id.btn_invite_add).performClick();
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5550199", sms.getDataString());
        assertEquals(app.getString(R.string.a_0795, "7000123"), sms.getStringExtra("sms_body"));
    }
}
