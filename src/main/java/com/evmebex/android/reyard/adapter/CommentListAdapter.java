/*
 * Lists comments, each drawn by a CommentFloorItemView. The adapter passes the view itself and its
 * context values (type, feed id, yard id, right flag) along with the row's position and entity.
 * Comments can be replaced, appended or inserted at the head. refreshCommentItem swaps in an
 * updated entity by equality.
 */
package com.evmebex.android.reyard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.reyard.view.CommentFloorItemView;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
    // 评论列表的集合
    private List<FeedCommentEntity> mCommentList;
    private Context mContext;
    //动态id或者帖子id或者活动id
    private String feedId;
    private int type;
    //圈子id
    private String yardId, isRight, mTopic_id;

    /**
     * Leaves type at 0 and every id null until setters supply them.
     */
    public CommentListAdapter(Context context) {
        mContext = context;
    }

    public CommentListAdapter(Context mContext, int type, String feedId, String topic_id) {
        this.mContext = mContext;
        this.type = type;
        this.feedId = feedId;
        this.mTopic_id = topic_id;
    }

    /**
     * Changing yard id or right flag redraws the rows, because every bind passes them to the item
     * view.
     */
    public void setRightAndYardId(String yardId, String isRight) {
        setYardId(yardId);
        setIsRight(isRight);
        this.notifyDataSetChanged();
    }

    private void setYardId(String yardId) {
        this.yardId = yardId;
    }


    /**
     * Stores the flag without redrawing; only setRightAndYardId triggers a refresh.
     */
    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    public void addComment(FeedCommentEntity commentEntity) {
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }

        mCommentList.add(commentEntity);
        this.notifyDataSetChanged();
    }

    /**
     * ArrayList.add throws when the index is negative or greater than the current size.
     */
    public void addComment(FeedCommentEntity commentEntity, int index) {
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }

        mCommentList.add(index, commentEntity);
        this.notifyDataSetChanged();
    }

    public void addCommentList(List<FeedCommentEntity> commentList) {
        if (commentList != null && !commentList.isEmpty()) {
            if (mCommentList == null) {
                mCommentList = new ArrayList<>();
            }

            mCommentList.addAll(commentList);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list itself; later add calls modify that list.
     */
    public void setCommentList(List<FeedCommentEntity> commentList) {
        mCommentList = commentList;
        this.notifyDataSetChanged();
    }

    /**
     * Clears without notifying, so nothing is redrawn until the next notify.
     */
    public void clearAllData() {
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }

        mCommentList.clear();
    }

    @Override
    public int getCount() {

        return mCommentList == null ? 0 : mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentFloorItemView itemView = null;
        ViewHolder vh = null;
        // New rows are created directly as CommentFloorItemView, with no inflation. Recycled rows
        // are reconfigured fully below, so no old state is left behind.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = new CommentFloorItemView(mContext);
            vh.itemView = (CommentFloorItemView) convertView;
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        itemView = vh.itemView;
        // The item view gets a reference back to this adapter.
        itemView.setCurrentClass(this);
        itemView.setTypeAndFeedId(type, feedId, yardId, isRight, "");
        // 设置position
        itemView.setPosition(position);
        // 设置commentEntity
        itemView.setCommentEntity((FeedCommentEntity) getItem(position));
        return convertView;
    }

    /**
     * 添加评论：sort为1时插入到头部，为0时追加到尾部
     */
    public void setAddCommentEntity(FeedCommentEntity commentEntity, int sort) {

        // sort 1 inserts at the head and 0 appends; any other value adds nothing but still
        // notifies.
        if (commentEntity != null) {
            if (mCommentList == null) {
                mCommentList = new ArrayList<>();
            }

            if (sort == 1) {
                addComment(commentEntity, 0);
            } else if (sort == 0) {
                addComment(commentEntity);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * 刷新评论卡片
     */
    public boolean refreshCommentItem(FeedCommentEntity commentEntity, int position) {
        // Tries the given position first, then scans the whole list, replacing the first entry
        // equal to the entity. For example, if a head insertion moved the entity from index 3 to
        // 4, the check at 3 fails and the scan finds it at 4. Returns false for a null entity, an
        // empty list or no match.
        if (commentEntity != null) {
            int size = getCount();
            if (size != 0) {
                if (position >= 0 && position < size) {
                    FeedCommentEntity commentItem = (FeedCommentEntity) getItem(position);
                    if (commentItem.equals(commentEntity)) {
                        mCommentList.set(position, commentEntity);
                        this.notifyDataSetChanged();
                        return true;
                    }
                }

                for (int i = 0; i < size; i++) {
                    FeedCommentEntity commentItem = (FeedCommentEntity) getItem(i);
                    if (commentItem.equals(commentEntity)) {
                        mCommentList.set(i, commentEntity);
                        this.notifyDataSetChanged();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    class ViewHolder {
        CommentFloorItemView itemView;
    }
}
