package com.evmebex.android.rebindgames;

import static com.evmebex.android.screens.ScreensSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evmebex.android.core.parse.entity.base.V2GameInfoResult;
import com.evmebex.android.core.services.GetBindGameCharacterList;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.rebindgames.contract.BindRoleContract;
import com.evmebex.android.rebindgames.contract.ChooseGameContract;
import com.evmebex.android.rebindgames.entity.BindGameSuccessEntity;
import com.evmebex.android.rebindgames.entity.BindGameTag;
import com.evmebex.android.rebindgames.entity.GameRealmEntity;
import com.evmebex.android.rebindgames.entity.GameRegionEntity;
import com.evmebex.android.rebindgames.presenter.BindRolePresenter;
import com.evmebex.android.rebindgames.presenter.ChooseGamePresenter;
import com.evmebex.android.screens.ScreensSupport;
import com.evmebex.stub.backend.BackendServer;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Game jobs through the binding presenters against the backend stand-in: the game list of
 * onboarding (J9), binding a role from the region and realm lists (J10) and seeing it among my
 * roles on the Me tab (J11).
 */
@RunWith(RobolectricTestRunner.class)
public class BindGameJobsTest {

    private BackendServer server;
    private String userId;

    @Before
    public void setUp() {
        server = ScreensSupport.startBackend();
        userId = ScreensSupport.login("gamer");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onboardingListsTheGamesByTag() {
        ChooseView view = new ChooseView();
        ChooseGamePresenter presenter = new ChooseGamePresenter();
        presenter.attachView(view);
        presenter.start();
        assertEquals("Shadow Realms", view.tags.get(0).getTagInfoList().get(0).getGameName());
        assertEquals(1, view.tags.get(0).getTagInfoList().get(0).getSupport());
    }

    @Test
    public void boundRoleShowsAmongMyRoles() {
        BindView view = new BindView();
        BindRolePresenter presenter = new BindRolePresenter();
        presenter.attachView(view);
        presenter.getRegionData("server_list_wow", "", "");
        waitFor(() -> view.regions != null);
        GameRegionEntity region = view.regions.get(0);
        GameRealmEntity realm = view.realms.get(region.getRegionName()).get(1);
        assertEquals("Borealis", realm.getRealmName());
        assertEquals("B", realm.getName_cn());

        presenter.submitBindInfo(6, "1", region.getRegionId(), String.valueOf(realm.getRealmId()), "", "Arthas");
        waitFor(() -> view.bound != null);
        assertNotNull(view.bound.getBindId());

        // The Me tab's role list (MainProfileFragment) comes from the same Volley service.
        GetBindGameCharacterList list = new GetBindGameCharacterList(RuntimeEnvironment.getApplication());
        list.setParams(userId, ScreensSupport.token());
        V2GameInfoResult roles = (V2GameInfoResult) ScreensSupport.volley(list);
        assertEquals(view.bound.getBindId(), roles.getGameinfo().get(0).getHero_id());
        assertEquals("Arthas", roles.getGameinfo().get(0).getHero_name());
    }

    static class ChooseView extends ScreensSupport.TestView implements ChooseGameContract.View {
        ArrayList<BindGameTag> tags;

        @Override
        public void setAdapterData(ArrayList<BindGameTag> tagList) {
            tags = tagList;
        }

        @Override
        public void bindGameWithNoDataSuccess(int status) {
        }

        @Override
        public void transToBindPhone() {
        }

        @Override
        public void logoutSuccess() {
        }
    }

    static class BindView extends ScreensSupport.TestView implements BindRoleContract.View {
        volatile ArrayList<GameRegionEntity> regions;
        volatile Map<String, ArrayList<GameRealmEntity>> realms;
        volatile BindGameSuccessEntity bound;

        @Override
        public void onGetRegionDataStart() {
        }

        @Override
        public void onGetRegionDataSuccess(String gameId, String gameName, GameRegionEntity region, ArrayList<GameRegionEntity> regionList,
                                           Map<String, ArrayList<GameRealmEntity>> realmArrays, Map<String, String> regionIndexs) {
            realms = realmArrays;
            regions = regionList;
        }

        @Override
        public void onBindRoleSuccessWithInter(BindGameSuccessEntity entity) {
            bound = entity;
        }

        @Override
        public void onBindRoleSuccessWithOther(BindGameSuccessEntity entity) {
            bound = entity;
        }

        @Override
        public void onBindRoleErrorNotExist(ApiException e) {
            error = e.getErrorMsg();
        }

        @Override
        public void onBindRoleErrorServerException(ApiException e) {
            error = e.getErrorMsg();
        }

        @Override
        public void onBindRoleRelateSuccess(BindGameSuccessEntity entity) {
        }

        @Override
        public void onMyRoles(BindGameSuccessEntity entity) {
        }

        @Override
        public void onBindRoleRelateError(ApiException exception) {
        }

        @Override
        public void enableEditName(boolean enable) {
        }
    }

}
