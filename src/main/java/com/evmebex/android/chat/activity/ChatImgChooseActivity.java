/*
 * Shows the pictures of one album from a per-user local album cache as a list of image tiles,
 * picking the album by the index extra it was started with. Tapping a tile opens
 * MultiBigImageActivity for a result, passing the same album index and the tile's position. When
 * that screen comes back with RESULT_OK for REQUEST_URL, the returned Uri is handed on to this
 * screen's caller and this screen finishes. When the album cannot be found or holds no items,
 * onCreate finishes at once without setting a layout.
 */
package com.evmebex.android.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.MultiBigImageActivity;
import com.evmebex.android.common.entity.PhotoImageBucket;
import com.evmebex.android.common.entity.PhotoImageItem;
import com.evmebex.android.core.cache.CacheData;
import com.evmebex.android.core.cache.CacheManager;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.ScaleImageView;
import com.evmebex.android.widget.pla.xlistview.XListView;

import java.util.ArrayList;

public class ChatImgChooseActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Message code for the handler; a message with this code shows its obj, turned into text, as a
     * toast.
     */
    private final int MSG_TOAST = 1;
    /**
     * Request code used when opening the image viewer; onActivityResult acts only on results
     * carrying this code.
     */
    public static final int REQUEST_URL = 1;
    private Handler mHandler;
    /**
     * Image items of the chosen album; stays null when any cache lookup step fails, and the
     * adapter holds this same list object.
     */
    private ArrayList<PhotoImageItem> mUlrList;

    private XListView mAdapterView = null;
    private SingleImgChooseAdapter mAdapter = null;
    /**
     * Album position taken from the launch intent, -1 when the extra is absent; forwarded
     * unchanged to the viewer on each tile tap.
     */
    private int album_index;

    private void initHandler(){
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what){
                    case MSG_TOAST:
                        if(msg.obj != null) {
                            // Prefixing "" turns any obj into its string form before it is shown.
                            ToastUtil.show(ChatImgChooseActivity.this, "" + msg.obj);
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well, which for a
                // plain Handler does nothing more.
                return false;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        album_index = this.getIntent().getIntExtra("ALBUM_URL_LIST_INDEX", -1);
        // The key joins a fixed prefix with the current user id, so each user reads only their own
        // album cache.
        CacheData cache = CacheManager.getInstance().getCache("local_album_cache_key" + UserInfoUtils.getUserId());
        // getDataArray serves only as a check that the cache holds data of the bucket type; the
        // list itself is read with getData and cast.
        if(cache != null && cache.getDataArray(PhotoImageBucket.class)!=null){
            ArrayList<PhotoImageBucket> buckets=(ArrayList<PhotoImageBucket>) cache.getData();
            // Only an index from 0 to size-1 is used; for example index 2 with two buckets fails
            // the check, leaves the list null, and the screen finishes.
            if(album_index>=0 && buckets.size()>album_index){
                if(buckets.get(album_index)!=null){
                    mUlrList=(ArrayList<PhotoImageItem>) buckets.get(album_index).getImageList();
                }
            }
        }
        // With no images no content view is set and the screen finishes; the handler is also
        // never created, which is why onDestroy checks it for null.
        if(mUlrList != null && !mUlrList.isEmpty()){
            initHandler();
            setContentView(R.layout.activity_image_choose);

            mAdapterView = (XListView) findViewById(R.id.image_choose_listview);
            // Both pull gestures are switched off, since the list shows a fixed set of items and
            // loads nothing more.
            mAdapterView.setPullLoadEnable(false);
            mAdapterView.setPullRefreshEnable(false);
            mAdapter = new SingleImgChooseAdapter(mUlrList);
            mAdapterView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initHeader() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        ImageView leftIV = (ImageView) findViewById(R.id.iv_title_left);
        // The left title icon becomes a back arrow; its click reaches onClick, which finishes the
        // screen.
        leftIV.setVisibility(View.VISIBLE);
        leftIV.setImageResource(R.drawable.back);
        txtTitle.setText(getResources().getString(R.string.a_0920));
        leftIV.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if(mHandler != null){
            // Passing null drops every pending message and callback, so no toast is handled after
            // the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
       switch(v.getId()){
           case R.id.iv_title_left:
               finish();
               break;
       }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves this screen open, so the user can pick again.
        if (resultCode == RESULT_OK &&  requestCode == REQUEST_URL) {
            Uri uri = data.getData();
            if (uri != null) {
                // The caller gets a fresh intent carrying only the chosen Uri; without a Uri the
                // result is RESULT_CANCELED, and the screen finishes in both cases.
                Intent intent = new Intent();
                intent.setData(uri);
                setResult(RESULT_OK, intent);
            }else{
                this.setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    /**
     * Binds the album's items to square image tiles, keeping each row's holder on its view tag so
     * reused rows skip the lookups.
     */
    private class SingleImgChooseAdapter extends BaseAdapter {

        /**
         * Fixed tile size handed to every ScaleImageView on each bind.
         */
        private final int IMAGE_WIDTH = 100;
        private final int IMAGE_HEIGHT = 100;

        private ArrayList<PhotoImageItem> mUrlList;

        public SingleImgChooseAdapter(ArrayList<PhotoImageItem> urlList ){
            mUrlList = urlList ;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // getItem calls ArrayList.get, so position must be within 0 to getCount-1.
            final PhotoImageItem mPhotoImageItem = (PhotoImageItem) getItem(position);
            ViewHolder viewHold = null ;
            if ( convertView == null ){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_image_choose_item, null);
                viewHold = new ViewHolder();
                viewHold.imageView = (ScaleImageView) convertView.findViewById(R.id.image_choose_item_img);
                convertView.setTag(viewHold);
            }else{
                viewHold = (ViewHolder)convertView.getTag() ;
            }

            viewHold.imageView.setImageWidth(IMAGE_WIDTH);
            viewHold.imageView.setImageHeight(IMAGE_HEIGHT);
            // Items with no path get no click listener and no image, so a reused tile is cleared.
            if(mPhotoImageItem != null && !StringUtils.isEmptyOrNull(mPhotoImageItem.getImagePath())){
                viewHold.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChatImgChooseActivity.this, MultiBigImageActivity.class);
                        intent.putExtra("ALBUM_URL_LIST_INDEX", album_index);
                        intent.putExtra("multi_big_img_type_key", 2);
                        // The tapped position is sent as the current image index, alongside the
                        // album index, so the viewer can find the same item in the cache.
                        intent.putExtra("curr_img_index", position);
                        ChatImgChooseActivity.this.startActivityForResult(intent, REQUEST_URL);
                    }
                });
                ImageLoaderUtils.getInstance().load(mPhotoImageItem.getImagePath(), viewHold.imageView, 150);
            }else{
                viewHold.imageView.setOnClickListener(null);
                viewHold.imageView.setImageDrawable(null);
            }
            return convertView;
        }
        /**
         * Collects the non-empty image paths in list order, skipping null items and items without
         * a path; returns null, not an empty list, when the album list is null or empty.
         */
        private ArrayList<String> getUrlList() {
            ArrayList<String> urls = null;
            if(mUrlList!=null && mUrlList.size()!=0) {
                urls = new ArrayList<String>();
                for(PhotoImageItem info : mUrlList){
                    if(info != null && !StringUtils.isEmptyOrNull(info.getImagePath()))urls.add(info.getImagePath());
                }
            }
            return urls;
        }
        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return (mUrlList==null) ? 0 : mUrlList.size() ;
        }

        @Override
        public Object getItem(int position) {
            return (mUrlList==null) ? null : mUrlList.get(position) ;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id 0.
            return 0;
        }

        class ViewHolder {
            ScaleImageView imageView ;
        }
    }
}
