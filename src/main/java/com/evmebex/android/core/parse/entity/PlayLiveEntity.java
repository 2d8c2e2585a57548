/*
 * Holds a set of string fields plus a list of LiveStreamListEntity, and can be passed between
 * Android components as a Parcelable. The string fields start as empty strings and the stream list
 * starts as null. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.evmebex.android.core.parse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlayLiveEntity implements Parcelable {
	/**
	 * Defaults of "" keep the getters from returning null on a fresh object; a value unpacked from
	 * a Parcel can still be null if null was written.
	 */
	public String title = "";
	public String share_url= "";
	public String room_id= "";
	public String focus= "";
	public String src= "";
	public String id= "";
	public String owner_uid= "";
	public String type= "";
	public String owner_sub_uid= "";
	/**
	 * Null until set; writeTypedList writes a -1 length for null, and createTypedArrayList turns
	 * that back into null.
	 */
	private ArrayList<LiveStreamListEntity> stream_list;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOwner_uid() {
		return owner_uid;
	}

	public void setOwner_uid(String owner_uid) {
		this.owner_uid = owner_uid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOwner_sub_uid() {
		return owner_sub_uid;
	}

	public void setOwner_sub_uid(String owner_sub_uid) {
		this.owner_sub_uid = owner_sub_uid;
	}

	public PlayLiveEntity() {
		super();
	}

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}

	public String getRoom_id() {
		return room_id;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<LiveStreamListEntity> getStream_list() {
		return stream_list;
	}

	public void setStream_list(ArrayList<LiveStreamListEntity> stream_list) {
		this.stream_list = stream_list;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.share_url);
		dest.writeString(this.room_id);
		dest.writeString(this.focus);
		dest.writeString(this.src);
		dest.writeString(this.id);
		dest.writeString(this.owner_uid);
		dest.writeString(this.type);
		dest.writeString(this.owner_sub_uid);
		// LiveStreamListEntity must be Parcelable, and its CREATOR is what reads each element
		// back.
		dest.writeTypedList(this.stream_list);
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; swapping two lines would put
	 * values into the wrong fields without any error.
	 */
	protected PlayLiveEntity(Parcel in) {
		this.title = in.readString();
		this.share_url = in.readString();
		this.room_id = in.readString();
		this.focus = in.readString();
		this.src = in.readString();
		this.id = in.readString();
		this.owner_uid = in.readString();
		this.type = in.readString();
		this.owner_sub_uid = in.readString();
		this.stream_list = in.createTypedArrayList(LiveStreamListEntity.CREATOR);
	}

	public static final Creator<PlayLiveEntity> CREATOR = new Creator<PlayLiveEntity>() {
		@Override
		public PlayLiveEntity createFromParcel(Parcel source) {
			return new PlayLiveEntity(source);
		}

		@Override
		public PlayLiveEntity[] newArray(int size) {
			return new PlayLiveEntity[size];
		}
	};
}
