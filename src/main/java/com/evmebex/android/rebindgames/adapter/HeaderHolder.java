/*
 * Caches the tag-name TextView of a section header row, found once at construction, so the adapter
 * only has to set its text when binding a section.
 */
package com.evmebex.android.rebindgames.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.R;

public class HeaderHolder extends RecyclerView.ViewHolder{
    private TextView tagNameView;

    public HeaderHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        tagNameView = (TextView)itemView.findViewById(R.id.tag_name);
    }

    public TextView getTagNameView() {
        return tagNameView;
    }

    public void setTagNameView(TextView tagNameView) {
        this.tagNameView = tagNameView;
    }
}
