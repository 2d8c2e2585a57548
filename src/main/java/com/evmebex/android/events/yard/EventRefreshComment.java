/*
 * Event describing a change to a feed's comment list. It holds a type code, the feed ID, a list
 * position, a change amount and the affected comment entity.
 */
package com.evmebex.android.events.yard;

import com.evmebex.android.core.services.entitys.FeedCommentEntity;

/*
 * 评论列表刷新
 * 
 */
public class EventRefreshComment {
	// 0 表示增加评论
	// 4： 表示减少评论 comment 4样式
	private int type = 0;

	/**
	 * Left null when the event is built with the no-argument or three-argument constructor.
	 */
	private String feedId;
	
	private int position;
	
	/**
	 * Set only by the five-argument constructor or by its setter; otherwise it stays 0.
	 */
	private int commentChange;
	
	private FeedCommentEntity commentEntity;

	/**
	 * Leaves type at its default of 0, the other fields null or 0, and the fields to be filled
	 * through the setters.
	 */
	public EventRefreshComment() {
		super();
	}

	/**
	 * Leaves feedId null and commentChange at 0, so receivers of this form cannot rely on those
	 * two fields.
	 */
	public EventRefreshComment(int type, int position, FeedCommentEntity commentEntity) {
		super();
		this.type = type;
		this.position = position;
		this.commentEntity=commentEntity;
	}

	public EventRefreshComment(int type, String feedId,int position,int commentChange,FeedCommentEntity commentEntity) {
		super();
		this.type = type;
		this.feedId = feedId;
		this.position=position;
		this.commentChange=commentChange;
		this.commentEntity=commentEntity;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getCommentChange() {
		return commentChange;
	}

	public void setCommentChange(int commentChange) {
		this.commentChange = commentChange;
	}

	public FeedCommentEntity getCommentEntity() {
		return commentEntity;
	}

	public void setCommentEntity(FeedCommentEntity commentEntity) {
		this.commentEntity = commentEntity;
	}

	
}
