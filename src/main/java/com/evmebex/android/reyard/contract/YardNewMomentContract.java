/*
 * Pairs a presenter and a view for composing a yard post. It saves the post with a title, content,
 * location and forum ids, and converts rich edit content between a list and a string.
 */
package com.evmebex.android.reyard.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.widget.rich.RichEditData;

import java.util.List;

public interface YardNewMomentContract {
    interface Presenter extends MvpPresenter<View>{
        void reqSaveNewYard(String forum_yard_id, String forum_title, String content, String lat, String lon, String location, String forum_ids);
        /**
         * Draft box content comes back as a list of rich edit data.
         */
        List<RichEditData> getDraftboxData();
        List<RichEditData> stringToList(String string);
        String listToString(List<RichEditData> richEditData, boolean flag);
    }
    interface View extends MvpView{
        void saveYardSuc();
        void reqComplete();
    }
}
