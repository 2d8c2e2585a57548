/*
 * Pairs a presenter and a view for one yard post's detail screen: loading it, commenting,
 * praising, and acting on it by delete, move, recommend or report. Results come back as pairs of
 * Suc and Complete callbacks, and praise and unpraise share one pair.
 */
package com.evmebex.android.reyard.contract;

import com.evmebex.android.core.services.entitys.FeedComment;
import com.evmebex.android.core.services.entitys.FeedCommentEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.reyard.bean.YardItemBean;

public interface YardMomentDetailContract {

    interface Presenter extends MvpPresenter<View> {

        /**
         * dyn_id identifies the post; its data comes back through momentDatailSuc.
         */
        void getYardMomentDatail(String dyn_id);

        void reqYardComment(String feed_id, String content, String at_comment_id, String pic_url);

        /**
         * The comment list takes a sort value as well as the page number.
         */
        void reqCommentPraiseList(String feedId, int sort, int pageNum);

        void reqYardPraise(String feed_id);

        void reqYardUnPraise(String feed_id);

        /**
         * Delete and move both need the feed id.
         */
        void deleteYardMomentDetail(String feed_id, String del_msg);

        /**
         * Move also takes a yard id besides the feed id.
         */
        void moveYardMomentDetail(String feed_id, String yard_id);
        /**
         * Recommend and report are keyed by a source id rather than by the feed id.
         */
        void recYardMomentDetail(String sourceId);

        void reportYardMomentDetail(String sourceId);

        /**
         * Deleting one's own post takes an art id and has its own callbacks, apart from the delete
         * that carries a message.
         */
        void deleteMyYardMomentDetail(String artId);
    }

    interface View extends MvpView {

        void momentDatailSuc(YardItemBean mYardItemBean);

        void momentDatailComplete();

        void commentSuc(FeedCommentEntity feedCommentEntity);

        void commentListSuc(FeedComment feedComment);

        void commentComplete();

        void commentListComplete();

        void praiseSuc();

        void praiseComplete();

        void deleteYardMomentDetailSuc();

        void deleteYardMomentDetailComplete();

        void moveYardMomentDetailSuc();

        void moveYardMomentDetailComplete();

        void recYardMomentDetailSuc();

        void recYardMomentDetailComplete();

        void reportYardMomentDetailSuc();

        void reportYardMomentDetailComplete();

        void deleteMyYardMomentComplete();

        void deleteMyYardMomentSuc();
    }
}
