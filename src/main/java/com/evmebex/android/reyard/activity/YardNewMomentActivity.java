/*
 * Drives the screen for writing a new post in a chosen yard, with a one-line title, a rich body
 * that mixes text and images, an emoji panel, an optional device location and a yard picker. On
 * creation it restores the saved draft, unless the caller passed a yard that differs from the
 * draft's yard, and asks for location permission before it builds a Google API client. That client
 * connects in onStart or when the location text is tapped, and each fix fills geoLat, geoLng and
 * posString. Publishing checks the network, the yard and the title length, then sends the body to
 * the presenter, either directly or after compressing and uploading the images and writing the
 * returned URLs into the image entries in order. Leaving with content offers to save or discard
 * the draft, and a successful post clears it.
 */
package com.evmebex.android.reyard.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.evmebex.android.R;
import com.evmebex.android.chat.adapter.ExpressionPagerAdapter;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.UploadPhotoAlbumService;
import com.evmebex.android.core.utils.FileType;
import com.evmebex.android.core.utils.FileUtils;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.events.yard.EventYardDetailNewFeedBack;
import com.evmebex.android.gamearea.service.GameAreaHandler;
import com.evmebex.android.im.utils.SendImgHelper;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.mvpbase.TitleBar;
import com.evmebex.android.reyard.bean.MyFocusonYardBean;
import com.evmebex.android.reyard.contract.YardNewMomentContract;
import com.evmebex.android.reyard.presenter.YardNewMomentPresenter;
import com.evmebex.android.reyard.view.YardMomentCommonView;
import com.evmebex.android.utils.GoogleLoctionUtils;
import com.evmebex.android.utils.ImageCompressUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonDialog;
import com.evmebex.android.widget.rich.DeletableEditText;
import com.evmebex.android.widget.rich.RichEditData;
import com.evmebex.android.widget.rich.RichTextEditor;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：新建院子帖子
 */
public class YardNewMomentActivity extends BaseMvpActivity<YardNewMomentContract.View,YardNewMomentContract.Presenter>
        implements YardNewMomentContract.View,GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,LocationListener{


    @BindView(R.id.new_moment_TB)
    TitleBar mTitleBar;

    //按钮
    @BindView(R.id.feed_camera_image)
    ImageView feedCameraBtn;
    @BindView(R.id.feed_expression_image)
    ImageView expressionBtn;
    @BindView(R.id.feed_photo_image)
    ImageView feedPhotoBtn;
    @BindView(R.id.feed_keyboard_image)
    ImageView feedKeyboardBtn;  // 键盘按钮

    //小 表情tab
    @BindView(R.id.emoji_evmebex_btn)
    Button evmebexBtn;
    @BindView(R.id.emoji_classic_btn)
    Button emojiBtn;
    @BindView(R.id.emoji_finish_btn)
    Button finishBtn;

    //标题输入框
    @BindView(R.id.feed_title_edit)
    EditText feedTitleEdit;
    @BindView(R.id.feed_title_num)
    TextView feedTitleNum;
    @BindView(R.id.feed_location_text)
    TextView locationText;
    @BindView(R.id.feed_location_icon)
    ImageView locationIcon;
    @BindView(R.id.feed_location_detele_image)
    ImageView locationDeteleBtn;
    @BindView(R.id.feed_location_layout)
    LinearLayout locationLayout;

    @BindView(R.id.selectYardText)
    TextView selectYardText;
    @BindView(R.id.selectYardlayout)
    RelativeLayout selectYardlayout;

    //编辑区域
    @BindView(R.id.feed_content_layout)
    ScrollView scrollView;
    @BindView(R.id.feed_content_edit)
    RichTextEditor feedContentEdit;


    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.expression_vpager)
    ViewPager expressionVpager;
    @BindView(R.id.expression_points_layout)
    LinearLayout pointsLayout;
    @BindView(R.id.expression_layout)
    LinearLayout expressionLayout;
    /**
     * Created lazily by whichever path needs it first (emoji panel, camera, album or an activity
     * result) and reused after that, so the camera capture and the later getCameraFile call go to
     * one instance while it survives.
     */
    private YardMomentCommonView commonView;
    /**
     * One dot per emoji page, rebuilt each time swiftEmojiContent fills the pager; the list index
     * matches the pager position.
     */
    private ArrayList<ImageView> lstPointOfViewPager;
    /**
     * Emoji resource lists are loaded once and reloaded only when null or empty, so refilling the
     * panel reuses them.
     */
    private List<String> reslistClassic;
    private List<String> reslistEvmebex;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Filled together with posString by each location fix. reqNewYard overwrites both with 0.0
     * whenever posString is empty, so a cleared or missing location is sent as zero coordinates.
     */
    private Double geoLat;
    private Double geoLng;
    private String posString;
    /**
     * The expression button's current drawable is compared by reference against these two
     * instances to tell whether the emoji panel is open, so only these exact objects may be passed
     * to setImageDrawable on that button.
     */
    private Drawable exDrawableS; // 表情图标
    private Drawable exDrawableK; // 键盘图标
    /**
     * Set by the delete button and reset by tapping the location text; while true,
     * onLocationReturn shows the cleared state.
     */
    private boolean mHasClearLocation;
    /**
     * Non-null only while an upload request is pending; it is cancelled on destroy and before a
     * new publish starts.
     */
    private UploadPhotoAlbumService mUploadService;
    private boolean isCanNewMoment;

    /**
     * Both bounds are inclusive and are checked on the trimmed title: "ab" is rejected, "abc"
     * passes, and 151 characters are rejected.
     */
    private final int TITLE_MIN_INPUT_NUM = 3; //标题最少输入数
    private final int TITLE_MAX_INPUT_NUM = 150;

    /**
     * Result code for the yard picker; it must stay distinct from 17 and 19, which
     * onActivityResult uses for camera and album results.
     */
    private final int REQUEST_SELECT_YARD = 3;

    private Unbinder unbinder;
    /**
     * Yard handed in by the caller. initData compares it with the draft's yard, and saveYardSuc
     * compares it with curYardBean to decide whether to open the yard detail after posting.
     */
    private MyFocusonYardBean joinYardBean;

    /**
     * Stays null until a yard is chosen; getInputContent refuses to publish and reopens the picker
     * while it is null.
     */
    private MyFocusonYardBean curYardBean;//当前选中的
    private CommonDialog mCommonDialog;

    /**
     * When true, onLocationReturn shows the permission-failure text whatever posString holds; in
     * this class it is only read.
     */
    private boolean mFailureLocationPermission = false;

    /**
     * Binding must come before the title bar and initView because both use bound views. initData
     * runs after initView, so a restored title goes through the title watcher and the counter is
     * updated. The permission request comes last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        super.setTitleBar(mTitleBar);
        initView();
        initData();
        checkLocationPermission();
    }

    @Override
    public int getResourceId() {
        return R.layout.re_activity_yard_new_moment;
    }

    @Override
    public void initViews() {
    }

    @Override
    public YardNewMomentContract.Presenter createPresenter() {
        return new YardNewMomentPresenter();
    }

    @Override
    public void showError(String errMes) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Reports false as soon as finishing has begun.
     */
    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return YardNewMomentActivity.this;
    }

    /**
     * The client stays null until location permission is granted, so this connect is skipped until
     * getLocation has built it.
     */
    @Override
    protected void onStart() {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        super.onStart();
    }

    /**
     * When the emoji panel was left open, the soft keyboard is hidden after a 200 ms delay, so the
     * panel and the keyboard are not shown at the same time after returning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (expressionLayout.getVisibility() == View.VISIBLE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideKeybroad();
                }
            }, 200);
        }
    }

    /**
     * Disconnecting here also ends the location updates requested in onConnected; onStart connects
     * again.
     */
    @Override
    protected void onStop() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Any upload still pending is cancelled, so its callback does not run against a finished
     * screen, and the shared common view is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = null;
        if (mLocationRequest != null) {
            mLocationRequest = null;
        }
        if (geoLat != null) {
            geoLat = null;
        }
        if (geoLng != null) {
            geoLng = null;
        }

        if (mUploadService != null) {
            mUploadService.cancel();
            mUploadService = null;
        }
        if (commonView != null) {
            commonView.onDestroy();
        }
        commonView = null;
    }

    /**
     * 滚到底部
     */
    private void scrollBottom() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN); // 滚动到底部
            }
        }, 200);
    }

    /**
     * Sets up the title bar actions, the title watcher and the focus and click rules that decide
     * which of the toolbar, emoji panel and keyboard is visible.
     */
    public void initView() {
        exDrawableS = getResources().getDrawable(R.drawable.image_feed_expression);
        exDrawableK = getResources().getDrawable(R.drawable.image_posted_keyboard);
        // The left action goes to the same save-or-discard prompt as the back key, and the right
        // action starts publishing.
        setTitleBarWithLeftAndRight(getString(R.string.a_0664), getString(R.string.a_0665), new BaseActivity.OnLeftClick() {
            @Override
            public boolean onLeftClick() {
                onBackspacePress();
                return true;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInputContent();
            }
        });

        setRightTextColor(getContext().getResources().getColor(R.color.lyg_white));

        expressionBtn.setImageDrawable(exDrawableS);
        feedTitleEdit.requestFocus();
        // The counter starts at zero and afterTextChanged updates it after every edit.
        feedTitleNum.setText(getString(R.string.a_1374, 0));
        feedTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The title is kept to one line. A newline removes all newlines and also trims the
                // text, for example "ab \n" becomes "ab"; the cursor then moves to the end. The
                // setText call runs this watcher again, but the new text has no newline, so it
                // does not loop.
                String str = s.toString();
                if (str.indexOf("\n") != -1) {
                    feedTitleEdit.setText(str.replace("\n","").trim());
                    feedTitleEdit.setSelection(feedTitleEdit.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, including spaces that getInputContent later
                // trims away.
                String input = "";
                if (s != null && !StringUtils.isEmptyOrNull(s.toString())) {
                    input = s.toString();
                }
                feedTitleNum.setText(getString(R.string.a_1374, input.length()));

                // On a single line a 35 dp right margin keeps room for the counter; once the title
                // wraps, the margin is dropped.
                int countLine = feedTitleEdit.getLineCount();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) feedTitleEdit.getLayoutParams();
                if (countLine == 1) {
                    lp.rightMargin = SysUtils.dip2px(getContext(), 35);
                } else {
                    lp.rightMargin = SysUtils.dip2px(getContext(), 0);
                }
            }
        });

        // The toolbar and the emoji panel act only on the body, so focusing the title hides both
        // and resets the expression icon.
        feedTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bottomLayout.setVisibility(View.GONE);
                    expressionLayout.setVisibility(View.GONE);
                    expressionBtn.setImageDrawable(exDrawableS);
                }
            }
        });

        // Focusing or tapping the body brings the toolbar back and closes the emoji panel, so the
        // keyboard takes its place.
        feedContentEdit.setCusFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    expressionLayout.setVisibility(View.GONE);
                    expressionBtn.setImageDrawable(exDrawableS);
                }
            }
        });

        feedContentEdit.setCusClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomLayout.setVisibility(View.VISIBLE);
                expressionLayout.setVisibility(View.GONE);
                expressionBtn.setImageDrawable(exDrawableS);
            }
        });

        feedContentEdit.setTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // When the title is focusable, a tap on the body moves focus to the body's last field, so
        // typing continues at the end.
        feedContentEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (feedTitleEdit.isFocusable()) {
                    feedContentEdit.setLastFocusable();
                }
            }
        });
    }

    /**
     * The two yards decide the case. If intent yard A and draft yard B differ, the draft is wiped
     * and A is selected with an empty editor. Otherwise the intent yard, or failing that the draft
     * yard, is selected and the draft title and body are restored. This includes the case where
     * neither yard exists.
     */
    private void initData() {
        joinYardBean = getIntent().getParcelableExtra("MyFocusonYardBean");
        MyFocusonYardBean draftboxYardBean = GameAreaHandler.getInstance().getFeedDraftboxYard();
        if (joinYardBean != null && draftboxYardBean != null && !joinYardBean.equals(draftboxYardBean)) {//1：传入的院子与草稿箱中的不同，清空草稿箱并选中传入的院子
            GameAreaHandler.getInstance().saveFeedDraftbox("","","","");
            setSelectYard(joinYardBean);
        } else {//2：否则选中院子并填充草稿箱中的数据
            if (joinYardBean != null) {
                setSelectYard(joinYardBean);
            } else if (draftboxYardBean != null) {
                setSelectYard(draftboxYardBean);
            }

            // The presenter rebuilds the draft body as typed entries; insertDrafboxContent ignores
            // a null or empty list.
            List<RichEditData> editList =  mPresenter.getDraftboxData();
            String titleStr = GameAreaHandler.getInstance().getFeedDraftboxTitle();
            if (!StringUtils.isEmpty(titleStr)) {
                feedTitleEdit.setText(titleStr);
            }
            insertDrafboxContent(editList);
        }
    }

    /**
     * Handles every toolbar, emoji-tab and location tap. The expression icon is read before the
     * switch because the branches replace it.
     */
    @OnClick({R.id.emoji_evmebex_btn, R.id.emoji_classic_btn, R.id.emoji_finish_btn,R.id.feed_expression_image
             ,R.id.feed_camera_image,R.id.feed_photo_image,R.id.feed_keyboard_image,R.id.selectYardlayout,
            R.id.feed_location_text,R.id.feed_location_detele_image})
    public void onViewClicked(View view) {
        Drawable drawable = expressionBtn.getDrawable();
        switch (view.getId()) {
            case R.id.emoji_evmebex_btn:      //老约狗 按钮
                swiftEmojiContent(1);
                feedContentEdit.hideKeybroad();
                break;
            case R.id.emoji_classic_btn:        //普通 按钮
                swiftEmojiContent(0);
                feedContentEdit.hideKeybroad();
                break;
            case R.id.emoji_finish_btn:         //完成 按钮
                feedContentEdit.hideKeybroad();

                expressionLayout.setVisibility(View.GONE);
                expressionBtn.setImageDrawable(exDrawableS);
                break;

            case R.id.feed_expression_image:
                // Reference comparison against the two cached drawables. The search icon opens the
                // panel and switches to the keyboard icon, and the keyboard icon does the reverse.
                if (drawable == exDrawableS) {
                    feedContentEdit.hideKeybroad();

                    swiftEmojiContent(1);
                    expressionLayout.setVisibility(View.VISIBLE);
                    expressionBtn.setImageDrawable(exDrawableK);
                } else if (drawable == exDrawableK) {
                    feedContentEdit.showKeybroad();

                    expressionLayout.setVisibility(View.GONE);
                    expressionBtn.setImageDrawable(exDrawableS);
                }
                break;
            case R.id.feed_camera_image:
                // The count includes images already in the body, so once 10 are present a camera
                // tap only shows the toast.
                int curNumC = feedContentEdit.getInputImageNum();
                if (curNumC >= 10) { // 限制输入图片的最大数量为10
                    ToastUtil.show(getString(R.string.a_0953, 10));
                    return;
                }
                if (commonView == null) {
                    commonView = new YardMomentCommonView(this);
                }
                commonView.checkAndTakePhoto(rxPermissions, this);
                break;
            case R.id.feed_photo_image:
                int curNumP = feedContentEdit.getInputImageNum();
                if (curNumP >= 10) { // 限制输入图片的最大数量为10
                    ToastUtil.show(getString(R.string.a_0953, 10));
                    return;
                }
                if (commonView == null) {
                    commonView = new YardMomentCommonView(this);
                }
                // The current image count is passed to the album picker.
                commonView.selectMultiPicFromLocal(curNumP);
                break;
            case R.id.feed_keyboard_image:          //编辑 键盘 图标
                if (feedContentEdit.isShowKeybroad()) {
                    feedContentEdit.hideKeybroad();
                } else {
                    feedContentEdit.showKeybroad();
                    expressionLayout.setVisibility(View.GONE);
                    expressionBtn.setImageDrawable(exDrawableS);
                }
                break;
            case R.id.selectYardlayout:
                selectYard();
                break;
            // Tapping the text clears the address and asks for a new fix. This does nothing while
            // the client is null (permission not granted) or already connected.
            case R.id.feed_location_text:
                mHasClearLocation = false;
                posString = "";
                startLoction();
                break;
            // Clearing sets the flag and refreshes the row to the cleared text. Because posString
            // is now empty, reqNewYard sends zero coordinates and an empty address.
            case R.id.feed_location_detele_image:
                mHasClearLocation = true;
                posString = "";
                onLocationReturn();
                break;
        }
    }

    /**
     * The picker's choice comes back to onActivityResult under the REQUEST_SELECT_YARD code, as a
     * MyFocusonYardBean extra.
     */
    private void selectYard(){
        Intent intent = new Intent();
        //选择院子
        intent.setClass(this, YardAllActivity.class);
        intent.putExtra("yard_isFrom",1);
        startActivityForResult(intent,REQUEST_SELECT_YARD);
    }

    /**
     * Rebuilds the emoji pager and its dot row from scratch on every call. The branch is chosen by
     * showType, so the type argument does not affect the result and evmebexBtn is always hidden.
     */
    private void swiftEmojiContent(int type) {
        int showType = 0; // 始终显示普通表情，不随传入的类型切换
        evmebexBtn.setVisibility(View.GONE);

        if (showType == 0) {
            emojiBtn.setSelected(true);
            evmebexBtn.setSelected(false);
        } else if (showType == 1) {
            evmebexBtn.setSelected(true);
            emojiBtn.setSelected(false);
        }

        if (commonView == null) {
            commonView = new YardMomentCommonView(this);
        }

        List<View> views = new ArrayList<View>();
        // The old adapter and dots are dropped first, so calling this again does not stack pages
        // or dots.
        expressionVpager.setAdapter(null);
        pointsLayout.removeAllViews();
        int changeNum = 20;
        int lastCount = 0;
        int pageNum = 0;
        View gv;
        // With 20 icons per page and lastCount 19, pageNum is (1) + 2 = 3 pages built from the 59
        // loaded resources.
        if (showType == 0) {
            //加载表情
            if (reslistClassic == null || reslistClassic.size() == 0)
                reslistClassic = commonView.getExpressionRes(59);
            lastCount = 19;
            pageNum = (lastCount == 0 ? 0 : 1) + 2;
            for (int i = 0; i < pageNum; i++) {
                gv = commonView.getGridChildView(feedContentEdit, reslistClassic, i, changeNum);
                views.add(gv);
            }

            expressionVpager.setAdapter(new ExpressionPagerAdapter(views));
        } else if (showType == 1) {
            //加载老约狗
            if (reslistEvmebex == null || reslistEvmebex.size() == 0)
                reslistEvmebex = commonView.getEvmeBexExpressionRes(16);
            lastCount = 16;
            pageNum = (lastCount == 0 ? 0 : 1) + 0;
            for (int i = 0; i < pageNum; i++) {
                gv = commonView.getEvmeBexGridChildView(feedContentEdit, reslistEvmebex, i, changeNum);
                views.add(gv);
            }

            expressionVpager.setAdapter(new ExpressionPagerAdapter(views));
        }

        // 下面添加点
        lstPointOfViewPager = new ArrayList<ImageView>();
        for (int i = 0; i < pageNum; i++) {
            ImageView v = new ImageView(this);
            int w = SysUtils.dip2px(this, 9);
            int h = SysUtils.dip2px(this, 9);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, h);
            p.setMargins(w, 0, 0, 0);
            v.setLayoutParams(p);
            if (i == 0) {
                v.setImageResource(R.drawable.dark_gray_point_bg);
            } else {
                v.setImageResource(R.drawable.gray_point_bg);
            }
            lstPointOfViewPager.add(v);
            pointsLayout.addView(v);
        }

        // Dots follow the position given while scrolling, which during a swipe is the page at the
        // left edge, so the dark dot changes as a page crosses over.
        expressionVpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int size = lstPointOfViewPager.size();
                for (int i = 0; i < size; i++) {
                    ImageView v = lstPointOfViewPager.get(i);
                    if (i == position) {
                        v.setImageResource(R.drawable.dark_gray_point_bg);
                    } else {
                        v.setImageResource(R.drawable.gray_point_bg);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /****************************************************************
     ************************** 获取经纬度代码 ***********************
     *****************************************************************/
    @Override
    public void checkLocationPermission() {
        locationText.setText(getString(R.string.a_0712));
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        )
        .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    getLocation();
                }
            }
        });
    }

    /**
     * Builds the client but does not connect it; connecting waits for onStart or a tap on the
     * location text.
     */
    public void getLocation() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Asks for balanced-power fixes every 5 × 60 × 1000 = 300000 ms. The permission is checked
     * again because requestLocationUpdates needs it, and the request ends when the client
     * disconnects.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setInterval(5 * 60 * 1000);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
    }

    private void startLoction() {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Only the first fix of each connection is used: coordinates and the geocoded address are
     * stored, the row is refreshed and the client disconnects. An empty address shows the
     * placeholder, but coordinates that are still set are later replaced with zeros by reqNewYard.
     */
    @Override
    public void onLocationChanged(Location mLocation) {
        if (mLocation != null) {
            geoLat = mLocation.getLatitude();
            geoLng = mLocation.getLongitude();
            posString = GoogleLoctionUtils.getCompleteAddressString(YardNewMomentActivity.this, mLocation.getLatitude(), mLocation.getLongitude());
            onLocationReturn();
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }

    /**
     * Moved to the UI thread because it can be reached from location callbacks. It shows one of
     * three states: permission failure, no address or cleared, and a green row with the address
     * and a delete button.
     */
    private void onLocationReturn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mFailureLocationPermission) {
                    if (StringUtils.isEmptyOrNull(posString) || mHasClearLocation) {
                        locationLayout.setBackgroundResource(R.drawable.feed_location_bg_disable);
                        locationDeteleBtn.setVisibility(View.GONE);
                        if (locationIcon != null) {
                            locationIcon.setImageResource(R.drawable.icon_posted_location);
                        }
                        if (locationText != null) {
                            if (mHasClearLocation) {
                                locationText.setText(getString(R.string.a_0711));
                            } else {
                                locationText.setText(getString(R.string.a_0712));
                            }
                            locationText.setTextColor(getResources().getColor(R.color.lyg_font_color_3));
                        }
                    } else {
                        locationLayout.setBackgroundResource(R.drawable.bg_feed_moment_location);
                        if (locationIcon != null) {
                            locationIcon.setImageResource(R.drawable.icon_posted_location_green);
                        }

                        if (locationText != null) {
                            locationText.setText(posString);
                            locationText.setTextColor(getResources().getColor(R.color.lyg_color_green_12));
                        }

                        locationDeteleBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    locationLayout.setBackgroundResource(R.drawable.feed_location_bg_disable);
                    locationDeteleBtn.setVisibility(View.GONE);
                    if (locationIcon != null) {
                        locationIcon.setImageResource(R.drawable.icon_posted_location);
                    }

                    if (locationText != null) {
                        locationText.setText(getString(R.string.a_0713));
                        locationText.setTextColor(getResources().getColor(R.color.lyg_font_color_3));
                    }
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every branch returns early on a cancelled result, so the super call at the end runs only
        // for handled successes or for unrelated request codes.
        if (requestCode == YardMomentCommonView.REQUEST_CAMERA_PICTURE) {     // 拍照返回
            if (resultCode != RESULT_OK)
                return;
            ArrayList<String> returnList = new ArrayList<>();
            if (commonView == null) {
                commonView = new YardMomentCommonView(this);
            }
            File cameraFile = commonView.getCameraFile();
            // A capture counts only if the file exists and is non-empty, so an aborted camera
            // write inserts nothing.
            if (cameraFile != null && cameraFile.exists() && cameraFile.length() > 0) {
                returnList.add(cameraFile.getAbsolutePath());
            }
            if (returnList != null && !returnList.isEmpty()) {
                insertImagesSyncSys(returnList);
            }
        } else if (requestCode == YardMomentCommonView.REQUEST_LOCAL_MULTI_PICTURE) {   // 相册返回
            if (resultCode != RESULT_OK)
                return;
            // Album picks are read from the SendImgHelper cache rather than from the result
            // intent.
            List<String> returnList = (new SendImgHelper()).getCacheSelectedImgList();
            if (returnList != null && !returnList.isEmpty()) {
                insertImagesSyncSys((ArrayList<String>) returnList);
            }
        }else if (requestCode == REQUEST_SELECT_YARD) {

            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            MyFocusonYardBean yardBean = data.getParcelableExtra("MyFocusonYardBean");
            setSelectYard(yardBean);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * A null yard is ignored, so a picker result without a yard keeps the previous selection.
     */
    private void setSelectYard(MyFocusonYardBean yardBean){
        if (yardBean != null) {
            selectYardText.setText(yardBean.getYard_name());
            curYardBean = yardBean;
        }
    }
    /**
     * 功能描述：如果草稿箱中有数据，自动填充
     */
    private void insertDrafboxContent(final List<RichEditData> editList) {
        if (editList != null && !editList.isEmpty()) {
            feedContentEdit.clearAllLayout();
            Observable.create(new ObservableOnSubscribe<RichEditData>() {
                @Override
                public void subscribe(ObservableEmitter<RichEditData> observable) {
                    try {
                        for (RichEditData editData : editList) {
                            observable.onNext(editData);
                        }
                        observable.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        observable.onError(e);
                    }
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<RichEditData>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    showLoadingDialog();
                }

                @Override
                public void onNext(RichEditData editData) {
                    // Entry types other than txt and img fall through and are not restored.
                    switch (RichEditData.RichInputType.fromValue(editData.getType())) {
                        case txt:       //文本
                            feedContentEdit.addEditTextAtIndex(feedContentEdit.getLastIndex(), editData.getContent());
                            break;
                        case img:       //图片
                            feedContentEdit.addImageViewAtIndex(feedContentEdit.getLastIndex(),editData);
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoadingDialog();
                }

                @Override
                public void onComplete() {
                    View view =  feedContentEdit.getLastView();
                    if(!(view instanceof DeletableEditText)){
                        // Without a trailing text field the user could not type after a final
                        // image.
                        feedContentEdit.addEditTextAtIndex(feedContentEdit.getLastIndex(),"");//最后一个View不是文本时补一个输入框，才可以继续输入
                    }
                    dismissLoadingDialog();
                    scrollBottom();
                }
            });
        }
    }

    /**
     * 功能描述：插入图片到富文本
     * @param returnList
     */
    private void insertImagesSyncSys(final ArrayList<String> returnList) {
        feedContentEdit.measure(0, 0);
        Observable.create(new ObservableOnSubscribe<RichEditData>() {
            @Override
            public void subscribe(ObservableEmitter<RichEditData> observable) {
                try {
                    int width = SysUtils.getScreen_width();
                    int height = SysUtils.getScreen_height();
                    for (String imagePath : returnList) {
                        String imageType = FileType.getFileType(imagePath);
                        if (StringUtils.isEmptyOrNull(imageType)) {
                            // An unrecognised file type is treated as jpeg for both saving and the
                            // entry's image type.
                            imageType = "jpeg";
                        }

                        Bitmap bitmap = ImageUtil.getSmallBitmap(imagePath, width, height);
                        if (bitmap != null) {
                            if (!imageType.equals("gif")) {         // gif缓存到本地则不是动图了
                                imagePath = FileUtils.saveToSdCard(bitmap, imagePath, imageType);
                            }

                            RichEditData itemData = new RichEditData(RichEditData.RichInputType.img.toString());
                            itemData.setLocalPath(imagePath);
                            itemData.setImageType(imageType);
                            itemData.setWidth(bitmap.getWidth());
                            itemData.setHeight(bitmap.getHeight());

                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            observable.onNext(itemData);
                        }
                    }
                    observable.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    observable.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<RichEditData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                showLoadingDialog();
            }

            @Override
            public void onComplete() {
                // If the body already ends in a text field, only its hint is cleared; otherwise an
                // empty field is appended so the user can keep typing after the images.
                if( feedContentEdit != null ){
                    View view = feedContentEdit.getLastView();
                    if(  view != null  && view instanceof DeletableEditText ){
                        ((DeletableEditText)view).setHint("");
                    }else{
                        feedContentEdit.addEditTextAtIndex(feedContentEdit.getLastIndex(),"");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
            }

            @Override
            public void onNext(RichEditData imageData) {
                if( feedContentEdit != null ){
                    feedContentEdit.insertImage(imageData);
                }
            }
        });

    }

    /**
     * 功能描述：点击发布按钮
     */
    private void getInputContent() {
        if (!SysUtils.isNetWorkConnected()) {
            ToastUtil.show(YardNewMomentActivity.this, getResources().getString(R.string.a_0210));
            return;
        }
        if (curYardBean == null) {
            selectYard();
            ToastUtil.show(YardNewMomentActivity.this, getResources().getString(R.string.a_1376));
            return;
        }
        final String forum_yard_id = curYardBean.getYard_id();
        final String forum_title = feedTitleEdit.getText().toString().trim();

        if (StringUtils.isEmpty(forum_title)) {
            ToastUtil.show(YardNewMomentActivity.this, getResources().getString(R.string.a_1378));
            return;
        }

        int length = forum_title.length();
        if (length >= TITLE_MIN_INPUT_NUM && length <= TITLE_MAX_INPUT_NUM){} else {
            ToastUtil.show(YardNewMomentActivity.this, getResources().getString(R.string.a_1378));
            return;
        }

        // The loading dialog opens before the body is read, so every later exit path, including
        // upload callbacks and the presenter's reqComplete or saveYardSuc, must dismiss it.
        showLoadingDialog(true);
        final List<RichEditData> editList = feedContentEdit.inputEditData();
        if (editList == null || editList.isEmpty()) {
            ToastUtil.show(YardNewMomentActivity.this, getResources().getString(R.string.a_0959));
            dismissLoadingDialog();
            return;
        }
        // A body without images skips compression and upload and goes straight to the presenter.
        final ArrayList<String> imageList = feedContentEdit.getCurImageList(editList);
        if (imageList == null || imageList.isEmpty()) {//判断是否有图片
            reqNewYard(forum_yard_id, forum_title, editList);
            return;
        }

        //先上传图片
        if (mUploadService != null) {
            mUploadService.cancel();
            mUploadService = null;
        }
        ImageCompressUtils.compress(imageList, new ImageCompressUtils.ICompressCallback() {
            @Override
            public void onCompressed(ArrayList<String> outfiles) {
                mUploadService = new UploadPhotoAlbumService(YardNewMomentActivity.this);
                // 压缩结果不完整时上传原图
                final ArrayList<String> uploadFiles = (outfiles != null && imageList.size() == outfiles.size()) ? outfiles : imageList;
                mUploadService.setFileParams(uploadFiles);
                mUploadService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), AppConstants.EUSING_TYPE.MOMENT);
                mUploadService.setCallback(new IVolleyRequestResult() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                        // The field is cleared as soon as the callback arrives, before any result
                        // is checked.
                        mUploadService = null;
                        if (isSucc) {
                            if (content != null && content instanceof ArrayList) {
                                ArrayList<String> list = (ArrayList<String>) content;
                                if (list != null && !list.isEmpty()) {
                                    if (list.get(0).equals("-19")) {
                                        ToastUtil.show(YardNewMomentActivity.this, getString(R.string.a_0068));
                                        dismissLoadingDialog();

                                        if (mUploadService != null) {
                                            mUploadService.cancel();
                                            mUploadService = null;
                                        }
                                    } else if (list.size() != uploadFiles.size()) {  //若返回的条数和发送的条数不一致则返回
                                        updatePicFail();
                                    } else {
                                        // Image entries take URLs in body order by consuming the
                                        // head of the list. With entries txt, img, txt, img and
                                        // URLs [u1, u2], the first image gets u1 and the second
                                        // gets u2.
                                        for (RichEditData editData : editList) {
                                            if (RichEditData.RichInputType.fromValue(editData.getType()) == RichEditData.RichInputType.img) {
                                                editData.setUrl(list.get(0));
                                                list.remove(0);
                                            }
                                        }

                                        reqNewYard(forum_yard_id,forum_title, editList);

                                        if (mUploadService != null) {
                                            mUploadService.cancel();
                                            mUploadService = null;
                                        }
                                    }
                                } else {
                                    updatePicFail();
                                }
                            } else {
                                updatePicFail();
                            }
                        } else {
                            updatePicFail();
                        }
                    }
                });
                ServiceManager.getInstance().addRequest(mUploadService);
            }
        });
    }

    /**
     * Shared failure exit: shows the upload error, closes the loading dialog and drops any pending
     * upload.
     */
    private void updatePicFail() {
        ToastUtil.show(YardNewMomentActivity.this, getString(R.string.a_0068));
        dismissLoadingDialog();
        if (mUploadService != null) {
            mUploadService.cancel();
            mUploadService = null;
        }
    }



    /**
     * Serialises the body with the true flag, while a saved draft uses false. An empty address
     * replaces the coordinates with 0.0, which are sent as the strings "0.0".
     */
    private void reqNewYard(String forum_yard_id, String forum_title, List<RichEditData> editList) {
        String contentStr = mPresenter.listToString(editList,true);
        if (StringUtils.isEmpty(posString)) {
            geoLat = 0.0;
            geoLng = 0.0;
        }
        mPresenter.reqSaveNewYard(forum_yard_id,forum_title,contentStr,String.valueOf(geoLat),String.valueOf(geoLng),posString,"0");
    }

    /**
     * Clears the draft and posts the new-feed event for the yard. The yard detail opens only when
     * the post went to a yard other than the one this screen was opened with. Nothing happens, not
     * even finishing, when no yard is selected.
     */
    @Override
    public void saveYardSuc() {//发布成功，草稿箱清空

        GameAreaHandler.getInstance().saveFeedDraftbox("","","","");
        dismissLoadingDialog();
        if(curYardBean != null){
            EventBus.getDefault().post(new EventYardDetailNewFeedBack(curYardBean.getYard_id()));
            if (joinYardBean == null || !joinYardBean.equals(curYardBean)) {
                Intent intent = new Intent();
                intent.putExtra("YardBean", curYardBean);
                intent.setClass(this, YardDetailActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Called by the presenter when a request ends without success, so the publish dialog does not
     * stay on screen.
     */
    @Override
    public void reqComplete() {
        dismissLoadingDialog();
    }

    /**
     * Routed to the same prompt as the title bar's left action instead of closing right away.
     */
    @Override
    public void onBackPressed() {
        onBackspacePress();
    }

    /**
     * An empty body with an empty title wipes the draft and closes without asking. The title is
     * not trimmed here, so a title of only spaces still counts as content and triggers the prompt.
     * The right button saves the body, the untrimmed title and the current yard's id and name
     * (empty strings when none is selected), and the left button wipes the draft; both then close
     * the screen.
     */
    private void onBackspacePress() {
        final List<RichEditData> editList = feedContentEdit.inputEditData();
        final String forum_title = feedTitleEdit.getText().toString();

        if ( (editList == null || editList.isEmpty()) && StringUtils.isEmpty(forum_title)) {
            GameAreaHandler.getInstance().saveFeedDraftbox("", "", "", "");
            finish();
        } else {
            mCommonDialog = new CommonDialog.Builder(this)
                    .setContent(getResources().getString(R.string.a_1375))
                    .setRightButtonInterface(getResources().getString(R.string.a_0173), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCommonDialog != null) {
                                mCommonDialog.dismiss();
                            }
                            String contentStr = mPresenter.listToString(editList,false);
                            String yard_id = "";
                            String yard_name = "";
                            if(curYardBean != null){
                                yard_id = curYardBean.getYard_id();
                                yard_name = curYardBean.getYard_name();
                            }
                            GameAreaHandler.getInstance().saveFeedDraftbox(contentStr, forum_title,yard_id,yard_name);
                            finish();
                            mCommonDialog = null;
                        }
                    }).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCommonDialog != null) {
                        mCommonDialog.dismiss();
                    }
                    GameAreaHandler.getInstance().saveFeedDraftbox("", "", "", "");
                    finish();
                    mCommonDialog = null;
                }
            })
                    .show();
        }
    }


}
