package com.evmebex.android.core.parse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parameters of the H5 "evmebex://playvideo" action, handed to the video player. src "5" is a
 * YouTube video.
 */
public class PlayVideoEntity implements Parcelable {

	public String id = "";
	public String vid = "";
	public String title = "";
	public String type = "";
	public String src = "";
	public String share_url = "";
	private ArrayList<VideoStreamListEntity> stream_list;

	public PlayVideoEntity() {
	}

	protected PlayVideoEntity(Parcel in) {
		this.id = in.readString();
		this.vid = in.readString();
		this.title = in.readString();
		this.type = in.readString();
		this.src = in.readString();
		this.share_url = in.readString();
		this.stream_list = in.createTypedArrayList(VideoStreamListEntity.CREATOR);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public ArrayList<VideoStreamListEntity> getStream_list() {
		return stream_list;
	}

	public void setStream_list(ArrayList<VideoStreamListEntity> stream_list) {
		this.stream_list = stream_list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.vid);
		dest.writeString(this.title);
		dest.writeString(this.type);
		dest.writeString(this.src);
		dest.writeString(this.share_url);
		dest.writeTypedList(this.stream_list);
	}

	public static final Creator<PlayVideoEntity> CREATOR = new Creator<PlayVideoEntity>() {
		@Override
		public PlayVideoEntity createFromParcel(Parcel source) {
			return new PlayVideoEntity(source);
		}

		@Override
		public PlayVideoEntity[] newArray(int size) {
			return new PlayVideoEntity[size];
		}
	};
}
