/*
 * Ties an int index to a list of Dic entries and carries both through a Parcel, index before list.
 */
package com.dratedex.nhkradio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DicWithIndex implements Parcelable {
    /**
     * Zero after the no-arg constructor. Nothing here checks it against the size of the list.
     */
    private int index;
    private List<Dic> mDicList;

    public DicWithIndex() {
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Dic> getDicList() {
        return this.mDicList;
    }

    public void setDicList(List<Dic> mDicList) {
        this.mDicList = mDicList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeTypedList(this.mDicList);
    }

    protected DicWithIndex(Parcel in) {
        this.index = in.readInt();
        // Each entry is rebuilt with Dic.CREATOR, in Dic's own order: definition, then its string
        // list.
        this.mDicList = in.createTypedArrayList(Dic.CREATOR);
    }

    public static final Creator<DicWithIndex> CREATOR = new Creator<DicWithIndex>() {
        public DicWithIndex createFromParcel(Parcel source) {
            return new DicWithIndex(source);
        }

        public DicWithIndex[] newArray(int size) {
            return new DicWithIndex[size];
        }
    };
}
