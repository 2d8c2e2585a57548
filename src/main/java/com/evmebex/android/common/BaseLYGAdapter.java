package com.evmebex.android.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView适配器基类：子类在initViewHolder里创建行布局(ViewHolder放在tag里)，在fillViewHolder里填充数据
 */
public abstract class BaseLYGAdapter extends BaseAdapter {

    protected LayoutInflater pInflater;
    protected ListView pListView;
    private List pDataList;

    public BaseLYGAdapter(Context context, ListView listView, List data) {
        pInflater = LayoutInflater.from(context);
        pListView = listView;
        pDataList = data;
    }

    /**
     * 创建一行的布局，并把ViewHolder设置为它的tag
     */
    protected abstract View initViewHolder();

    protected abstract void fillViewHolder(Object viewHolder, Object itemData, int position, ViewGroup rootContent);

    public void setData(ArrayList data) {
        pDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pDataList == null ? 0 : pDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return pDataList == null ? null : pDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = initViewHolder();
        }
        fillViewHolder(convertView.getTag(), getItem(position), position, parent);
        return convertView;
    }
}
