/*
 * Uploads images to the user's photo album as a multipart POST to
 * AppConstants.Service_profile_PhotoAlbum, with file entries from mFileUrlParams sent under
 * avatar[]. Reply urls or url values become a list of strings.
 */
package com.evmebex.android.core.services;

import android.content.Context;

import com.evmebex.android.core.AppConstants;
import com.evmebex.android.core.IVolleyRequestResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*service:用户上传图片到相册
 */
public class UploadPhotoAlbumService extends BaseService {
	
	public UploadPhotoAlbumService(Context context) {
		super(context);
	}
	
	public UploadPhotoAlbumService(Context context,IVolleyRequestResult volleyRequestResult) {
        super(context, volleyRequestResult);
    }
	
	/**
	 * Puts into the existing mParams instead of making a new map, so keys from an earlier call,
	 * such as group_id, stay unless they are overwritten.
	 */
	public void setParams(String user_id, String token, AppConstants.EUSING_TYPE using_type) {
		mParams.put("user_id", user_id);
		mParams.put("token", token);
		mParams.put("using_type", String.valueOf(using_type.value()));
	}
	
	public void setParams(String user_id, String token, String group_id, AppConstants.EUSING_TYPE using_type) {
		setParams(user_id, token, using_type);
		mParams.put("group_id", group_id);
		
	}
	
	public void setFileParams(ArrayList<String> fileParams) {
		// A null list is ignored and the earlier list is kept; otherwise the caller's own list
		// object is stored.
		if(fileParams != null) {
			mFileUrlParams = fileParams;
		}
	}
	
	public void setFileParams(String fileParam) {
		// Leaves exactly one entry, clearing any earlier ones.
		if(mFileUrlParams == null) {
			mFileUrlParams = new ArrayList<String>();
		} else {
			mFileUrlParams.clear();
		}
		mFileUrlParams.add(fileParam);
	}
	
	@Override
	public METHOD getRequestMethod() {
		return METHOD.POST_MULTIMEDIA;
	}

	@Override
	public Object makeObject(Object data) {
		ArrayList<String> urlList = null;
		if(data != null && !data.toString().equalsIgnoreCase("[]")
				&& !data.toString().equalsIgnoreCase("{}")
				&& data instanceof JSONObject) {
			final JSONObject jsonObj = (JSONObject) data;
			// A urls array takes precedence over a single url. From urls, each object's o value is
			// taken and null elements are skipped; if neither key is set, the result is null.
			if(!jsonObj.isNull("urls")) {
				final JSONArray json = jsonObj.optJSONArray("urls");
				if(json != null) {
					urlList = new ArrayList<String>();
					for(int i = 0, length = json.length(); i < length; i++) {
						JSONObject urlObj = (JSONObject) json.opt(i);
						if(urlObj != null) {
							String url = urlObj.optString("o");
							urlList.add(url);
						}
					}
				}
			} else if(!jsonObj.isNull("url")) {
				final String url = jsonObj.optString("url");
				urlList = new ArrayList<String>();
				urlList.add(url);
			}
		}
		
		return urlList;
	}

	@Override
	public String makeUrl() {
		return AppConstants.Service_profile_PhotoAlbum;
	}
	
	@Override
	public String makeOriginUrl() {
		return AppConstants.Service_profile_PhotoAlbum;
	}

	@Override
	public String makeFileKey() {
		return "avatar[]";
	}

}
