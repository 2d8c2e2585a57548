/*
 * Fills one section's grid on the profile screen. A single instance shows either bound-role cards
 * or liked-game tiles, chosen by the viewType given at construction, and every row uses that one
 * layout. In the role grid, edit mode adds a trailing add slot while there are fewer than 20
 * games, and it shows delete icons in place of status overlays. Delete taps, and taps on cards
 * whose record has no status type, are reported through DeleteGame. Cards in the two listed record
 * states, and the add slot, open BindGameActivity directly. The owner supplies the mode through
 * setEditMode and the callbacks through the setters; callbacks are read only when a click happens.
 */
package com.evmebex.android.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.BindRecord;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.rebindgames.activity.BindGameActivity;
import com.evmebex.android.rebindgames.entity.BindGameTag;
import com.evmebex.android.rebindgames.entity.BindGameTagInfo;
import com.evmebex.android.rebindgames.fragment.ChooseGameFragment;
import com.evmebex.android.rebindgames.util.BindUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MeGameAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ROLE = 1;//已绑定游戏
    private static final int TYPE_LIKE = 2;//喜欢的游戏
    private final static int ADAPTER_MODE_NORMAL = 0;
    private final static int ADAPTER_MODE_EDIT = 1;
    private static final String TAG = MeGameAdapter.class.getSimpleName();
    private final static int ITEM_TYPE_NORMAL = 0;
    private final static int ITEM_TYPE_ADD = 1;
    /**
     * Upper limit on role cards; at or past it the add slot is dropped.
     */
    private final int MAX_SIZE = 20;
    /**
     * TYPE_ROLE or TYPE_LIKE for the whole instance, not the per-position item type.
     */
    private int viewType;

    private List<V2GameInfoEntity> games;
    private LayoutInflater inflater;
    /**
     * Only ADAPTER_MODE_NORMAL or ADAPTER_MODE_EDIT, because setEditMode maps every other value to
     * edit.
     */
    private int mAdapterMode = ADAPTER_MODE_NORMAL;
    private DeleteGame mDeleteGame;
    private DeleteGameListener mDeleteGameListener;


    public MeGameAdapter(int viewType, List<V2GameInfoEntity> games) {
        this.games = games;
        this.viewType = viewType;
    }

    /**
     * Role grid: below MAX_SIZE the count is the list size, plus one add slot in edit mode; from
     * MAX_SIZE on it is capped at 20. For example, 5 games give 6 in edit mode and 5 in normal
     * mode, and 25 games give 20. The like grid shows every game with no add slot.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (viewType == TYPE_ROLE) {
            if (games.size() < MAX_SIZE) {
                count = mAdapterMode == ADAPTER_MODE_EDIT ? (games.size() + 1) : games.size();
            } else {
                count = MAX_SIZE;
            }
        } else {
            count = games.size();
        }
        return count;
    }

    /**
     * In edit mode, any position past the last game is the add slot. With 5 games, positions 0 to
     * 4 are normal and 5 is add. A capped role grid has no such position, since 20 never exceeds
     * its size.
     */
    @Override
    public int getItemViewType(int position) {
        return mAdapterMode == ADAPTER_MODE_NORMAL ? ITEM_TYPE_NORMAL : position >= games.size() ? ITEM_TYPE_ADD : ITEM_TYPE_NORMAL;
    }

    /**
     * Any non-zero value means edit mode, matching the outer adapter's item_type_mode.
     */
    public void setEditMode(int item_type_mode) {
        this.mAdapterMode = item_type_mode == ADAPTER_MODE_NORMAL ? ADAPTER_MODE_NORMAL : ADAPTER_MODE_EDIT;
    }

    /**
     * Switches on the instance's viewType rather than the per-position type, because the role
     * layout contains both the card and the add button.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ROLE:
                holder = new GameRoleItemViewHolder(inflater.inflate(R.layout.row_perfile_my_role_item, parent, false));
                break;
            case TYPE_LIKE:
                holder = new GameLikeItemViewHolder(inflater.inflate(R.layout.row_perfile_game_role_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This local viewType is the per-position item type and shadows the field.
        int viewType = getItemViewType(position);
        // Null for the add slot, since getItem returns null past the list; only the normal branch
        // reads it.
        final V2GameInfoEntity entity = getItem(position);
        if (holder instanceof GameRoleItemViewHolder) {
            final GameRoleItemViewHolder vh = (GameRoleItemViewHolder) holder;
            // One role layout serves both kinds of cell, so each bind toggles the card body and
            // the add button.
            vh.mRel_bg.setVisibility(viewType == ITEM_TYPE_NORMAL ? View.VISIBLE : View.GONE);
            vh.mImage_add.setVisibility(viewType == ITEM_TYPE_NORMAL ? View.GONE : View.VISIBLE);
            if (viewType == ITEM_TYPE_NORMAL) {
                // Edit mode shows the delete icon and hides the status overlay; normal mode does
                // the reverse.
                vh.mDeleteImage.setVisibility(mAdapterMode == ADAPTER_MODE_EDIT ? View.VISIBLE : View.GONE);
                vh.mChangeImage.setVisibility(mAdapterMode == ADAPTER_MODE_EDIT ? View.GONE : View.VISIBLE);

                BindRecord record = entity.getBindRecords();
                if (record != null) {
                    // A null or empty type becomes "", because a switch on a null String would
                    // throw; "" falls to the default case.
                    String type = TextUtils.isEmpty(record.getType()) ? "" : record.getType();
                    // Only types "-1" and "-2" get status text and an overlay image, each with its
                    // own string and drawable; every other type clears them.
                    switch (type) {
                        case "-1":
                            vh.mStateTV.setVisibility(View.VISIBLE);
                            vh.mChangeImage.setImageResource(R.drawable.icon_bg_fail_change);
                            vh.mStateTV.setText(holder.itemView.getContext().getString(R.string.a_1325));
                            break;
                        case "-2":
                            vh.mStateTV.setVisibility(View.VISIBLE);
                            vh.mStateTV.setText(holder.itemView.getContext().getString(R.string.a_1324));
                            vh.mChangeImage.setImageResource(R.drawable.icon_bg_weihu_change);
                            break;
                        default:
                            // Cleared explicitly because holders are reused and may still show
                            // another card's overlay.
                            vh.mChangeImage.setImageBitmap(null);
                            vh.mStateTV.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    vh.mChangeImage.setImageBitmap(null);
                    vh.mStateTV.setVisibility(View.GONE);
                }

                // Names longer than 7 characters are cut to their first 7 plus "...". A
                // 10-character name shows 7 characters and the dots; names of 7 or fewer show in
                // full.
                if (!TextUtils.isEmpty(entity.getHero_name()) && entity.getHero_name().length() > 7) {
                    String mHeroname = entity.getHero_name().substring(0, 7);
                    vh.mNameTV.setText(mHeroname + "...");
                } else {
                    vh.mNameTV.setText(entity.getHero_name());
                }

                ImageLoaderUtils.getInstance().load(entity.getAvatar(), vh.mPhotoImage, R.drawable.img_default_avatar, R.drawable.img_default_avatar);
                // The app-wide icon for this game id is used first; the entity's own icon is only
                // a fallback when that lookup is empty.
                String mLiftImageUrl = MyApplication.getInstance().getBindGameIcon(entity.getGame_id() + "");
                if (TextUtils.isEmpty(mLiftImageUrl)) {
                    mLiftImageUrl = entity.getGame_icon();
                }
                ImageLoaderUtils.getInstance().load(mLiftImageUrl, vh.mLiftImage, 0, 0);
                // Listeners are rebuilt on every bind with the current position, so a reused
                // holder drops the previous card's listener.
                vh.mDeleteImage.setOnClickListener(new OnDeleteClickListener(getItem(position), position));
                vh.mItemLayout.setOnClickListener(new OnRelAddrelClickListener(getItem(position), position));
            } else {
                vh.mImage_add.setOnClickListener(new OnAddClickListener());
            }
        } else {
            // Like tiles have no edit state and no click handling: only a name and an icon.
            final GameLikeItemViewHolder vh = (GameLikeItemViewHolder) holder;
            vh.name.setText(entity.getGame_name());
            ImageLoaderUtils.getInstance().load(entity.getGame_icon(), vh.mImage_photo, R.drawable.img_default_avatar, R.drawable.img_default_avatar);
        }

    }

    public void setmDeleteGame(DeleteGame mDeleteGame) {
        this.mDeleteGame = mDeleteGame;
    }

    /**
     * Opens BindGameActivity on its role-binding screen for this game. It passes the matching tag
     * info (null when the id is not in the list), the record's userBindId when present, and the
     * profile screen as origin.
     */
    private void startActivity(V2GameInfoEntity mV2GameInfoEntity, View v) {
        Context mContext = v.getContext();
        Intent bindIntent = new Intent(mContext, BindGameActivity.class);
        bindIntent.putExtra(BindGameActivity.KEY_INTENT_FRAGMENT, BindGameActivity.INTENT_BIND_ROLE);
        BindGameTagInfo bindGameTagInfo = setTagInfo("" + mV2GameInfoEntity.getGame_id(), v);
        if (mV2GameInfoEntity.getBindRecords() != null && !TextUtils.isEmpty(mV2GameInfoEntity.getBindRecords().getUserBindId())) {
            bindIntent.putExtra("userBindId", mV2GameInfoEntity.getBindRecords().getUserBindId());
        }
        bindIntent.putExtra("bind_game_tagInfo", bindGameTagInfo);
        bindIntent.putExtra("whereFrom", ChooseGameFragment.FROM_MAIN_PRO_FILE);
        mContext.startActivity(bindIntent);
    }

    /**
     * Reads the bindgamelist data through BindUtils on every call, scans the groups in order and
     * returns the first tag whose game id equals game_id. Returns null when none matches.
     */
    private BindGameTagInfo setTagInfo(String game_id, View v) {
        ArrayList<BindGameTag> bindGameTags = BindUtils.getBindGameFromJsonFile(v.getContext(), "bindgamelist");
        for (BindGameTag bindGameTag : bindGameTags) {
            for (BindGameTagInfo info : bindGameTag.getTagInfoList()) {
                if (game_id.equals(info.getGameId())) {
                    return info;
                }
            }
        }
        return null;
    }

    private class OnDeleteGameClick implements View.OnClickListener {
        private V2GameInfoEntity mV2GameInfoEntity;
        private int mPosition;

        public OnDeleteGameClick(V2GameInfoEntity v2GameInfoEntity, int position) {
            this.mV2GameInfoEntity = v2GameInfoEntity;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (null != mDeleteGameListener) {
                mDeleteGameListener.delete(mV2GameInfoEntity.getGame_id(), mV2GameInfoEntity.getGame_name(), mPosition);
            }
        }
    }

    /**
     * Returns null instead of throwing when games is null or the position is the add slot past the
     * end.
     */
    public V2GameInfoEntity getItem(int position) {
        return (games != null && position < games.size()) ? games.get(position) : null;
    }

    public interface DeleteGame {
        //删除游戏
        void delete(int mGame, String heroId, String heroName, int position);
        //绑定游戏
        void onRel(V2GameInfoEntity mGame, int position);
    }

    public void setDeleteGameListener(DeleteGameListener deleteGameListener) {
        this.mDeleteGameListener = deleteGameListener;
    }

    public interface DeleteGameListener {
        //删除游戏
        void delete(int gameId, String gameName, int position);
    }

    /**
     * Delete icon handler. It forwards the game id, hero id, hero name and bind-time position to
     * DeleteGame.
     */
    private class OnDeleteClickListener implements View.OnClickListener {
        private V2GameInfoEntity mV2GameInfoEntity;
        private int mPosition;

        public OnDeleteClickListener(V2GameInfoEntity v2GameInfoEntity, int position) {
            this.mV2GameInfoEntity = v2GameInfoEntity;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (mDeleteGame != null) {
                mDeleteGame.delete(mV2GameInfoEntity.getGame_id(), mV2GameInfoEntity.getHero_id(), mV2GameInfoEntity.getHero_name(), mPosition);
            }
        }
    }

    /**
     * Card click handler. It acts only when DeleteGame is set and the position is still within the
     * list, and it re-reads the entity at that position rather than using the one captured at bind
     * time. A record with type "-1" or "-2" opens the bind screen, any other non-empty type does
     * nothing, and a missing record or an empty type goes to onRel.
     */
    private class OnRelAddrelClickListener implements View.OnClickListener {
        private V2GameInfoEntity mV2GameInfoEntity;
        private int mPosition;

        public OnRelAddrelClickListener(V2GameInfoEntity v2GameInfoEntity, int position) {
            this.mV2GameInfoEntity = v2GameInfoEntity;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (mDeleteGame != null) {
                if (mPosition < games.size()) {
                    V2GameInfoEntity mV2GameInfoEntity = getItem(mPosition);
                    if (mV2GameInfoEntity.getBindRecords() != null && !TextUtils.isEmpty(mV2GameInfoEntity.getBindRecords().getType())) {
                        if (mV2GameInfoEntity.getBindRecords().getType().equals("-2") || mV2GameInfoEntity.getBindRecords().getType().equals("-1")) {
                            startActivity(mV2GameInfoEntity, v);
                        }
                    } else {
                        mDeleteGame.onRel(mV2GameInfoEntity, mPosition);
                    }
                }
            }
        }
    }

    /**
     * Add slot handler: opens BindGameActivity on its choose-game screen, with the profile screen
     * as origin.
     */
    private class OnAddClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(v.getContext(), BindGameActivity.class);
            mIntent.putExtra(BindGameActivity.KEY_INTENT_FRAGMENT, BindGameActivity.INTENT_CHOOSE_GAME);
            mIntent.putExtra("whereFrom", ChooseGameFragment.FROM_MAIN_PRO_FILE);
            v.getContext().startActivity(mIntent);
        }
    }

    /**
     * Holds both the card views and the add button of one role cell; onBindViewHolder toggles
     * mRel_bg and mImage_add so only one set shows.
     */
    public class GameRoleItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRel_bg;
        TextView mNameTV;//游戏昵称
        TextView mStateTV;//绑定状态
        CircleImageView mPhotoImage;//游戏头像
        ImageView mChangeImage;//绑定状态背景
        ImageView mLiftImage;//游戏标签
        ImageView mDeleteImage;//删除按钮
        ImageView mImage_add;//添加按钮
        FrameLayout mItemLayout;

        public GameRoleItemViewHolder(View itemView) {
            super(itemView);
            mRel_bg = (RelativeLayout) itemView.findViewById(R.id.mRel_bg);
            mNameTV = (TextView) itemView.findViewById(R.id.name);
            mStateTV = (TextView) itemView.findViewById(R.id.mTV_state);
            mPhotoImage = (CircleImageView) itemView.findViewById(R.id.mImage_photo);
            mChangeImage = (ImageView) itemView.findViewById(R.id.mImage_change);
            mLiftImage = (ImageView) itemView.findViewById(R.id.mImage_lift);
            mDeleteImage = (ImageView) itemView.findViewById(R.id.mImage_delete);
            mItemLayout = (FrameLayout) itemView.findViewById(R.id.my_hero_item_layout);
            mImage_add = (ImageView) itemView.findViewById(R.id.mImage_add);
        }
    }

    public class GameLikeItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;//游戏名称
        CircleImageView mImage_photo;//游戏头像

        public GameLikeItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            mImage_photo = (CircleImageView) itemView.findViewById(R.id.mImage_photo);
        }
    }
}
