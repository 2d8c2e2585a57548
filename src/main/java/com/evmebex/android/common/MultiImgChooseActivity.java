/*
 * Shows the images of one cached album in a list and lets the user tick up to a maximum, keeping
 * the choice in an insertion-ordered map keyed by image id. The album comes from a per-user cache
 * entry picked by an index extra. The selection is read from, and written back to, one shared
 * cache key, so the big-image preview screen and this screen work on the same set. Every way out
 * (confirm, back, title arrow, preview) writes the map to that key first. A camera path and a save
 * path instead return file paths under the directory given in the intent.
 */
package com.evmebex.android.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.entity.PhotoImageBucket;
import com.evmebex.android.common.entity.PhotoImageItem;
import com.evmebex.android.common.img.activity.SelectMultiBigImageActivity;
import com.evmebex.android.core.cache.CacheData;
import com.evmebex.android.core.cache.CacheManager;
import com.evmebex.android.core.utils.FileType;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.utils.FileUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.NoDoubleClickUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.android.widget.ScaleImageView;
import com.evmebex.android.widget.pla.lib.internal.PLA_AbsListView;
import com.evmebex.android.widget.pla.xlistview.XListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MultiImgChooseActivity extends BaseActivity {

		/**
		 * Taken by reference from the cached bucket at album_index; stays null when the cache is
		 * missing or the index does not match, and onCreate then builds no screen.
		 */
		private ArrayList<PhotoImageItem> mPhotoItemList;
		/**
		 * Index into the cached bucket list; defaults to -1 when the extra is absent, which
		 * matches no bucket.
		 */
		private int album_index;
	
		/**
		 * Set in takePhoto to the directory path plus the current millis, with no extension; the
		 * camera writes there and onActivityResult resizes the file in place.
		 */
		private String mPhotoUrl;//拍照保存路径
		
		/**
		 * mAlbumTotal sits in the list footer inflated in initViews; mPreviewImgs opens the
		 * preview for the current selection.
		 */
		private TextView mAlbumTotal,mPreviewImgs;
		
		/**
		 * Title-bar confirm button whose text also serves as the "chosen of max" counter kept
		 * current by notifyBottomOperation.
		 */
		private TextView txtRight;
		
		/**
		 * Request codes that onActivityResult tells apart.
		 */
		private final int LOOK_BIG_IMAGE = 1, REQUEST_TAKE_PHOTO = 2;
		
		/**
		 * Key presence alone decides a row's check state; always a LinkedHashMap, so getChooseList
		 * and the preview list follow the order of selection.
		 */
		private HashMap<String, PhotoImageItem> mChooseMap;
		
		/**
		 * Bounds passed to ImageUtil.savePictureInPath; when the intent has an extras bundle,
		 * onCreate replaces both with the extras, defaulting to 1000.
		 */
		private int max_height = 550, max_width = 550;
		
		/**
		 * Nulled in onDestroy, so click paths call initHandler again before sending when it is
		 * null.
		 */
		private Handler mHandler;
		
		/**提示语句标识*/
		private final int MSG_TOAST = 1, MSG_SELF_TOAST = 2;
		
		/**选择好图片后文件保存路径*/
		private String mFileDirPath;
		
		/**相册图片列表*/
		private XListView mAdapterView = null;
		
		/**图片列表适配器*/
		private MultiImgChooseAdapter mAdapter = null;
		
		/**最多选择图片数量*/
		private int mMaxChoiceImg = 0;
		
		/**是否已保存过选择的图片*/
		private boolean hasCheck = false;
		/**
		 * 初始化线程
		 */
		private void initHandler() {
			// Both message kinds carry their text in obj and are dropped when obj is null;
			// MSG_SELF_TOAST adds a warning icon to the toast.
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (msg == null) return false;
					switch (msg.what) {
					case MSG_TOAST:
						if (msg.obj != null) {
							ToastUtil.show(MultiImgChooseActivity.this, msg.obj + "");
						}
						break;
					case MSG_SELF_TOAST:
						if (msg.obj != null) {
							ToastUtil.show(MultiImgChooseActivity.this, R.drawable.icon_warnning, msg.obj + "");
						}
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
			if (intent != null) {
				Bundle extra = intent.getExtras();
				if (extra != null) {
					// getInt gives 0 for a missing key; the clamp keeps the limit at least 1 so
					// one image can always be chosen.
					mMaxChoiceImg = extra.getInt("max_img_num");
					if (mMaxChoiceImg < 1) mMaxChoiceImg = 1;
					max_height = extra.getInt("MAX_HEIGHT", 1000);
					max_width = extra.getInt("MAX_WIDTH", 1000);
				}
			}
			album_index = getIntent().getIntExtra("ALBUM_URL_LIST_INDEX", -1);
			// The album cache key joins a fixed prefix with the current user id.
			CacheData cache = CacheManager.getInstance().getCache("local_album_cache_key" + UserInfoUtils.getUserId());
			// getDataArray is used as the gate before getData's raw payload is cast to a bucket
			// list.
			if(cache != null && cache.getDataArray(PhotoImageBucket.class) != null){
				ArrayList<PhotoImageBucket> buckets = (ArrayList<PhotoImageBucket>) cache.getData();
				// Bounds check, e.g. index 3 with 3 buckets fails, leaving mPhotoItemList null.
				if (album_index >= 0 && buckets.size() > album_index && buckets.get(album_index) != null) {
					PhotoImageBucket bucket = buckets.get(album_index);
					mPhotoItemList = (ArrayList<PhotoImageItem>) bucket.getImageList();
				}
			}
			// The selection key has no user part; this screen, the preview screen and every exit
			// path here read or write it.
			CacheData select_cache = CacheManager.getInstance().getCache("select_album_cache_key");
			if(select_cache != null && select_cache.getDataMap(new LinkedHashMap<String, PhotoImageItem>().getClass(), PhotoImageItem.class) != null){
				mChooseMap  = (LinkedHashMap<String,PhotoImageItem>)select_cache.getData();
			}else {
				mChooseMap = new LinkedHashMap<String,PhotoImageItem>();
			}
			mFileDirPath = getIntent().getStringExtra("FILE_DIR");
			// The screen is built only with a non-empty image list and a non-empty directory path;
			// otherwise no layout, handler or adapter is created and the screen finishes.
			if (mPhotoItemList == null || mPhotoItemList.isEmpty() || mFileDirPath == null || mFileDirPath.equalsIgnoreCase("")) {
				finish();
			} else {
				// The lines below read txtRight and mAdapterView, which initHeader and initViews
				// assign, so those must have run by this point.
				setContentView(R.layout.activity_multi_choose_image);
				// E.g. 2 items chosen with a limit of 9 formats the string with (2, 9) and turns
				// the text full white.
				if (mChooseMap.size() > 0) {
					String right_tip = getResources().getString(R.string.a_1180);
					right_tip = String.format(right_tip, mChooseMap.size(), mMaxChoiceImg);
					txtRight.setText(right_tip);
					txtRight.setTextColor(getResources().getColor(R.color.lyg_white));
				}else{
					txtRight.setText(getResources().getString(R.string.a_0161));
					txtRight.setTextColor(getResources().getColor(R.color.lyg_white_half));
				}
				initHandler();
				// The adapter constructor calls initHandler again, replacing the handler just
				// made.
				mAdapter = new MultiImgChooseAdapter(this, mPhotoItemList, mMaxChoiceImg);
				if (mAdapterView != null) {
					mAdapterView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		protected void initHeader() {
			// Back arrow and confirm text are both routed to this activity's onClick.
			TextView txtTitle = (TextView) findViewById(R.id.txt_title);
			ImageView leftIV = (ImageView) findViewById(R.id.iv_title_left);
			leftIV.setVisibility(View.VISIBLE);
			leftIV.setImageResource(R.drawable.back);
			txtTitle.setText(getResources().getString(R.string.a_0920));
			leftIV.setOnClickListener(this);
			// Starts in the dimmed "nothing chosen" look; onCreate and notifyBottomOperation
			// overwrite it once the selection is known.
			txtRight = (TextView) findViewById(R.id.txt_title_right);
			txtRight.setVisibility(View.VISIBLE);
			txtRight.setText(getResources().getString(R.string.a_0161));
			txtRight.setTextColor(getResources().getColor(R.color.lyg_white_half));
			txtRight.setOnClickListener(this);
		}

		@Override
		protected void initViews() {
			findViewById(R.id.bottom_menu).setOnClickListener(this);
			mPreviewImgs = (TextView) findViewById(R.id.btn_preview_img);
			mPreviewImgs.setOnClickListener(this);
			mAdapterView = (XListView) findViewById(R.id.image_choose_listview);
			mAdapterView.setPullLoadEnable(false);     //上拉加载更多
			mAdapterView.setPullRefreshEnable(false);   //下拉刷新
			// 底部显示图片张数
				View view = LayoutInflater.from(this).inflate(R.layout.row_image_statistics, null);
				mAlbumTotal = (TextView) view.findViewById(R.id.album_total);
				mAdapterView.addFooterView(view);
		          // 滚动状态变化时对imageloader进行pause和resume
		              mAdapterView.setOnScrollListener(new XListView.OnXScrollListener() {
		                 
		                   @Override
		                   public void onXScrolling(View view) {
		                   }
		                 
		                   @Override
		                   public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

		                       // Image loading is paused only while flinging and resumed on idle
		                       // or touch scrolling, so fast scrolls skip loading rows that fly
		                       // past.
		                       switch (scrollState) {
		                       case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		                           //结束
		                    	   ImageLoaderUtils.getInstance().resume(MultiImgChooseActivity.this.getActivity());
		                          break;

		                       case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		                          //触摸滚动
		                    	   ImageLoaderUtils.getInstance().resume(MultiImgChooseActivity.this.getActivity());
		                          break;

		                       case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		                          //惯性滚动
		                    	   ImageLoaderUtils.getInstance().pause(MultiImgChooseActivity.this.getActivity());
		                          break;
		                       }
		                   }
		                 
		                   @Override
		                   public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
		                           int totalItemCount) {
		                   }
		              });
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Android delivers onActivityResult before onResume, so counts refresh here after the
			// preview changed the selection.
			notifyBottomOperation();
		}
		
		/**
		 * Called from onResume and after every checkbox tap; sets the footer total and the title
		 * counter from the current list and map.
		 */
		private void notifyBottomOperation() {
			if (txtRight == null || mAlbumTotal == null) return;
			// 底部操作
			if (mPhotoItemList != null && mPhotoItemList.size() > 0) {
				String total = getResources().getString(R.string.a_1160);
				total = String.format(total, mPhotoItemList.size());
				mAlbumTotal.setText(total);
			}
			if (mChooseMap != null && mChooseMap.size() > 0) {
				String  right_tip = getResources().getString(R.string.a_1180);
				right_tip = String.format(right_tip, mChooseMap.size(), mMaxChoiceImg);
				txtRight.setText(right_tip);
				txtRight.setTextColor(getResources().getColor(R.color.lyg_white));
			}else{
				txtRight.setText(getResources().getString(R.string.a_0161));
				txtRight.setTextColor(getResources().getColor(R.color.lyg_white_half));
			}
		}
		
		@Override
		protected void onDestroy() {
			// Drops pending toast messages so none is handled after the activity is gone.
			if (mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);;
				mHandler = null;
			}
			hasCheck = false;
			mPhotoUrl = null;
			if (mAdapterView != null) {
				mAdapterView = null;
			}
			if (mChooseMap != null) {
				mChooseMap.clear();
				mChooseMap = null;
			}
			max_height = max_width = 0;
			mFileDirPath = null;
			System.gc();
			super.onDestroy();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_preview_img:
				// Preview needs at least one selection; otherwise a toast is shown and nothing
				// opens.
				if (mChooseMap == null || mChooseMap.size() < 1 || mChooseMap.values() == null
						|| mChooseMap.values().size() < 1) {
					if (mHandler == null) initHandler();
					mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0046)).sendToTarget();
					return;
				}
				ArrayList<PhotoImageItem> urls = new ArrayList<PhotoImageItem>();
				Collection<PhotoImageItem> items = mChooseMap.values();
				// Only entries with a non-empty path are forwarded; if none remain the click does
				// nothing.
				for (PhotoImageItem item : items) {
					if (item != null && !StringUtils.isEmptyOrNull(item.getImagePath())) {
						urls.add(item);
					}
				}
				if (urls == null || urls.size() < 1) return;
				// The map is cached before launch so the preview reads the same selection and can
				// change it.
				CacheManager.getInstance().addCache(new CacheData<>("select_album_cache_key", mChooseMap));
				Intent intent = new Intent(this,SelectMultiBigImageActivity.class);//多张大图预览activity
				intent.putExtra("FILE_DIR", mFileDirPath);
				// Unlike a thumbnail tap, this passes the chosen items themselves and starts at
				// index 0, with no album index.
				intent.putExtra("multi_images", urls);
				intent.putExtra("curr_img_index",0);
				intent.putExtra("max_select", mMaxChoiceImg);
				startActivityForResult(intent, LOOK_BIG_IMAGE);
				break;
			case R.id.txt_title_right: //点操作确认选择图片
				// Ignores a second tap in quick succession so the finish runs once.
				if (NoDoubleClickUtils.isDoubleClick()) return;
				if (mChooseMap == null || mChooseMap.size() < 1) {
					if (mHandler == null) initHandler();
					mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0046)).sendToTarget();
					return;
				}
				System.currentTimeMillis();
				// The cache write runs on a new thread and finish runs on the main thread after
				// it; the result carries no intent, so the selection travels only through the
				// cache entry.
				Observable.create(new ObservableOnSubscribe<Integer>(){
					@Override
					public void subscribe(ObservableEmitter<Integer> e) throws Exception {
						CacheManager.getInstance().addCache(new CacheData<>("select_album_cache_key", mChooseMap));
						e.onNext(0);
					}
				}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Integer>(){
					@Override
					public void accept(Integer i) throws Exception {
						setResult(RESULT_OK);
						finish();
					}
					
				});
				break;
			// Same as onBackPressed: caches the selection and finishes with result code 6 and an
			// empty intent.
			case R.id.iv_title_left:
				CacheManager.getInstance().addCache(new CacheData<>("select_album_cache_key", mChooseMap));
				Intent i = new Intent();
				setResult(PhoneAlbumSelectActivity.SELECT_BACK,i);
				finish();
				break;
			}
		}

		@Override
		public void onBackPressed() {
			// Back also keeps the selection by writing it to the cache before finishing.
			CacheManager.getInstance().addCache(new CacheData<>("select_album_cache_key", mChooseMap));
			Intent i = new Intent();
			setResult(PhoneAlbumSelectActivity.SELECT_BACK,i);
			finish();
		}
		
		/**
		 * 保存选择图片cache
		 */
		private synchronized void saveSelectImage() {
			// 保存图片操作,已保存过则不再重复保存
			if (!hasCheck) {
				// 创建缓存目录
				FileUtils.createDir(mFileDirPath);
				// 需要的路径
				ArrayList<String> fileNames = getChooseList();
				// Each chosen path is copied to the directory plus the current millis, plus a dot
				// and the extension FileType reports when the source path is non-empty; e.g.
				// directory "/x/" at time T gives "/x/T.jpg" for a jpg.
				ArrayList<String> new_urls = new ArrayList<String>();
				for (String url : fileNames) {
					long sys_time = System.currentTimeMillis();
					String cacheFilePath = mFileDirPath + sys_time;
					if (!StringUtils.isEmptyOrNull(url)) {
						cacheFilePath += "." + FileType.getFileType(url);
					}
					// A failure toasts and stops; files saved before it stay on disk, and if any
					// succeeded hasCheck is already true, so a later call does nothing.
					boolean save_sucess = ImageUtil.savePictureInPath(url, cacheFilePath, max_width, max_height);
					if (save_sucess) {
						new_urls.add(cacheFilePath);
						hasCheck = true;
					} else {
						mHandler.obtainMessage(MSG_TOAST,getResources().getString(R.string.a_0045))
								.sendToTarget();
						return;
					}
				}
				/** 数据存储成功 */
				if (hasCheck && new_urls.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("RETURN_URLS", new_urls);
					setResult(RESULT_OK, intent);
					finish();
				} else{
					if (mHandler != null) {
						mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0046))
								.sendToTarget();
					}
				}
			}
		}

		/**
		 * 拍照
		 */
		public void takePhoto() {
			// 设置拍照保存路径
			mPhotoUrl = mFileDirPath + System.currentTimeMillis();
			// 创建文件目录
			FileUtils.createDir(mFileDirPath);
			// 调起系统相机
			Uri imgUri = Uri.fromFile(new File(mPhotoUrl));
			// The capture intent asks the camera to write to the file URI built from mPhotoUrl,
			// whose directory was just created.
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Both request codes are handled before the superclass call at the end.
			switch (requestCode) {
			case LOOK_BIG_IMAGE: // 查看大图，选择照片
				if (resultCode == RESULT_OK) {
					// 选择缓存成功，退出当前界面
					this.setResult(RESULT_OK, data);
					finish();
				} else {// 重新返回所有选择图片
					// The preview may have changed the cached selection, so the map is reloaded
					// from the cache or reset to empty.
					CacheData select_cache = CacheManager.getInstance().getCache("select_album_cache_key");
					if(select_cache != null && select_cache.getDataMap(new LinkedHashMap<String, PhotoImageItem>().getClass(), PhotoImageItem.class) != null){
						mChooseMap  = (LinkedHashMap<String,PhotoImageItem>)select_cache.getData();
					}else{
						mChooseMap = new LinkedHashMap<String,PhotoImageItem>();
					}
					// 刷新适配器
					mAdapter.setData(mPhotoItemList);
				}
				break;
			case REQUEST_TAKE_PHOTO: // 调起相机拍照
				if (resultCode == RESULT_OK) {
					// 保存该图片缓存
					boolean save_success = ImageUtil.savePictureInPath(mPhotoUrl, mPhotoUrl, max_width, max_height);
					if (save_success) {
						ArrayList<String> list = new ArrayList<String>();
						list.add(mPhotoUrl);
						Intent intent = new Intent();
						intent.putExtra("RETURN_URLS", list);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						if (mHandler != null) {
							mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044))
									.sendToTarget();
						}
					}
				} else {
					if (mHandler != null) {
						mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044))
								.sendToTarget();
					}
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

		/**
		 * 图片选项列表
		 */
		public class MultiImgChooseAdapter extends BaseAdapter {

			/**图片源*/
			private ArrayList<PhotoImageItem> mUrlList;
			
			/**操作的activity*/
			private MultiImgChooseActivity mActivity;
			/**
			 * Thumbnail size given both to ScaleImageView and to the image loader.
			 */
			private final int IMAGE_WIDTH = 100, IMAGE_HEIGHT = 100;
			/**
			 * Limit passed from the activity's mMaxChoiceImg at construction.
			 */
			private int mMaxImgNum = 0;

			public MultiImgChooseAdapter(MultiImgChooseActivity activity,
					ArrayList<PhotoImageItem> urls, int maxImg) {
				mUrlList = urls;
				initHandler();
				mMaxImgNum = maxImg;
				mActivity = activity;
			}

			/**
			 * A null list is ignored and the old list kept.
			 */
			public void setData(ArrayList<PhotoImageItem> mList){
				if (mList != null) {
					mUrlList = mList;
					notifyDataSetChanged();
				}
			}
			
			class ViewHolder {
				ScaleImageView imageView;
				ImageView checkBox;
				ImageView gifIcon;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					// New rows cache their subviews in a ViewHolder tag; recycled rows reuse it.
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_image_choose_item, null);
					holder = new ViewHolder();
					holder.imageView = (ScaleImageView) convertView.findViewById(R.id.image_choose_item_img);
					holder.checkBox = (ImageView) convertView.findViewById(R.id.image_choose_item_check);
					holder.gifIcon = (ImageView)convertView.findViewById(R.id.icon_img_type_1);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final PhotoImageItem item = (PhotoImageItem) getItem(position);
				// Rows whose item has no image id are cleared, so a recycled view keeps nothing of
				// an earlier row.
				if (item != null && !StringUtils.isEmptyOrNull(item.getImageId())) {
					// 设置ImageView大小
					holder.imageView.setImageWidth(IMAGE_WIDTH);
					holder.imageView.setImageHeight(IMAGE_HEIGHT);
					// 显示轮廓图(支持显示gif动态图)
					holder.gifIcon.setVisibility(item.getImagePath().endsWith("gif")?View.VISIBLE:View.GONE);
					// 判断复选框选择状态
					holder.checkBox.setVisibility(View.VISIBLE);
					if (mChooseMap.containsKey(item.getImageId())) {
						holder.checkBox.setImageResource(R.drawable.icon_selected);
					} else {
						holder.checkBox.setImageResource(R.drawable.icon_no_selected);
					}
					// Listeners are rebound on every getView so they capture this row's item, not
					// the one the recycled view showed before.
					final ViewHolder holder1 = holder;
					// 设置复选框点击监听   调整选项状态
					holder.checkBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View buttonView) {
							if (mChooseMap.containsKey(item.getImageId())) {
								mChooseMap.remove(item.getImageId());
								holder1.checkBox.setImageResource(R.drawable.icon_no_selected);
							} else {
								// E.g. with a limit of 9 and 9 chosen, a tenth tap shows the limit
								// toast and adds nothing.
								if (mChooseMap.size() >= mMaxImgNum) {
									// 超过允许最大数，提示用户
									String info = getResources().getString(R.string.a_0953);
									info = String.format(info, mMaxImgNum);
									if (mHandler == null) initHandler();
									mHandler.obtainMessage(MSG_SELF_TOAST, info).sendToTarget();
								} else {
									mChooseMap.put(item.getImageId(), item);
									holder1.checkBox.setImageResource(R.drawable.icon_selected);
								}
							}
							// Runs after add, remove or refusal so the title counter matches the
							// map.
							notifyBottomOperation();
						}
					});
					// 点击图片查看大图
					holder.imageView .setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CacheManager.getInstance().addCache(new CacheData<>("select_album_cache_key", mChooseMap));
									Intent intent = new Intent(mActivity,SelectMultiBigImageActivity.class);//多张大图预览activity
									intent.putExtra("FILE_DIR", mFileDirPath);
									intent.putExtra("ALBUM_URL_LIST_INDEX", album_index);
									intent.putExtra("curr_img_index",position);
									intent.putExtra("max_select", mMaxChoiceImg);
									mActivity.startActivityForResult(intent, LOOK_BIG_IMAGE);
								}
							});
					//　显示图片内容
					ImageLoaderUtils.getInstance().load(item.getImagePath(), holder.imageView, IMAGE_WIDTH);
				} else {
					holder.imageView.setOnClickListener(null);
					holder.imageView.setImageDrawable(null);
					holder.checkBox.setVisibility(View.GONE);
					holder.gifIcon.setVisibility(View.GONE);
				}
				return convertView;
			}

			@Override
			public int getCount() {
				// A null list counts as empty.
				return mUrlList == null ? 0 : mUrlList.size();
			}

			@Override
			public Object getItem(int position) {
				// Positions past the end give null, which getView treats as an unbound row.
				return mUrlList != null && position < mUrlList.size() ? mUrlList.get(position) : null;
			}

			@Override
			public long getItemId(int arg0) {
				// Ids are not used; every row reports 0.
				return 0;
			}

		}
		
		/**
		 * Runs saveSelectImage off the main thread; exceptions are only printed, and the task
		 * always returns null.
		 */
		private class SaveAsyncTask extends AsyncTask<String, Integer, List<String>>{
			private Context mContext;
			
		    public SaveAsyncTask(Context context){
		    	mContext = context;
		    }
		    
			@Override
			protected List<String> doInBackground(String... params) {
				try {
					saveSelectImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(List<String> result) {
				if (baseHandler != null) {
					// Sends message 7 to the base handler after the save; message 9 is sent before
					// it starts.
					baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
				}
			}

			@Override
			protected void onPreExecute() {
				if (baseHandler != null) {
					baseHandler.sendEmptyMessage(MSG_SHOW_FORCE_DIALOG);
				}
			}	
			
		}
		
		/**
		 * Returns the paths of the chosen items in selection order, skipping null values; an empty
		 * list when the map is null or empty.
		 */
		public ArrayList<String> getChooseList(){
			ArrayList<String> urls= new ArrayList<String>();
			if (mChooseMap == null || mChooseMap.isEmpty()) {
				return urls;
			}
			Set<String> keySet = mChooseMap.keySet();
			for (String key : keySet) {
				if (mChooseMap.get(key) != null) {
					urls.add(mChooseMap.get(key).getImagePath());
				}
			}
			return urls;
		}
		
}
