/*
 * Holds three integer permission values and carries them across Android Parcels. The parcel
 * constructor and writeToParcel both handle them in the order read_right, comment_right,
 * create_right.
 */
package com.evmebex.android.reyard.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MomentRightBean implements Parcelable {
    private int read_right;//读写权限
    private int comment_right;//品论权限
    private int create_right;//发帖权限

    public MomentRightBean() {
    }

    /**
     * Reads the three ints in exactly the order writeToParcel writes them; changing the order on
     * one side and not the other would swap the permissions on the receiving end without any
     * error.
     */
    protected MomentRightBean(Parcel in) {
        read_right = in.readInt();
        comment_right = in.readInt();
        create_right = in.readInt();
    }

    /**
     * Parcelable requires this field; it rebuilds beans through the protected parcel constructor.
     */
    public static final Creator<MomentRightBean> CREATOR = new Creator<MomentRightBean>() {
        @Override
        public MomentRightBean createFromParcel(Parcel in) {
            return new MomentRightBean(in);
        }

        @Override
        public MomentRightBean[] newArray(int size) {
            return new MomentRightBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(read_right);
        dest.writeInt(comment_right);
        dest.writeInt(create_right);
    }

    public int getRead_right() {
        return read_right;
    }

    public void setRead_right(int read_right) {
        this.read_right = read_right;
    }

    public int getComment_right() {
        return comment_right;
    }

    public void setComment_right(int comment_right) {
        this.comment_right = comment_right;
    }

    public int getCreate_right() {
        return create_right;
    }

    public void setCreate_right(int create_right) {
        this.create_right = create_right;
    }
}
