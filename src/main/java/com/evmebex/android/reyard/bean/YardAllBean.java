/*
 * Groups two lists of yard data for transfer as one Parcelable: game_yard_list holds YardGameBean
 * entries, each with its own yards, and my_yard_list holds yards directly. Its only constructor is
 * the protected parcel one, so it has no no-argument constructor.
 */
package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class YardAllBean implements Parcelable {
    private ArrayList<YardGameBean> game_yard_list;
    private ArrayList<MyFocusonYardBean> my_yard_list;

    /**
     * Reads the game list before my_yard_list, matching the order writeToParcel writes them. A
     * list written as null on either side comes back as null.
     */
    protected YardAllBean(Parcel in) {
        game_yard_list = in.createTypedArrayList(YardGameBean.CREATOR);
        my_yard_list = in.createTypedArrayList(MyFocusonYardBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(game_yard_list);
        dest.writeTypedList(my_yard_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YardAllBean> CREATOR = new Creator<YardAllBean>() {
        @Override
        public YardAllBean createFromParcel(Parcel in) {
            return new YardAllBean(in);
        }

        @Override
        public YardAllBean[] newArray(int size) {
            return new YardAllBean[size];
        }
    };

    public ArrayList<YardGameBean> getGame_yard_list() {
        return game_yard_list;
    }

    public void setGame_yard_list(ArrayList<YardGameBean> game_yard_list) {
        this.game_yard_list = game_yard_list;
    }

    public ArrayList<MyFocusonYardBean> getMy_yard_list() {
        return my_yard_list;
    }

    public void setMy_yard_list(ArrayList<MyFocusonYardBean> my_yard_list) {
        this.my_yard_list = my_yard_list;
    }
}
