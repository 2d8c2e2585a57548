/*
 * Shows search history as a list framed by a header row and a footer row, all drawn with the same
 * simple text layout. Positions are offset by one. getItemCount adds two rows around the history
 * strings, and getItem maps a position back into the list or returns null for the frame rows.
 * onBindViewHolder styles each row by whether getItem gave it text. Clicks on any row, frame rows
 * included, report its position to the registered listener.
 */
package com.evmebex.android.search.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmebex.android.R;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;

import java.util.ArrayList;

public class SearchHistoryDataAdapter extends RecyclerView.Adapter<SearchHistoryDataAdapter.ItemHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy, as stored by setData.
     */
    private ArrayList<String> list;

    public SearchHistoryDataAdapter(Context cxt){
        this.mContext=cxt;
        this.inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setData(ArrayList<String> data){
        this.list=data;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
       // A null or empty history shows no rows at all, not even the frame. With 3 entries the
       // count is 5: header at 0, entries at 1–3 and footer at 4.
       return list==null||list.size()==0?0:list.size()+2;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.row_simple_text_item, parent, false);
        return new ItemHolder(convertView);
    }
    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // Null for the header and footer positions, which sends them to the else branch.
        String history=getItem(position);
        if(!StringUtils.isEmptyOrNull(history)){
            // History entries get a 15dp indented divider and the secondary font color.
            holder.dividerLine.setPadding(SysUtils.dip2px(mContext,15),0,0,0);
            holder.txtHistory.setTextColor(ContextCompat.getColor(mContext,R.color.lyg_font_color_2));
            holder.txtHistory.setGravity(Gravity.CENTER_VERTICAL);
            holder.txtHistory.setText(history);
        }else{
            // Position 0 is the header and shows its fixed caption in the lighter color.
            if(position==0){
                holder.txtHistory.setTextColor(ContextCompat.getColor(mContext,R.color.lyg_font_color_3));
                holder.txtHistory.setGravity(Gravity.CENTER_VERTICAL);
                holder.txtHistory.setText(mContext.getResources().getString(R.string.a_0386));
            }else if(position==getItemCount()-1){
                holder.txtHistory.setTextColor(ContextCompat.getColor(mContext,R.color.lyg_font_color_3));
                holder.dividerLine.setPadding(0,0,0,0);
                holder.txtHistory.setGravity(Gravity.CENTER);
                holder.txtHistory.setText(mContext.getResources().getString(R.string.a_0387));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition reports the row's position at click time. Header and
                    // footer clicks arrive too, at 0 and getItemCount()-1.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(),v);
                }
            }
        });
    }
    public String getItem(int position) {
        // Positions 0 and the last one are the frame rows. Any other position p reads list.get(p -
        // 1), so position 1 returns the first entry.
        if(position==0||position==getItemCount()-1||list==null||position>list.size()){ return null;}
        return list.get(position-1);
    }
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
    /**
     * While this is null, clicks are ignored.
     */
    public  OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView dividerLine;
        TextView txtHistory;
        public ItemHolder(View itemView) {
            super(itemView);
            txtHistory=(TextView)itemView.findViewById(R.id.txt_history);
            dividerLine=(TextView)itemView.findViewById(R.id.divider_line);
        }
    }
}
