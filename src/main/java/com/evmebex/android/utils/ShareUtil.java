/*
 * Builds and launches share actions. yardMomentShare turns a feed item's share URL into a
 * ShareEntity and tags it with a click type. shareAll then shows a four-entry platform chooser
 * whose listeners all carry that entity. shareFacebook and shareTwitter post the entity's URL
 * through the Facebook and Twitter SDK dialogs. For Twitter with an image, getUri downloads the
 * image first and shows the composer only afterwards, so that dialog appears asynchronously.
 * setShareSelfAction is separate and only records a share event.
 */
package com.evmebex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.evmebex.android.R;
import com.evmebex.android.clickaction.selfaction.ShareSelfAction;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.common.img.imageload.ImageLoaderManager;
import com.evmebex.android.common.img.imageload.glide.IGlideLoaderstrategy;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.reyard.bean.FeedInfoBean;
import com.evmebex.android.reyard.bean.ShareInfoBean;
import com.evmebex.android.reyard.bean.YardItemBean;
import com.evmebex.android.share.SelfShareContent;
import com.evmebex.android.share.ShareClickListener;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareUtil {
    /**
     * Constructs a ShareSelfAction, hands it the two strings through setParams, then calls
     * onRecord, in that order.
     */
    public static void setShareSelfAction(Context context, String what, String type){
        ShareSelfAction mShareSelfAction=new ShareSelfAction(context);
        mShareSelfAction.setParams(what,type);
        mShareSelfAction.onRecord();
    }

    /**
     * Returns silently at each missing piece: a null item, null feed info, an empty share URL, a
     * URL whose web-view action is not SHARE, or a null parsed entity; only after all of these
     * pass can the chooser be shown.
     */
    public static void yardMomentShare(Activity context, String feedId, YardItemBean yardItemBean){
        if(yardItemBean==null)
            return;
        FeedInfoBean feedinfo=yardItemBean.getFeedinfo();
        if(feedinfo==null)
            return;
        String shareurl=feedinfo.getShareurl();
        if(StringUtils.isEmpty(shareurl))
            return;
        if(WebViewUtils.getWebViewAction(shareurl)== AppConstants.WEBVIEW_ACTION.SHARE){
            ShareEntity entity = WebViewUtils.getShareEntity(shareurl);
            if(entity!=null){
                // Item type 4 takes its click type and ext from the item's own share info, falling
                // back to the feed info's copy; every other item type is forced to click type 1
                // with the feed id as ext.
                if (feedinfo.getItem_type() == 4) {
                    ShareInfoBean infoBeanFromNode = yardItemBean.getShareinfo();
                    if (infoBeanFromNode == null) {
                        infoBeanFromNode = feedinfo.getShareinfo();
                    }
                    // With neither share info present, nothing is shown for type 4. Click type 3
                    // serializes the entity itself into ext, so that JSON holds click type 3 and
                    // the ext value parsed from the URL. Click types other than 1, 2, 3 or 5 keep
                    // the click type just set but leave ext as parsed.
                    if (infoBeanFromNode != null) {
                        int click_type = infoBeanFromNode.getClick_type();
                        entity.setClick_type(click_type);
                        if (click_type == 1) {
                            entity.setExt(infoBeanFromNode.getExt());
                            entity.setClick_type(1);
                        } else if (click_type == 2) {
                            entity.setClick_type(2);
                            entity.setExt(infoBeanFromNode.getExt());
                        } else if (click_type == 3) {
                            entity.setClick_type(3);
                            entity.setExt(JSON.toJSONString(entity));
                        }else if(click_type==5){
                            entity.setClick_type(5);
                            entity.setExt(infoBeanFromNode.getExt());
                        }
                        shareAll(context, entity);

                    }

                }else {
                    entity.setClick_type(1);
                    entity.setExt(feedId);
                    shareAll(context, entity);
                }

            }
        }
    }

    /**
     * Fills chooser slots 0 to 3, each with an icon, a label and a ShareClickListener sharing the
     * same SelfShareContent and entity; the listeners differ only by the codes 1 to 4. Because the
     * activity is still held by the parameter, every get() here returns that same activity.
     */
    public static void shareAll(Activity context, ShareEntity shareEntity){
        WeakReference<Activity> mActivityRef=new WeakReference<>(context);

        SelfShareContent shareContent=new SelfShareContent();

        //evmebex
        String lygFriendLabel = context.getResources().getString(R.string.a_0361);
        View.OnClickListener lygFriendListener=new ShareClickListener(mActivityRef.get(),shareContent,shareEntity,1);
        shareContent.setShrePlaftormInfo(0, R.drawable.icon_share_evmebex, null, lygFriendLabel, lygFriendListener);

        //facebook
        String facebookLabel=context.getResources().getString(R.string.a_0981);
        View.OnClickListener facebookListener=new ShareClickListener(mActivityRef.get(),shareContent,shareEntity,2);
        shareContent.setShrePlaftormInfo(1, R.drawable.icon_facebook_logo, null, facebookLabel, facebookListener);

        //twitter
        String twitterLabel=context.getResources().getString(R.string.a_0982);
        View.OnClickListener twitterListener=new ShareClickListener(mActivityRef.get(),shareContent,shareEntity,3);
        shareContent.setShrePlaftormInfo(2, R.drawable.icon_twitter_logo, null, twitterLabel, twitterListener);

        //copy
        String copyLabel=context.getResources().getString(R.string.a_0556);
        View.OnClickListener copyListener=new ShareClickListener(mActivityRef.get(),shareContent,shareEntity,4);
        shareContent.setShrePlaftormInfo(3, R.drawable.logo_copy, null, copyLabel, copyListener);

        shareContent.show(mActivityRef.get());
    }


    /**
     * Each call creates a new dialog and registers its callback on the application-wide callback
     * manager, so success, cancel and error each show their own toast only through that manager.
     */
    public static void shareFacebook(final Activity context, ShareEntity shareEntity){
        ShareDialog shareDialog=new ShareDialog(context);
        shareDialog.registerCallback(
            MyApplication.getInstance().getCallbackManager(),
            new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    ToastUtil.show(context, context.getResources().getString(R.string.a_0382));
                }

                @Override
                public void onCancel() {
                    ToastUtil.show(context, context.getResources().getString(R.string.a_1072));
                }

                @Override
                public void onError(FacebookException error) {
                    ToastUtil.show(context, context.getResources().getString(R.string.a_1075));
                }
            },
            9
        );
        // Only the share URL reaches Facebook; the entity's content text and image URL are not
        // used here.
        ShareLinkContent linkContent=new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareEntity.getShare_url())).build();
        shareDialog.show(linkContent);
    }

    /**
     * A malformed share URL is caught, leaving url null, and that null is passed on to the builder
     * as is; the tweet text is the entity's share content.
     */
    public static void shareTwitter(Activity context, ShareEntity shareEntity){
        URL url=null;
        try {
            url=new URL(shareEntity.getShare_url());
        } catch (MalformedURLException e) {

        }
        TweetComposer.Builder builder=new TweetComposer.Builder(context)
                .url(url)
                .text(shareEntity.getShare_content());
        // With an image URL the composer is shown from getUri's download callback; without one it
        // is shown at once.
        if(! TextUtils.isEmpty(shareEntity.getImageurl())){
            getUri(context,builder,shareEntity.getImageurl());
        }else{
            builder.show();
        }
    }

    /**
     * Resolves the original image address, then downloads it; on success the local file is
     * attached as a file Uri before show, on failure the composer is shown with no image, so each
     * callback shows the builder once.
     */
    public static void getUri(Context context, TweetComposer.Builder builder, String url){
        String oldUrl = ImageLoaderUtils.getOriginalImageUrl(url);
        ImageLoaderManager.getInstance().downloadImage(context, oldUrl, new IGlideLoaderstrategy.IDownloadCallback() {
            @Override
            public void onDownloadSuccess(File file) {
                    builder.image(Uri.fromFile(file));
                    builder.show();
            }

            @Override
            public void onDownFailed() {
                builder.show();
            }
        });
    }

}
