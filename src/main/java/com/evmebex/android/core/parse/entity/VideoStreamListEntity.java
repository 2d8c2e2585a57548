package com.evmebex.android.core.parse.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stream of a video: its definition label (type) and its url.
 */
public class VideoStreamListEntity implements Parcelable {

	private String type = "";
	private String url = "";

	public VideoStreamListEntity() {
	}

	protected VideoStreamListEntity(Parcel in) {
		this.type = in.readString();
		this.url = in.readString();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.type);
		dest.writeString(this.url);
	}

	public static final Creator<VideoStreamListEntity> CREATOR = new Creator<VideoStreamListEntity>() {
		@Override
		public VideoStreamListEntity createFromParcel(Parcel source) {
			return new VideoStreamListEntity(source);
		}

		@Override
		public VideoStreamListEntity[] newArray(int size) {
			return new VideoStreamListEntity[size];
		}
	};
}
