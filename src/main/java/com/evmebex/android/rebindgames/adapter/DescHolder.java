/*
 * Holds the game-name text and CircleImageView icon of one game row in the bind-game list. Both
 * views are looked up once when the holder is built, so binding only sets their content.
 */
package com.evmebex.android.rebindgames.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.widget.CircleImageView;

public class DescHolder extends RecyclerView.ViewHolder {
    private TextView gameNameView;
    private CircleImageView gameIcon;
    public DescHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        gameNameView = (TextView) itemView.findViewById(R.id.game_name);
        gameIcon = (CircleImageView)itemView.findViewById(R.id.game_icon);
    }

    public TextView getGameNameView() {
        return gameNameView;
    }

    public void setGameNameView(TextView gameNameView) {
        this.gameNameView = gameNameView;
    }

    public CircleImageView getGameIcon() {
        return gameIcon;
    }

    /**
     * The setters swap only the cached reference; the row layout itself is not changed.
     */
    public void setGameIcon(CircleImageView gameIcon) {
        this.gameIcon = gameIcon;
    }
}
