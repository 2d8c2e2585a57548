/*
 * Shows a list of local photos full-screen in a swipeable pager and lets the user tick photos up
 * to a maximum count. onCreate takes the photos, the start index and a target directory from the
 * extras. If the extras give no photos, it falls back to an album bucket picked by index from a
 * per-user cache, and it finishes at once if there are still no photos or no directory. Ticks live
 * in mChooseMap, keyed by image id, which is seeded from and written back to the
 * "select_album_cache_key" cache, so the selection is shared through that cache. The check box,
 * the send button label and a main-thread Handler for toasts are kept in step with the map as
 * pages change and taps arrive.
 */
package com.evmebex.android.common.img.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.entity.PhotoImageBucket;
import com.evmebex.android.common.entity.PhotoImageItem;
import com.evmebex.android.common.glide.OkHttpProgressGlideModule;
import com.evmebex.android.common.img.adapter.LocalSelectMultiBigImageAdapter;
import com.evmebex.android.core.cache.CacheData;
import com.evmebex.android.core.cache.CacheManager;
import com.evmebex.android.core.utils.FileType;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.utils.FileUtils;
import com.evmebex.android.utils.NoDoubleClickUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.HackyViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SelectMultiBigImageActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Page shown first. It is read from "curr_img_index" and is 0 when the extras lack it.
	 */
	private int mCurrViewIndex;
	private HackyViewPager hackyViewPager;
	private LocalSelectMultiBigImageAdapter mAdapter;
	/**
	 * Handed to setOffscreenPageLimit. ViewPager raises any limit below 1 to 1, so one page on
	 * each side is still kept.
	 */
	private static final int  CACHE_PAGERS = 0;
	private Handler mHandler;
	private RelativeLayout mSelectLayout,mSendLayout;
	private TextView mBtnBack;
	/**
	 * Maps image id to item, so ticking the same photo twice cannot add it twice. Its size is held
	 * at or below mMaxSelectImg by the check box branch in onClick.
	 */
	private HashMap<String, PhotoImageItem> mChooseMap;
	private ImageView mSelectLeft;
	private ImageView mSelectBox;
	private TextView mSendImgs;
	private final int MSG_NOTIFY_ITEM_SELECTED=1;
	private final int MSG_TOAST=2;
	private final int MSG_SELF_TOAST=3;
	/**
	 * Defaults to 9 when "max_select" is absent, and is raised to at least 1 in onCreate.
	 */
	private int mMaxSelectImg;
	private int max_height = 550;
	private int max_width = 550;
	/**
	 * File names are appended straight onto this string. The photos therefore land inside the
	 * directory only if it ends with a separator, as in "dir/" + 123 + suffix giving "dir/123"
	 * plus the suffix.
	 */
	private String mFileDirPath;
	private ArrayList<PhotoImageItem> mPhotoList=new ArrayList<PhotoImageItem>();
	/**
	 * Set once an image has been saved. After that, saveSelectImage returns at once on every later
	 * call.
	 */
	private boolean hasCheck=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		if (bundle != null) {
			mPhotoList = (ArrayList<PhotoImageItem>) bundle
					.getSerializable("multi_images");
			mCurrViewIndex = bundle.getInt("curr_img_index");
			mFileDirPath=bundle.getString("FILE_DIR");
		}
		mMaxSelectImg= intent.getIntExtra("max_select",9);
		// The fallback runs only when the extras gave no photos.
		if (null == mPhotoList || mPhotoList.size() <= 0) {
				// 如果第一次传值过来为空，再从内存中取一遍
		    	int ALBUM_URL_LIST_INDEX = getIntent().getIntExtra("ALBUM_URL_LIST_INDEX", -1);
			// The cache key joins a fixed prefix with the current user id, so each user's album
			// list is looked up separately.
			CacheData cacheData = CacheManager.getInstance().getCache("local_album_cache_key"+UserInfoUtils.getUserId());
			if (null != cacheData && null != cacheData.getDataArray(PhotoImageBucket.class)) {
				ArrayList<PhotoImageBucket> albumUrlList = (ArrayList<PhotoImageBucket>) cacheData
						.getData();
					// The default of -1 skips the fallback. Otherwise the index must fit the
					// cached list: with 3 buckets, index 2 is used and index 3 is ignored.
					if (ALBUM_URL_LIST_INDEX >= 0 &&
							albumUrlList.size() > ALBUM_URL_LIST_INDEX &&
							null != albumUrlList.get(ALBUM_URL_LIST_INDEX)) {
						mPhotoList = (ArrayList<PhotoImageItem>) albumUrlList.get(ALBUM_URL_LIST_INDEX).getImageList();
					}

			}
			
		}

		// Both a non-empty photo list and a non-empty directory are required. Otherwise the
		// activity closes without showing anything.
		if (mPhotoList != null && mPhotoList.size() > 0&&!StringUtils.isEmptyOrNull(mFileDirPath)) {
			// A requested maximum of 0 or below becomes 1, so at least one photo can always be
			// ticked.
			if(mMaxSelectImg<1){
				mMaxSelectImg=1;
			}
			setContentView(R.layout.activity_multi_select_bigimage);
			initHandler();
			CacheData chooseCache= CacheManager.getInstance().getCache("select_album_cache_key");
			// The cached selection is reused only when the cache yields a map of items; otherwise
			// selection starts from an empty map.
			if(chooseCache!=null&&chooseCache.getDataMap(new  HashMap<String, PhotoImageItem>().getClass(), PhotoImageItem.class)!=null){
				mChooseMap=(HashMap<String, PhotoImageItem>)chooseCache.getData();
			}else{
				mChooseMap=new HashMap<String, PhotoImageItem>();
			}
			Glide glide=Glide.get(this);
			OkHttpProgressGlideModule progressGlideModule=new OkHttpProgressGlideModule();
			// The progress module's components are registered on the shared Glide instance before
			// the pager starts loading images.
			progressGlideModule.registerComponents(this,glide);
			initViewPager();
		}else{
			finish();
		}
	}
	@SuppressLint("NewApi")
	private void initViewPager() {
		hackyViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		hackyViewPager.setVerticalFadingEdgeEnabled(false);
		hackyViewPager.setHorizontalFadingEdgeEnabled(false);
		// A confirmed single tap anywhere on the pager closes the activity, through
		// MySimpleGesture.
		hackyViewPager.setDetector(new GestureDetector(this, new MySimpleGesture()));
		if(mPhotoList!=null){
			mAdapter = new LocalSelectMultiBigImageAdapter(SelectMultiBigImageActivity.this);
			hackyViewPager.setAdapter(mAdapter);
			mAdapter.setData(mPhotoList);
			hackyViewPager.setOffscreenPageLimit(CACHE_PAGERS);
			hackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Keeps the check box in step with each newly shown photo.
					showSelectBox(position);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
			hackyViewPager.setCurrentItem(mCurrViewIndex);
			// Called directly so the box matches the start page whether or not a page-change
			// callback fires for the initial item.
			showSelectBox(mCurrViewIndex);
		}else{
			finish();
		}
	}
	private void showSelectBox(int position){
		// Out-of-range positions are ignored; with 5 photos, position 5 leaves the box unchanged.
		if(position<0||position>=mAdapter.getCount()){
			return;
		}
		PhotoImageItem imageItem=(PhotoImageItem)mAdapter.getItem(position);
		// This matches the condition in onClick, so an item without an id or a path can never be
		// ticked, and its page leaves the box as it was.
		if(imageItem==null||StringUtils.isEmptyOrNull(imageItem.getImageId())||StringUtils.isEmptyOrNull(imageItem.getImagePath())){
			return;
		}
		if(mChooseMap.containsKey(imageItem.getImageId())){
			mSelectBox.setImageResource(R.drawable.icon_selected);
		}else{
			mSelectBox.setImageResource(R.drawable.icon_no_selected);
		}
	}
	/**
	 * Handler init
	 */
	private void initHandler() {
		// The Handler is bound to the thread that builds it, which is the main thread in onCreate
		// and onClick. Returning false passes each message on to the Handler's own handleMessage.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (null == msg) {
					return false;
				}
				switch (msg.what) {
	             case MSG_NOTIFY_ITEM_SELECTED:
	            	 if (mAdapter != null) {
	 					mAdapter.notifyDataSetChanged();
	 				}
					break;
	             case MSG_TOAST:
	            	 if(msg.obj!=null){
	            		 ToastUtil.show(SelectMultiBigImageActivity.this, msg.obj.toString());
	            	 }
	            	 
	            	 break;
	             case MSG_SELF_TOAST:
	            	 if(msg.obj!=null){
	            		 // The payload is concatenated onto an empty string, so any object is
	            		 // shown through its toString.
	            		 ToastUtil.show(SelectMultiBigImageActivity.this,R.drawable.icon_warnning, ""+msg.obj);
	            	 }
	            	 break;
	             }
				return false;
			}
		});
	}
	@Override
	protected void initHeader() {
		
	}
	@Override
	protected void initViews() {
		mSelectLayout=(RelativeLayout)findViewById(R.id.select_image_layout);
		mSelectLayout.setOnClickListener(this);
		mSendLayout=(RelativeLayout)findViewById(R.id.send_image_layout);
		mSendLayout.setOnClickListener(this);
		mSelectLeft=(ImageView)findViewById(R.id.iv_select_left);
		mSelectLeft.setOnClickListener(this);
		mSelectBox=(ImageView)findViewById(R.id.select_checkbox);
		mSelectBox.setOnClickListener(this);
		mSendImgs=(TextView)findViewById(R.id.send_images);
		mSendImgs.setOnClickListener(this);
		mBtnBack=(TextView)findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		
		
	}
	private void notifyBottomOperation(){
		// The label gets the count appended; for example, 3 ticked photos give the label plus
		// "(3)". Only the background differs between the two branches.
		if(mChooseMap!=null&&mChooseMap.size()>0){
			mSendImgs.setText(getResources().getString(R.string.a_0161)+"("+mChooseMap.size()+")");
			mSendImgs.setTextColor(getResources().getColor(R.color.lyg_black));
			mSendImgs.setBackground(getResources().getDrawable(R.drawable.bg_image_preview_select));
		}else{
			mSendImgs.setText(getResources().getString(R.string.a_0161));
			mSendImgs.setTextColor(getResources().getColor(R.color.lyg_black));
			mSendImgs.setBackground(getResources().getDrawable(R.drawable.bg_image_preview_notselect));
		}
		
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.send_images:
			// Taps that isDoubleClick reports as repeats are dropped.
			if(!NoDoubleClickUtils.isDoubleClick()){
				if(mChooseMap==null||mChooseMap.size()<=0){
					// Created lazily, because this path can be reached when onCreate never built
					// the Handler.
					if (mHandler == null) {
					  initHandler();
					}
					mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0046)).sendToTarget();
					return;
				}
			    System.currentTimeMillis();
				// The map is cached on a new thread, and the main thread then sets RESULT_OK and
				// finishes. No extras are attached, so the selection reaches the caller only
				// through the cache.
				Observable.create(new ObservableOnSubscribe<Integer>() {
					@Override
					public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
						CacheManager.getInstance().addCache(new CacheData<HashMap<String, PhotoImageItem>>("select_album_cache_key", mChooseMap));
						emitter.onNext(0);
					}
				}).subscribeOn(Schedulers.newThread())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Integer>() {
							@Override
							public void accept(Integer integer) throws Exception {
								setResult(RESULT_OK);
								finish();
							}
						});
			}
			break;
		case R.id.iv_select_left:
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.select_checkbox:
			// Tapping the box toggles the current photo. A ticked photo is removed; an unticked
			// one is added unless the limit is reached. For example, with a maximum of 9 and 9
			// already ticked, a tenth photo shows the formatted warning and stays unticked.
			int position=hackyViewPager.getCurrentItem();
			if(position>=0&&position<mAdapter.getCount()){
				PhotoImageItem imageItem=(PhotoImageItem)mAdapter.getItem(position);
				if(imageItem!=null&&!StringUtils.isEmptyOrNull(imageItem.getImageId())&&!StringUtils.isEmptyOrNull(imageItem.getImagePath())){
					if(mChooseMap.containsKey(imageItem.getImageId())){
						mSelectBox.setImageResource(R.drawable.icon_no_selected);
						mChooseMap.remove(imageItem.getImageId());
					}else if(mChooseMap!=null&&mChooseMap.size()>=mMaxSelectImg){
						mSelectBox.setImageResource(R.drawable.icon_no_selected);
						if (mHandler == null) {
							initHandler();
						}
						String info=getResources().getString(R.string.a_0953);
						info=String.format(info, mMaxSelectImg);
						mHandler.obtainMessage(MSG_SELF_TOAST,info).sendToTarget();
						
					}else{
						mSelectBox.setImageResource(R.drawable.icon_selected);
						mChooseMap.put(imageItem.getImageId(), imageItem);
					}
				}
			}
			// The label is refreshed after every tap, even when the tap changed nothing.
			notifyBottomOperation();
			break;
		
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdapter = null;
		if(mHandler!=null){
			// Pending toasts and refresh messages are dropped, so none are handled after the
			// activity is gone.
			mHandler.removeCallbacksAndMessages(null);
		}
		mHandler=null;
		mCurrViewIndex=0;
		if(mPhotoList!=null){
			mPhotoList.clear();
			mPhotoList=null;
		}
		if(mChooseMap!=null){
			mChooseMap.clear();
			mChooseMap=null;
		}
		if(mAdapter != null){
			mAdapter.clear();
		}
	}
	@Override
	public void onBackPressed() {
		// The current ticks are cached on back as well, so they carry over to the next time the
		// screen opens. Result code 6 with an empty intent tells this exit apart from the
		// RESULT_OK of the send path.
		CacheManager.getInstance().addCache(new CacheData<HashMap<String, PhotoImageItem>>("select_album_cache_key", mChooseMap));
		Intent intent = new Intent();
		setResult(6, intent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the send label on each resume, so it shows the current count.
		notifyBottomOperation();
	}
	//get ready to send urllist
	private ArrayList<String> getChooseList(){
		// Returns an empty list for a null or empty map. The paths come out in HashMap key order,
		// not in the order the photos were ticked.
		ArrayList<String> chooseList=new ArrayList<String>();
		if(mChooseMap==null||mChooseMap.isEmpty()){
			return chooseList;
		}
		Set<String> keySet=mChooseMap.keySet();
		for(String key:keySet){
			if(mChooseMap.get(key)!=null){
				chooseList.add(mChooseMap.get(key).getImagePath());
			}
		}
		return chooseList;
	}
	//save select images
	
	private synchronized void saveSelectImage(){
      if(hasCheck){
    	 return;
      }
		FileUtils.createDir(mFileDirPath);
        ArrayList<String> chooseObjects =getChooseList();
        ArrayList<String> returnUrlList = new ArrayList<String>();
        for (String object:chooseObjects) {
		     // Each copy is named from the current time in milliseconds, plus a suffix taken from
		     // the source path when that path is not empty.
		     long session_id = System.currentTimeMillis();
			 String imgPath = mFileDirPath + session_id ;//dynamic temp image
			 if (!StringUtils.isEmptyOrNull(object)) {
				 imgPath += "."+FileType.getFileType(object);
			}
			
			//保存图片
			 boolean success = ImageUtil.savePictureInPath(
					object, imgPath,max_width, max_height);
			// The first failed save shows a toast and stops, and no result is returned.
			if (!success) {
			     mHandler.obtainMessage(MSG_TOAST,getResources().getString(R.string.a_0045)).sendToTarget();
				return;
			} 
				 
				 returnUrlList.add(imgPath);
				hasCheck=true;
		}
	  // On success the new file paths go back under "RETURN_URLS" with RESULT_OK.
	  if(hasCheck&&returnUrlList.size()>0){
		Intent intent = new Intent();
		intent.putExtra("RETURN_URLS",returnUrlList);
		setResult(RESULT_OK, intent);
		finish();
		  return;
		}
	  // Reached when nothing was saved, such as with an empty selection; the user then gets the
	  // same toast as the empty send case.
	  if(mHandler!=null){
		  mHandler.obtainMessage(MSG_TOAST,getResources().getString(R.string.a_0046)).sendToTarget();
	  }	
	}
	
	/**
	 * Runs saveSelectImage in the background between showing and dismissing the base dialog. The
	 * result is always null.
	 */
	private class SaveAsyncTask extends AsyncTask<String, Integer, List<String>>{
		
		private Context mContext;
		
		public SaveAsyncTask(Context context){
			mContext = context;
		}

		@Override
		protected List<String> doInBackground(String... params) {
			try{
				saveSelectImage();
			}catch(Exception e){
				// The exception is printed and swallowed, so onPostExecute still runs and
				// dismisses the dialog.
				e.printStackTrace();
			}

			return null;
		}
		
		@Override
		//操作完成后调用此方法
		protected void onPostExecute(List<String> result) {
			
			if(baseHandler != null){
				baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
			}
			
		}

		@Override
		protected void onPreExecute() {
			if(baseHandler != null){
				baseHandler.sendEmptyMessage(MSG_SHOW_FORCE_DIALOG);
			}
		}
		
		
	}   
	/**
	 * onSingleTapConfirmed fires only for a tap that is not part of a double tap. It finishes
	 * without caching the selection or setting a result, unlike onBackPressed.
	 */
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			finish();
			return true;
		}
		
	}
}
