/*
 * Shares the user's location with a POST to /user/sharelocation. setParams joins six location
 * fields with | separators, URL-encodes the result as UTF-8, and XORs it with the current time in
 * milliseconds as text. It then Base64-encodes the result without line breaks and sends it as pb,
 * with the same time string sent as t.
 */
package com.evmebex.android.core.services;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 上传位置信息
 */
public class UploadLocationService extends BaseService {

	public UploadLocationService(Context context) {
		super(context);
	}

	@Override
	public METHOD getRequestMethod() {
		return METHOD.POST_STRING;
	}

	@Override
	public String makeFileKey() {
		return null;
	}

	@Override
	public String makeUrl() {
		return "/user/sharelocation";
	}
	
	@Override
	public String makeOriginUrl() {
		return "/user/sharelocation";
	}

	public void setParams(String user_id, String token, String latitude,
			String longtitude, String countryCode, String country,
			String area, String sublocality) {
		mParams = new HashMap<String, String>();
		mParams.put("user_id", user_id);
		mParams.put("token", token);
		
		// A null field joins as the text null, because string concatenation converts it.
		String locStr = latitude + "|" + longtitude + "|" + countryCode
				+ "|" + country + "|" + area + "|" + sublocality;
		
		String locEncode = "";
		// On UnsupportedEncodingException, locEncode stays empty and only the stack trace is
		// printed.
		try {
			locEncode = URLEncoder.encode(locStr, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String time = String.valueOf(System.currentTimeMillis());
		String encrypted = encryptDecrypt(locEncode, time);
		String encodedString = Base64.encodeToString(encrypted.getBytes(), Base64.NO_WRAP);
		mParams.put("t", time);
		mParams.put("pb", encodedString);
	}
	// XOR of the input with the repeated key characters
	private static String encryptDecrypt(String input , String keyStr){
		  char[] key = keyStr.toCharArray();
		  StringBuilder output = new StringBuilder();
		         for (int i = 0; i < input.length(); i++) {
		              // The index i % key.length cycles through the time string, so with a
		              // 13-character time, input index 13 uses key[0]. Applying the same XOR again
		              // with that key restores the input.
		              output.append((char)(input.charAt(i) ^ key[i % key.length]));
		         }
		         return output.toString();
		     }
	@Override
	public Object makeObject(Object data) {
		return null;
	}

	@Override
	public boolean newGankAddr() {
		return true;
	}

}
