/*
 * Feeds a sectioned RecyclerView where each BindGameTag is a section: a header row with the tag
 * name, then one row per game showing its name and an icon drawable. The mWhereComeFrom source set
 * at construction decides whether setData drops the final tag group. It also decides whether the
 * last section gets a footer with a text box for naming a wished-for game. Both checks use the
 * same four sources, so a group is trimmed only where no footer is shown. Row taps go to the item
 * listener and footer submissions to the wish-game listener, and either listener may be null.
 */
package com.evmebex.android.rebindgames.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmebex.android.R;
import com.evmebex.android.rebindgames.entity.BindGameTag;
import com.evmebex.android.rebindgames.entity.BindGameTagInfo;
import com.evmebex.android.rebindgames.fragment.ChooseGameFragment;
import com.evmebex.android.rebindgames.listener.OnBindGameItemClickListener;
import com.evmebex.android.rebindgames.listener.OnSetWishGameListener;
import com.evmebex.android.utils.ResourcesId;

import java.util.ArrayList;

public class BindGameListAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, DescHolder, FootViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<BindGameTag> mBindGameTagList;
    /**
     * Holds a source constant from ChooseGameFragment. It is fixed after construction and read by
     * setData and hasFooterInSection.
     */
    private int mWhereComeFrom = 0;
    private OnSetWishGameListener mOnSetWishGameListener;
    private OnBindGameItemClickListener mOnBindGameItemClickListener;


    public BindGameListAdapter(Context context, int whereComeFrom, OnSetWishGameListener onSetWishGameListener, OnBindGameItemClickListener onBindGameItemClickListener) {
        mContext = context;
        mWhereComeFrom = whereComeFrom;
        mInflater = LayoutInflater.from(context);
        mOnSetWishGameListener = onSetWishGameListener;
        mOnBindGameItemClickListener = onBindGameItemClickListener;
    }

    public void setData(ArrayList<BindGameTag> bindGameTagList) {
        mBindGameTagList = bindGameTagList;
        // Sources FROM_MAIN_PRO_FILE, FROM_GAME_AREA, FROM_MY_ROLES and FROM_CREATE_GROUP drop the last tag group. The caller's list is changed in place, so
        // passing the same list twice drops two groups.
        if ((mWhereComeFrom == ChooseGameFragment.FROM_MAIN_PRO_FILE
                || mWhereComeFrom == ChooseGameFragment.FROM_MY_ROLES
                || mWhereComeFrom == ChooseGameFragment.FROM_GAME_AREA
                || mWhereComeFrom == ChooseGameFragment.FROM_CREATE_GROUP)
                && mBindGameTagList != null
                && !mBindGameTagList.isEmpty()) { // 这些来源下去掉最后一个标签分组
            mBindGameTagList.remove(mBindGameTagList.size() - 1);
        }
        // Rebuilds every header, row and footer from the new list.
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return mBindGameTagList != null ? mBindGameTagList.size() : 0;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A tag with a null game list counts as a section with zero game rows.
        return mBindGameTagList != null && mBindGameTagList.get(section).getTagInfoList() != null ? mBindGameTagList.get(section).getTagInfoList().size() : 0;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        if (mWhereComeFrom == ChooseGameFragment.FROM_MAIN_PRO_FILE
                || mWhereComeFrom == ChooseGameFragment.FROM_MY_ROLES
                || mWhereComeFrom == ChooseGameFragment.FROM_GAME_AREA
                || mWhereComeFrom == ChooseGameFragment.FROM_CREATE_GROUP) {
            return false;

        } else {
            // Other sources put a footer only under the last section; for example, three tags give
            // a footer after section 2. An empty or null list gives no footer.
            if (mBindGameTagList != null && !mBindGameTagList.isEmpty()) {
                return section == mBindGameTagList.size() - 1;
            }
        }
        return false;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(mInflater.inflate(R.layout.bind_game_item, parent, false));
    }

    @Override
    protected FootViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return new FootViewHolder(mInflater.inflate(R.layout.bind_game_foot_view, parent, false));
    }

    @Override
    protected DescHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DescHolder(mInflater.inflate(R.layout.bind_game_desc_item, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int section) {
        // Holders are recycled, so this overwrites whatever tag name an earlier section left in
        // the view.
        holder.getTagNameView().setText(mBindGameTagList.get(section).getTagsName());
    }

    @Override
    protected void onBindSectionFooterViewHolder(final FootViewHolder holder, int section) {
        // Each bind replaces the previous click listener. The text is read when the button is
        // tapped, not when the footer is bound.
        holder.getSubmitBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is passed on even when empty, so the listener must handle a
                // blank name.
                String gameName = holder.getGameEditText().getText().toString().trim();
                if (mOnSetWishGameListener != null) {
                    mOnSetWishGameListener.onSetWishGame(gameName);
                }
            }
        });
    }

    @Override
    protected void onBindItemViewHolder(DescHolder holder, int section, int position) {
        final BindGameTagInfo bindGameTagInfo = mBindGameTagList.get(section).getTagInfoList().get(position);
        if (bindGameTagInfo != null) {
            holder.getGameNameView().setText(bindGameTagInfo.getGameName());
            // The icon is looked up as a drawable resource by the name string held in the entity.
            String imageName = bindGameTagInfo.getGamelon();
            int recource = ResourcesId.getResourcesId(mContext, "drawable", imageName);
            holder.getGameIcon().setImageResource(recource);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows whose game id is null or empty still display but ignore taps.
                    if (bindGameTagInfo != null && !TextUtils.isEmpty(bindGameTagInfo.getGameId())) {
                        if (mOnBindGameItemClickListener != null) {
                            mOnBindGameItemClickListener.onBindGameItemClick(bindGameTagInfo);
                        }
                    }
                }
            });

        }
    }
}
