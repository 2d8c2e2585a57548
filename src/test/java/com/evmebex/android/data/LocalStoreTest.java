package com.evmebex.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.dao.ChatDraftEntityManager;
import com.evmebex.android.greendao.dao.UnreadMsgEntityManager;
import com.evmebex.android.greendao.model.ChatDraftEntity;
import com.evmebex.android.greendao.model.GameIconsString;
import com.evmebex.android.greendao.model.val.StringStrangerGameIcon;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The greenDAO data managers of the app on the database it opens (laoyuegous.db).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Before
    public void signIn() {
        UserInfoUtils.setUserId("7");
    }

    @After
    public void closeDatabase() {
        DaoManager.getInstance().closeConnection();
    }

    @Test
    public void friendIsWrittenReadUpdatedAndDeleted() {
        FriendsEntity friend = new FriendsEntity();
        friend.setUser_id("42");
        friend.setUsername("Ann");
        GameIconsString icon = new GameIconsString();
        icon.setVal("http://icons/1.png");
        friend.setGame_ids(Arrays.asList(icon));
        DaoUtils.getUserManager().insertUserFromDB(friend);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("laoyuegous.db").exists());

        DaoManager.getInstance().getDaoSession().clear();
        FriendsEntity stored = DaoUtils.getUserManager().getUserFromDB("42");
        assertEquals("Ann", stored.getUsername());
        assertEquals("http://icons/1.png", stored.getGame_ids().get(0).getVal());

        stored.setUsername("Anna");
        DaoUtils.getUserManager().updataUser(stored);
        DaoManager.getInstance().getDaoSession().clear();
        assertEquals("Anna", DaoUtils.getUserManager().getUserFromDB("42").getUsername());

        DaoUtils.getUserManager().removeFromContactById("42");
        assertFalse(DaoUtils.getUserManager().isExit("42"));
    }

    @Test
    public void draftBelongsToTheUserWhoWroteIt() {
        ChatDraftEntity draft = new ChatDraftEntity();
        draft.setCompositeId("42");
        draft.setDraft("see you");
        DaoUtils.getChatDraftEntityManagerInstance().insertObject(draft);
        assertEquals("see you", ChatDraftEntityManager.getMessageGagById("42").getDraft());

        UserInfoUtils.setUserId("8");
        assertNull(ChatDraftEntityManager.getMessageGagById("42"));
    }

    @Test
    public void repeatedSystemMessageIsCountedOnce() {
        SystemMessage message = new SystemMessage();
        message.setKey("k1");
        message.setUser_id("7");
        message.setContent("hello");
        DaoUtils.getSystemMessageManager().insertObject(message, 1);
        DaoUtils.getSystemMessageManager().insertObject(message, 1);

        assertEquals(1, UnreadMsgEntityManager.getUnreadMsgById("lyg123456").getUnreadCount());
        UnreadMsgEntityManager.deleteByIds("lyg123456");
        assertNull(UnreadMsgEntityManager.getUnreadMsgById("lyg123456"));
    }

    @Test
    public void savingAStrangerAgainReplacesItsIcons() {
        StrangerEntity stranger = new StrangerEntity();
        stranger.setUserId("99");
        stranger.setNickName("Bo");
        stranger.setGame_icons(DaoUtils.getStrangerModelMangerInstance().getStringStrangerGameIcon(Arrays.asList("a.png", "b.png")));
        DaoUtils.getStrangerModelMangerInstance().insertStranger(stranger);
        stranger.setGame_icons(DaoUtils.getStrangerModelMangerInstance().getStringStrangerGameIcon(Arrays.asList("c.png")));
        DaoUtils.getStrangerModelMangerInstance().insertStranger(stranger);

        assertNotNull(DaoUtils.getStrangerModelMangerInstance().getV2StrangerModel("99"));
        assertEquals(1, DaoUtils.getStringStrangerGameIconManagerInstance().getQueryBuilder(StringStrangerGameIcon.class).count());
    }
}
