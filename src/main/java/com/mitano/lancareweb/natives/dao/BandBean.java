/*
 * Holds five integer readings so they can travel between Android components as a Parcelable.
 * writeToParcel writes the fields in one fixed order, and CREATOR reads them back into a blank
 * instance in that same order, so the two lists must always change together.
 */
package com.mitano.lancareweb.natives.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class BandBean implements Parcelable {

    public BandBean() {

    }
    /**
     * Assigns the arguments in order to i_low, i_high, i_heart, i_oxygen and i_breath.
     */
    public BandBean(int lowBP, int highBP,int pulse,int oxygen,int breath) {
        super();
        i_low = lowBP;
        i_high = highBP;
        i_heart = pulse;
        i_oxygen = oxygen;
        i_breath = breath;
    }

    /**
     * Rebuilds an instance field by field. The readInt calls must follow the exact order of the
     * writeInt calls in writeToParcel, or values land in the wrong fields.
     */
    public static final Creator<BandBean> CREATOR = new Creator<BandBean>() {

        @Override
        public BandBean createFromParcel(Parcel source) {
            BandBean info = new BandBean();
            info.i_low = source.readInt();
            info.i_high = source.readInt();
            info.i_heart = source.readInt();
            info.i_oxygen = source.readInt();
            info.i_breath = source.readInt();
            return info;
        }

        @Override
        public BandBean[] newArray(int size) {
            return new BandBean[size];
        }
    };

    int i_low;
    int i_high;
    int i_heart;
    int i_oxygen;
    int i_breath;

    public int getI_low() {
        return i_low;
    }

    public void setI_low(int i_low) {
        this.i_low = i_low;
    }

    public int getI_high() {
        return i_high;
    }

    public void setI_high(int i_high) {
        this.i_high = i_high;
    }

    public int getI_heart() {
        return i_heart;
    }

    public void setI_heart(int i_heart) {
        this.i_heart = i_heart;
    }

    public int getI_oxygen() {
        return i_oxygen;
    }

    public void setI_oxygen(int i_oxygen) {
        this.i_oxygen = i_oxygen;
    }

    public int getI_breath() {
        return i_breath;
    }

    public void setI_breath(int i_breath) {
        this.i_breath = i_breath;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, since every field is a plain int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(i_low);
        dest.writeInt(i_high);
        dest.writeInt(i_heart);
        dest.writeInt(i_oxygen);
        dest.writeInt(i_breath);

    }


}
