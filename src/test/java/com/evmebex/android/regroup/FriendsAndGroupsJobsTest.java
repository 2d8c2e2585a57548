package com.evmebex.android.regroup;

import static com.evmebex.android.screens.ScreensSupport.await;
import static com.evmebex.android.screens.ScreensSupport.observer;
import static com.evmebex.android.screens.ScreensSupport.token;
import static com.evmebex.android.screens.ScreensSupport.useSession;
import static com.evmebex.android.screens.ScreensSupport.volley;
import static com.evmebex.android.screens.ScreensSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evmebex.android.core.services.FriendBlackService;
import com.evmebex.android.core.services.FriendBlacksService;
import com.evmebex.android.core.services.FriendInviteService;
import com.evmebex.android.core.services.FriendUnBlackService;
import com.evmebex.android.core.services.ListFriends;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.regroup.bean.dbbean.DBGroupInfoBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;
import com.evmebex.android.regroup.contract.CreateGroupContract;
import com.evmebex.android.regroup.contract.GroupNoticeContract;
import com.evmebex.android.regroup.model.GroupNewModel;
import com.evmebex.android.regroup.presenter.CreateGroupPresenter;
import com.evmebex.android.regroup.presenter.GroupNoticePresenter;
import com.evmebex.android.remessages.mondel.MessageModel;
import com.evmebex.android.screens.ScreensSupport;
import com.evmebex.stub.backend.BackendServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Friends and groups through the app's services, models and presenters against the backend
 * stand-in: a friend request accepted (J37-J39), block and unblock (J43), and a group created,
 * joined by invitation, given a notice, an admin and a kick, then dissolved (J45-J53).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndGroupsJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private String alice;
    private String aliceToken;
    private String bob;
    private String bobToken;

    @Before
    public void setUp() {
        server = ScreensSupport.startBackend();
        bob = ScreensSupport.login("bob");
        bobToken = token();
        alice = ScreensSupport.login("alice");
        aliceToken = token();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void friendsThenBlockedAndUnblocked() {
        befriend();
        ListFriends list = new ListFriends(context);
        list.setParams(alice, aliceToken, null);
        assertTrue(ids((List<?>) volley(list)).contains(bob));

        FriendBlackService block = new FriendBlackService(context);
        block.setParams(alice, bob, aliceToken);
        volley(block);
        FriendBlacksService blacklist = new FriendBlacksService(context);
        blacklist.setParams(alice, aliceToken);
        assertEquals(1, ((List<?>) volley(blacklist)).size());

        FriendUnBlackService unblock = new FriendUnBlackService(context);
        unblock.setParams(alice, aliceToken, bob);
        volley(unblock);
        blacklist = new FriendBlacksService(context);
        blacklist.setParams(alice, aliceToken);
        Object after = volley(blacklist);
        assertTrue(!(after instanceof List) || ((List<?>) after).isEmpty());
    }

    @Test
    public void groupCreatedJoinedManagedAndDissolved() {
        befriend();
        GroupView view = new GroupView();
        CreateGroupPresenter create = new CreateGroupPresenter();
        create.attachView(view);
        create.createGroup("1", "Raiders");
        waitFor(() -> view.group != null);
        String groupId = view.group.getGroup_id();

        GroupNewModel model = new GroupNewModel();
        AtomicReference<Object> step = new AtomicReference<>();
        model.invite(observer(step), groupId, bob + ",");
        await(step);
        useSession(bob, bobToken);
        step.set(null);
        model.agree(observer(step), groupId, alice);
        await(step);
        useSession(alice, aliceToken);

        GroupNoticePresenter notice = new GroupNoticePresenter();
        notice.attachView(view);
        notice.publishGroupNotice(groupId, "Raid at eight");
        waitFor(() -> view.published);
        notice.getGroupNotice(groupId);
        waitFor(() -> view.notice != null);
        assertEquals("Raid at eight", view.notice.getContent());

        step.set(null);
        model.setadmin(observer(step), groupId, bob);
        await(step);
        step.set(null);
        model.banuser(observer(step), groupId, bob);
        await(step);
        step.set(null);
        model.quit(observer(step), groupId);
        await(step);
        step.set(null);
        model.getGroupInfo(observer(step), groupId, "");
        assertTrue(await(step) instanceof com.evmebex.android.lib.retrofit.ApiException);
    }

    /** Alice asks Bob to be friends, Bob accepts. */
    private void befriend() {
        FriendInviteService invite = new FriendInviteService(context);
        invite.setParams(alice, bob, aliceToken, "hi Bob");
        volley(invite);
        useSession(bob, bobToken);
        AtomicReference<Object> accepted = new AtomicReference<>();
        new MessageModel().getFriendAdd(alice, observer(accepted));
        await(accepted);
        useSession(alice, aliceToken);
    }

    private static List<String> ids(List<?> friends) {
        List<String> ids = new java.util.ArrayList<>();
        for (Object f : friends) {
            ids.add(((FriendsEntity) f).getUser_id());
        }
        return ids;
    }

    static class GroupView extends ScreensSupport.TestView implements CreateGroupContract.View, GroupNoticeContract.View {
        volatile DBGroupInfoBean group;
        volatile DBGroupNoticeBean notice;
        volatile boolean published;

        @Override
        public void notifyGroupInfo(DBGroupInfoBean data) {
            group = data;
        }

        @Override
        public void notifyModifySuc(DBGroupInfoBean data) {
        }

        @Override
        public void notifyError(String errorMsg) {
            error = errorMsg;
        }

        @Override
        public void notifyData(DBGroupNoticeBean groupNoticeBean) {
            notice = groupNoticeBean;
        }

        @Override
        public void notifyPublishSuc() {
            published = true;
        }

        @Override
        public void notifyFailed(String errorMsg) {
            error = errorMsg;
        }
    }
}
