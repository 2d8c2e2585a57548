/*
 * Holds a user's nick, icon string and user id, and makes them Parcelable so an instance can be
 * put into an Intent or Bundle. writeToParcel writes the three strings in a fixed order, and the
 * parcel constructor reads them back in that same order.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoEntity  implements Parcelable{
	  /**
	   * Every field starts as an empty string, so a fresh instance returns no nulls. A setter or a
	   * parcel that carried a null can still bring null back in.
	   */
	  private String miliaoNick="";
	  private String miliaoIcon_90="";
	  private String userId="";
	public UserInfoEntity(){
		
	}
	/**
	 * The read order must mirror writeToParcel: nick, then icon, then user id. Reordering only one
	 * side silently swaps the values, because Parcel strings carry no field names.
	 */
	protected UserInfoEntity(Parcel in) {
			miliaoNick = in.readString();
			miliaoIcon_90 = in.readString();
			userId=in.readString();
	}
	
	public String getMiliaoNick() {
		return miliaoNick;
	}
	public void setMiliaoNick(String miliaoNick) {
		this.miliaoNick = miliaoNick;
	}
	public String getMiliaoIcon_90() {
		return miliaoIcon_90;
	}
	public void setMiliaoIcon_90(String miliaoIcon_90) {
		this.miliaoIcon_90 = miliaoIcon_90;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	  public static final Creator<UserInfoEntity> CREATOR = new Creator<UserInfoEntity>() {
	        @Override
	        public UserInfoEntity createFromParcel(Parcel in) {
	            return new UserInfoEntity(in);
	        }

	        @Override
	        public UserInfoEntity[] newArray(int size) {
	            return new UserInfoEntity[size];
	        }
	    };

	public static Creator<UserInfoEntity> getCREATOR() {
		return CREATOR;
	}

	 @Override
	    public int describeContents() {
	        // Returns 0 because the object holds only strings and no file descriptors.
	        return 0;
	    }
	 
	 @Override
	    public void writeToParcel(Parcel dest, int flags) {
		 dest.writeString(miliaoNick);
		 dest.writeString(miliaoIcon_90);
		 dest.writeString(userId);
	 }

}
