package com.evmebex.android.core.parse.entity;

import android.os.Parcel;

/**
 * One stream of a live room: its definition label (type) and its url, as a video's stream has.
 */
public class LiveStreamListEntity extends VideoStreamListEntity {

	public LiveStreamListEntity() {
	}

	protected LiveStreamListEntity(Parcel in) {
		super(in);
	}

	public static final Creator<LiveStreamListEntity> CREATOR = new Creator<LiveStreamListEntity>() {
		@Override
		public LiveStreamListEntity createFromParcel(Parcel source) {
			return new LiveStreamListEntity(source);
		}

		@Override
		public LiveStreamListEntity[] newArray(int size) {
			return new LiveStreamListEntity[size];
		}
	};
}
