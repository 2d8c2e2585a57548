/*
 * Full-screen pager that shows a list of images handed over by Intent extras, lets the user swipe
 * between them, tap to close, and save the current one to storage. initHeader filters the incoming
 * URLs and MIME types and computes the start page, and initViews then builds the index label and
 * the pager around the inner adapter. The adapter inflates one page view per position, picks a GIF
 * or a zoomable still-image view from the URL and MIME type, and loads it through
 * ImageLoaderManager with a ring progress bar. imgUrls is the list shared by the activity and the
 * adapter, so clearing it in onDestroy empties the adapter's data too.
 */
package com.evmebex.android.common.img.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.MyConsts;
import com.evmebex.android.common.glide.OkHttpProgressGlideModule;
import com.evmebex.android.common.img.imageload.ImageLoaderManager;
import com.evmebex.android.common.img.imageload.ImageLoaderOptions;
import com.evmebex.android.common.img.imageload.glide.IGlideLoaderstrategy;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.utils.FileUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.HackyViewPager;
import com.evmebex.android.widget.bigimage.LargeImageView;
import com.evmebex.android.widget.ringprogressbar.RingProgressBar;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ShowSwitchBigImage extends BaseActivity {

	private TextView btnSave;
	private TextView btnBack;
	private HackyViewPager hackyViewPager;
	private static final int CACHE_PAGERS = 0;
	private LayoutInflater mLayoutInflater;

	private final int REQUEST_FAILED = 3;
	
	private ArrayList<String> imgUrls;
	private ArrayList<String> smallImgUrls;
	private CommonSwitchImageAdapter mAdapter;
	private TextView lblIndex;

	/**
	 * Start page as given by the Intent, before empty URLs are taken out.
	 */
	private int position = 0;
	/**
	 * Current page within imgUrls; it differs from position when empty URLs preceded the start
	 * page.
	 */
	private int index = 0;
	private int allCount = 0;
	private ArrayList<String> mMimeTypeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Kept in a field because the adapter's instantiateItem inflates every page with it.
		mLayoutInflater = LayoutInflater.from(ShowSwitchBigImage.this);
		setContentView(R.layout.activity_switch_big_image);
	}

	@Override
	protected void initHeader() {
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		ArrayList<String> urlList = intent.getStringArrayListExtra("messageurls");
		ArrayList<String> mimeTypes = intent.getStringArrayListExtra("mimetype");
		// Without a URL list there is nothing to show, so the activity closes.
		if (urlList == null) {
			finish();
		} else {
			imgUrls = new ArrayList<>();
			mMimeTypeList = mimeTypes == null ? null : new ArrayList<String>();
			// Example: URLs ["a", "", "b", "c"] with position 2 start index at 2; the empty entry
			// at i = 1 is before it, so index drops to 1, and imgUrls ["a", "b", "c"] opens on
			// "b", the page the caller asked for.
			index = position;
			for(int i = 0;i < urlList.size(); i++){
				String url = urlList.get(i);
				// Empty or null URLs are left out of the pager list together with their MIME type,
				// and each one before the starting page moves it back by one, so the pages, types,
				// index label and starting page all count the same entries.
				if (!StringUtils.isEmptyOrNull(url)){
					imgUrls.add(url);
					if (mimeTypes != null) {
						mMimeTypeList.add(mimeTypes.get(i));
					}
				} else if (i < position) {
					index--;
				}
			}
			allCount = imgUrls.size();
			// The preview list is the pager list, so each page loads its full image directly.
			smallImgUrls = imgUrls;
			// Registers the OkHttpProgressGlideModule components on the shared Glide instance
			// before any page starts loading.
			Glide glide = Glide.get(this);
			OkHttpProgressGlideModule glideModule = new OkHttpProgressGlideModule();
			glideModule.registerComponents(this, glide);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// imgUrls is the same list object the adapter holds as mItems and mSmallItems, so clearing
		// it here also empties the adapter's data before mAdapter.clear runs.
		if (hackyViewPager != null) {
			hackyViewPager = null;
		}
		if (imgUrls != null) {
			imgUrls.clear();
			imgUrls = null;
		}
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}

	}

	@Override
	protected void initViews() {

		lblIndex = (TextView) findViewById(R.id.menu_center_index);
		// index and allCount are set by initHeader at this point, so the label shows the starting
		// page at once.
		showIndex();
		btnBack = (TextView) findViewById(R.id.menu_return);
		btnBack.setOnClickListener(this);
		btnSave = (TextView) findViewById(R.id.menu_save);
		btnSave.setOnClickListener(this);
		initViewPager();
	}

	private void showIndex() {
		// Shows a one-based position, e.g. index 1 of 3 pages reads "2/3".
		lblIndex.setText((index + 1) + "/" + allCount);
	}

	@SuppressLint("NewApi")
	private void initViewPager() {
		hackyViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		hackyViewPager.setVerticalFadingEdgeEnabled(false);
		hackyViewPager.setHorizontalFadingEdgeEnabled(false);
		// A confirmed single tap anywhere on the pager closes the viewer through MySimpleGesture.
		hackyViewPager
				.setDetector(new GestureDetector(this, new MySimpleGesture()));
		if (imgUrls != null) {
			
			mAdapter = new CommonSwitchImageAdapter(ShowSwitchBigImage.this);
			// The adapter is attached first and then given its lists; setData calls
			// notifyDataSetChanged so the pager picks up the page count.
			hackyViewPager.setAdapter(mAdapter);

			if (imgUrls != null) {
				if (smallImgUrls != null) {
					mAdapter.setData(imgUrls, smallImgUrls);
				} else {
					mAdapter.setData(imgUrls);
				}
			}
			// The start page is set before the listener is added, so the listener does not report
			// it; the direct onViewPageSelected call below brings index and the label in line
			// instead.
			hackyViewPager.setCurrentItem(index);
			hackyViewPager.setOffscreenPageLimit(CACHE_PAGERS);
			hackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int index) {

					onViewPageSelected(index);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			onViewPageSelected(index);
			
		} else {
			finish();
		}
	}

	/**
	 * Stores the new page, updates the "n/total" label and tells the adapter its data changed.
	 */
	private void onViewPageSelected(int selectedIndex){
		index = selectedIndex;
		showIndex();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default closing animation with a zoom-out exit; every path that closes the
		// viewer goes through here.
		overridePendingTransition(0, R.anim.zoom_exit);
	}

	/**
	 * 手势识别监听器
	 */
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			finish();

			return true;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.menu_save:
			try {
				// The page to save is the one the pager currently shows, read from imgUrls by that
				// same position; any exception during the lookup or save is only printed.
				if (imgUrls != null && hackyViewPager != null) {
					String url = imgUrls
							.get(hackyViewPager.getCurrentItem());
					// An empty title makes saveImageFromUrl build a timestamped file name under
					// the save folder.
					saveImageFromUrl(url, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pages are refreshed after rotation or other configuration changes that this activity
		// handles itself.
		if (mAdapter != null) {
			if (mAdapter instanceof CommonSwitchImageAdapter) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Page adapter that keeps inflated page views in cacheView by position, so a page returned to
	 * is re-added with its loaded image instead of being inflated and loaded again.
	 */
	public class CommonSwitchImageAdapter extends PagerAdapter {
		/**
		 * Cached page views are kept until more than this many are stored; only then does
		 * destroyItem drop the page it removes.
		 */
		private static final int MAX_CACHE_SIZE = 10;
		private ArrayList<String> mItems;
		private ArrayList<String> mSmallItems;
		private SparseArray<View> cacheView;
		private int MAX_GIF_WIDTH = 200;
		private int MAX_GIF_HEIGHT = 200;
		private Context context;

		public CommonSwitchImageAdapter(Context context) {
			this.context = context;
			cacheView = new SparseArray<View>();
		}

		public void setData(ArrayList<String> items) {
			mItems = items;
			this.notifyDataSetChanged();
		}

		public void setData(ArrayList<String> items, ArrayList<String> itemsSmall) {
			mItems = items;
			mSmallItems = itemsSmall;
			this.notifyDataSetChanged();
		}

		public void clear() {
			if (mItems != null) {
				mItems.clear();
				mItems = null;
			}
			if (mSmallItems != null) {
				mSmallItems.clear();
				mSmallItems = null;
			}
			if (cacheView != null) {
				cacheView.clear();
				cacheView = null;
			}

		}

		@Override
		public int getCount() {
			// Zero when no data is set or after clear, so the pager shows no pages.
			return mItems != null ? mItems.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			View view = cacheView.get(position);
			if (view == null) {
				// Inflated without a parent; the view is added to the container below with full
				// width and height.
				view = mLayoutInflater.inflate(R.layout.row_photoview, null);
					final LargeImageView largeimgView = (LargeImageView) view
							.findViewById(R.id.large_view);
					final RingProgressBar pb = (RingProgressBar) view
							.findViewById(R.id.pb_load_local);
					final ImageView gifView = (ImageView) view.findViewById(R.id.gif_view);

					final String item = mItems.get(position);
					String smallItem = "";
					// The preview URL falls back to "" when there is no preview list or it is
					// shorter than the pager list.
					if (mSmallItems != null && mSmallItems.size() > position){
						smallItem = mSmallItems.get(position);
					}

					largeimgView.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (context != null && context instanceof Activity) {
										((Activity) context).finish();
									}
								}
							});
					// With the preview list set to the pager list, smallItem equals item and the
					// page goes straight to showBigImage; the preview branch runs only when a
					// different preview URL is supplied.
					if (!StringUtils.isEmptyOrNull(item)&&!smallItem.equals(item)) {

						ImageLoaderManager.getInstance().showImage(
								new ImageLoaderOptions.Builder(largeimgView, smallItem)
										.target(new SimpleTarget<Bitmap>() {
											@Override
											public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
												// The loaded preview bitmap becomes the fallback
												// image for the full load; without one, the
												// download-failed drawable is used.
												Drawable drawable = getResources().getDrawable(R.drawable.imagedownloadfail);
												if (resource != null){
													drawable = new BitmapDrawable(resource);
													largeimgView.setImage(resource);
												}
												showBigImage(item, drawable, largeimgView, pb, gifView, position);
											}
										}).error(R.drawable.imagedownloadfail).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.SOURCE).build(),
								pb);
					} else {
						showBigImage(item,getResources().getDrawable(R.drawable.imagedownloadfail),largeimgView, pb, gifView, position);
					}
					// Stored by position so later calls for this page reuse the view and skip the
					// load.
					cacheView.put(position, view);
			}
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}


		/**
		 * Chooses GIF or still display: a page is treated as GIF when ImageUtil.isGif matches the
		 * URL or its MIME type entry is exactly "gif"; anything else goes to the zoomable
		 * LargeImageView.
		 */
		private void showBigImage(String item, final Drawable errorDrawable,final LargeImageView largeimgView, final RingProgressBar pb,final ImageView gifView, final int pos){
			// Still images load the URL from ImageLoaderUtils.getBigImage, while the GIF branch
			// replaces it with the original image URL.
			String url = ImageLoaderUtils.getBigImage(item);
			if (!ImageUtil.isGif(item)&&(mMimeTypeList == null
					|| mMimeTypeList.get(pos) == null
					|| !mMimeTypeList.get(pos).equals("gif"))) {
				// Only one of the two views is visible per page, so the one not used is hidden.
				gifView.setVisibility(View.GONE);
				largeimgView.setVisibility(View.VISIBLE);
				ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(largeimgView, url)
								.target(new SimpleTarget<Bitmap>() {
									@Override
									public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
										// The bitmap goes to LargeImageView through the target
										// rather than being set as a drawable by the loader.
										largeimgView.setImage(resource);
									}
								}).error(errorDrawable).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.SOURCE).build(),
						pb);
			}else{
				gifView.setVisibility(View.VISIBLE);
				largeimgView.setVisibility(View.GONE);
				url = ImageLoaderUtils.getOriginalImageUrl(item);
				// The progress bar is passed to the loader for this load as well.
				ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(gifView, url).error(errorDrawable).asGif(true).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.SOURCE).build(), pb);
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// Example: with 11 views cached, removing page 3 from the screen also drops it from
			// the cache, leaving 10; at 10 or fewer the view stays cached.
			if (cacheView.size() > MAX_CACHE_SIZE) {
				cacheView.remove(position);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by the view itself, which is what instantiateItem returns.
			return view == object;
		}

		@SuppressWarnings("unused")
		private BitmapFactory.Options getBitmapOption(int inSampleSize) {
			System.gc();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inSampleSize = inSampleSize;
			return options;
		}

	}

	private void saveImageFromUrl(final String url, final String nl_title) {
		// Nothing is saved when no save folder is configured.
		String path = MyConsts.SAVE_IMAGE_PATH;
		if (path != null) {

			String title = nl_title;
			String filename = "";

			if (StringUtils.isEmptyOrNull(url)) {
				ToastUtil.show(this, getResources().getString(R.string.a_0954));
			}
			if (StringUtils.isEmptyOrNull(title)) {
				// Generated names have the form "lyg_<current millis>.jpg" inside the save folder;
				// a non-empty title is used as the whole path.
				title = String.valueOf(System.currentTimeMillis()) + ".jpg";
				filename = path + "lyg_" + title;
			}else {
				filename = title;
			}

			// A URL ending in "gif" turns the ".jpg" in the name into ".gif", so GIFs keep their
			// extension.
			if (url.endsWith("gif")){
				filename = filename.replace(".jpg", ".gif");
			}
			showLoadingDialog(false);

			final String newFileName = filename;
			// The original-image URL is downloaded, not the display URL used by the pager.
			ImageLoaderManager.getInstance().downloadImage(ShowSwitchBigImage.this, ImageLoaderUtils.getOriginalImageUrl(url), new IGlideLoaderstrategy.IDownloadCallback() {
				@Override
				public void onDownloadSuccess(File resourceFile) {
					if (baseHandler != null) {
						// The loading dialog shown above is dismissed on both success and failure
						// through the base handler.
						baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
					}
					final File oldfile;
					if (resourceFile == null) {
						ToastUtil.show(
								ShowSwitchBigImage.this,
								getResources()
										.getString(R.string.a_0954));
						return;
					}else{
						oldfile = resourceFile;
					}

					File newfile = new File(newFileName);
					// The downloaded file is copied to the chosen name; a failed copy ends the
					// save with an error toast.
					if (!FileUtils.copyfile(oldfile, newfile, true)) {
						ToastUtil.show(ShowSwitchBigImage.this, getResources().getString(R.string.a_0066));
						return;
					}
					Uri localUri = Uri.fromFile(newfile);
					// The media scanner broadcast makes the new file appear in gallery apps.
					Intent localIntent = new Intent(
							"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
							localUri);
					sendBroadcast(localIntent);
					ToastUtil
							.show(ShowSwitchBigImage.this,
									getResources().getString(R.string.a_0065));
				}

				@Override
				public void onDownFailed() {
					if (baseHandler != null) {
						baseHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
					}
					ToastUtil
							.show(ShowSwitchBigImage.this,
									getResources().getString(
											R.string.a_0045));
				}
			});
		}
	}
	
	
}
