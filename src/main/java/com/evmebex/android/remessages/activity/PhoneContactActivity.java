/*
 * Shows the device's phone contacts in a list and keeps the screen in step with whether contacts
 * can be read. A check posted one second after creation either runs contactsSync or shows the
 * phone_empty_view panel, whose open_adress button requests READ_CONTACTS or opens this app's
 * settings page; onRestart repeats the check when the user comes back. contactsSync reads contacts
 * on a new thread and delivers them through two long-lived observers, either straight to
 * notifyData or to the presenter. notifyData, getCacheData and notDataNull then choose between the
 * list and the empty state.
 */
package com.evmebex.android.remessages.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.services.entitys.PhoneContact;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.friends.EventInvitePassed;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.remessages.adapter.PhoneContactAdapter;
import com.evmebex.android.remessages.bean.ContactsListBean;
import com.evmebex.android.remessages.contract.PhoneContactContract;
import com.evmebex.android.remessages.presenter.PhoneContactPresenter;
import com.evmebex.android.utils.ContactUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.Subscribe;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhoneContactActivity extends BaseMvpActivity<PhoneContactContract.View, PhoneContactContract.Presenter> implements PhoneContactContract.View, View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this screen; contactsSync reads it to choose
     * between its two branches.
     */
    public static boolean IS_UPLOAD_CONTACT = false;
    @BindView(R.id.list)
    ListView mListView;
    @BindView(R.id.empty_state_view)
    View mEmptyStateView;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.mImage_empty_view)
    ImageView mImagemptyview;
    @BindView(R.id.phone_empty_view)
    View mPhoneEmptyview;
    private ArrayList<PhoneContact> contactList;
    private PhoneContactAdapter mPhoneContactAdapter;
    private TitleBar mTitleBar;
    private Unbinder unbinder;
    /**
     * Created while the activity is constructed on the main thread, so the permission check it
     * posts also runs on the main thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnableCheckPermission;
    private ShowContactsListObserver mShowContactsListObserver;
    private GetContactsListBeanObserver mGetContactsListBeanObserver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before initView, which hands mListView to the adapter and may
        // touch mPhoneEmptyview from the posted check.
        unbinder = ButterKnife.bind(this);
        mTitleBar = (TitleBar) findViewById(R.id.title_container);
        super.setTitleBar(mTitleBar);
        setTitleBarWithLeftImage(getContext().getResources().getString(R.string.a_0268));
        contactList = new ArrayList<>();
        // Both observers are created before initView because the posted check can call
        // contactsSync, which subscribes them.
        mShowContactsListObserver = new ShowContactsListObserver();
        mGetContactsListBeanObserver = new GetContactsListBeanObserver();
        initView();
    }

    /**
     * Runs when the activity returns from the stopped state, for example after the settings page
     * opened by checkAllPermission, so a permission granted there is picked up without another
     * tap.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (ContactUtils.getContactsPermission(this)) {
            mPhoneEmptyview.setVisibility(View.GONE);
            showLoadingDialog();
            contactsSync();
        } else {
            mPhoneEmptyview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removes the pending delayed check and disposes any running sync, so neither one updates
     * views after unbind has set the bound fields to null.
     */
    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnableCheckPermission);
        }
        if (mShowContactsListObserver != null) {
            mShowContactsListObserver.cancel();
        }
        if (mGetContactsListBeanObserver != null) {
            mGetContactsListBeanObserver.cancel();
        }
        super.onDestroy();
    }

    /**
     * Picks the source of the list. For example, if isPhoneContactsUpdate returns false and
     * IS_UPLOAD_CONTACT is true, the stored contacts are shown as they are. In every other case
     * the database is refreshed from the device first. Both branches work on a new thread, emit
     * exactly once and never call onComplete, and their results are delivered on the main thread.
     */
    private void contactsSync() {

        if (!ContactUtils.isPhoneContactsUpdate(this) && IS_UPLOAD_CONTACT) {
            Observable.create(new ObservableOnSubscribe<ArrayList<PhoneContact>>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList<PhoneContact>> e) throws Exception {
                    ArrayList<PhoneContact> list = new ArrayList<>();
                    // The presenter's result is copied into a new ArrayList, which is the type
                    // that the emitter and notifyData take.
                    list.addAll(mPresenter.getAllPhoneContactFromDb());
                    e.onNext(list);
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mShowContactsListObserver);
        } else {
            Observable.create(new ObservableOnSubscribe<ContactsListBean>() {
                @Override
                public void subscribe(ObservableEmitter<ContactsListBean> e) throws Exception {
                    WeakReference<Context> context = new WeakReference<>(getContext());
                    ContactUtils.updatePhoneContactsToDb(context.get());
                    // This read runs after updatePhoneContactsToDb, so it sees the refreshed rows;
                    // the wrapped list goes to the presenter in
                    // GetContactsListBeanObserver.onNext.
                    List<String> phoneList = mPresenter.getSignContactsPhoneFromDb();
                    e.onNext(new ContactsListBean(phoneList));
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mGetContactsListBeanObserver);
        }
    }

    /**
     * 6.0权限设置
     */
    private void checkAllPermission() {
        // Below API level 23 there is no runtime prompt, so the code checks through ContactUtils
        // only; if that fails, nothing visible happens.
        if (Build.VERSION.SDK_INT < 23) {
            boolean getContactsSuc = ContactUtils.getContactsPermission(this);
            if (getContactsSuc) {
                contactsSync();
            }
        } else {
            // rxPermissions is created the first time it is needed and reused for later requests.
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(this);
            }
            rxPermissions.request(Manifest.permission.READ_CONTACTS)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // A grant is confirmed again through ContactUtils before syncing, the
                            // same check that onRestart and the delayed runnable use.
                            if (aBoolean) {
                                boolean getContactsSuc = ContactUtils.getContactsPermission(PhoneContactActivity.this);
                                if (getContactsSuc) {
                                    contactsSync();
                                }
                            } else {
                                ToastUtil.show(MyApplication.getInstance().getApplicationContext().getString(R.string.a_1215));
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A package URI built from this app's name points the settings
                                // intent at this app's own details page.
                                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_phone_contacts;
    }

    /**
     * The loading dialog shown here is dismissed only by one of the view callbacks or by the
     * denial branch of the delayed check. The adapter starts with the same contactList instance
     * that getCacheData later appends to.
     */
    public void initView() {
        showLoadingDialog();
        mPhoneContactAdapter = new PhoneContactAdapter(this, mListView, contactList);
        mListView.setAdapter(mPhoneContactAdapter);

        mRunnableCheckPermission = new Runnable() {
            @Override
            public void run() {
                boolean isGranted = ContactUtils.getContactsPermission(PhoneContactActivity.this);
                if (isGranted) {
                    mPhoneEmptyview.setVisibility(View.GONE);
                    contactsSync();
                } else {
                    dismissLoadingDialog();
                    mPhoneEmptyview.setVisibility(View.VISIBLE);
                }
            }
        };
        // Posted once, to run after 1000 ms; onDestroy removes it if it has not run yet.
        mHandler.postDelayed(mRunnableCheckPermission, 1000);
    }

    @Override
    public void initViews() {

    }

    /**
     * The click listener for this is attached by PhoneContactActivity_ViewBinding.
     */
    @OnClick({R.id.open_adress})
    void ckOpenAdress() {
        checkAllPermission();
    }

    @Override
    public PhoneContactContract.Presenter createPresenter() {
        return new PhoneContactPresenter();
    }

    @Override
    public void showError(String errMes) {

    }

    /**
     * An EventInvitePassed event runs the same permission check and sync as the open_adress
     * button.
     */
    @Subscribe
    public void onEvent(EventInvitePassed event) {
        checkAllPermission();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Returns false as soon as finish has been called, before the activity is actually destroyed.
     */
    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * dataList must not be null. A non-empty list replaces the contactList reference, so the
     * adapter and any later getCacheData call both use this new list. An empty list shows the
     * no-contacts text instead.
     */
    @Override
    public void notifyData(ArrayList<PhoneContact> dataList) {
        if (dataList.size() > 0) {
            mPhoneEmptyview.setVisibility(View.GONE);
            dismissLoadingDialog();
            mEmptyStateView.setVisibility(View.GONE);
            contactList = dataList;
            mPhoneContactAdapter.setData(contactList);
        } else {
            mPhoneEmptyview.setVisibility(View.GONE);
            dismissLoadingDialog();
            mEmptyText.setVisibility(View.VISIBLE);
            mEmptyText.setText(getString(R.string.a_1494));
            mEmptyStateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike notifyData, this appends to the current contactList instead of replacing it, then
     * hands the same list to the adapter.
     */
    @Override
    public void getCacheData(ArrayList<PhoneContact> dataList) {
        mPhoneEmptyview.setVisibility(View.GONE);
        dismissLoadingDialog();
        mEmptyStateView.setVisibility(View.GONE);
        contactList.addAll(dataList);
        mPhoneContactAdapter.setData(contactList);
    }

    /**
     * Shows the same empty state as the empty branch of notifyData; both observers also call it
     * when the background read fails.
     */
    @Override
    public void notDataNull() {
        mPhoneEmptyview.setVisibility(View.GONE);
        dismissLoadingDialog();
        mEmptyText.setVisibility(View.VISIBLE);
        mEmptyText.setText(getString(R.string.a_1494));
        mEmptyStateView.setVisibility(View.VISIBLE);
    }

    /**
     * Does the same work as ckOpenAdress for the open_adress id and ignores every other id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_adress:
                checkAllPermission();
                break;
        }

    }

    /**
     * A single instance is reused for every DB-only sync. onSubscribe disposes the previous
     * subscription before keeping the new one, so if contactsSync runs twice while the first read
     * is still going, only the second one reaches notifyData.
     */
    class ShowContactsListObserver implements Observer<ArrayList<PhoneContact>> {
        private Disposable disposable;

        @Override
        public void onSubscribe(Disposable d) {
            cancel();
            disposable = d;
        }

        @Override
        public void onNext(ArrayList<PhoneContact> contacts) {
            // getMvpView returns the view passed to the presenter, which here is this activity.
            getMvpView().notifyData(contacts);
        }

        @Override
        public void onError(Throwable e) {
            notDataNull();
        }

        @Override
        public void onComplete() {

        }

        /**
         * Does nothing when nothing was ever subscribed or the subscription is already disposed,
         * so onDestroy and onSubscribe can call it at any time.
         */
        public void cancel() {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Used by the refresh branch of contactsSync. It uses the same dispose-before-replace rule as
     * ShowContactsListObserver and hands the phone list to the presenter's getPhoneContactList
     * instead of to the view.
     */
    class GetContactsListBeanObserver implements Observer<ContactsListBean> {
        private Disposable disposable;

        @Override
        public void onSubscribe(Disposable d) {
            cancel();
            disposable = d;
        }

        @Override
        public void onNext(ContactsListBean bean) {
            mPresenter.getPhoneContactList(bean);
        }

        @Override
        public void onError(Throwable e) {
            notDataNull();
        }

        @Override
        public void onComplete() {

        }

        public void cancel() {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
