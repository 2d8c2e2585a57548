/*
 * Gives a single app-wide image helper that turns calls into ImageLoaderManager requests with
 * preset placeholder, error, size, caching and GIF or thumbnail options. The static helpers read
 * size tokens of the form "w_<digits>" and "h_<digits>" from image URLs. From them they derive
 * dimensions and ratios, rewrite the tokens to fit limits, or strip them to get the original URL.
 * Avatar URLs come from LYGImageRuleUtils, which is passed the application context held by the
 * singleton. cropPicBitmap decodes on an RxJava io thread and sets the result on the main thread.
 */
package com.evmebex.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.img.imageload.ImageLoaderManager;
import com.evmebex.android.common.img.imageload.ImageLoaderOptions;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.reyard.itemdelegate.RecPicPostItemDelagate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageLoaderUtils {

    /**
     * Holds the application context, taken once in the constructor, so the singleton never keeps
     * an Activity alive; used for blurring and avatar URL building.
     */
    private Context sContext;

    private ImageLoaderUtils() {
        sContext = MyApplication.getInstance().getApplicationContext();
    }

    /**
     * The holder class is initialized on the first getInstance call; JVM class initialization
     * makes that creation happen once, even across threads.
     */
    private static class SingleInstanceHolder {
        private static final ImageLoaderUtils INSTANCE = new ImageLoaderUtils();
    }

    public static final ImageLoaderUtils getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    /**
     * The placeholder shows while loading and errorImageResId on failure; isTransform(false) is
     * passed for every plain load in this class.
     */
    public void load(String url, ImageView view, int defaultImageResId, int errorImageResId) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(view, url)
                .placeholder(defaultImageResId).isTransform(false).error(errorImageResId).build());
    }

    public void loadGHeadT(ImageView view, String gid, String time, int defaultImageResId, int errorImageResId) {
         String headUrl = getGHeadUrlT(gid, time);
        load(headUrl, view, defaultImageResId, errorImageResId);
    }

    public void loadGHeadO(ImageView view, String gid, String time, int defaultImageResId, int errorImageResId) {
         String headUrl = getGHeadUrlO(gid, time);
        load(headUrl, view, defaultImageResId, errorImageResId);
    }

    public void loadUHeadT(ImageView view, String uid, String time, int defaultImageResId, int errorImageResId) {
        String headUrl = getUHeadUrlT(uid, time);
        load(headUrl, view, defaultImageResId, errorImageResId);
    }

    public void loadUHeadO(ImageView view, String uid, String time, int defaultImageResId, int errorImageResId) {
        String headUrl = getUHeadUrlO(uid, time);
        load(headUrl, view, defaultImageResId, errorImageResId);
    }

    /**
     * Uses the O-variant group avatar URL for both the avatar and its blurred copy.
     */
    public void loadGroupAvatarAndBlurBg(ImageView view, final ImageView blurView, String gid,String time, final int defaultImageResId,
                                         final int errorImageResId, final int defaultBlurImageResId, final int erroBlurImageResId) {
        String headUrl = getGHeadUrlO(gid, time);
        loadGroupAvatarAndBlurBg(headUrl, view, blurView, defaultImageResId, errorImageResId, defaultBlurImageResId, erroBlurImageResId);
    }

    public void loadGroupAvatarAndBlurBg(String url, final ImageView view, final ImageView blurView, final int defaultImageResId,
                                         final int errorImageResId, final int defaultBlurImageResId, final int erroBlurImageResId) {
        // With a custom target the loader hands back the bitmap instead of filling the view, so
        // this callback must set the avatar itself and feed the same bitmap to GaussBlurUtils for
        // blurView. A null bitmap or a failed load sets the error images on both views.
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(view, url).target(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    //开始虚拟化头像
                    GaussBlurUtils.blur(sContext, bitmap, blurView, defaultBlurImageResId);
                } else {
                    view.setImageResource(errorImageResId);
                    blurView.setImageResource(erroBlurImageResId);
                }

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                view.setImageResource(errorImageResId);
                blurView.setImageResource(erroBlurImageResId);
            }
        }).build());
    }

    /**
     * The URL's size tokens are shrunk to fit w×h before loading, and override asks the loader for
     * the same bounds.
     */
    public void load(String url, ImageView view, int defaultImageResId, int errorImageResId, int w, int h) {
        url = getResizeImageUrlWithMaxWH(url, w, h);
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(view, url)
                .placeholder(defaultImageResId).isTransform(false).override(w, h).error(errorImageResId).build());
    }

    /**
     * Gives the same result as the four-argument load.
     */
    public void load(String url, ImageView view, int defaultImageResId, int errorImageResId, boolean isLongPic, int w) {
        load(url, view, defaultImageResId, errorImageResId);
    }

    public synchronized void loadPicture(String url, final ImageView view, int defaultImageResId, int errorImageResId) {
        load(url, view, defaultImageResId, errorImageResId);
    }

    /**
     * Small pictures are requested at a fixed 50×50 override.
     */
    public synchronized void loadPicture(String url, final ImageView view, int defaultImageResId, int errorImageResId, boolean isSmallPic) {
        if (isSmallPic) {
            ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(view, url)
                    .placeholder(defaultImageResId).isTransform(false).override(50, 50).error(errorImageResId).build());
        } else {
            load(url, view, defaultImageResId, errorImageResId);
        }
    }

    /**
     * The bitmaps are wrapped as drawables so they can serve as placeholder and error images.
     */
    public synchronized void loadPicture(String url, final ImageView view, Bitmap defaultImage, Bitmap errorImage) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(view, url)
                .placeholder(new BitmapDrawable(defaultImage)).isTransform(false).error(new BitmapDrawable(errorImage)).build());
    }

    /**
     * Skips the disk cache and sets no placeholder or error image, so the view stays as it is
     * until the image arrives.
     */
    public void load(String url, ImageView view) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(view, url)
                .isTransform(false).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.NONE).build());
    }

    public void loadPicture(String url, ImageView view) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(view, url)
                .isTransform(false).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.NONE).build());
    }

    /**
     * SOURCE caching stores the downloaded GIF data rather than a transformed result.
     */
    public void loadGif(String url, ImageView view, int placeholder, int error) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(view, url).asGif(true)
                .placeholder(placeholder).error(error).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.SOURCE).build());
    }

    /**
     * A thumbnail multiplier of 0.2 is passed so a reduced version can appear first; RESULT
     * caching stores the transformed output.
     */
    public void loadOfThumbnail(String url, ImageView view) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(view, url)
                .isTransform(false).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.RESULT).thumbnail(new ImageLoaderOptions.Thumbnail(0.2f)).build());
    }

    /**
     * Square override of size×size with the empty_photo placeholder.
     */
    public void load(String url, ImageView view, int size) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(view, url)
                .isTransform(false).placeholder(com.evmebex.android.R.drawable.empty_photo).override(size, size).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.RESULT).build());
    }

    /**
     * The crop runs on Schedulers.io() and is delivered on the main thread. onSubscribe runs on
     * the calling thread as soon as subscribe is called, so a positive defaultImageResId is shown
     * at once. If the crop throws OutOfMemoryError, the view keeps that placeholder, because
     * onError does nothing.
     */
    public void cropPicBitmap(final ImageView imageView, final String localPath, final int imageWidth, final int imageHeight, final int defaultImageResId) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> observable) {
                try {
                    Bitmap bitmap = ImageUtil.cropPicBitmap(localPath, imageWidth, imageHeight);
                    observable.onNext(bitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    observable.onError(e);
                }
                observable.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (defaultImageResId > 0) {
                            imageView.setImageResource(defaultImageResId);
                        }
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the loader to render the image as a circle; no placeholder or error image is set.
     */
    public void setCircleImageView(Context mContetxt, String mPath, ImageView image) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(image, mPath)
                .isCircle(true).build());
    }

    /**
     * Scales so that both sides fit within the limits. Example: w_800/h_400 with max 200×200 gives scale 0.25 and
     * w_200/h_100. Returns the URL unchanged when it has no size or either limit is not positive.
     */
    public synchronized static String getResizeImageUrlWithMaxWH(String url, int max_w, int max_h) {
        if (!StringUtils.isEmptyOrNull(url) && max_w > 0 && max_h > 0) {
            // A URL missing either token yields {0, 0}, which leaves it unchanged.
            int[] url_wh = getImageUrlWH(url);
            int old_w = 0, old_h = 0;
            if (url_wh.length == 2) {
                old_w = url_wh[0];
                old_h = url_wh[1];
            }
            if (old_h > 0 && old_w > 0 && max_h > 0 && max_w > 0) {
                float be = 1;
                // Both branches take the smaller ratio, so the scale can be above 1 and enlarge.
                // Example: w_100/h_50 with max 200×200 gives min(2.0, 4.0) = 2 and w_200/h_100.
                if (old_w >= old_h) {
                    be = Math.min(max_w / (float) old_w, max_h / (float) old_h);
                } else {
                    be = Math.min(max_h / (float) old_h, max_w / (float) old_w);
                }
                if (be <= 0) {
                    be = 1;
                }
                // The cast truncates, so w_333/h_333 scaled by 0.5 gives w_166/h_166. A result of
                // 0 on either side keeps the original URL.
                int cur_w = (int) (old_w * be);
                int cur_h = (int) (old_h * be);
                if (cur_h > 0 && cur_w > 0) {
                    String return_path = url;
                    // String.replace changes every occurrence of the literal token text, not only
                    // the one that was parsed.
                    return_path = return_path.replace("w_" + old_w, ("w_" + cur_w));
                    return_path = return_path.replace("h_" + old_h, ("h_" + cur_h));
                    url = return_path;
                }
            }
        }
        return url;
    }

    /**
     * Takes the first match of each token. Example: ".../w_640/h_480/a.jpg" gives {640, 480}. It
     * returns {0, 0} unless both are found, and a digit run too large for int makes
     * Integer.valueOf throw NumberFormatException.
     */
    public synchronized static int[] getImageUrlWH(String url) {
        int[] url_wh = new int[2];
        if (!StringUtils.isEmptyOrNull(url)) {
            String w_regex = "w_(\\d+)";
            Pattern w_pattern = Pattern.compile(w_regex);
            Matcher matcher = w_pattern.matcher(url);
            String match_w = "";
            if (matcher.find()) {
                match_w = matcher.group(1);
            }

            String h_regex = "h_(\\d+)";
            Pattern h_pattern = Pattern.compile(h_regex);
            matcher = h_pattern.matcher(url);
            String match_h = "";
            if (matcher.find()) {
                match_h = matcher.group(1);
            }

            if (!StringUtils.isEmptyOrNull(match_h) && !StringUtils.isEmptyOrNull(match_w)) {
                url_wh[0] = Integer.valueOf(match_w);
                url_wh[1] = Integer.valueOf(match_h);
            }
        }
        return url_wh;
    }

    /**
     * Unlike getImageUrlWH, a missing or empty value returns -1, not 0.
     */
    public static int getImageUrlH(String url) {
        int url_h = -1;
        if (!StringUtils.isEmptyOrNull(url)) {

            String h_regex = "h_(\\d+)";
            Pattern h_pattern = Pattern.compile(h_regex);
            Matcher matcher = h_pattern.matcher(url);
            String match_h = "";
            if (matcher.find()) {
                match_h = matcher.group(1);
            }
            if (!StringUtils.isEmptyOrNull(match_h)) {
                url_h = Integer.valueOf(match_h);
            }
        }
        return url_h;
    }

    /**
     * Width over height, or -1 if either token is missing or 0. Example: w_640/h_480 gives about
     * 1.333.
     */
    public static float getImagerUrlWHRatio(String url) {
        float ratio = -1;
        int[] url_wh = getImageUrlWH(url);
        int url_w = 0, url_h = 0;
        if (url_wh != null && url_wh.length == 2) {
            url_w = url_wh[0];
            url_h = url_wh[1];
        }
        if (url_w > 0 && url_h > 0) {
            ratio = url_w / ((float) url_h);
        }
        return ratio;
    }

    /**
     * Height over width, or -1 if either token is missing or 0. Example: w_300/h_900 gives 3.0.
     */
    public static float getImagerUrlHWRatio(String url) {
        float ratio = -1;
        int[] url_wh = getImageUrlWH(url);
        int url_w = 0, url_h = 0;
        if (url_wh != null && url_wh.length == 2) {
            url_w = url_wh[0];
            url_h = url_wh[1];
        }
        if (url_w > 0 && url_h > 0) {
            ratio = url_h / ((float) url_w);
        }
        return ratio;
    }

    /**
     * getImageUrlWH always returns a two-element array, so the width token wins. The result is 0,
     * not the screen width, when the URL lacks either token.
     */
    public static int getImagerUrlWidth(String url) {
        int[] url_wh = getImageUrlWH(url);
        int url_w = SysUtils.getScreen_width();
        if (url_wh != null && url_wh.length == 2) {
            url_w = url_wh[0];
        }
        return url_w;
    }

    public static String getBigImage(String url) {
        return getOriginalImageUrl(url);
    }

    /**
     * When EmptyUtils.isNotEmpty is false, the same list object is returned; otherwise a new list
     * with each URL stripped of its size segment.
     */
    public static synchronized List<String> getOriginalImageUrl(List<String> urlLlist) {
        List<String> list = urlLlist;
        if (EmptyUtils.isNotEmpty(urlLlist)) {
            list = new ArrayList<>();
            for (String item : urlLlist) {
                list.add(getOriginalImageUrl(item));
            }
        }
        return list;
    }

    public synchronized static String getOriginalImageUrl(String url) {
        if (!StringUtils.isEmptyOrNull(url)) {

            String w_regex = "/(w_.*)/";
            Pattern w_pattern = Pattern.compile(w_regex);
            Matcher matcher = w_pattern.matcher(url);
            String match_url = "";
            if (matcher.find()) {
                match_url = matcher.group(0);
            }
            if (StringUtils.isEmptyOrNull(match_url)) {
                String h_regex = "/(h_.*)/";
                Pattern h_pattern = Pattern.compile(h_regex);
                matcher = h_pattern.matcher(url);
                if (matcher.find()) {
                    match_url = matcher.group(0);
                }
            }
            if (!StringUtils.isEmptyOrNull(match_url)) {
                url = url.replace(match_url, "/");
            }
        }
        return url;
    }

    /**
     * Only a URL that ends in ".gif" changes, to the same path ending in ".jpg", for example
     * "a.gif" to "a.jpg". Input for which StringUtils.isEmpty is true returns "".
     */
    public static String getImageUrlGifJpc(String url) {
        if (StringUtils.isEmpty(url)) {
            url = "";
        } else {
            int index = url.lastIndexOf(".gif");
            if (index != -1 && url.endsWith(".gif")) {
                url = url.substring(0, index) + ".jpg";
            }
        }
        return url;
    }

    /**
     * Same rule as the GIF version, for a ".webp" suffix.
     */
    public static String getImageUrlWebpJpc(String url) {
        if (StringUtils.isEmpty(url)) {
            url = "";
        } else {
            int index = url.lastIndexOf(".webp");
            if (index != -1 && url.endsWith(".webp")) {
                url = url.substring(0, index) + ".jpg";
            }
        }
        return url;
    }

    /**
     * Both tests must pass: height over width above 2, and a height token above
     * RecPicPostItemDelagate.LONG_IMAGE_MIN_H. A URL without tokens gets -1 from both helpers, so
     * it is never long.
     */
    public static boolean getImageIsLongPic(String url) {
        if (!StringUtils.isEmptyOrNull(url) &&
                ImageLoaderUtils.getImagerUrlHWRatio(url) > 2 &&
                ImageLoaderUtils.getImageUrlH(url) > RecPicPostItemDelagate.LONG_IMAGE_MIN_H) {
            return true;
        }
        return false;
    }

    /**
     * Both calls forward the given context to ImageLoaderManager, which does the pausing and
     * resuming of loads.
     */
    public void pause(Context context) {
        ImageLoaderManager.getInstance().pause(context);
    }

    public void resume(Context context) {
        ImageLoaderManager.getInstance().resume(context);
    }

    public boolean isImgFromNet(String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("ftp://"))) {
            return true;
        }
        return false;
    }

    /**
     * True only when the URL ends with the exact, case-sensitive ".gif" suffix.
     */
    public static boolean getImageUrlIsGif(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        } else {
            int index = url.lastIndexOf(".gif");
            if (index != -1 && url.endsWith(".gif")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for null or empty input, unlike getOriginalImageUrl(List), which returns the
     * input.
     */
    public static ArrayList<String> getOriginalImageUrlList(List<String> imageUrlList) {
        ArrayList<String> originalImageUrlList = null;
        if (imageUrlList != null && imageUrlList.size() != 0) {
            originalImageUrlList = new ArrayList<>();
            for (String imageUrl : imageUrlList) {
                originalImageUrlList.add(getOriginalImageUrl(imageUrl));
            }
        }
        return originalImageUrlList;
    }

    /**
     * Each avatar URL helper passes its own type prefix ("u_", "g_", "p_"), the id and the time to
     * LYGImageRuleUtils, with the application context.
     */
    public String getUHeadUrlO(String uid, String time) {
        return LYGImageRuleUtils.getUHeadEtagO(sContext, "u_", uid, time);
    }

    public String getUHeadUrlT(String uid, String time) {
        return LYGImageRuleUtils.getUHeadEtagT(sContext, "u_", uid, time);
    }

    public String getGHeadUrlO(String gid, String time) {
        return LYGImageRuleUtils.getGHeadEtagO(sContext, "g_", gid, time);
    }

    public String getGHeadUrlT(String gid, String time) {
        return LYGImageRuleUtils.getGHeadEtagT(sContext, "g_", gid, time);
    }

    public String getPHeadUrlT(String pid, String time) {
        return LYGImageRuleUtils.getPHeadEtagT(sContext, "p_", pid, time);
    }

    public String getPHeadUrlO(String pid, String time) {
        return LYGImageRuleUtils.getPHeadEtagO(sContext, "p_", pid, time);
    }

}
