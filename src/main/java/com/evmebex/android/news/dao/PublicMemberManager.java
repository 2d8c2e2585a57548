package com.evmebex.android.news.dao;

import com.green.dao.PublicMemberDao;
import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.news.entity.PublicMember;
import com.evmebex.android.utils.EmptyUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.constant.PublicType;

import java.util.ArrayList;
import java.util.List;

public class PublicMemberManager extends BaseDao<PublicMember> {

    public PublicMemberManager() {
        // Ensures the secretary account row exists for the current user as soon as a manager is
        // built.
        initSecretaryMember();
    }

    @Override
    public boolean insertObject(PublicMember object) {
        // Null input returns false without touching the database; an existing row with the same
        // key is replaced.
        return object != null && ( DaoManager.getInstance().getDaoSession().insertOrReplace(object) != -1);
    }

    private void initSecretaryMember() {
        // The lookup filters on the current user id, so each user gets their own secretary row.
        PublicMember item = findPublicMemberById(String.valueOf(PublicType.Secretary.getValue()));

        if (item == null) {
            PublicMember secretary = new PublicMember();
            secretary.setPubid(String.valueOf(PublicType.Secretary.getValue()));
            secretary.setUsername(MyApplication.appContext.getResources().getString(R.string.a_2000));
            insertObject(secretary);
        }
    }

    public void inserList(List<PublicMember> members) {
        if (members != null && members.size() > 0) {
            DaoManager.getInstance().getDaoSession().getPublicMemberDao().insertOrReplaceInTx(members);
        }
    }

    /**
     * Re-seeds the secretary first so it is always part of the returned list, even after it was
     * deleted.
     */
    public List<PublicMember> findAllPublicMember() {
        initSecretaryMember();
        List<PublicMember> publics = DaoManager.getInstance().getDaoSession().queryBuilder(PublicMember.class).where(PublicMemberDao.Properties.Userid.eq(UserInfoUtils.getUserId())).list();
        List<PublicMember> newList = new ArrayList<>();
        // Always returns a new list, empty rather than null when nothing matches.
        if(EmptyUtils.isNotEmpty(publics)){
            for(PublicMember publicMember:publics){
                newList.add(publicMember);
            }
        }
        return newList;
    }

    public PublicMember findPublicMemberById(String id) {
        PublicMember item = null;
        if (EmptyUtils.isNotEmpty(id)) {
            // unique() throws when more than one row matches; the catch falls back to the first of
            // the duplicates.
            try {
                item = DaoManager.getInstance().getDaoSession().queryBuilder(PublicMember.class).where(PublicMemberDao.Properties.Pubid.eq(id), PublicMemberDao.Properties.Userid.eq(UserInfoUtils.getUserId())).unique();
            } catch (Exception e) {
                List<PublicMember> items = DaoManager.getInstance().getDaoSession().queryBuilder(PublicMember.class).where(PublicMemberDao.Properties.Pubid.eq(id), PublicMemberDao.Properties.Userid.eq(UserInfoUtils.getUserId())).list();
                if (EmptyUtils.isNotEmpty(items)) {
                    item = items.get(0);
                }
            }
        }

        return item;
    }
}
