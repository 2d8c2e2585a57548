package com.evmebex.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.services.FriendContactsService;
import com.evmebex.android.core.services.entitys.PhoneContact;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.remessages.bean.ContactsListBean;
import com.evmebex.android.remessages.presenter.PhoneContactPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录工具类
 */
public class ContactUtils {
    private static FriendContactsService friendContactsService = null;

    /**
     * 上传通讯录
     * <p/>
     *
     * @param ctx
     */
    private static void uploadPhoneContact(Context ctx) {
        //如果通讯录发生变化时更新本地通讯录
        if (isPhoneContactsUpdate(ctx)) {
            final PhoneContactPresenter presenter = new PhoneContactPresenter();
            updatePhoneContactsToDb(ctx);
            List<String> phoneList = presenter.getSignContactsPhoneFromDb();
            String contactsJson = JSON.toJSONString(new ContactsListBean(phoneList));
            presenter.getMessageModel().getFriendContactsList(new Observer<ArrayList<PhoneContact>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ArrayList<PhoneContact> friendsList) {
                    if (friendsList != null) {
                        presenter.updateContactToDb(friendsList, true);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            }, contactsJson);
        }
    }

    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID, ContactsContract.Contacts.LOOKUP_KEY};

    /**
     * 获取通讯录权限后上传通讯录
     *
     * @param activity
     */
    public static void uploadPhoneContactWithPermission(final Activity activity) {
        final Activity context = new WeakReference<Activity>(activity).get();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (android.os.Build.VERSION.SDK_INT
                        < android.os.Build.VERSION_CODES.M) { // android 6.0以下
                    boolean getContactsSuc = ContactUtils.getContactsPermission(context);
                    if (getContactsSuc) {
                        uploadPhoneContact(context);
                    }
                } else { // android 6.0以上
                    RxPermissions rxPermissions = new RxPermissions(context);
                    rxPermissions.request(Manifest.permission.READ_CONTACTS)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        boolean getContactsSuc =
                                                ContactUtils.getContactsPermission(context);
                                        if (getContactsSuc) {
                                            uploadPhoneContact(context);
                                        }
                                    }
                                }
                            });
                }
            }
        }).start();
    }

    /**
     * 规范化手机号
     */
    private static String getLegalPhone(String thecontacttel) {
        if (!StringUtils.isEmptyOrNull(thecontacttel)) { // 去掉号码中的空格和横线
            thecontacttel = thecontacttel.replace(" ", "");
            thecontacttel = thecontacttel.replace("-", "");
        }
        return thecontacttel;
    }

    /**
     * 返回数据库中的通讯录手机号列表
     */
    public static List<String> getPhoneContactsFromDB() {
        return DaoUtils.getPhoneContactManager().findAllPhone();
    }

    /**
     * 返回数据库签名的通讯录手机号列表
     */
    public static List<String> getSignPhoneContactsFromDB() {
        return DaoUtils.getPhoneContactManager().findAllPhoneSign();
    }

    private static String getContactsVersion(Context context) {
        Cursor raws = null;
        StringBuffer sb = new StringBuffer();
        try {
            raws = context.getContentResolver()
                    .query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);
            //遍历raws
            while (raws.moveToNext()) {
                //计算version，通过version判断联系人库是否发生变化
                String version = raws.getString(raws.getColumnIndex(ContactsContract.RawContacts.VERSION));
                sb.append(version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (raws != null) {
                raws.close();
            }
        }
        return sb.toString();
    }

    public static boolean isPhoneContactsUpdate(Context context) {
        String oldVersion = SettingUtil.readString(context, "contact_version", "");
        String newVersion = MD5Util.getMD5String(getContactsVersion(context));
        //只存数据，不需要每次都更新通讯录
        SettingUtil.write(context, "contact_version", newVersion);
        return !newVersion.equals(oldVersion);
    }

    public static synchronized void updatePhoneContactsToDb(Context ctx) {
        // ---得到手机通讯录联系人信息--
        ContentResolver resolver = ctx.getContentResolver();

        // 获取手机联系人
        Cursor phoneCursor = null;
        try {
            phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            if (phoneCursor != null) {
                //先清空本地数据库通讯录数据
                DaoUtils.getPhoneContactManager().deleteAll(PhoneContact.class);
                List<PhoneContact> phoneContactList = new ArrayList<>();
                while (phoneCursor.moveToNext()) {
                    PhoneContact phoneContact = new PhoneContact();
                    // 得到手机号码
                    String phoneNumber = phoneCursor.getString(1);
                    // 过滤号码为空的联系人
                    if (StringUtils.isEmptyOrNull(phoneNumber)) {
                        continue;
                    }
                    //去除空格
                    phoneNumber = phoneNumber.replace(" ", "");
                    phoneContact.setPhone(phoneNumber);
                    phoneContact.setHash(getSignPhone(phoneNumber));
                    // 得到联系人名称
                    String contactName = phoneCursor.getString(0);
                    // 联系人姓名不为空时才设置
                    if (!StringUtils.isEmptyOrNull(contactName)) {
                        phoneContact.setThecontacttname(contactName);
                    }
                    phoneContact.setCur_user_id(UserInfoUtils.getUserId());
                    phoneContactList.add(phoneContact);
                }
                DaoUtils.getPhoneContactManager().inserList(phoneContactList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (phoneCursor != null) {
                try {
                    phoneCursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static String getSignPhone(String phoneNumber) {
        StringBuffer userPhoneNumber = new StringBuffer();
        userPhoneNumber.append("CONTACT");
        userPhoneNumber.append(":").append(phoneNumber).append(":").append("END");
        return SysUtils.getSha1(userPhoneNumber.toString()).toUpperCase();
    }

    /**
     * 处理通讯录权限
     *
     * @param fragmentActivity
     */
    public static boolean getContactsPermission(Activity fragmentActivity) {
        if (android.os.Build.VERSION.SDK_INT
                < android.os.Build.VERSION_CODES.M) { // android 6.0以下
            return hasPermissionGrantedUnderSdk23(fragmentActivity);
        } else { // android 6.0以上
            RxPermissions rxPermissions = new RxPermissions(fragmentActivity);
            return rxPermissions.isGranted(Manifest.permission.READ_CONTACTS);
        }
    }

    public static boolean hasPermissionGrantedUnderSdk23(Context context) {
        boolean isGetContact = false;
        Cursor phoneCursor = null;
        try {
            // 获取手机联系人
            phoneCursor = context.getContentResolver()
                            .query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    // 得到手机号码
                    String phoneNumber = phoneCursor.getString(1);
                    // 过滤号码为空的联系人
                    if (StringUtils.isEmptyOrNull(phoneNumber)) {
                        continue;
                    } else {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return isGetContact;
        } finally {
            if (phoneCursor != null) {
                try {
                    phoneCursor.close();
                } catch (Exception e) {
                }
            }
        }

        return isGetContact;
    }
}
