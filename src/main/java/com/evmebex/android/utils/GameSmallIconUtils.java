package com.evmebex.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.SysUtils;

import java.util.List;

public class GameSmallIconUtils {
   public static void showGameSmallIcons(Context mContext, ViewGroup mGameIconsView, List<String> gameIcons) {

        // gameIcons 弄成集合的; 处理这个集合;

        if (gameIcons == null || gameIcons.isEmpty()) {
            if (mGameIconsView != null) {
                mGameIconsView.setVisibility(View.GONE);
            }
            return;
        }
        LinearLayout linearLayout = mGameIconsView.findViewById(R.id.layout_game_icons);
        if (linearLayout == null) {
            return;
        }
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.removeAllViews();
        int mSize = gameIcons.size();
        //最多只显示三个
        if (gameIcons == null || gameIcons.isEmpty() || mSize <= 0) {
            return;
        }
        if (mSize > 3) {
            mSize = 3;
        }
        for (int i = 0; i < mSize; i++) {
            if(StringUtils.isEmptyOrNull(gameIcons.get(i))){
                continue;
            }
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = SysUtils.dip2px(mContext, 11);
            layoutParams.height = SysUtils.dip2px(mContext, 11);
            layoutParams.rightMargin = SysUtils.dip2px(mContext, 5);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(layoutParams);
            String mGameIcon = null;
            if (gameIcons.get(i).startsWith("http")){
                mGameIcon = gameIcons.get(i);
            }else {
                if (!android.text.TextUtils.isEmpty(MyApplication.getInstance().getGameIcon(gameIcons.get(i)))){
                    mGameIcon = MyApplication.getInstance().getGameIcon(gameIcons.get(i));
                }
            }
            ImageLoaderUtils.getInstance().load(mGameIcon, imageView, 0, 0);
            linearLayout.addView(imageView);
        }
    }

   public synchronized static void showGameIcons(View convertView, List<String> gameIcons, Context mContext) {
        // gameIcons 弄成集合的; 处理这个集合;
        if (gameIcons == null || gameIcons.isEmpty()) {
            if (convertView != null) {
                convertView.setVisibility(View.GONE);
            }
            return;
        }

        LinearLayout linearLayout = convertView.findViewById(R.id.yard_game_tag);

        if (linearLayout == null) {
            return;
        }

        convertView.setVisibility(View.VISIBLE);
        linearLayout.removeAllViews();
        int mSize = gameIcons.size();
        //最多只显示三个
        if (mSize > 3) {
            mSize = 3;
        }
        for (int i = 0; i < mSize; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = SysUtils.dip2px(mContext, 11);
            layoutParams.height = SysUtils.dip2px(mContext, 11);
            layoutParams.leftMargin = SysUtils.dip2px(mContext, 5);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(layoutParams);
            String mGameIcon = null;
            if (gameIcons.get(i).startsWith("http")){
                mGameIcon = gameIcons.get(i);
            }else {
                if (!android.text.TextUtils.isEmpty(MyApplication.getInstance().getGameIcon(gameIcons.get(i)))){
                    mGameIcon = MyApplication.getInstance().getGameIcon(gameIcons.get(i));
                }
            }
            ImageLoaderUtils.getInstance().load(mGameIcon, imageView, 0, 0);
            linearLayout.addView(imageView);
        }
    }
}
