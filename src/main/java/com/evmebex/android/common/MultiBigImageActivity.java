/*
 * Full-screen image browser that pages through a list of image paths in a PicGallery. Depending on
 * the type passed in the launching Intent, it previews the images, lets the user delete them,
 * returns the chosen one, or saves the chosen one to a target path. onCreate gathers the list from
 * the Intent extras or, failing that, from a cached local album, and closes at once when nothing
 * usable is found. Selection changes flow through a Handler message that refreshes the position
 * title and the adapter. Each close path in this class goes through finish, which packages the
 * result for the caller.
 */
package com.evmebex.android.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.chat.widget.switchimg.PicGallery;
import com.evmebex.android.chat.widget.switchimg.ScaleImageView;
import com.evmebex.android.common.entity.PhotoImageBucket;
import com.evmebex.android.common.entity.PhotoImageItem;
import com.evmebex.android.core.cache.CacheData;
import com.evmebex.android.core.cache.CacheManager;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.moments.adapter.FeedCreateGalleryAdapter;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.CommonDialog;

import java.util.ArrayList;

public class MultiBigImageActivity extends BaseActivity implements
		View.OnClickListener {

	private PicGallery picGallery;

	/**
	 * Message codes for mHandler: a selection message refreshes the title and adapter, and a toast
	 * message shows msg.obj as text.
	 */
	private final int MSG_NOTIFY_ITEM_SELECTED = 1, MSG_TOAST = 2;
	private Handler mHandler;
	
	private TextView mTitleView;
	private View mBottomMenuView, mTitleBarView;
	private TextView mMenuReturn, mMenuSend;

	private FeedCreateGalleryAdapter mAdapter;
	private String mUrl;
	/**
	 * Limits handed to ImageUtil.savePictureInPath in select mode; both default to 550 when the
	 * Intent lacks them.
	 */
	private int max_width, max_height;

	/**
	 * Launch modes read from the "multi_big_img_type_key" extra. VISIT and SET show the title bar
	 * with a position counter, and SET adds a delete action. SEND and SELECT hide the title bar
	 * and show the bottom menu, whose send button returns or saves the current image.
	 */
	public static final int TYPE_VISIT = 0, TYPE_SET = 1, TYPE_SEND = 2, TYPE_SELECT = 3;

	/**
	 * Starting position from "curr_img_index"; it is applied only when it is below the list size.
	 */
	private int mCurrViewIndex;
	private int mType = TYPE_VISIT;//预览模式
	
	private CommonDialog mCommonDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// In select mode this is the destination path for the saved copy, and it is returned as
		// "RETURN_URL".
		mUrl = getIntent().getStringExtra("URL");
		
		max_height = getIntent().getIntExtra("MAX_HEIGHT", 550);
		max_width = getIntent().getIntExtra("MAX_WIDTH", 550);
		
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			mAvatarsList = bundle.getStringArrayList("multi_images");
			mType = bundle.getInt("multi_big_img_type_key");
			mCurrViewIndex = bundle.getInt("curr_img_index");
		}
		
		// Fallback when the extras carry no list: the current user's cached album buckets are
		// looked up, and the bucket at ALBUM_URL_LIST_INDEX supplies the paths. A missing or
		// out-of-range index (default -1) leaves the list empty.
		if(mAvatarsList == null || mAvatarsList.size() <= 0){
			int index = getIntent().getIntExtra("ALBUM_URL_LIST_INDEX", -1);
			CacheData cacheData = CacheManager.getInstance().getCache("local_album_cache_key"+UserInfoUtils.getUserId());
		    if (cacheData != null && cacheData.getDataArray(PhotoImageBucket.class) != null) {
		    	ArrayList<PhotoImageBucket> imageBuckets = (ArrayList<PhotoImageBucket>) cacheData.getData();
		    	if(index >= 0 && imageBuckets.size() > index && imageBuckets.get(index) != null){
		    		ArrayList<PhotoImageItem> mPhotoList = (ArrayList<PhotoImageItem>)imageBuckets.get(index).getImageList();
		    		if (mPhotoList != null && mPhotoList.size() > 0) {
		    			mAvatarsList = getUrlList(mPhotoList);
		    		}
		    	}
		    }
		}
		
		// Closes immediately when there are no images, or in select mode when there is no
		// destination path to save into.
		if(mAvatarsList == null || mAvatarsList.size() <= 0)
		{
			finish();
		}else{
			if(mType == TYPE_SELECT && StringUtils.isEmptyOrNull(mUrl)){
				finish();
			}else{
				setContentView(R.layout.activity_multi_bigimage);
				mAdapter = new FeedCreateGalleryAdapter(this);
				mAdapter.setData(mAvatarsList);
				// picGallery must already have been assigned by initViews at this point.
				picGallery.setAdapter(mAdapter);
				initHandler();
				// An index outside the list is ignored, and the gallery keeps its default
				// selection.
				if(mCurrViewIndex < mAvatarsList.size())
					picGallery.setSelection(mCurrViewIndex);
				picGallery
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								if (mHandler != null) {
									mHandler.obtainMessage(
											MSG_NOTIFY_ITEM_SELECTED, position,
											0).sendToTarget();
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
				// Posts one selection message up front so the counter shows, for example, "1/5"
				// before the user swipes.
				mHandler.obtainMessage(MSG_NOTIFY_ITEM_SELECTED,
						picGallery.getSelectedItemPosition(), 0).sendToTarget();
			}
		}
	}

	private void initHandler() {
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg != null) {
					switch (msg.what) {
					case MSG_NOTIFY_ITEM_SELECTED:
						// mTitleView is only looked up in the title-bar modes, so send and select
						// modes skip the counter. arg1 is zero-based, so position 2 of 5 shows
						// "3/5".
						if(mType != TYPE_SEND && mType != TYPE_SELECT)
						{
							mTitleView.setText(msg.arg1 + 1 + "/" + mAvatarsList.size());
						}
						
						if (mAdapter != null)
							mAdapter.notifyDataSetChanged();
						break;

					case MSG_TOAST:
						if (msg.obj != null)
							ToastUtil.show(MultiBigImageActivity.this,
									msg.obj.toString());
						break;
					}
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});
	}

	@Override
	protected void initHeader() {
		mTitleBarView = findViewById(R.id.title_container);
		mBottomMenuView = findViewById(R.id.menu_content);
		if(mType == TYPE_SEND || mType == TYPE_SELECT)
		{
			mTitleBarView.setVisibility(View.GONE);
			mBottomMenuView.setVisibility(View.VISIBLE);
			mBottomMenuView.setOnClickListener(this);
		}else
		{
			mTitleBarView.setVisibility(View.VISIBLE);
			mBottomMenuView.setVisibility(View.GONE);

			mTitleView = (TextView) findViewById(R.id.txt_title);
			if(mType == TYPE_SET)
			{
				TextView rightTitle = (TextView)findViewById(R.id.txt_title_right);
				rightTitle.setText(getResources().getString(R.string.a_0103));
				rightTitle.setVisibility(View.VISIBLE);
				rightTitle.setOnClickListener(this);
			}
			
			ImageView leftImgTitle = (ImageView)findViewById(R.id.iv_title_left);
			leftImgTitle.setVisibility(View.VISIBLE);
			leftImgTitle.setOnClickListener(this);
		}
	}

	@Override
	protected void initViews() {
		mMenuReturn = (TextView)findViewById(R.id.menu_return);
		mMenuReturn.setOnClickListener(this);
		
		mMenuSend = (TextView)findViewById(R.id.menu_send);
		mMenuSend.setOnClickListener(this);
		if(mType == TYPE_SEND){
			mMenuSend.setText(getResources().getString(R.string.a_0158));
		}else if(mType == TYPE_SELECT){
			mMenuSend.setText(getResources().getString(R.string.a_0161));
		}
		picGallery = (PicGallery) findViewById(R.id.pic_gallery);
		picGallery.setVerticalFadingEdgeEnabled(false);
		picGallery.setHorizontalFadingEdgeEnabled(false);

		picGallery.setDetector(new GestureDetector(this,
				new MySimpleGesture()));

	}

	/**
	 * Double tap toggles the selected image between its minimum and maximum zoom: any scale above
	 * the minimum snaps back, otherwise it zooms fully in. A confirmed single tap closes the
	 * viewer.
	 */
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
		// 按两下的第二下Touch down时触发
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			View view = picGallery.getSelectedView();
			if (view instanceof ScaleImageView) {
				ScaleImageView imageView = (ScaleImageView) view;
				if (imageView.getScale() > imageView.getMiniZoom()) {
					imageView.zoomTo(imageView.getMiniZoom());
				} else {
					imageView.zoomTo(imageView.getMaxZoom());
				}
			}
			return true;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			finish();
			return true;
		}
	}

	/**
	 * Routed through finish rather than the default behaviour so that the result extras are set.
	 */
	public void onBackPressed() {
		finish();
	}

	/**
	 * Releases the adapter, gallery and pending messages before closing. In preview and set modes
	 * it returns the current list, possibly shortened by deletions, under "multi_images". Send and
	 * select modes are skipped so that the result set in onClick is not overwritten.
	 */
	public void finish() {
		mAdapter = null;
		if (picGallery != null) {
			picGallery = null;
		}
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		mCurrViewIndex = 0;
		if(!(mType == TYPE_SEND || mType == TYPE_SELECT))
		{
			Intent intent = new Intent();
			intent.putExtra("multi_images", mAvatarsList);
			setResult(RESULT_OK, intent);
		}
		
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Teardown empties the list and restores the default preview mode.
		if(mAvatarsList != null)
			mAvatarsList.clear();
		mAvatarsList = null;
		mType = TYPE_VISIT;
		super.onDestroy();
	}
	
	/**
	 * Paths shown by the gallery. onCreate replaces this with the "multi_images" extra, which can
	 * leave it null when the Bundle lacks that key, hence the null checks that follow.
	 */
	private ArrayList<String> mAvatarsList = new ArrayList<>();

	/**
	 * Maps album items to their paths, skipping null items and empty paths. It returns null for a
	 * null or empty input, and it may return an empty list when every item is skipped.
	 */
	private ArrayList<String> getUrlList(
			ArrayList<PhotoImageItem> imageList) {
		ArrayList<String> list = null;
		if (imageList != null && imageList.size() != 0) {
			list = new ArrayList<String>();
			for (PhotoImageItem imageItem : imageList) {
				if(imageItem != null && !StringUtils.isEmptyOrNull(imageItem.getImagePath())){
					list.add(imageItem.getImagePath());
				}
			}
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.menu_send:
			// Uses the gallery's current position only when it lies within the adapter's count and
			// points at a non-null item.
			if(picGallery != null && picGallery.getSelectedItemPosition() < mAdapter.getCount() && mAdapter.getItem(picGallery.getSelectedItemPosition()) != null){
				String imagePath = mAdapter.getItem(picGallery.getSelectedItemPosition()).toString();
				if(!StringUtils.isEmptyOrNull(imagePath) && mType == TYPE_SEND)
				{
					Intent intent = new Intent();
					// Send mode hands the path back as the result Intent's data Uri.
					intent.setData(Uri.parse(imagePath));
					setResult(RESULT_OK, intent);
					finish();
				}else if(!StringUtils.isEmptyOrNull(imagePath) && mType == TYPE_SELECT){
					// Select mode writes the image to mUrl with the width and height limits and
					// returns mUrl on success. A failed save keeps the screen open and shows a
					// toast through the handler.
					boolean result = ImageUtil.savePictureInPath(imagePath, mUrl, max_width, max_height);
					if(result)
					{
						Intent intent = new Intent();
						intent.putExtra("RETURN_URL", mUrl);
						setResult(RESULT_OK, intent);
						finish();
					}else
					{
						mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
					}
				}
			}
			break;
		case R.id.txt_title_right:
			// Dismisses any dialog still on screen before building a new delete confirmation.
			if(mCommonDialog != null && mCommonDialog.isShowing())
			{
				mCommonDialog.dismiss();
			}
			
			mCommonDialog = new CommonDialog.Builder(this)
				.setTitle(getResources().getString(R.string.a_0112))
				.setContent(getResources().getString(R.string.a_0003))
				.setRightButtonInterface(getResources().getString(R.string.a_0173), new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						if(mCommonDialog != null && mCommonDialog.isShowing()){
							mCommonDialog.dismiss();
						}
						
						// Deleting the current image shrinks the list, gives the adapter a cloned
						// copy, and moves the selection one step back. With 3 images and the third
						// shown, curr 2 becomes 1 and the counter reads "2/2"; deleting the first
						// keeps curr at 0 and shows "1/2". Removing the last remaining image
						// closes the viewer through onBackPressed.
						int curr = picGallery.getSelectedItemPosition();
						mAvatarsList.remove(curr);
						if(mAvatarsList.size() == 0){
							onBackPressed();
						}else{
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mAdapter.setData((ArrayList<String>)mAvatarsList
											.clone());
								}
							});
							
							if(curr != 0)
								picGallery.setSelection(--curr);
							else
								picGallery.setSelection(curr);
							if(mHandler != null)
								mHandler.obtainMessage(MSG_NOTIFY_ITEM_SELECTED, curr, 0).sendToTarget();
						}
					}
				}).setLeftButtonInterface(getResources().getString(R.string.a_0160), new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// Cancel only closes the dialog, leaving the list and selection unchanged.
						mCommonDialog.dismiss();
					}
				}).show();
			
			break;
		case R.id.iv_title_left:
			onBackPressed();
			break;
		default:break;
		}
	}
}
