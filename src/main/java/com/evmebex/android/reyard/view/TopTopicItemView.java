/*
 * Inflates a one-title topic item layout into this LinearLayout and lets callers set the title.
 */
package com.evmebex.android.reyard.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;

public class TopTopicItemView extends LinearLayout {


    private TextView titleTV;

    public TopTopicItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.top_topic_item_view, this, true);
        titleTV = findViewById(R.id.top_topic_item_title_TV);
    }


    public void setTitleText(String title){
        // A null or empty title leaves the previous text in place.
        if(!TextUtils.isEmpty(title)){
            titleTV.setText(title);
        }
    }


}
