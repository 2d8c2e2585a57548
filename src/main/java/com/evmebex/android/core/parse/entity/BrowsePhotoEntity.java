package com.evmebex.android.core.parse.entity;

/**
 * Parameters of the H5 "evmebex://browsePhotos" action: success 1 opens the article's images at
 * currentIdx.
 */
public class BrowsePhotoEntity {

	private int success;
	private int currentIdx;

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public int getCurrentIdx() {
		return currentIdx;
	}

	public void setCurrentIdx(int currentIdx) {
		this.currentIdx = currentIdx;
	}
}
