/*
 * Shows one article in a web view with a comment ticker, comment count and share button. onCreate
 * takes the article id and tag from the intent, closes when there is no id, may show a rating
 * dialog, records a detail action, sets the layout and starts loadDetailFromServer. A successful
 * request stores the entity and getServerData renders it; a failed one shows a tap-to-retry view.
 * Opening the comments starts another activity for a result, and the count it returns is written
 * into the entity, which is then rendered again. Timestamps in SettingUtil, written on back press
 * and read in onCreate and setScorePopup, decide when the rating dialog appears.
 */
package com.evmebex.android.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.clickaction.flurryaction.PgcDetailAction;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.base.V2NewsDetailEntity;
import com.evmebex.android.core.services.ArticleDetailService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.core.utils.UrlEncodeUtils;
import com.evmebex.android.gamearea.entity.MixedFlowEntity;
import com.evmebex.android.reyard.activity.NewsCommentActivity;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.widget.CommonScoresDialog;
import com.evmebex.android.widget.CommonWebView;
import com.evmebex.android.widget.marqueeview.MarqueeView;

public class NewsDetailActivity extends BaseActivity {

    private String newId;
    private String tagId;
    private MixedFlowEntity mixedFlowEntity;

    private ImageView mIvTitleRight;
    private ProgressBar mProgressbar;
    private View mCommentlayout;
    private CommonWebView mWebview;
    private View mLoadingFailView;

    private ShareEntity mShareEntity;
    private V2NewsDetailEntity mV2NewsDetailEntity;

    /**
     * Passed to startActivityForResult in gotoNewsComment and matched again in onActivityResult.
     */
    private final int REQUEST_COMMENT_LIST = 1;
    private final String MIME_TYPE = "text/html; charset=UTF-8";

    private View mCommenthint;
    private TextView mCommentnumber;
    private MarqueeView mMarqueeView;

    private ArticleDetailService detailService;
    /**
     * Rating dialog level. setScorePopup reads it from preferences with a default of 1 and may
     * raise it to 2 or 3. onBackPressed restamps the time only when it is 2.
     */
    private int bTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        if (it != null) {
            newId = it.getStringExtra("new_id");
            tagId = it.getStringExtra("tag_id");
            mixedFlowEntity = it.getParcelableExtra("mixedFlowEntity");
            // A parcelable MixedFlowEntity, when present, overrides both plain string extras.
            if (mixedFlowEntity != null) {
                newId = mixedFlowEntity.getInformation_id();
                tagId = mixedFlowEntity.getTag_id();
            }
        }
        // With no id there is nothing to request, so the activity closes without setting a layout.
        if (StringUtils.isEmptyOrNull(newId)) {
            this.finish();
        } else {
            // Compared in seconds against one day. A stored value of zero means no stamp, so no
            // popup. For example, mTime 1000 and newTime 90000 give 89000 > 86400, so
            // setScorePopup runs.
            long mTime = SettingUtil.readLong(this, "newscorepoptime", 0);
            long newTime = System.currentTimeMillis() / 1000;
            long oneTime = 24 * 60 * 60;
            if (mTime == 0L) {
            } else if ((newTime - mTime) > oneTime) {
                setScorePopup();
            }
            PgcDetailAction action = new PgcDetailAction(this);
            action.setParams(newId);
            action.onRecord();
            // The request starts only after the layout is set, because its callback touches the
            // views.
            setContentView(R.layout.activity_newstab_detail);
            loadDetailFromServer();
        }
    }

    private void setScorePopup() {
        // Every key is prefixed with user id and app version, so each user and version has its own
        // rating state. Clearing the "scorepop" flag suppresses the dialog entirely.
        boolean flag = SettingUtil.readBoolean(this, UserInfoUtils.getUserId()+ SysUtils.getVersion() + "scorepop", true);
        bTime = SettingUtil.readInt(this, UserInfoUtils.getUserId()+ SysUtils.getVersion() + "scorepopThridBoolean", 1);
        boolean flagSeven = SettingUtil.readBoolean(this, UserInfoUtils.getUserId()+ SysUtils.getVersion() + "scorepopseven", true);
        boolean flagThrid = SettingUtil.readBoolean(this, UserInfoUtils.getUserId()+ SysUtils.getVersion() + "scorepopthrid", true);
        // Stored in minutes since the epoch by onBackPressed, so newTime is the number of minutes
        // elapsed since that stamp.
        long oldTime = SettingUtil.readLong(this, UserInfoUtils.getUserId()+ SysUtils.getVersion() + "scorepoptime", 0);
        long timestamp = System.currentTimeMillis();
        long newTime = timestamp / 60000 - oldTime;
        // 10080 minutes is seven days and 43200 minutes is thirty. The seven-day test runs first,
        // so level 3 can be chosen only after the seven-day flag has been cleared. For example,
        // 20000 minutes elapsed gives level 2 once. A later check after more than 43200 minutes
        // gives level 3.
        long sevenTime = 24 * 60 * 7;
        long thridTime = 60 * 24 * 30;
        if (oldTime == 0L) {
        } else if (newTime > sevenTime && flagSeven) {
            bTime = 2;
            SettingUtil.write(this, UserInfoUtils.getUserId()+ SysUtils.getVersion() + "scorepopseven", false);
        } else if (newTime > thridTime && flagThrid) {
            bTime = 3;
            SettingUtil.write(this, UserInfoUtils.getUserId()+ SysUtils.getVersion() + "scorepopthrid", false);
        }
        if (flag) {
            if (bTime > 0) {
                CommonScoresDialog.showScoresDialog(bTime, getActivity(), this);
            }
            // After a pass with the flag set, the stored level becomes 0. Later calls then show
            // nothing unless the seven- or thirty-day branch raises it again.
            SettingUtil.write(this, UserInfoUtils.getUserId()+ SysUtils.getVersion() + "scorepopThridBoolean", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mWebview != null) {
            mWebview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mWebview != null) {
            mWebview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        hideKeybroad();

        // The web view is destroyed and any pending request is cancelled before super, so no
        // callback renders into a torn-down screen.
        if (mWebview != null) {
            mWebview.destroy();
            mWebview = null;
        }
        if (detailService != null) {
            detailService.cancel();
            detailService = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The first back press stamps the current minute. A press after a level-2 dialog restamps
        // it, so the thirty-day span counts from that dialog.
        long oldTime = SettingUtil.readLong(this, UserInfoUtils.getUserId()+ SysUtils.getVersion() + "scorepoptime", 0);
        if (oldTime == 0L) {
            long timestamp = System.currentTimeMillis();
            long newTime = timestamp / 60000;
            SettingUtil.write(this, UserInfoUtils.getUserId()+ SysUtils.getVersion() + "scorepoptime", newTime);
        } else if (bTime == 2) {
            long timestamp = System.currentTimeMillis();
            long newTime = timestamp / 60000;
            SettingUtil.write(this, UserInfoUtils.getUserId()+ SysUtils.getVersion() + "scorepoptime", newTime);
        }
    }

    @Override
    protected void initHeader() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.a_0207));
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_title_left);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        // The share button uses mShareEntity, which getServerData builds from the share URL.
        mIvTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        mIvTitleRight.setImageResource(R.drawable.icon_feeddetial_share);
        mIvTitleRight.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        mProgressbar = (ProgressBar) findViewById(R.id.progress_bar);
        mLoadingFailView = findViewById(R.id.loading_fail_layout);
        mLoadingFailView.setVisibility(View.GONE);
        mCommentlayout = findViewById(R.id.comment_layout);
        mCommentlayout.setVisibility(View.GONE);
        mCommenthint = findViewById(R.id.news_comment_hint);
        mCommentnumber = (TextView) findViewById(R.id.comment_number);
        mWebview = (CommonWebView) findViewById(R.id.webview);
        // Hidden until data arrives. At this point mV2NewsDetailEntity may still be null when
        // passed to setProgressbar.
        mWebview.setVisibility(View.GONE);
        mWebview.setProgressbar(mV2NewsDetailEntity, mProgressbar, 5);
        mMarqueeView = (MarqueeView) findViewById(R.id.marqueeview);
        mMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View textView) {
                gotoNewsComment();
            }
        });
        mCommentlayout.setOnClickListener(this);
        mLoadingFailView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_layout:
                gotoNewsComment();
                break;
            case R.id.loading_fail_layout:
                // A retry is attempted only with a network connection. Otherwise a toast is shown
                // and the fail view stays.
                if (!SysUtils.isNetWorkConnected()) {
                    ToastUtil.show(this, getResources().getString(R.string.a_0210));
                    return;
                }
                mLoadingFailView.setVisibility(View.GONE);
                loadDetailFromServer();
                break;
            case R.id.iv_title_left:
                this.finish();
                break;
            case R.id.iv_title_right:
                mWebview.showShare(mShareEntity);
                break;
        }
    }

    private void gotoNewsComment() {
        if (!StringUtils.isEmptyOrNull(newId)) {
            Intent intent = new Intent(this, NewsCommentActivity.class);
            intent.putExtra("new_id", newId);
            if (!StringUtils.isEmptyOrNull(tagId)) {
                intent.putExtra("tag_id", tagId);
            }
            // Dereferences mV2NewsDetailEntity. The comment layout and ticker become visible only
            // in getServerData, after it is set.
            intent.putExtra("comments_total", mV2NewsDetailEntity.getComments_total());
            intent.putExtra("comments_total_count", mV2NewsDetailEntity.getComments_total_count());
            startActivityForResult(intent, REQUEST_COMMENT_LIST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_COMMENT_LIST && resultCode == RESULT_OK && data != null) {
            String comment_num = data.getStringExtra("comment_total_result");
            // The new count is stored in the entity and the whole page is rendered again so the
            // count label updates.
            if (!StringUtils.isEmptyOrNull(comment_num) && mV2NewsDetailEntity != null) {
                mV2NewsDetailEntity.setComments_total(comment_num);
                getServerData();
            }
            data.getBooleanExtra("basic_flow", false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadDetailFromServer() {
        // Cancels any earlier request so only one response can update the views.
        if (detailService != null) {
            detailService.cancel();
            detailService = null;
        }
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.VISIBLE);
        }
        detailService = new ArticleDetailService(this, new IVolleyRequestResult() {
            @Override
            public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                if (isSucc && content != null && content instanceof V2NewsDetailEntity) {
                    mV2NewsDetailEntity = (V2NewsDetailEntity) content;
                    getServerData();
                } else {
                    // On failure the progress bar is filled and hidden, and the content is swapped
                    // for the retry view.
                    if (mProgressbar != null) {
                        mProgressbar.setProgress(100);
                        mProgressbar.setVisibility(View.GONE);
                    }
                    mWebview.setVisibility(View.GONE);
                    mCommentlayout.setVisibility(View.GONE);
                    mLoadingFailView.setVisibility(View.VISIBLE);
                    if (errMsg != null && !StringUtils.isEmptyOrNull(errMsg.getErrorMsg())) {
                        ToastUtil.show(errMsg.getErrorMsg());
                    }
                }
            }
        });
        detailService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), newId);
        ServiceManager.getInstance().addRequest(detailService);
    }

    private void getServerData() {
        if (mV2NewsDetailEntity != null) {
            mWebview.setProgressbar(mV2NewsDetailEntity, mProgressbar, 5);
            // Bumps a visible bar to 50 only while it is below 60. For example, 20 becomes 50, but
            // 70 is left alone.
            if (mProgressbar != null && mProgressbar.getVisibility() == View.VISIBLE && mProgressbar.getProgress() < 60) {
                mProgressbar.setProgress(50);
            }
            mWebview.setVisibility(View.VISIBLE);
            if (mCommentlayout == null) {
                mCommentlayout = findViewById(R.id.comment_layout);
            }
            mCommentlayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmptyOrNull(mV2NewsDetailEntity.getBody())) {
                // The body is encoded with UrlEncodeUtils before loading it as data, and loading
                // is skipped for an empty body.
                mWebview.loadData(UrlEncodeUtils.encode(mV2NewsDetailEntity.getBody()), MIME_TYPE, "utf-8");
            }

            // The ticker scrolls the returned comments. With none, a hint is shown instead.
            if (mV2NewsDetailEntity.getComment_list() != null && mV2NewsDetailEntity.getComment_list().size() > 0) {
                mCommenthint.setVisibility(View.GONE);
                mMarqueeView.setVisibility(View.VISIBLE);
                mMarqueeView.startWithList(mV2NewsDetailEntity.getComment_list());
            } else {
                mCommenthint.setVisibility(View.VISIBLE);
                mMarqueeView.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmptyOrNull(mV2NewsDetailEntity.getShareurl())) {
                // A failure parsing the share URL is only logged, and mShareEntity keeps its
                // previous value.
                try {
                    mShareEntity = WebViewUtils.getShareEntity(mV2NewsDetailEntity.getShareurl());
                    mShareEntity.setExt(newId);
                } catch (Exception e) {
                    Log.e("", "Exception   ===   " + e);
                }
            }
            if (mIvTitleRight != null) {
                mIvTitleRight.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmptyOrNull(mV2NewsDetailEntity.getComments_total())) {
                // A count of "0" shows a placeholder string instead of the number.
                if (!mV2NewsDetailEntity.getComments_total().equalsIgnoreCase("0")) {
                    mCommentnumber.setText(mV2NewsDetailEntity.getComments_total());
                } else {
                    mCommentnumber.setText(getString(R.string.a_0201));
                }
            }
        }
    }

}
