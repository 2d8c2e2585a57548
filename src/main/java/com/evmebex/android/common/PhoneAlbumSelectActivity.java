/*
 * Lists the device's image folders from MediaStore and sends the user on to a per-folder chooser
 * or to the camera, then returns the chosen image paths to the calling screen. onCreate reads the
 * mode (single, multi or chat) from the intent and posts a storage permission check through
 * mHandler. Once permission is granted, AlbumHelperTask scans MediaStore off the main thread,
 * groups images into buckets by folder id, and binds the result to AlbumsAdapter. Multi-select
 * picks are passed to and from the chooser through CacheManager. Camera captures are resized or
 * cropped, copied into the gallery by saveFromResource, and returned under RETURN_URL_KEY or
 * RETURN_URLS.
 */
package com.evmebex.android.common;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.entity.PhotoImageBucket;
import com.evmebex.android.common.entity.PhotoImageItem;
import com.evmebex.android.core.cache.CacheData;
import com.evmebex.android.core.cache.CacheManager;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.utils.FileUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.crop.CropImage;
import com.evmebex.android.widget.crop.CropImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhoneAlbumSelectActivity extends BaseActivity {


    /**
     * Intent extra keys that onCreate reads and forwards to the chooser screens. If SELECT_TYPE
     * holds a value other than the three modes below, no branch in onCreate matches, so mUrl and
     * mFileDirPath stay null.
     */
    public final static String SELECT_TYPE = "SELECT_TYPE";
    public final static String URL_KEY = "URL";
    public final static String H_SCALE = "H_SCALE";
    public final static String W_SCALE = "W_SCALE";
    public final static String MAX_HEIGHT = "MAX_HEIGHT";
    public final static String MAX_WIDTH = "MAX_WIDTH";
    public final static String NEED_CROP_KEY = "NEED_CROP";
    /**
     * Values for the SELECT_TYPE mode. SINGLE returns one path under RETURN_URL_KEY. MULTY and
     * CHAT open MultiImgChooseActivity, and CHAT also drops the camera entry from the folder list.
     */
    public final static int SINGLE_IMAGE_SELECT = 3;
    public final static int MULTY_IMAGE_SELECT = 0X04;
    public final static int CHAT_IMAGE_SELECT = 0X05;
    /**
     * A result code a chooser can return instead of RESULT_OK. This screen then stays open and
     * merges the cached selection back into selectPathMap.
     */
    public final static int SELECT_BACK = 0X06;

    public final static String RETURN_URLS = "RETURN_URLS";
    public final static String RETURN_URL_KEY = "RETURN_URL";
    public final static String MAX_IMAGE_NUM_KEY = "max_img_num";
    /**
     * Assigned only after storage permission is granted, and every MediaStore query below goes
     * through it. The scan must therefore start only from the granted branch of checkPermissions.
     */
    private ContentResolver cr;

    /**
     * These codes are handled by mHandler. Messages posted after onDestroy are dropped, because
     * onDestroy clears the handler's queue and every sender checks mHandler for null.
     */
    private final int MSG_TOAST = 1;
    private final int MSG_CHECK_PERMISSION = 2;
    private final int MSG_CHECK_PHOTO_PERMISSION = 3;

    /**
     * Activity request codes. They form a separate number space from the handler codes above, so
     * sharing the value 2 with MSG_CHECK_PERMISSION causes no clash.
     */
    private final static int REQUEST_SELECT_PHOTO = 2;
    private final static int REQUEST_TAKE_PHOTO = 20;

    private ListView listView;
    /**
     * Set by takePhoto only when mUrl is null, which is the multi and chat case. onActivityResult
     * checks mUrl first and then mPhotoUrl to tell which capture path was used.
     */
    private String mPhotoUrl;
    private String mFileDirPath;
    private String mUrl;
    private AlbumsAdapter mAdapter;
    /**
     * A 1:1 crop ratio by default; initViews forwards only values other than 1. The 550 size
     * defaults apply to multi and chat, while single mode falls back to 1000 instead.
     */
    private int h_scale = 1;
    private int w_scale = 1;
    private int select_type = SINGLE_IMAGE_SELECT;
    private int max_height = 550;
    private int max_width = 550;
    /**
     * onCreate clamps this to at least 1 in multi and chat modes.
     */
    private int mMaxChoiceImg = 0;
    private boolean mNeedCropFlag = false;
    private Handler mHandler;
    /**
     * Maps a MediaStore image id, held as a string, to its mini-thumbnail path. The adapter looks
     * up a bucket's cover image here before falling back to the full image.
     */
    private HashMap<String, String> thumbnailList = new HashMap<String, String>();
    private List<HashMap<String, String>> albumList = new ArrayList<HashMap<String, String>>();
    /**
     * Folders keyed by bucket id. Because a HashMap does not keep order, the rows in the list do
     * not follow the date order of the query.
     */
    private HashMap<String, PhotoImageBucket> bucketList = new HashMap<String, PhotoImageBucket>();
    /**
     * A LinkedHashMap keeps the picks in the order they were added. It is pushed to the cache
     * before the multi chooser opens and merged back from the cache on SELECT_BACK.
     */
    private HashMap<String, PhotoImageItem> selectPathMap = new LinkedHashMap<String, PhotoImageItem>();

    /**
     * Set once buildImagesBucketList has run, so getImagesBucketList(false) can skip a second
     * scan.
     */
    boolean hasBuildImagesBucketList = false;

    private void initHandler() {
        // This Handler is created on the main thread, so handled messages run there. The callback
        // returns false, so the Handler's own handleMessage is also called.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TOAST:
                        if (msg.obj != null) {
                            // The message object is turned into a string by concatenation, and a
                            // null object shows no toast.
                            ToastUtil.show(PhoneAlbumSelectActivity.this, "" + msg.obj);
                        }
                        break;
                    case MSG_CHECK_PERMISSION:
                        checkPermissions();
                        break;
                    case MSG_CHECK_PHOTO_PERMISSION:
                        checkAndTakePhoto();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null != intent) {
            // The mode-specific fields are read before any layout is set. If the chosen path
            // constant turns out empty, onCreate returns early, skipping setContentView and the
            // permission check, so no scan ever starts.
            select_type = intent.getIntExtra(SELECT_TYPE, SINGLE_IMAGE_SELECT);
            // 文件目录
            if (select_type == SINGLE_IMAGE_SELECT) {
                mUrl = MyConsts.IMAGE_CROP;
                // 最大尺寸
                max_height = intent.getIntExtra(MAX_HEIGHT, 1000);
                max_width = intent.getIntExtra(MAX_WIDTH, 1000);
                // 裁剪宽高比例
                h_scale = intent.getIntExtra(H_SCALE, 1);
                w_scale = intent.getIntExtra(W_SCALE, 1);
                mNeedCropFlag = intent.getBooleanExtra(NEED_CROP_KEY, false);

                if (StringUtils.isEmptyOrNull(mUrl)) return;
            } else if (select_type == MULTY_IMAGE_SELECT) {
                mFileDirPath = MyConsts.MOMENT_IMAGE_PATH;
                // Defaults to 9 picks. A value below 1, such as 0, becomes 1.
                mMaxChoiceImg = intent.getIntExtra(MAX_IMAGE_NUM_KEY, 9);

                if (mMaxChoiceImg < 1) {
                    mMaxChoiceImg = 1;
                }

                max_height = intent.getIntExtra(MAX_HEIGHT, 550);
                max_width = intent.getIntExtra(MAX_WIDTH, 550);

                if (mFileDirPath == null || mFileDirPath.equalsIgnoreCase("")) return;
            } else if (select_type == CHAT_IMAGE_SELECT) {
                // Same settings as multi mode. Chat differs only in getImagesBucketList, which
                // leaves out the camera entry.
                mFileDirPath = MyConsts.MOMENT_IMAGE_PATH;
                mMaxChoiceImg = intent.getIntExtra(MAX_IMAGE_NUM_KEY, 9);

                if ( mMaxChoiceImg < 1 ){
                    mMaxChoiceImg = 1;
                }
                max_height = intent.getIntExtra(MAX_HEIGHT, 550);
                max_width = intent.getIntExtra(MAX_WIDTH, 550);

                if (mFileDirPath == null || mFileDirPath.equalsIgnoreCase("")) return;
            }
        }

        setContentView(R.layout.activity_album_select);

        // Drops any selection left in the cache by an earlier session before this one starts.
        CacheManager.getInstance().deleteCache("select_album_cache_key");

        initHandler();

        if (null != mHandler) {
            // Posting the message defers the permission request until after onCreate has returned.
            mHandler.sendEmptyMessage(MSG_CHECK_PERMISSION);
        }
    }

    private void checkPermissions() {
        if (rxPermissions == null)
            rxPermissions = new RxPermissions(PhoneAlbumSelectActivity.this);
        // Both storage permissions are asked for together, and RxPermissions emits true only when
        // all of them are granted. On denial nothing happens, so the list stays empty.
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            cr = getContentResolver();
                            AddItemToContainer();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void AddItemToContainer() {
        // A new task is created on each call because an AsyncTask instance can execute only once.
        // The reference is kept so onDestroy can cancel it.
        mContentTask = new AlbumHelperTask(PhoneAlbumSelectActivity.this);
        mContentTask.execute();
    }

    @Override
    protected void initHeader() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.a_0159));
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.image_folder_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position counts the takephoto entry, which sits at index 0 when present. It
                // is sent on as ALBUM_URL_LIST_INDEX into the same result list that onPostExecute
                // caches under the local album key.
                PhotoImageBucket bucket = (PhotoImageBucket) mAdapter.getItem(position);
                ArrayList<PhotoImageItem> album = (ArrayList<PhotoImageItem>) bucket.getImageList();

                // Buckets that hold images open a chooser. Otherwise, only the entry named
                // takephoto reacts to a click, by starting the camera flow.
                if (null != bucket && null != album && !album.isEmpty()) {
                    if (select_type == SINGLE_IMAGE_SELECT) {
                        Intent intent = new Intent(PhoneAlbumSelectActivity.this, SingleImgChooseActivity.class);
                        intent.putExtra("ALBUM_URL_LIST_INDEX", position);
                        intent.putExtra(MAX_HEIGHT, max_height);
                        intent.putExtra(MAX_WIDTH, max_width);
                        intent.putExtra(URL_KEY, mUrl);
                        // Only crop settings that differ from the defaults are put into the
                        // intent.
                        if (mNeedCropFlag) {
                            intent.putExtra(NEED_CROP_KEY, mNeedCropFlag);
                        }
                        if (h_scale != 1) {
                            intent.putExtra(H_SCALE, h_scale);
                        }
                        if (w_scale != 1) {
                            intent.putExtra(W_SCALE, w_scale);
                        }
                        startActivityForResult(intent, REQUEST_SELECT_PHOTO);

                    } else if (select_type == MULTY_IMAGE_SELECT) {
                        Intent intent = new Intent(PhoneAlbumSelectActivity.this, MultiImgChooseActivity.class);
                        intent.putExtra("ALBUM_URL_LIST_INDEX", position);
                        intent.putExtra(MAX_HEIGHT, max_height);
                        intent.putExtra(MAX_WIDTH, max_width);
                        intent.putExtra(MAX_IMAGE_NUM_KEY, mMaxChoiceImg);
                        intent.putExtra("FILE_DIR", mFileDirPath);

                        // The current picks are published to the cache before the chooser starts.
                        // An empty selection writes nothing to the cache.
                        if (null != selectPathMap && !selectPathMap.isEmpty()) {
                            CacheManager.getInstance().addCache(new CacheData("select_album_cache_key", selectPathMap));
                        }
                        startActivityForResult(intent, REQUEST_SELECT_PHOTO);

                    } else if (select_type == CHAT_IMAGE_SELECT) {
                        Intent intent = new Intent(PhoneAlbumSelectActivity.this, MultiImgChooseActivity.class);
                        intent.putExtra("ALBUM_URL_LIST_INDEX", position);
                        intent.putExtra(MAX_HEIGHT, max_height);
                        intent.putExtra(MAX_WIDTH, max_width);
                        intent.putExtra(MAX_IMAGE_NUM_KEY, mMaxChoiceImg);
                        intent.putExtra("FILE_DIR", mFileDirPath);

                        if (null != selectPathMap && !selectPathMap.isEmpty()) {
                            CacheManager.getInstance().addCache(new CacheData("select_album_cache_key", selectPathMap));
                        }
                        startActivityForResult(intent, REQUEST_SELECT_PHOTO);
                    }
                } else if (null != bucket && "takephoto".equals(bucket.getBucketName())) {
                    checkAndTakePhoto();
                }
            }
        });
    }

    private void checkAndTakePhoto() {
        // Camera permission leads to takePhoto, and a refusal shows a toast. The dismiss-dialog
        // message is sent right after subscribing, not after the permission result arrives.
        if (rxPermissions == null)
            rxPermissions = new RxPermissions(PhoneAlbumSelectActivity.this);
        rxPermissions
                .request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    takePhoto();
                } else {
                    ToastUtil.show(PhoneAlbumSelectActivity.this, PhoneAlbumSelectActivity.this.getResources().getString(R.string.a_1165));
                }
            }
        });
        if (null != baseHandler) {
            baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
        }

    }

    /**
     * In single mode the camera writes straight over mUrl. Otherwise the file name is mFileDirPath
     * with the current milliseconds appended directly, with no separator or extension added. The
     * directory is created before the camera intent starts.
     */
    public void takePhoto() {

        Uri imgUri;
        if (null != mUrl) {
            imgUri = Uri.fromFile(new File(mUrl));
        } else {
            mPhotoUrl = mFileDirPath + System.currentTimeMillis();
            imgUri = Uri.fromFile(new File(mPhotoUrl));
            FileUtils.createDir(mFileDirPath);
        }

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    //裁剪指定路径的图片
    public void cropImageFromUrl(String url) {
        CropImage.activity(Uri.fromFile(new File(url)),w_scale,h_scale)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_PHOTO) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // When a chooser returns RESULT_OK, its data is passed through unchanged to
                    // this screen's caller.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case SELECT_BACK:
                    // putAll keeps the existing picks and overwrites entries with matching keys,
                    // and nothing is removed here. The getDataMap call serves only as a non-null
                    // check before the raw getData cast.
                    if (null == selectPathMap) {
                        selectPathMap = new LinkedHashMap<>();
                    }
                    CacheData cacheData = CacheManager.getInstance().getCache("select_album_cache_key");
                    if (null != cacheData && null != cacheData.getDataMap(new LinkedHashMap<String, PhotoImageItem>().getClass(), PhotoImageItem.class)) {
                        LinkedHashMap<String, PhotoImageItem> pathMap = (LinkedHashMap<String, PhotoImageItem>) cacheData.getData();
                        if (null != pathMap) {
                            selectPathMap.putAll(pathMap);
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    break;
            }

        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {

                // A non-null mUrl means a single-mode capture. A resize failure only shows a
                // toast; the flow still goes on to crop or return the file.
                if (null != mUrl) {
                    try {
                        ImageUtil.resizeImage(mUrl);
                    } catch (Exception e) {
                        if (null != mHandler) {
                            mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
                        }
                    }
                    if (mNeedCropFlag) {
                        cropImageFromUrl(mUrl);
                    } else {
                        // Without cropping, the photo is copied to the gallery, and the camera
                        // file path, not the copy, is returned under RETURN_URL_KEY.
                        needCropPhotoSave2Album();
                        Intent intent = new Intent();
                        intent.putExtra(RETURN_URL_KEY, mUrl);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } else if (null != mPhotoUrl) {
                    // The capture is rescaled in place to max_width by max_height. If that fails,
                    // a toast is shown and the screen stays open.
                    boolean savePictureResult = ImageUtil.savePictureInPath(mPhotoUrl, mPhotoUrl, max_width, max_height);
                    if (!savePictureResult) {
                        if (null != mHandler) {
                            mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
                        }
                    } else {
                        String savePhotoUrl = "";
                        if (!StringUtils.isEmptyOrNull(mFileDirPath)) {
                            try {
                                // The gallery copy's name comes from mPhotoUrl starting at index
                                // mFileDirPath.length()+1. If that index is out of range, the
                                // exception leaves the name empty and the copy is skipped.
                                savePhotoUrl = MyConsts.SAVE_IMAGE_PATH + "lyg_" + mPhotoUrl.substring(mFileDirPath.length() + 1) + ".jpg";
                            } catch (Exception e) {
                                savePhotoUrl = "";
                                e.printStackTrace();
                            }

                            if (!StringUtils.isEmptyOrNull(savePhotoUrl)) {
                                saveFromResource(mPhotoUrl, savePhotoUrl);
                            }
                        }

                        // The result is a one-element list holding the camera file path, not the
                        // gallery copy.
                        ArrayList<String> imageList = new ArrayList<String>();
                        imageList.add(mPhotoUrl);
                        Intent intent = new Intent();
                        intent.putExtra(RETURN_URLS, imageList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } else {
                    if (null != mHandler) {
                        mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
                    }
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();
                // A crop result with a usable path replaces mUrl. Otherwise the uncropped mUrl is
                // saved and returned.
                if (resultUri != null && !StringUtils.isEmptyOrNull(resultUri.getPath())) {
                    mUrl = resultUri.getPath();
                }
                needCropPhotoSave2Album();
                Intent intent = new Intent();
                intent.putExtra(RETURN_URL_KEY, mUrl);
                setResult(RESULT_OK, intent);
                finish();

             }else if ( resultCode == 203) {
                if (null != mHandler) {
                    mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
                }
            }
        } 
        // super is called for every request code, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the file at mUrl to SAVE_IMAGE_PATH with the "lyg_" prefix and a ".jpg" suffix. For
     * example, "/a/b/crop" becomes SAVE_IMAGE_PATH + "lyg_crop.jpg". A path with no '/', or whose
     * only '/' is at index 0, gives an empty name and no copy.
     */
    private void needCropPhotoSave2Album() {
        if (!StringUtils.isEmptyOrNull(mUrl)) {
            String imgUrl = "";
            try {
                int lastIndex = mUrl.lastIndexOf("/");
                if (lastIndex > 0) imgUrl = mUrl.substring(lastIndex + 1);
            } catch (Exception e) {
            }
            File cropImgFile = new File(mUrl);
            // The copy is made only when mUrl names an existing regular file.
            if (!StringUtils.isEmptyOrNull(imgUrl) && cropImgFile.isFile() && cropImgFile.exists()) {
                imgUrl = MyConsts.SAVE_IMAGE_PATH + "lyg_" + imgUrl + ".jpg";
                saveFromResource(mUrl, imgUrl);
            }
        }
    }

    /**
     * 得到查询缩略图列数据
     */
    private void getThumbnail() {

        // Queries mini thumbnails for external images, fills thumbnailList, then closes the
        // cursor. A null cursor is skipped by both steps.
        String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA};
        // 查询图片
        Cursor cur = MediaStore.Images.Thumbnails.queryMiniThumbnails(cr,
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails.MINI_KIND, projection);
        getThumbnailColumnData(cur);
        if (cur != null) {
            cur.close();
        }
    }

    /**
     * 从数据库中得到所有缩略图并写入缩略图集合中
     */
    private void getThumbnailColumnData(Cursor cur) {
        if (cur == null) {
            return;
        }
        if (cur.moveToFirst()) {
            int image_idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                // Get the field values
                int image_id = cur.getInt(image_idColumn);
                String image_path = cur.getString(dataColumn);

                // onDestroy leaves thumbnailList to a running scan; a null list is recreated
                // here.
                if (null == thumbnailList) {
                    thumbnailList = new HashMap<>();
                }

                // The key is the id as a string so it matches the _ID strings kept in
                // PhotoImageItem. For duplicate ids, the last row wins.
                thumbnailList.put("" + image_id, image_path);

            } while (cur.moveToNext());
        }
    }

    /**
     * 得到原图 以及相册集
     */
    private void buildImagesBucketList() {

        // Thumbnails are loaded first so the adapter can use them. Images are then read
        // newest-modified first.
        getThumbnail();
        String columns[] = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // 得到SDCard中图片按时间降序排列的cursor
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, "date_modified desc");
        PhotoImageBucket bucket;

        // With no rows, bucketList is left as it was, but the build flag is still set.
        if (cur.moveToFirst()) {
            // 获取指定列的索引
            int photoIDIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketDisplayNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

            try {
                do {
                    boolean isLeagl = false ;
                    try{
                        // A row is kept only if the text between the last '/' and the last '.' is
                        // not blank. For example, "/p/img.jpg" passes, while "/p/.jpg" fails. A
                        // path with no '.', or with its last '.' before the last '/', makes
                        // substring throw, so the row is skipped.
                        isLeagl = cur.getString(photoPathIndex).substring(cur.getString(photoPathIndex).lastIndexOf("/")+1, cur.getString(photoPathIndex).lastIndexOf(".")).trim().length() > 0;
                    }catch (Exception e){
                    }

                    if (isLeagl) {
                        // 获取图片的ID
                        String _id = cur.getString(photoIDIndex);
                        // 获取图片的路径名
                        String path = cur.getString(photoPathIndex);
                        // 获取该图片的父文件夹名
                        String bucketName = cur.getString(bucketDisplayNameIndex);
                        // 获取该图片的父文件夹ID
                        String bucketId = cur.getString(bucketIdIndex);

                        if (null == bucketList) {
                            bucketList = new HashMap<String, PhotoImageBucket>();
                        }

                        // Because rows are sorted by date, the first image added to a bucket is
                        // its newest one, and the adapter uses it as the cover. count goes up once
                        // per added item.
                        bucket = bucketList.get(bucketId);
                        if (null == bucket) {
                            bucket = new PhotoImageBucket();
                            bucketList.put(bucketId, bucket);
                            bucket.imageList = new ArrayList<>();
                            bucket.bucketName = bucketName;
                        }
                        bucket.count++;
                        PhotoImageItem imageItem = new PhotoImageItem();
                        imageItem.setImageId(_id);
                        imageItem.setImagePath(path);
                        bucket.imageList.add(imageItem);
                    }
                } while (cur.moveToNext());
            } catch (Exception e) {
            }
        }

        try {
            cur.close();
        } catch (Exception e) {
        }
        hasBuildImagesBucketList = true;
    }


    /**
     * 得到原图 以及相册集
     *
     * @return 图片相册集
     */
    private List<PhotoImageBucket> getImagesBucketList(boolean refresh) {

        // The condition reduces to refresh or no earlier build. The only call here passes false,
        // so the scan runs once per activity.
        if (refresh || (!refresh && !hasBuildImagesBucketList)) {
            buildImagesBucketList();
        }

        List<PhotoImageBucket> buckets = new ArrayList<>();

        // With no buckets, the list is returned empty, so the camera entry is absent as well.
        if (null != bucketList && !bucketList.isEmpty()) {

            Iterator<Map.Entry<String, PhotoImageBucket>> itr = bucketList.entrySet().iterator();

            // Every mode except chat gets a takephoto entry placed first. That entry is recognised
            // by its name in both the click handler and the adapter.
            if (select_type != CHAT_IMAGE_SELECT) {
                PhotoImageBucket mPhotoImageBucket;
                mPhotoImageBucket = new PhotoImageBucket();
                mPhotoImageBucket.setBucketName("takephoto");
                buckets.add(mPhotoImageBucket);
            }

            while (itr.hasNext()) {
                Map.Entry<String, PhotoImageBucket> entry = itr.next();
                buckets.add(entry.getValue());
            }
        }
        return buckets;
    }

    /***
     * 根据图片id获得原图路径
     */
    private String getOriginalImagePath(String image_id) {
        String path = null;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID
                + "=?", new String[]{image_id}, "date_modified desc");
        if (cursor != null) {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        return path;
    }

    private AlbumHelperTask mContentTask;

    @Override
    protected void onDestroy() {
        // The handler is cleared first so that queued toasts and permission messages do not run on
        // a destroyed screen.
        mNeedCropFlag = false;

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;

        // Captured before cancel: any task not yet FINISHED, whether pending or running, counts as
        // running, so its lists are not cleared under it.
        boolean scanRunning = null != mContentTask && mContentTask.getStatus() != AsyncTask.Status.FINISHED;

        // cancel(true) is applied only to a running task. A cancelled AsyncTask does not get
        // onPostExecute, so no adapter is bound afterwards.
        if (null != mContentTask && !mContentTask.isCancelled() && mContentTask.getStatus() == AsyncTask.Status.RUNNING) {
            mContentTask.cancel(true);
        }

        mContentTask = null;

        // Removes both the cached folder list for this user and the shared selection.
        CacheManager.getInstance().deleteCache("local_album_cache_key" + UserInfoUtils.getUserId());
        CacheManager.getInstance().deleteCache("select_album_cache_key");
        albumList.clear();
        albumList = null;
        mFileDirPath = null;
        mUrl = null;
        // The background scan may still be reading or filling thumbnailList and bucketList, so
        // they are left to it.
        if (!scanRunning) {
            thumbnailList.clear();
            thumbnailList = null;
            bucketList.clear();
            bucketList = null;
        }
        selectPathMap.clear();
        selectPathMap = null;
        super.onDestroy();
    }

    /**
     * Shows one row per bucket from the list it is given, the task's result, which it keeps by
     * reference.
     */
    public class AlbumsAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private ArrayList<PhotoImageBucket> arrayList;

        public AlbumsAdapter(Context context, ArrayList<PhotoImageBucket> photoList) {
            layoutInflater = LayoutInflater.from(context);
            arrayList = photoList;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return null == arrayList ? 0 : arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null == arrayList ? null : arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (null == convertView) {

                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.ablums_adapter_item, parent, false);

                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.bottom_divider = convertView.findViewById(R.id.bottom_divider);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PhotoImageBucket bucket = (PhotoImageBucket) getItem(position);

            // The divider is hidden only under the last row.
            if (position == getCount() - 1) {
                holder.bottom_divider.setVisibility(View.GONE);
            } else {
                holder.bottom_divider.setVisibility(View.VISIBLE);
            }

            if (null != bucket) {
                // The camera row shows a fixed icon and label and hides the count.
                if ("takephoto".equals(bucket.getBucketName())) {
                    holder.image.setImageDrawable(getResources().getDrawable(R.drawable.take_photo));
                    holder.name.setText(getResources().getString(R.string.a_0092));
                    holder.count.setVisibility(View.GONE);
                } else {
                    holder.count.setVisibility(View.VISIBLE);
                    String info = getResources().getString(R.string.a_0036);
                    // The bucket's image count is inserted into the string resource used as the
                    // format.
                    info = String.format(info, "" + bucket.getCount());
                    holder.count.setText(info);
                    holder.name.setText(bucket.getBucketName());
                    // The cover is the bucket's first image. Its mini-thumbnail is used when
                    // thumbnailList has its id; otherwise the full image path is loaded with the
                    // extra 120 argument.
                    if (null != thumbnailList && thumbnailList.containsKey(bucket.getImageList().get(0).getImageId())) {

                        ImageLoaderUtils.getInstance().load(thumbnailList.get(bucket.getImageList().get(0).getImageId()), holder.image);
                    } else {
                        ImageLoaderUtils.getInstance().load(bucket.getImageList().get(0).getImagePath(), holder.image, 120);
                    }
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView count;
            ImageView image;
            View bottom_divider;
        }

    }

    /**
     * doInBackground runs the MediaStore scan off the main thread, and onPostExecute binds the
     * result on the main thread. The context argument is not used.
     */
    public class AlbumHelperTask extends AsyncTask<Boolean, Object, List<PhotoImageBucket>> {


        public AlbumHelperTask(Context context) {

        }

        @Override
        protected List<PhotoImageBucket> doInBackground(Boolean... params) {
            // A task cancelled before it starts returns null without scanning.
            if (isCancelled()) return null;

            return getImagesBucketList(false);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(List<PhotoImageBucket> result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                // A new adapter is bound each time the task finishes. The same list is cached
                // under a key made from the user id, which is removed in onDestroy.
                mAdapter = new AlbumsAdapter(PhoneAlbumSelectActivity.this, (ArrayList) result);
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                CacheManager.getInstance().addCache(new CacheData("local_album_cache_key" + UserInfoUtils.getUserId(), result));
            }
        }

    }

    /**
     * Decodes the image at BitmapPath and writes it to pathName, passing 100 as the last argument.
     * It then broadcasts a media-scanner request so the copy is indexed. A write failure is logged
     * and returns before the broadcast.
     */
    private void saveFromResource(String BitmapPath, String pathName) {

        try {
            ImageUtil.saveBitmap2Album(BitmapFactory.decodeFile(BitmapPath), pathName, 100);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }

        Uri localUri = Uri.fromFile(new File(pathName));
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
        sendBroadcast(localIntent);
    }
}
