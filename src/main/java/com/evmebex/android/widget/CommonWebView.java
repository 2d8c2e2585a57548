/*
 * Configures a WebView subclass for the app's web pages. init enables JavaScript and DOM storage,
 * appends client info to the user agent and installs a WebViewClient that advances an optional
 * progress bar. Each in-page navigation is routed through filterUrl: a registered
 * WebClientListener or WebViewUtils may claim the URL, share and photo-browse actions are handled
 * natively, and anything else is reloaded with the header map from getHeader. Callers supply the
 * progress bar, news entity and click type through setProgressbar.
 */
package com.evmebex.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.ShareEntity;
import com.evmebex.android.common.img.activity.ShowSwitchBigImage;
import com.evmebex.android.core.parse.entity.BrowsePhotoEntity;
import com.evmebex.android.core.parse.entity.base.V2NewsDetailEntity;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.utils.ClientInfoUtils;
import com.evmebex.android.utils.ShareUtil;
import com.evmebex.android.utils.WebViewUtils;
import com.evmebex.android.widget.webview.VideoEnabledWebView;

import java.util.HashMap;
import java.util.Map;

public class CommonWebView extends VideoEnabledWebView {
	private static final String TAG = CommonWebView.class.getSimpleName();
	private ProgressBar mProgressbar;
	private WebClientListener mWebClientListener;
	private ShareEntity mShareEntity;
	private V2NewsDetailEntity mV2NewsDetailEntity;
	private Context mContext;
    private String userAgent = "";
	/**
	 * Non-zero values are written into share entities as their click type in showShare; 0 leaves
	 * the entity's own value.
	 */
	private int mType = 0;

	public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommonWebView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Until this is called there is no progress bar to drive and no news entity, so photo browsing
	 * in filterUrl does nothing.
	 */
	public void setProgressbar(V2NewsDetailEntity entity, ProgressBar mProgressbar, int type) {
		this.mType = type;
		mV2NewsDetailEntity = entity;
		this.mProgressbar = mProgressbar;
	}
	
	public void setShareEntity(ShareEntity mShareEntity) {
		this.mShareEntity = mShareEntity;
	}

	public void loadUrl(Map<String, String> params, String url) {
		// Null or empty URLs are ignored; a URL that fails isUrlLegal is treated as a path and
		// prefixed with the base address stored under h5_address, or a built-in default.
		if (url != null && !url.equalsIgnoreCase("")) {
			if(!StringUtils.isUrlLegal(url)) {
				url = SettingUtil.readString(MyApplication.appContext, "h5_address", "https://h5.app.example") + url;
			}
			this.loadUrl(url, getHeader());
		}
	}
	
    /**
     * Built fresh on each call, so it reflects current settings. Auth-Country falls back to
     * MyApplication.getCountryZipCode() when the cached static code is empty.
     */
    private Map<String, String> getHeader() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Client-Info", ClientInfoUtils.getClientInfoUtils()) ;
        headerMap.put("Auth-Country", TextUtils.isEmpty(MyApplication.CountryZipCode) ? MyApplication.getCountryZipCode() : MyApplication.CountryZipCode);
        headerMap.put("X-Branch", SettingUtil.readString(getContext(), "X-Branch", "working"));
		headerMap.put("X-Env", "prod");
		headerMap.put("Auth-TimeZone",MyApplication.getInstance().getTime_zone());
        return headerMap;
    }

	@SuppressLint("NewApi")
	private void init(Context context) {
		mContext = context;
		clearHistory();
		this.setBackgroundColor(Color.argb(255, 255, 255, 255));
		WebSettings settings = this.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		// Pinch zoom stays supported while the on-screen zoom buttons are hidden.
		settings.setBuiltInZoomControls(false);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			// Mixed content settings exist only from Lollipop on; older versions keep their
			// platform default.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		this.setHapticFeedbackEnabled(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);

		this.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				setProgressBar();
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				filterUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				setProgressBar();
				super.onPageStarted(view, url, favicon);
				if (null != mWebClientListener) {
					mWebClientListener.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Finishing forces the bar to 100 and hides it, which also stops setProgressBar,
				// since that only acts on a visible bar.
				if (null != mProgressbar) {
					mProgressbar.setProgress(100);
					mProgressbar.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
				if (null != mWebClientListener) {
					mWebClientListener.onPageFinished();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (null != mProgressbar) {
					mProgressbar.setProgress(100);
					mProgressbar.setVisibility(View.GONE);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
				// This older overload hides the whole WebView as well as the bar before notifying
				// the listener.
				setVisibility(View.GONE);
                if (null != mWebClientListener) {
                    mWebClientListener.onReceivedError(view, errorCode, description, failingUrl);
                }
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// The super call keeps the platform's default, which forwards main-frame errors to
				// the older overload above.
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				setProgressBar();
				// The hook returns null here, so the default handling runs; a subclass can
				// override it to supply its own response.
				WebResourceResponse webResponse=getWebResourceResponseWhenDnsIntercept(view, url);
				if(null==webResponse) {
					webResponse = super.shouldInterceptRequest(view, url);
				}
				return webResponse;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Both buttons cancel the handler, so a page with a certificate error is not
				// loaded whichever button is pressed.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.a_2029);
				builder.setPositiveButton(R.string.a_0805, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				builder.setNegativeButton(R.string.a_0160, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		// The client info string is appended directly after the platform user agent; if the
		// platform string is empty, the user agent is the client info alone.
		String uas = settings.getUserAgentString();
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isEmptyOrNull(uas)) {
			sb.append(uas);
		}
        sb.append(ClientInfoUtils.getClientInfoUtils());
        userAgent = sb.toString();
        settings.setUserAgentString(userAgent);
	}

	public WebResourceResponse getWebResourceResponseWhenDnsIntercept(WebView view, String url) {
		return null;
	}

	/**
	 * Nothing is shared when the entity is null or the view's context is not an Activity.
	 */
	public void showShare(ShareEntity shareEntity) {
		if (shareEntity != null) {
			Context context = this.getContext();
			if (context != null) {
				if (mType != 0) {
					shareEntity.setClick_type(mType);
				}
				if (context instanceof Activity) {
					ShareUtil.shareAll((Activity) this.getContext(),shareEntity);
				}
			}
		}
	}

	/**
	 * Each resource or page event nudges the bar with shrinking steps: 0 jumps to 10, then 20, 30
	 * … 90, then 92, 94, 96, 98, where it stays until the page finishes.
	 */
	private void setProgressBar() {
		if (mProgressbar != null && mProgressbar.getVisibility() == View.VISIBLE) {
			int progressInt = mProgressbar.getProgress();
			if (progressInt <= 10) {
				mProgressbar.setProgress(10);
			} else if (progressInt > 10 && progressInt < 90) {
				mProgressbar.setProgress(progressInt + 10);
			}else if (progressInt >=90 && progressInt <98) {
				mProgressbar.setProgress(progressInt + 2);
			}
		}
	}
	
	public void filterUrl(String url) {
	    // The listener gets first refusal, then WebViewUtils.filterUrl; if either returns true the
	    // URL is considered handled and nothing below runs.
	    if ((null == mWebClientListener || !mWebClientListener.shouldOverrideUrlLoading(url))
	            && !WebViewUtils.filterUrl(getContext(), url)) {
	    	switch (WebViewUtils.getWebViewAction(url)) {
			// SHARE and SHOW_SHARE are handled identically: the entity parsed from the URL
			// replaces mShareEntity and is shared.
			case SHARE:
				mShareEntity = WebViewUtils.getShareEntity(url);
				showShare(mShareEntity);
				break;
			case SHOW_SHARE:
				mShareEntity = WebViewUtils.getShareEntity(url);
				showShare(mShareEntity);
				break;
			case BROWSE_PHOTOS:
				BrowsePhotoEntity browsePhotoEntity = WebViewUtils.getBrowsePhotos(url);
				// Opening the image viewer needs a successful parse and a news entity with at
				// least one image; otherwise the action is silently dropped.
				if (browsePhotoEntity != null && browsePhotoEntity.getSuccess() == 1
				 && mV2NewsDetailEntity != null && mV2NewsDetailEntity.getImages() != null && mV2NewsDetailEntity.getImages().size() > 0) {
					Intent it = new Intent(mContext, ShowSwitchBigImage.class);
					it.putExtra("position", browsePhotoEntity.getCurrentIdx());
					it.putExtra("messageurls", mV2NewsDetailEntity.getImages());
					mContext.startActivity(it);
				}
				break;
			default:
				// Unlike loadUrl(Map, String), this path loads the URL as given, with no
				// base-address prefix, but with the same headers.
				this.loadUrl(url, getHeader());
				break;
			}
	    }
	}

	/**
	 * @param webClientListener the webClientListener to set
	 */
	public void setWebClientListener(WebClientListener webClientListener) {
		this.mWebClientListener = webClientListener;
	}

	/**
	 * Callbacks a host can register to observe page events and to claim navigations before the
	 * built-in routing.
	 */
	public interface WebClientListener {

		public void onPageStarted(WebView view, String url, Bitmap favicon);
		
		public void onPageFinished();

        /**
         * Returning true marks the URL as handled, so filterUrl skips both WebViewUtils and its
         * own loading.
         */
        boolean shouldOverrideUrlLoading(String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	}
}
