/*
 * Lets the user choose how to sign in or register: Facebook, Twitter, email registration or email
 * login. The Facebook and Twitter clicks start an SDK login whose result comes back through
 * onActivityResult, which hands it to the Twitter auth client or the Facebook callback manager.
 * For Facebook, the user id, then the profile name and gender, then the picture URL are gathered
 * into fields and passed to the presenter's interLogin. For Twitter, the presenter's
 * getTwitterUserInfo is called instead. The presenter reports the outcome through the view
 * methods, which open the game-binding screen on a first login, open the main screen on success,
 * or show a toast.
 */
package com.evmebex.android.relogins.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evmebex.android.R;
import com.evmebex.android.clickaction.flurryaction.LoginAndRegistAction;
import com.evmebex.android.clickaction.selfaction.LoginScreenSelfAction;
import com.evmebex.android.clickaction.selfaction.SelfActionUtils;
import com.evmebex.android.core.utils.AppManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.mvpbase.BaseMvpFragment;
import com.evmebex.android.rebindgames.activity.BindGameActivity;
import com.evmebex.android.rebindgames.fragment.ChooseGameFragment;
import com.evmebex.android.relogins.contract.LoginAndRegisterSelectContract;
import com.evmebex.android.relogins.presenter.LoginAndRegisterSelectPresenter;
import com.evmebex.android.utils.FBUtils;
import com.evmebex.android.widget.CommonDialog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.ArrayList;

public class LoginAndRegisterSelectFragment extends BaseMvpFragment<LoginAndRegisterSelectContract.View, LoginAndRegisterSelectContract.Presenter>
        implements LoginAndRegisterSelectContract.View {
    public static final String TAG = LoginAndRegisterSelectFragment.class.getSimpleName();

    @BindView(R.id.facebook_login)
    LinearLayout facebookLogin;
    @BindView(R.id.twitter_login)
    LinearLayout twitterLogin;
    @BindView(R.id.email_login)
    LinearLayout emailLogin;
    @BindView(R.id.login_BN)
    TextView loginBN;
    Unbinder unbinder;
    private CommonDialog commonDialog;
    /**
     * Facebook profile data is filled in step by step during a login and read by every interLogin
     * call; nothing resets it between attempts, so a field that a later attempt does not overwrite
     * keeps its earlier value.
     */
    private String mFacebookUserId;
    private String mFacebookUserName;
    private String mFacebookAvatarUrl;
    /**
     * Gender code: 0 until set, then 1 for male, 2 for female and 3 for any other non-empty value.
     */
    private int mFacebookGender;
    private int mPlatform = 4;
    private FacebookUserImageCallback mFacebookUserImageCallback;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public LoginAndRegisterSelectContract.Presenter createPresenter() {
        return new LoginAndRegisterSelectPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both actions are recorded on every creation of the fragment, including re-creation.
        new LoginAndRegistAction(getContext()).onRecord();
        //选择注册或登录记录自主研发action
        new LoginScreenSelfAction(getContext()).onRecord();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register_login_select, container, false);

        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBaseActivity().noTitleBar();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; a second call would throw, because the
        // binding refuses to unbind twice.
        unbinder.unbind();
    }

    @OnClick(R.id.facebook_login)
    public void facebookLoginClick() {// 走facebook三方登录
        mPresenter.getType("2");
        SelfActionUtils.signThirdAction(getMvpView().getContext(), "2");
        // A new image callback for each click; the picture request in requestFacebookUserInfo uses
        // whichever instance is current.
        mFacebookUserImageCallback = new FacebookUserImageCallback();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Logs out any current Facebook session, so the permission request below starts without
        // reusing the earlier token.
        if (null != accessToken) {
            LoginManager.getInstance().logOut();
        }
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add("public_profile");
        permissionList.add("user_friends");
        permissionList.add("email");
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), permissionList);
        // Created on the first click and reused afterwards. The login result only arrives later
        // through onActivityResult, so registering the callback after starting the login still
        // catches it.
        if (null == callbackManager) {
            callbackManager = CallbackManager.Factory.create();
        }
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // Proceeds only with a non-empty user id; otherwise the success does nothing and
                // no dialog is shown.
                if (null != accessToken && !StringUtils.isEmptyOrNull(accessToken.getUserId())) {
                    mFacebookUserId = accessToken.getUserId();
                    requestFacebookUserInfo(accessToken);
                }
            }

            // Cancelling the Facebook login shows no dialog and does not call the presenter.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showFacebookAuthorizationFailDialog();
            }
        });
    }

    /**
     * Null until the first Facebook click; until then onActivityResult passes no result to it.
     */
    private CallbackManager callbackManager;

    @OnClick(R.id.twitter_login)
    public void twitterLogin() {// 走twitter三方登录
        mPresenter.getType("7");
        SelfActionUtils.signThirdAction(getMvpView().getContext(), "7");
        // The TwitterSession in the result is not passed on; on success, getTwitterUserInfo is
        // called with no arguments.
        getTwitterAuthClient().authorize(getActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                mPresenter.getTwitterUserInfo();
            }

            @Override
            public void failure(TwitterException exception) {
                // Twitter failures show the same authorization-failed dialog as Facebook errors.
                showFacebookAuthorizationFailDialog();
            }
        });
    }

    volatile TwitterAuthClient authClient;

    /**
     * Creates the client lazily, once. The second null check inside the lock stops a thread that
     * waited on the lock from creating a second client after another thread has already set the
     * volatile field.
     */
    TwitterAuthClient getTwitterAuthClient() {
        if (authClient == null) {
            synchronized (TwitterLoginButton.class) {
                if (authClient == null) {
                    authClient = new TwitterAuthClient();
                }
            }
        }
        return authClient;
    }

    @OnClick(R.id.email_login)
    public void emailRegister() {
        // Email registration and email login both pass type "1" to the presenter before replacing
        // the current fragment.
        mPresenter.getType("1");
        getBaseActivity().replaceFragment(new RegisterEmailFragment());
    }

    @OnClick(R.id.login_BN)
    public void login() {
        mPresenter.getType("1");
        getBaseActivity().replaceFragment(new LoginEmailFragment());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results carrying the Twitter request code go to the Twitter client, and any other result
        // goes to the Facebook callback manager. Calling getTwitterAuthClient here creates the
        // client if no Twitter login has happened yet.
        if (requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        } else if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public void showLoading() {
        // Guarded by isAdded because a detached fragment has no activity to show the dialog on.
        if (isAdded()) {
            getBaseActivity().showLoadingDialog(true);
        }
    }

    @Override
    public void dismissLoading() {
        if (isAdded()) {
            getBaseActivity().dismissLoadingDialog();
        }
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void thirdLoginFailed() {
        ToastUtil.show(getActivity(), getResources().getString(R.string.a_0338));
    }

    @Override
    public void thirdFirstLogin(int type) {
        // Opens the game-binding screen on the choose-game step, then has AppManager finish the
        // activities other than BindGameActivity.
        Intent bindIntent = new Intent(getActivity(), BindGameActivity.class);
        // Extras read by BindGameActivity; whereFrom FROM_INTER marks this entry point and platform is the
        // social type.
        bindIntent.putExtra(BindGameActivity.KEY_INTENT_FRAGMENT,BindGameActivity.INTENT_CHOOSE_GAME);
        bindIntent.putExtra("whereFrom", ChooseGameFragment.FROM_INTER);
        bindIntent.putExtra("platform",type);
        startActivity(bindIntent);
        AppManager.getAppManager().finishActivitysExceptAssign(BindGameActivity.class);

    }

    @Override
    public void thirdLoginSuccess() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        // Same pattern as a first login, but MainActivity is the one that stays.
        AppManager.getAppManager().finishActivitysExceptAssign(MainActivity.class);
    }

    @Override
    public void thirdLoginError(Throwable e) {
        String error = e.getMessage();
        // Falls back to the generic failure text when the throwable's message is null or empty.
        if (!StringUtils.isEmptyOrNull(error)) {
            ToastUtil.show(getActivity(), error);
        } else {
            ToastUtil.show(getActivity(), getResources().getString(R.string.a_0338));
        }
    }

    private void requestFacebookUserInfo(final AccessToken accessToken) {
        showLoading();
        if(null==accessToken || StringUtils.isEmptyOrNull(accessToken.getUserId())){
            return;
        }
        FBUtils.getUserFacebookBasicInfo(new FBUtils.FacebookUserInfoCallback() {
            @Override
            public void onCompleted(FBUtils.FaceBookUserInfo userInfo) {
                // With no profile info, the login goes straight to interLogin using whatever id,
                // name, avatar and gender are already stored.
                if(null!=userInfo){
                    if(!StringUtils.isEmptyOrNull(userInfo.userName)){
                        mFacebookUserName = userInfo.userName;
                    }
                    // For example, "male" gives 1, "female" gives 2, and a value such as "custom"
                    // gives 3; an empty gender leaves the previous code, 0 on the first attempt.
                    if(!StringUtils.isEmptyOrNull(userInfo.gender)){
                        if (userInfo.gender.equals("male")) {
                            mFacebookGender = 1;
                        } else if (userInfo.gender.equals("female")) {
                            mFacebookGender = 2;
                        } else {
                            mFacebookGender = 3;
                        }
                    }
                    if (!StringUtils.isEmptyOrNull(mFacebookUserId)) {
                        // If no id is stored, nothing further runs and interLogin is never
                        // called.
                        FBUtils.getFacebookUserPictureAsync(accessToken.getUserId(), mFacebookUserImageCallback);
                    }
                } else {
                    mPresenter.interLogin(mFacebookUserId, null, 2, mFacebookAvatarUrl, mFacebookUserName, mFacebookGender);
                }
            }

            @Override
            public void onFailed(String reason) {
                // A failed profile request still logs in, with only the user id and any values
                // kept from earlier.
                mPresenter.interLogin(mFacebookUserId, null, 2, mFacebookAvatarUrl, mFacebookUserName, mFacebookGender);
            }
        });
    }

    private void showFacebookAuthorizationFailDialog() {
        // Dismisses any dialog still open so that only one is on screen.
        if (null != commonDialog) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        commonDialog = new CommonDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.a_0473))
                .setContent(getResources().getString(R.string.a_0965))
                .setContentGravity(Gravity.CENTER_HORIZONTAL)
                .setOneButtonInterface(getResources().getString(R.string.a_0173), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button closes the dialog and drops the reference, so the next
                        // failure builds a new one.
                        if (null != commonDialog && commonDialog.isShowing()) {
                            commonDialog.dismiss();
                            commonDialog = null;
                        }
                    }
                }).show();
    }

    /**
     * Final step of the Facebook path: the picture request finishes here, and both outcomes call
     * interLogin, the failure with a null avatar URL.
     */
    class FacebookUserImageCallback implements FBUtils.FacebookUserImageCallback {
        @Override
        public void onCompleted(String imageUrl) {
            mFacebookAvatarUrl = imageUrl;
            mPresenter.interLogin(mFacebookUserId, null, 2, mFacebookAvatarUrl, mFacebookUserName, mFacebookGender);
        }

        @Override
        public void onFailed(String reason) {
            mFacebookAvatarUrl = null;
            mPresenter.interLogin(mFacebookUserId, null, 2, mFacebookAvatarUrl, mFacebookUserName, mFacebookGender);
        }
    }

}
