/*
 * Keeps a local copy of the phone address book as PhoneContact rows and tracks which contacts
 * belong to registered users. Rows are matched by their hash field. The register helpers look a
 * contact up by hash, change it, and write it back through the PhoneContactManager that DaoUtils
 * returns. Bulk reads load every stored row without a user filter, and findAllPhoneSign turns each
 * phone into a SHA-1 signature.
 */
package com.evmebex.android.greendao.dao;

import android.content.Context;
import android.util.Log;

import com.green.dao.PhoneContactDao;
import com.evmebex.android.R;
import com.evmebex.android.core.services.entitys.PhoneContact;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactManager extends BaseDao<PhoneContact> {

    /**
     * Value written to a contact's register field for registered users; UN_REGISTER holds the
     * other state.
     */
    public static int REGISTER = 1;
    public static int UN_REGISTER = 0;

    /**
     * Collects one phone per stored row, in load order and without de-duplication; an empty table
     * gives an empty list.
     */
    public List<String> findAllPhone() {
        List<PhoneContact> phoneContactList = DaoManager.getInstance().getDaoSession().loadAll(PhoneContact.class);
        ArrayList<String> list = new ArrayList<>();
        if (phoneContactList != null && phoneContactList.size() > 0) {
            for (PhoneContact phoneContact : phoneContactList) {
                list.add(phoneContact.getPhone());
            }
        }
        return list;
    }

    /**
     * 删除手机通讯录好友
     *
     * @param hash
     */
    public void deleteContactByPhone(String hash) {
        // Removes every row that shares the hash, one by one by primary key; an empty or null hash
        // does nothing.
        if (!StringUtils.isEmptyOrNull(hash)) {
            List<PhoneContact> list = DaoManager.getInstance().getDaoSession().queryBuilder(PhoneContact.class).where(PhoneContactDao.Properties.Hash.eq(hash)).list();
            if (list != null && list.size() > 0) {
                for (PhoneContact phoneContact : list) {
                    DaoManager.getInstance().getDaoSession().getPhoneContactDao().deleteByKey(phoneContact.get_id());
                }
            }
        }
    }

    /**
     * Each phone is wrapped as "CONTACT:" + phone + ":END" before hashing, so phone 5551234 is
     * hashed as the text CONTACT:5551234:END. The list keeps loadAll's row order.
     */
    public List<String> findAllPhoneSign() {
        List<PhoneContact> phoneContactList = DaoManager.getInstance().getDaoSession().loadAll(PhoneContact.class);
        ArrayList<String> list = new ArrayList<>();
        if (phoneContactList != null && phoneContactList.size() > 0) {
            for (PhoneContact phoneContact : phoneContactList) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("CONTACT:").append(phoneContact.getPhone()).append(":END");
                list.add(SysUtils.getSha1(stringBuffer.toString()));
            }
        }
        return list;
    }

    /**
     * Copies the loaded rows into a fresh ArrayList so the caller gets a list it can change.
     */
    public ArrayList<PhoneContact> findAll() {
        ArrayList<PhoneContact> list = new ArrayList<>();
        list.addAll(DaoManager.getInstance().getDaoSession().loadAll(PhoneContact.class));
        return list;
    }

    /**
     * Only touches contacts that are already stored: each incoming item is looked up by hash and
     * skipped when absent, so new contacts are never inserted here. With isRegister true, the
     * stored row takes the register flag plus the incoming name, subtitle, user id, update time
     * and gouhao. With false, it is written back unchanged.
     */
    public void insertPhoneContactList(List<PhoneContact> list, boolean isRegister) {
        if (list != null && list.size() > 0) {
            for (PhoneContact phoneContact : list) {
                PhoneContact oldPhoneContact = PhoneContactManager.getPhoneContactToRegister(phoneContact.getHash(), UserInfoUtils.getUserId());
                if (oldPhoneContact != null) {
                    if (isRegister) {
                        // isRegister is true in this branch, so REGISTER is what gets stored.
                        oldPhoneContact.setRegister(isRegister ? REGISTER : UN_REGISTER);
                        oldPhoneContact.setUsername(phoneContact.getUsername());
                        oldPhoneContact.setSubtitle(phoneContact.getSubtitle());
                        oldPhoneContact.setUser_id(phoneContact.getUser_id());
                        oldPhoneContact.setUpdate_time(phoneContact.getUpdate_time());
                        oldPhoneContact.setGouhao(phoneContact.getGouhao());
                    }
                    DaoUtils.getPhoneContactManager().updateObject(oldPhoneContact);
                }
            }
        }
    }

    public void inserList(List<PhoneContact> list) {
        if (list != null && list.size() > 0) {
            // Writes the whole list in one transaction, replacing rows that have the same key.
            DaoManager.getInstance().getDaoSession().getPhoneContactDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * 根据hash把对应的通讯录联系人设置为已注册
     *
     * @param hash   联系人的hash
     * @param userid 注册用户的user_id
     */
    public static void setPhoneContactToRegister(Context context, String hash, String userid) {
        // A failure in the query or the update is logged under the pushcontact tag and not
        // rethrown.
        try {
            if (!StringUtils.isEmptyOrNull(hash)) {
                List<PhoneContact> list = DaoManager.getInstance().getDaoSession().queryBuilder(PhoneContact.class).where(PhoneContactDao.Properties.Hash.eq(hash)).list();
                if (list != null) {
                    // Marks every row with this hash as registered, sets its subtitle from a
                    // string resource, records both the registered and the current user id, then
                    // saves it.
                    for (PhoneContact mPhoneContact : list) {
                        if (mPhoneContact != null) {
                            mPhoneContact.setRegister(PhoneContactManager.REGISTER);
                            mPhoneContact.setSubtitle(context.getString(R.string.a_1481));
                            mPhoneContact.setUser_id(userid);
                            mPhoneContact.setThecontacttname(mPhoneContact.getThecontacttname());
                            mPhoneContact.setCur_user_id(UserInfoUtils.getUserId());
                            DaoUtils.getPhoneContactManager().updateObject(mPhoneContact);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("pushcontact", e.toString());
        }

    }

    /**
     * 根据hash查询PhoneContact
     */
    public static PhoneContact getPhoneContactToRegister(String hash, String userid) {
        // The lookup matches on hash alone; userid is not part of the query. Returns null for an
        // empty hash or no match.
        if (!StringUtils.isEmptyOrNull(hash)) {
            // limit(1) keeps unique() to one row even when several rows share a hash.
            PhoneContact contact = DaoManager.getInstance().getDaoSession().queryBuilder(PhoneContact.class).where(PhoneContactDao.Properties.Hash.eq(hash)).limit(1).unique();
            if (contact != null) {
                return contact;
            }
        }
        return null;
    }
}
