/*
 * Loads group lists for a view in two ways, each with its own LoadingObserver created in
 * attachView. getGroupList asks GroupNewModel for the current user's groups. When the server
 * reports changes, each returned item is parsed with Gson and GroupListAdapter and inserted
 * through GroupUtils. The full list is then re-read from local storage by role. getOtherUserGroups
 * asks GroupOldModel for another user's groups. Those are converted in memory by toGroup, stamped
 * with queryUserId, and not stored. Both paths hand the view a single list ordered owner, admin,
 * member, along with the size of each section, so the view can split it.
 */
package com.evmebex.android.regroup.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.greendao.gsonadpter.GroupListAdapter;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.mvpbase.observer.LoadingObserver;
import com.evmebex.android.regroup.bean.OtherGroup;
import com.evmebex.android.regroup.bean.OtherGroupsBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.contract.GroupListContract;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.regroup.model.GroupNewModel;
import com.evmebex.android.regroup.model.GroupOldModel;
import com.evmebex.im.sdk.util.L;

import java.util.ArrayList;
import java.util.List;

public class GroupListPresenter extends MvpBasePresenter<GroupListContract.View> implements GroupListContract.Presenter {
    private GroupNewModel mGroupNewModel = new GroupNewModel();
    private GroupOldModel mGroupOldModel = new GroupOldModel();
    private LoadingObserver groupsObserver;
    private LoadingObserver otherUserGroupsObserver;
    @Override
    public void attachView(GroupListContract.View view) {
        super.attachView(view);
        // Success handling for the current user's groups. A response whose is_modified is false
        // triggers no view callback, so the view keeps whatever it already shows.
        groupsObserver = new LoadingObserver<Object>(getMvpView(), new LoadingObserver.ObserverOnNextListener<Object>() {
            @Override
            public void observerOnNext(Object result) {
                if(isViewAttached()){
                    if(result != null){

                        try{
                            // Serialising the result and parsing it again lets a response of any
                            // runtime type be read as a fastjson JSONObject.
                            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(result));
                            // getBoolean returns a boxed Boolean. If the key is absent, unboxing
                            // throws, and the catch below only logs it, with no view callback.
                            boolean is_modified = jsonObject.getBoolean("is_modified");
                            // Only rebuild the local group list when the server reports changes
                            if(is_modified){
                                // A missing items array ends in notifyEmptyData. An empty array
                                // skips the insert loop but still rebuilds the list from local
                                // storage.
                                JSONArray jsonArray = jsonObject.getJSONArray("items");
                                if(jsonArray != null){
                                    for(Object o : jsonArray){
                                        JSONObject jsonObjectItem = (JSONObject) o;
                                        // A Gson instance with the custom DBGroupBean adapter is
                                        // built for each item. The adapter decides how an item's
                                        // fields map onto the stored bean.
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        gsonBuilder.registerTypeAdapter(DBGroupBean.class, new GroupListAdapter());
                                        Gson gson = gsonBuilder.create();
                                        DBGroupBean _dbGroupBean = gson.fromJson(jsonObjectItem.toString(), new TypeToken<DBGroupBean>() {}.getType());
                                        if(_dbGroupBean != null){
                                            GroupUtils.insertGroup(_dbGroupBean);
                                        }
                                    }
                                    // The list comes from every stored group by role, not only
                                    // from the items in this response. For example, 1 stored group
                                    // with role 2, 2 with role 1 and 3 with role 0 give a list of
                                    // 6 with counts 1, 2 and 3, so positions 0, 1–2 and 3–5 form
                                    // the sections.
                                    List<DBGroupBean> _dbGroupBeans = new ArrayList<DBGroupBean>();
                                    List<DBGroupBean> _roleOwnergroupData = null;
                                    List<DBGroupBean> _roleAdmingroupData = null;
                                    List<DBGroupBean> _roleMembergroupData = null;

                                    // Role 2 fills the first section, role 1 the second and role 0
                                    // the third. A null or empty query leaves that section's count
                                    // at 0.
                                    _roleOwnergroupData = GroupUtils.getGroupsByRole(2);
                                    int roleOwnerSize = 0;
                                    if(_roleOwnergroupData != null && !_roleOwnergroupData.isEmpty()){
                                        roleOwnerSize = _roleOwnergroupData.size();
                                        _dbGroupBeans.addAll(_roleOwnergroupData);
                                    }
                                    _roleAdmingroupData = GroupUtils.getGroupsByRole(1);
                                    int roleAdminSize = 0;
                                    if(_roleAdmingroupData != null && !_roleAdmingroupData.isEmpty()){
                                        roleAdminSize = _roleAdmingroupData.size();
                                        _dbGroupBeans.addAll(_roleAdmingroupData);
                                    }
                                    _roleMembergroupData = GroupUtils.getGroupsByRole(0);
                                    int roleJoinSize = 0;
                                    if(_roleMembergroupData != null && !_roleMembergroupData.isEmpty()){
                                        roleJoinSize = _roleMembergroupData.size();
                                        _dbGroupBeans.addAll(_roleMembergroupData);
                                    }
                                    // This can run with an empty list and three zero counts if
                                    // nothing is stored under those roles.
                                    getMvpView().notifyData(_dbGroupBeans,roleOwnerSize,roleAdminSize,roleJoinSize);
                                }else{
                                    getMvpView().notifyEmptyData();
                                }
                            }
                        }catch (Exception e){
                            L.e(e.getMessage());
                        }


                    }else{
                        getMvpView().notifyEmptyData();
                    }
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                // Shows the server message as a toast and passes it to the view. It does not check
                // attachment first.
                ToastUtil.show(e.getErrorMsg());
                getMvpView().notifyError(e.getErrorMsg());
            }
        });

        // Success handling for another user's groups. The three server lists are appended in the
        // order owner, admin, join.
        otherUserGroupsObserver = new LoadingObserver<OtherGroupsBean>(getMvpView(), new LoadingObserver.ObserverOnNextListener<OtherGroupsBean>() {
            @Override
            public void observerOnNext(OtherGroupsBean result) {
                if(isViewAttached()){
                    if(result != null){
                        int roleOwnerSize = 0;
                        int roleAdminSize = 0;
                        int roleJoinSize = 0;
                        List<DBGroupBean> _dbGroupBeans = new ArrayList<DBGroupBean>();
                        List<OtherGroup> _roleOwnergroupData = result.getOwner_list();
                        if(_roleOwnergroupData != null && !_roleOwnergroupData.isEmpty()){
                            // The section size counts only the entries that toGroup converts, so
                            // the counts match the positions in _dbGroupBeans.
                            for(OtherGroup otherGroup : _roleOwnergroupData){
                                DBGroupBean _group = toGroup(otherGroup);
                                if(_group != null){
                                    roleOwnerSize++;
                                    _dbGroupBeans.add(_group);
                                }
                            }
                        }
                        // As with owners, admin groups that toGroup rejects are skipped and left
                        // out of roleAdminSize.
                        List<OtherGroup> _roleAdminGroupData = result.getAdmin_list();
                        if(_roleAdminGroupData != null && !_roleAdminGroupData.isEmpty()){
                            for(OtherGroup otherGroup : _roleAdminGroupData){
                                DBGroupBean _group = toGroup(otherGroup);
                                if(_group != null){
                                    roleAdminSize++;
                                    _dbGroupBeans.add(_group);
                                }
                            }
                        }
                        List<OtherGroup> _roleJoinGroupData = result.getJoin_list();
                        if(_roleJoinGroupData != null && !_roleJoinGroupData.isEmpty()){
                            for(OtherGroup otherGroup : _roleJoinGroupData){
                                DBGroupBean _group = toGroup(otherGroup);
                                if(_group != null){
                                    roleJoinSize++;
                                    _dbGroupBeans.add(_group);
                                }
                            }

                        }
                        // The list is never null here. It is empty when all three server lists are
                        // empty or when toGroup rejected every entry, for example because
                        // queryUserId is empty.
                        if(_dbGroupBeans != null && !_dbGroupBeans.isEmpty()){
                            getMvpView().notifyData(_dbGroupBeans,roleOwnerSize,roleAdminSize,roleJoinSize);
                        }else{
                            getMvpView().notifyEmptyData();
                        }
                    }else{
                        getMvpView().notifyEmptyData();
                    }
                }
            }
        }, new LoadingObserver.ObserverOnErrorListener() {
            @Override
            public void observerOnError(ApiException e) {
                ToastUtil.show(e.getErrorMsg());
                getMvpView().notifyError(e.getErrorMsg());
            }
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if(groupsObserver != null){
            groupsObserver.cancelRequest();
        }
        if(otherUserGroupsObserver != null){
            otherUserGroupsObserver.cancelRequest();
        }

    }

    /**
     * Set by getOtherUserGroups just before its request and read by toGroup when the response is
     * converted.
     */
    private String queryUserId;

    public String getQueryUserId() {
        return queryUserId;
    }

    public void setQueryUserId(String queryUserId) {
        this.queryUserId = queryUserId;
    }

    /**
     * Returns null when info is null, queryUserId is empty or the group id is empty. With group id
     * "g1" and queryUserId "u9", the composite key is "g1_u9". Optional text fields are copied
     * only when non-empty, so an empty value leaves the bean's default. The member count and role
     * are always copied.
     */
    private DBGroupBean toGroup(OtherGroup info){
        DBGroupBean _dbGroupBean = null;
        if(info != null && !StringUtils.isEmptyOrNull(queryUserId) && !StringUtils.isEmptyOrNull(info.getGroup_id())){
            _dbGroupBean = new DBGroupBean();
            _dbGroupBean.setGroup_id(info.getGroup_id());
            _dbGroupBean.setUser_id(queryUserId);
            // Joining with an underscore gives one key per group and queried user.
            _dbGroupBean.setGroupIdAndUserId(info.getGroup_id()+"_"+queryUserId);
            if(!StringUtils.isEmptyOrNull(info.getGouhao())){
                _dbGroupBean.setGouhao(info.getGouhao());
            }
            if(!StringUtils.isEmptyOrNull(info.getTitle())){
                _dbGroupBean.setTitle(info.getTitle());
            }
            _dbGroupBean.setMember_num(info.getMember_num());
            if(!StringUtils.isEmptyOrNull(info.getGame_id())){
                _dbGroupBean.setGame_id(info.getGame_id());
            }
            if(!StringUtils.isEmptyOrNull(info.getGame_name())){
                _dbGroupBean.setGame_name(info.getGame_name());
            }
            _dbGroupBean.setRole(info.getRole());
            if(!StringUtils.isEmptyOrNull(info.getUpdate_time())){
                _dbGroupBean.setUpdate_time(info.getUpdate_time());
            }

        }
        return _dbGroupBean;
    }

    @Override
    public void getGroupList(String user_id, String hash) {
        // Cancelling the pending request first keeps a stale response from reaching the shared
        // observer after a newer request.
        if(groupsObserver != null){
            groupsObserver.cancelRequest();
        }
        mGroupNewModel.getGroupListData(groupsObserver, user_id,hash);
    }

    @Override
    public void getOtherUserGroups(String user_id, String query_user_id) {
        if(otherUserGroupsObserver != null){
            otherUserGroupsObserver.cancelRequest();
        }
        // queryUserId must be set before the request so that toGroup, running when the response
        // arrives, stamps each group with this user.
        setQueryUserId(query_user_id);
        mGroupOldModel.getOtherUserGroups(otherUserGroupsObserver,user_id,query_user_id);

    }
}
