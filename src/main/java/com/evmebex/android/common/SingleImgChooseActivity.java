/*
 * Shows the images of one locally cached photo album and hands a chosen image path back to the
 * caller. onCreate picks the album from the current user's cached bucket list using the
 * ALBUM_URL_LIST_INDEX extra, and feeds its image list to SingleImgChooseAdapter. Tapping an image
 * either starts cropping, when NEED_CROP is set, or opens MultiBigImageActivity for a result.
 * onActivityResult then returns a RETURN_URL extra, or the forwarded intent, through setResult and
 * finishes. Toasts are posted through mHandler so they are shown on the looper the activity was
 * created on.
 */
package com.evmebex.android.common;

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
import com.evmebex.android.common.entity.PhotoImageBucket;
import com.evmebex.android.common.entity.PhotoImageItem;
import com.evmebex.android.core.cache.CacheData;
import com.evmebex.android.core.cache.CacheManager;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.ScaleImageView;
import com.evmebex.android.widget.crop.CropImage;
import com.evmebex.android.widget.crop.CropImageView;
import com.evmebex.android.widget.pla.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;

public class SingleImgChooseActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Request codes matched in onActivityResult; REQUEST_IMAGE_URL is the code used when
	 * MultiBigImageActivity is started from the adapter.
	 */
	private final int REQUEST_TAKE_PHOTO = 2,REQUEST_IMAGE_URL = 4;
	private String mUrl;
	private ArrayList<PhotoImageItem> mUlrList;
	private boolean mNeedCropFlag = false;//需要裁剪图片标识
	/**
	 * Defaults of 550 are replaced by the MAX_HEIGHT and MAX_WIDTH extras in onCreate and are only
	 * forwarded to MultiBigImageActivity.
	 */
	private int max_height = 550;
	private int max_width = 550;
	/**
	 * Aspect ratio handed to CropImage.activity as width then height, so W_SCALE 16 with H_SCALE 9
	 * asks for a 16:9 crop.
	 */
	private int h_scale = 1;
	private int w_scale = 1;
	/**
	 * Stays -1 when the extra is missing, in which case no image list is loaded and onCreate
	 * returns early.
	 */
	private int album_index;
	private final int MSG_TOAST = 1;
	private Handler mHandler;
	
	private void initHandler(){
		// The Handler is built without a looper argument, so it binds to the thread that runs
		// onCreate.
		mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_TOAST:
					// A message with a null obj is ignored, so no empty toast is shown.
					if(msg.obj != null){
						ToastUtil.show(SingleImgChooseActivity.this, msg.obj + "");
					}
					break;
				}
				
				// Returning false lets Handler.handleMessage run after this callback.
				return false;
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = getIntent().getStringExtra("URL");
		album_index = getIntent().getIntExtra("ALBUM_URL_LIST_INDEX", -1);
		// The key combines a fixed prefix with the user id, so each user reads a separate album
		// cache.
		CacheData data = CacheManager.getInstance().getCache("local_album_cache_key" + UserInfoUtils.getUserId());
		// getData() is cast to a bucket list only after getDataArray for PhotoImageBucket returns
		// non-null.
		if(data != null && data.getDataArray(PhotoImageBucket.class) != null){
			ArrayList<PhotoImageBucket> mTempUrlList = (ArrayList<PhotoImageBucket>) data.getData();
			// The index must fall inside the list and point at a non-null bucket; for example,
			// index 3 with three buckets is skipped and mUlrList stays null.
			if(album_index >= 0 && mTempUrlList.size() > album_index && mTempUrlList.get(album_index) != null){
				mUlrList = (ArrayList<PhotoImageItem>) mTempUrlList.get(album_index).getImageList();
			}
		}
		// The early return skips initHandler and setContentView, which is why the mHandler uses
		// below are null-checked.
		if(StringUtils.isEmptyOrNull(mUrl) || mUlrList == null || mUlrList.isEmpty()){
			finish();
			return;
		}
		initHandler();
		max_height = getIntent().getIntExtra("MAX_HEIGHT", 550);
		max_width = getIntent().getIntExtra("MAX_WIDTH", 550);
		h_scale = getIntent().getIntExtra("H_SCALE", 1);
		w_scale = getIntent().getIntExtra("W_SCALE", 1);
		mNeedCropFlag = getIntent().getBooleanExtra("NEED_CROP", false);
		setContentView(R.layout.activity_image_choose);
		mAdapterView = (XListView) findViewById(R.id.image_choose_listview);
		// Pull-to-refresh and load-more are both turned off because the whole list is already in
		// memory.
		mAdapterView.setPullLoadEnable(false);
		mAdapterView.setPullRefreshEnable(false);
		mAdapter = new SingleImgChooseAdapter(mUlrList,this);
		mAdapterView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initViews() {
		
	}
	
	/**
	 * 头部UI
	 */
	@Override
	protected void initHeader() {
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		ImageView leftIV = (ImageView) findViewById(R.id.iv_title_left);
		leftIV.setVisibility(View.VISIBLE);
		leftIV.setImageResource(R.drawable.back);
		txtTitle.setText(getString(R.string.a_0920));
		leftIV.setOnClickListener(this);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onDestroy() {
		mNeedCropFlag = false;
		if(mHandler != null){
			// Drops pending toast messages so none are delivered after the activity is gone.
			mHandler.removeCallbacksAndMessages(null);
		}
		mAdapterView = null;
		mAdapter = null;
		super.onDestroy();
	}
	
	/**
	 * 裁剪相关
	 */
	/**
	 * 从url读取bitmap中图片进行裁剪
	 * @param url 图片路径
	 */
	public void cropImageFromUrl(String url){
		// The crop screen is started for a result with guidelines hidden; its outcome comes back
		// through onActivityResult.
		CropImage.activity(Uri.fromFile(new File(url)), w_scale, h_scale)
		 						.setGuidelines(CropImageView.Guidelines.OFF)
		 						.start(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case REQUEST_TAKE_PHOTO:
				if(resultCode == RESULT_OK){
					try {
						// If resizing throws, a toast is shown and the break leaves the switch
						// without returning a result.
						ImageUtil.resizeImage(mUrl);
					} catch (Exception e) {
						if(mHandler != null){
							mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
						}
						break;
					}
					
					if(mNeedCropFlag){//为需要裁剪的图片启动裁剪功能
						cropImageFromUrl(mUrl);
					}else{
						Intent mIntent = new Intent();
						mIntent.putExtra("RETURN_URL", mUrl);
						setResult(RESULT_OK, mIntent);
						finish();
					}
				}else{
					if(mHandler != null){
						mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
					}
				}
				break;
			// The result intent from MultiBigImageActivity is passed back to the caller unchanged.
			case REQUEST_IMAGE_URL:
				if(resultCode == RESULT_OK){
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			//以下位裁剪部分内容
			case 203:
	            // The crop result is read before resultCode is checked. On RESULT_OK the cropped
	            // file's path replaces mUrl, but the previous mUrl is kept when the result has no
	            // path.
	            CropImage.ActivityResult result = CropImage.getActivityResult(data);
	            if (resultCode == RESULT_OK) {
	                Uri resultUri = result.getUri();
	                if(resultUri != null && !StringUtils.isEmptyOrNull(resultUri.getPath())){
	                	mUrl = resultUri.getPath();
	                }
	                Intent mIntent = new Intent();
					mIntent.putExtra("RETURN_URL", mUrl);
					setResult(RESULT_OK, mIntent);
					finish();
	            } else if (resultCode == 204) {
	            	result.getError();
	            }
	            break;

			default:
				break;
		}
		// super is called for every request code, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		}
	}
	
	private XListView mAdapterView = null;
	private SingleImgChooseAdapter mAdapter = null;
	
	/**
	 * Adapter over the album's PhotoImageItem list; it reads the outer activity's crop flag, album
	 * index and size limits when an image is tapped.
	 */
	private class SingleImgChooseAdapter extends BaseAdapter{

		private ArrayList<PhotoImageItem> imageList;
		private final int IMAGE_WIDTH = 100;
		private final int IMAGE_HEIGHT = 100;
		private SingleImgChooseActivity mActivity;
		
		public SingleImgChooseAdapter(ArrayList<PhotoImageItem> urls,SingleImgChooseActivity activity ){
			imageList = urls;
			mActivity = activity;
		}
		
		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {
			ViewHolder holder = null;
			// Standard view recycling: the holder is stored as the row's tag and reused when a
			// recycled row is passed in.
			if(contentView == null){
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				contentView = inflater.inflate(R.layout.single_image_choose_item,null);
				holder = new ViewHolder();
				holder.imageView = (ScaleImageView) contentView.findViewById(R.id.image_choose_item_img);
				contentView.setTag(holder);
			}else{
				holder = (ViewHolder) contentView.getTag();
			}
			// getItem returns null past the end of the list, and then the row is returned without
			// an image or click listener.
			final PhotoImageItem item = (PhotoImageItem) getItem(position);
			
			if(item != null){
					holder.imageView.setImageWidth(IMAGE_WIDTH);
					holder.imageView.setImageHeight(IMAGE_HEIGHT);
					
					// A new listener is set on every bind, so a recycled row never keeps the
					// position or item of an earlier row.
					holder.imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mNeedCropFlag){//需要裁剪
								mActivity.cropImageFromUrl(item.getImagePath());
							}else{
								// album_index is at least 0 whenever this adapter exists, since
								// onCreate returns before creating it otherwise.
								if(album_index >= 0){
									Intent mIntent = new Intent(mActivity,MultiBigImageActivity.class);
									mIntent.putExtra("ALBUM_URL_LIST_INDEX", album_index);
									mIntent.putExtra("multi_big_img_type_key", 3);
									mIntent.putExtra("curr_img_index", position);
									mIntent.putExtra("URL", mUrl);
									mIntent.putExtra("MAX_HEIGHT", max_height);
									mIntent.putExtra("MAX_WIDTH", max_width);
									startActivityForResult(mIntent, REQUEST_IMAGE_URL);
								}
							}
						}
					});
					ImageLoaderUtils.getInstance().load(item.getImagePath(), holder.imageView, 150);
			}
			return contentView;
		}
		
		@Override
		public int getCount() {
			return imageList == null ? 0 : imageList.size();
		}

		@Override
		public Object getItem(int position) {
			// Only the upper bound of position is checked.
			return imageList != null && position < imageList.size() ? imageList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		private ArrayList<String> getUrlList(){
			// Returns null for a missing or empty list; otherwise it returns only items with a
			// non-empty path, so the result can be shorter than the list.
			if(imageList == null || imageList.size() == 0){
				return null;
			}else{
				ArrayList<String> urls = new ArrayList<String>();
				for (PhotoImageItem item : imageList) {
					if(item != null && !StringUtils.isEmptyOrNull(item.getImagePath())){
						urls.add(item.getImagePath());
					}
				}
				return urls;
			}
		}

		class ViewHolder {
			ScaleImageView imageView;
		}
	}
	
}
