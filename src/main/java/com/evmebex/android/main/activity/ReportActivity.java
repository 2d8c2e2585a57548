/*
 * Lets the user file a report made of a description and one picked image, against a target whose
 * type, id and member info come from the launching intent's extras. The image path arrives through
 * onActivityResult from PhoneAlbumSelectActivity. Submitting compresses that file and uploads it
 * with UploadPhotoAlbumService, then hands the first string the upload returns to startReport,
 * which checks the text and file and sends ReportService. Toasts, the image preview and the
 * character counter are all posted through mHandler, which onDestroy clears so that late network
 * callbacks stop touching the UI.
 */
package com.evmebex.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.BaseActivity;
import com.evmebex.android.common.PhoneAlbumSelectActivity;
import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.parse.entity.base.V2GroupMemberInfo;
import com.evmebex.android.core.services.ReportService;
import com.evmebex.android.core.services.ServiceManager;
import com.evmebex.android.core.services.UploadPhotoAlbumService;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.utils.ImageCompressUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;

public class ReportActivity extends BaseActivity {
	/**
	 * Request code for the album picker; onActivityResult only acts on results that carry this
	 * code.
	 */
	public static final int REQUEST_SELECT_IMAGE = 1;
	/**
	 * Extra keys read in onCreate; the values of REPORT_ID and REPORT_USER are also the keys of
	 * the result sent back after a group-management report.
	 */
	public static final String REPORT_TYPE = "REPORT_TYPE";
	public static final String REPORT_ID = "REPORT_ID";
	public static final String REPORT_USER = "REPORT_USER";
	public static final String GROUP_MANAGE_REPORT = "GROUP_MANAGE_REPORT";
	/**
	 * Message codes understood by the callback built in initHandler.
	 */
	private final int MSG_TOAST = 1;
    private final int MSG_NOTIFY_AVATAR = 2;
    private final int MSG_NOTIFY_TEXTCHANGE = 3;
	private Handler mHandler;
	private String mReportId = "";
 	/**
 	 * Stays -1 when the intent has no REPORT_TYPE, and the value is sent unchanged in the report
 	 * request.
 	 */
 	private int mReportType = -1;
	private ImageView mReportImage;
	private V2GroupMemberInfo mReportUser;
    private UploadPhotoAlbumService mUploadService;
    private TextView mCurrTextIndex;
    private EditText mReportEdittext;
    private boolean isGroupManageReport = false;
    /**
     * Static, so one report request is shared by every instance; startReport cancels the previous
     * one before creating another, and onDestroy cancels and drops it.
     */
    private static ReportService sReportService;
    private String mAvatarPath;
    /**
     * Set only when the picker returns a non-empty path; both submit stages refuse to continue
     * while it is false.
     */
    private boolean mHasModifyAvatar = false;

    private void initHandler(){
        // The callback returns false, so Handler.handleMessage also runs after it, and the base
        // implementation does nothing.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg != null) switch(msg.what){
                    case MSG_TOAST:
                        if(msg.obj != null) ToastUtil.show(ReportActivity.this, msg.obj.toString());
                        break;
                    case MSG_NOTIFY_AVATAR:
                        // Decoding failures are swallowed, which leaves the previous picture in
                        // place.
                        if(mReportImage != null)
                            try {
                                mReportImage.setImageBitmap(ImageUtil.getBitmapFromFile(mAvatarPath));
                            } catch (Exception e){
                            }
                        break;
                    case MSG_NOTIFY_TEXTCHANGE:
                        // obj carries the text length as a string, so 25 typed characters show
                        // "25/140"; the 140 is only displayed and is not enforced here.
                        if(msg.obj != null) mCurrTextIndex.setText(msg.obj.toString() + "/140");
                }
                return false;
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // The handler exists before the extras are read and before any listener can post to it.
        initHandler();
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (null != b) {
			mReportType = b.getInt(REPORT_TYPE, -1);
			mReportId = b.getString(REPORT_ID, "");
			mReportUser = (V2GroupMemberInfo) b.getSerializable(REPORT_USER);
			mReportUser = b.getParcelable(REPORT_USER);
			// Decides later whether a RESULT_OK intent is returned to the caller.
			isGroupManageReport = b.getBoolean(GROUP_MANAGE_REPORT, false);
		}
		
		if (null != mReportId
				&& !mReportId.equalsIgnoreCase("") && mReportType == -1) {
		}
	}

    protected void onDestroy() {
        mHasModifyAvatar = false;
        if(mHandler != null){
        	// Dropping queued messages and nulling the handler makes the upload and report
        	// callbacks, which check mHandler for null, skip their toasts once the screen is gone.
        	mHandler.removeCallbacksAndMessages(null);
        	mHandler = null;
        }
        if(mUploadService != null) {
            // Cancels any upload still in flight and drops the reference.
            mUploadService.cancel();
            mUploadService = null;
        }
        
        if(sReportService != null) {
        	sReportService.cancel();
        	sReportService = null;
        }
        
        super.onDestroy();
    }

    @Override
    protected void initHeader() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.a_0302));
        TextView txtRight = (TextView) findViewById(R.id.txt_title_right);
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText(getString(R.string.a_1049));
        // The submit text and the back icon both route to onClick.
        txtRight.setOnClickListener(this);
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivLeft.setOnClickListener(this);
        ivLeft.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        mReportImage = (ImageView) findViewById(R.id.report_image);
        mReportImage.setOnClickListener(this);
        mCurrTextIndex = (TextView) findViewById(R.id.curr_text_index);
        mReportEdittext =  (EditText) findViewById(R.id.report_edittext);
        mReportEdittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit posts the full current length, so the counter also drops when text is
				// deleted.
				if(s != null) {
					String input = s.toString();
		    		if(input != null && mHandler != null) {
		    			mHandler.obtainMessage(MSG_NOTIFY_TEXTCHANGE, "" + input.length()).sendToTarget();
		    		}
				}
	    		
			}
		});
    }

    /**
     * Runs when the user taps the submit button. The network and the picked image are checked here.
     * The text and image-file checks happen in startReport, after the upload has already finished.
     */
    private void commitReportPic() {
        if(!SysUtils.isNetWorkConnected()){
            ToastUtil.show(this, getResources().getString(R.string.a_0210));
            return;
        }
        if(!mHasModifyAvatar || StringUtils.isEmptyOrNull(mAvatarPath)){
            ToastUtil.show(this, getResources().getString(R.string.a_0375));
            return;
        }
        
        // Compression runs first, and its callback builds the upload, falling back to the original
        // file when compression reports failure.
        ImageCompressUtils.compress(mAvatarPath, new FileCallback() {

            @Override
            public void callback(boolean isSuccess, String outfile) {
                // A new upload service is built on every submit; onDestroy cancels whichever one
                // is still stored.
                mUploadService = new UploadPhotoAlbumService(ReportActivity.this);
                mUploadService.setFileParams(isSuccess ? outfile : mAvatarPath);
                mUploadService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), AppConstants.EUSING_TYPE.FEEDBACK);
                mUploadService.setCallback(new IVolleyRequestResult() {
                    @Override
                    public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                        // The reference is cleared as soon as the upload answers, so onDestroy
                        // does not cancel a finished request.
                        mUploadService = null;
                        dismissLoadingDialog();
                        if(isSucc){
                            // A successful upload must return a list whose first string is the
                            // image reference; any other content, or an empty string, ends the
                            // flow with no message.
                            if (content != null
                                    && content instanceof ArrayList<?>) {
                                @SuppressWarnings("unchecked")
                                String etag = ((ArrayList<String>) content).get(0);
                                if (!StringUtils.isEmptyOrNull(etag)) {
                                    startReport(etag);
                                }
                            }
                        } else {
                            // Message 7 to the base handler is also sent when the report request
                            // answers.
                            if (baseHandler != null) {
                                baseHandler.sendEmptyMessage(7);
                            }
                            if (mHandler != null && errMsg != null) {
                                mHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
                            }
                        }
                        
                    }
                });
                ServiceManager.getInstance().addRequest(mUploadService);
            }
        });
    }

    /**
     * Second stage of submitting, reached only after a successful upload; imageurl is the
     * reference that upload returned.
     */
    private void startReport(String imageurl) {
        Editable reportEditable = mReportEdittext.getText();
        if(reportEditable == null){
        	if(mHandler != null){
                mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0374)).sendToTarget();
            }
            return;
        }
        
        String reportInfo = reportEditable.toString();
        // Descriptions under 10 characters are rejected; for example "spam" (4 characters) gets
        // the a_0304 toast and no request is sent.
        if( reportInfo == null || reportInfo.equalsIgnoreCase("") || reportInfo.length() < 10) {
            if(mHandler != null){
                mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0304)).sendToTarget();
            }
            return;
        }
        
        // The picked file is checked again because it may have been removed since it was chosen,
        // even though the upload has already happened.
        File file = new File(mAvatarPath);
        if( !mHasModifyAvatar || !file.exists()) {
            if(mHandler != null){
                mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0375)).sendToTarget();
            }
            return;
        }
        
        // Any earlier report still pending is cancelled, so only one report request is active at a
        // time.
        if (sReportService != null) {
			sReportService.cancel();
			sReportService = null;
		}
        if (baseHandler != null) {
            baseHandler.sendEmptyMessage(6);
        }
        sReportService = new ReportService(this);
        // Sends the user id, the token, the description, the target id and type from the extras,
        // and the uploaded image reference.
        sReportService.setParams(UserInfoUtils.getUserId(), UserInfoUtils.getToken(), reportInfo, mReportId, mReportType, imageurl);
        sReportService.setCallback(new IVolleyRequestResult() {
			
			@Override
			public void onRequestSuccess(boolean isSucc, Object content,
					ErrorMessage errMsg) {
                if (baseHandler != null) {
                    baseHandler.sendEmptyMessage(7);
                }
                if(isSucc){
                    if(mHandler != null){
                        mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0373)).sendToTarget();
                    }
                    
                    //仅仅是从群管理界面上报才需要用到这个的返回
					if (isGroupManageReport && !StringUtils.isEmptyOrNull(mReportId)) {
						// The result carries the reported id and, when present, the member info
						// back to the caller.
						Intent intent = new Intent();
						intent.putExtra("REPORT_ID", mReportId);
                        if(mReportUser != null){
                            intent.putExtra("REPORT_USER", mReportUser);
                        }
						setResult(RESULT_OK, intent);
					}
					
                    // The screen closes after any successful report, whether or not a result was
                    // set.
                    finish();
                } else {
                    if(mHandler != null){
                        mHandler.obtainMessage(MSG_TOAST, errMsg.getErrorMsg()).sendToTarget();
                    }
                }
			}
		});
        
        ServiceManager.getInstance().addRequest(sReportService, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Tapping the preview opens the album picker, whose answer arrives in
            // onActivityResult.
            case R.id.report_image:
                Intent intent = new Intent(this, PhoneAlbumSelectActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_IMAGE);
                break;
            case R.id.txt_title_right:
                commitReportPic();
                break;
            case R.id.iv_title_left:
                finish();
                break;
        }
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Cancelled picks and other request codes are ignored, so an earlier selection stays in
    	// place.
    	if (requestCode == REQUEST_SELECT_IMAGE && resultCode == RESULT_OK) {
            // The picker returns the chosen file path in the "RETURN_URL" extra; an empty value
            // keeps the previous choice and shows a toast.
            String path = data.getStringExtra("RETURN_URL");
            if (!StringUtils.isEmptyOrNull(path)) {
                mAvatarPath = path;
                mHasModifyAvatar = true;
                if(mHandler != null){
                    mHandler.obtainMessage(MSG_NOTIFY_AVATAR).sendToTarget();
                }
            } else {
                if(mHandler != null){
                    mHandler.obtainMessage(MSG_TOAST, getResources().getString(R.string.a_0044)).sendToTarget();
                }
            }
        }
	}
}
