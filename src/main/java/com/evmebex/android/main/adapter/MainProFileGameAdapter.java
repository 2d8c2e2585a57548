/*
 * Shows a profile's games as a vertical list of sections, each row holding a title and a nested
 * grid driven by its own MeGameAdapter. notifyData stores the two game lists and the edit mode,
 * then rebuilds objects, the section list that getItemCount, getItemViewType and onBindViewHolder
 * all read. The role section always goes first. getItemCount also rewrites objects itself: in edit
 * mode it adds an empty role section when there are no bound games, and outside edit mode it adds
 * an "empty" placeholder when nothing was added. Clicks inside a nested grid are passed up to the
 * listeners given through the two setters, which are read only when a click happens.
 */
package com.evmebex.android.main.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.main.entity.MeGameEntity;
import com.evmebex.android.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MainProFileGameAdapter extends RecyclerView.Adapter<MainProFileGameAdapter.GameItemViewHolder> {
    private static final String TAG = MainProFileGameAdapter.class.getSimpleName();
    private static final int TYPE_NULL = 0;//空布局
    private static final int TYPE_ROLE = 1;//已绑定游戏
    private static final int TYPE_LIKE = 2;//喜欢的游戏
    /**
     * Column count for the next grid built by GameItemViewHolder; the holder constructor sets it
     * per view type, and a placeholder holder keeps whatever value was set last, starting at 3.
     */
    private int spanCount = 3;//每行显示的个数

    private List<V2GameInfoEntity> mGridRoleList;//已绑定游戏
    private List<V2GameInfoEntity> mGridLikeList;//喜欢的游戏
    private Context context;//上下文
    private LayoutInflater inflater;
    private BaseDeleteGame mDeleteGame;
    private BaseDeleteGameListener mDeleteGameListener;
    /**
     * Holds only the inner adapter made by the most recent bind; each row's grid keeps its own
     * instance.
     */
    private MeGameAdapter adapter;

    /**
     * 0 means normal mode; any other value turns on edit mode in the inner adapters. Set only by
     * notifyData.
     */
    private int item_type_mode = 0;
    private static final int ADAPTER_MODE_EDIT = 1;//显示删除按钮的编辑模式
    /**
     * Sections shown as rows, each a MeGameEntity whose title also decides its view type.
     */
    private List<MeGameEntity> objects = new ArrayList<>();

    public MainProFileGameAdapter(Context context, List<V2GameInfoEntity> gridRoleList, List<V2GameInfoEntity> gridLikeList) {
        this.mGridRoleList = gridRoleList;
        this.mGridLikeList = gridLikeList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Counts rows but may first rebuild objects. In edit mode with no bound games, the role
     * section is forced to the top so its grid can show the add slot. For example, an empty role
     * list and a like list of 2 give [role(empty), like], count 2, and two empty lists give
     * [role(empty)], count 1. Outside edit mode, an empty objects gets a single "empty"
     * placeholder, count 1.
     */
    @Override
    public int getItemCount() {
        if (item_type_mode == ADAPTER_MODE_EDIT) {
            if (mGridRoleList.size() == 0 && mGridLikeList.size() > 0) {
                objects.clear();
                addMRoleList();
                addMLikeList();
            } else if (mGridRoleList.size() == 0 && mGridLikeList.size() == 0) {
                objects.clear();
                addMRoleList();
            }
            return objects.size();
        } else {
            if (objects.size() == 0) {
                MeGameEntity entity = new MeGameEntity("empty");
                objects.add(entity);
            }
            return objects.size();
        }
    }

    /**
     * Maps a section title to a view type: the "empty" placeholder first, then the two section
     * titles from resources. Any other title falls to the default type 0, which equals TYPE_NULL
     * and so shows the empty layout.
     */
    @Override
    public int getItemViewType(int position) {
        String title = getItem(position).getTitle();
        if (title.equals("empty")) {
            return TYPE_NULL;
        } else if (title.equals(context.getString(R.string.a_1318))) {
            return TYPE_ROLE;
        } else if (title.equals(context.getString(R.string.a_1319))) {
            return TYPE_LIKE;
        }
        return super.getItemViewType(position);
    }

    /**
     * All types share one layout. viewType goes to the holder so it sets up the grid's columns and
     * spacing once per holder.
     */
    @Override
    public GameItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.main_game_item, parent, false);
        return new GameItemViewHolder(inflate, viewType);
    }

    @Override
    public void onBindViewHolder(GameItemViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_NULL:
                holder.ll_empty.setVisibility(View.VISIBLE);
                holder.title_layout.setVisibility(View.GONE);
                break;
            default:
                holder.title_layout.setVisibility(View.VISIBLE);
                holder.ll_empty.setVisibility(View.GONE);
                MeGameEntity entity = getItem(position);
                String title = entity.getTitle();
                holder.tv_title.setText(title);
                // A new inner adapter is made on every bind, so the nested grid shows this
                // section's current list and mode. The section's view type picks the row layout
                // the inner adapter inflates.
                adapter = new MeGameAdapter(viewType, entity.getGames());
                adapter.setEditMode(item_type_mode);
                holder.recycler.setAdapter(adapter);
                // Inner callbacks are forwarded to this adapter's listeners, which are checked for
                // null at click time, so listeners set after binding still receive them.
                adapter.setmDeleteGame(new MeGameAdapter.DeleteGame() {
                    @Override
                    public void delete(int mGame, String heroId, String heroName, int position) {
                        if (mDeleteGame != null) {
                            mDeleteGame.delete(mGame, heroId, heroName, position);
                        }
                    }

                    @Override
                    public void onRel(V2GameInfoEntity item, int position) {
                        if (mDeleteGame != null) {
                            mDeleteGame.onRel(item, position);
                        }
                    }
                });//删除按钮回调
                adapter.setDeleteGameListener(new MeGameAdapter.DeleteGameListener() {
                    @Override
                    public void delete(int gameId, String gameName, int position) {
                        if (mDeleteGameListener != null) {
                            mDeleteGameListener.delete(gameId, gameName, position);
                        }
                    }
                });
                break;
        }

    }

    public class GameItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recycler;
        TextView tv_title;
        LinearLayout title_layout, ll_empty;

        /**
         * Runs once per created holder, so the column count and the like grid's spacing decoration
         * stay fixed for that holder. Adding the decoration here rather than on bind keeps it from
         * being added again on reuse.
         */
        public GameItemViewHolder(View itemView, int viewType) {
            super(itemView);
            recycler = (RecyclerView) itemView.findViewById(R.id.recycler);
            tv_title = (TextView) itemView.findViewById(R.id.mtv_likegame);
            title_layout = (LinearLayout) itemView.findViewById(R.id.title_layout);
            ll_empty = (LinearLayout) itemView.findViewById(R.id.mrel_gamecontent);
            final int padding_10 = context.getResources().getDimensionPixelOffset(R.dimen.lyg_padding_10);
            // Role grids get 3 columns and like grids 5. TYPE_NULL skips the switch and uses the
            // spanCount left by the previous holder.
            switch (viewType) {
                case TYPE_ROLE:
                    spanCount = 3;
                    break;
                case TYPE_LIKE:
                    spanCount = 5;
                    SpacesItemDecoration.ItemDecorationProps prop = new SpacesItemDecoration.ItemDecorationProps(padding_10, 0, false, true);
                    SparseArray<SpacesItemDecoration.ItemDecorationProps> propMap = new SparseArray<SpacesItemDecoration.ItemDecorationProps>();
                    propMap.put(0, prop);
                    SpacesItemDecoration decor = new SpacesItemDecoration(propMap);
                    recycler.addItemDecoration(decor);
                    break;
            }
            GridLayoutManager manager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(manager);
            recycler.setHasFixedSize(true);
            recycler.setFocusable(false);
        }
    }

    /**
     * Callers rely on getItemCount having filled objects; a position outside it makes the
     * ArrayList throw.
     */
    public MeGameEntity getItem(int position) {
        return objects.get(position);
    }

    public void setmDeleteGame(BaseDeleteGame mDeleteGame) {
        this.mDeleteGame = mDeleteGame;
    }

    public void setDeleteGameListener(BaseDeleteGameListener deleteGameListener) {
        this.mDeleteGameListener = deleteGameListener;
    }

    /**
     * 游戏状态回调接口
     */
    public interface BaseDeleteGame {
        //删除游戏
        void delete(int mGame, String heroId, String heroName, int position);
        //绑定游戏
        void onRel(V2GameInfoEntity mGame, int position);
    }

    public interface BaseDeleteGameListener {
        void delete(int gameId, String gameName, int position);
    }

    /**
     * Replaces both lists and the mode, then rebuilds objects from scratch, skipping empty lists.
     * It calls no notify method, so a redraw needs a separate notify call.
     */
    public void notifyData(List<V2GameInfoEntity> gridRoleList, List<V2GameInfoEntity> gridLikeList, int item_type_mode) {
        objects.clear();
        this.item_type_mode = item_type_mode;
        this.mGridRoleList = gridRoleList;
        this.mGridLikeList = gridLikeList;
        if (mGridRoleList.size() > 0) {
            addMRoleList();
        }
        if (mGridLikeList.size() > 0) {
            addMLikeList();
        }

    }

    /**
     * Inserts at index 0 so the role section comes before the like section.
     */
    private void addMRoleList() {
        MeGameEntity meGameEntity = new MeGameEntity(context.getString(R.string.a_1318), mGridRoleList);
        objects.add(0, meGameEntity);
    }

    /**
     * Appends, so the like section follows the role section.
     */
    private void addMLikeList() {
        MeGameEntity meGameEntity = new MeGameEntity(context.getString(R.string.a_1319), mGridLikeList);
        objects.add(meGameEntity);
    }

}
