/*
 * Wraps a result string, a description and an optional nested user info entity as one Parcelable
 * reply. The two strings travel first and the nested entity last, so the parcel constructor and
 * writeToParcel must keep that exact order.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XiaoMiEntity implements Parcelable {
	private String result="";
	private String description="";
	/**
	 * It may stay null. writeParcelable and readParcelable carry a null entity through the parcel
	 * and back as null.
	 */
	private UserInfoEntity data=null;
	 
	public XiaoMiEntity(){
		
	}
	  protected XiaoMiEntity(Parcel in) {
		    result=in.readString();
		    description=in.readString();
		    // The nested type's class loader lets readParcelable find UserInfoEntity's CREATOR
		    // when the parcel is unpacked.
		    data=in.readParcelable(UserInfoEntity  .class.getClassLoader());
	    }
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 dest.writeString(result);
		 dest.writeString(description);
		 dest.writeParcelable(data, flags);
		
	}
	@Override
	public int describeContents() {
		return 0;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public UserInfoEntity getData() {
		return data;
	}
	public void setData(UserInfoEntity data) {
		this.data = data;
	}
	
	  public static final Creator<XiaoMiEntity> CREATOR = new Creator<XiaoMiEntity>() {
	        @Override
	        public XiaoMiEntity createFromParcel(Parcel in) {
	            return new XiaoMiEntity(in);
	        }

	        @Override
	        public XiaoMiEntity[] newArray(int size) {
	            return new XiaoMiEntity[size];
	        }
	    };

}
