/*
 * Carries one wallpaper category (name, type, icon URL and description) as four strings that
 * default to empty, and moves it through a Parcel. The Parcel constructor reads in the order
 * writeToParcel writes. Unlike CategoryInfo, it defines no equals or hashCode, so comparisons fall
 * back to object identity.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.u6e5u65a.u6e5.u6e6u6d6.u6e5_2;
import com.u6e5u65a.u6e5.u6e6u6d6.u6e6u6d6_2;

public class WallpaperCategoryInfo implements Parcelable, BaseInfo {
    @u6e5_2(ۦۖ = "name")
    @u6e6u6d6_2
    public String mCategoryName = "";
    @u6e5_2(ۦۖ = "type")
    @u6e6u6d6_2
    public String mCategoryType = "";
    /**
     * mCategoryUrl is filled from the "typeIcon" key and is what getImageUrl returns.
     */
    @u6e5_2(ۦۖ = "typeIcon")
    @u6e6u6d6_2
    public String mCategoryUrl = "";
    @u6e5_2(ۦۖ = "description")
    @u6e6u6d6_2
    public String mCategoryDescription = "";

    public static final Parcelable.Creator<WallpaperCategoryInfo> CREATOR = new Parcelable.Creator<WallpaperCategoryInfo>() {
        @Override
        public WallpaperCategoryInfo createFromParcel(Parcel source) {
            return new WallpaperCategoryInfo(source);
        }

        @Override
        public WallpaperCategoryInfo[] newArray(int size) {
            return new WallpaperCategoryInfo[size];
        }
    };

    public WallpaperCategoryInfo() {
    }

    /**
     * The field order here mirrors writeToParcel, and changing one without the other swaps values
     * between fields.
     */
    public WallpaperCategoryInfo(Parcel source) {
        mCategoryName = source.readString();
        mCategoryType = source.readString();
        mCategoryUrl = source.readString();
        mCategoryDescription = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCategoryName);
        dest.writeString(mCategoryType);
        dest.writeString(mCategoryUrl);
        dest.writeString(mCategoryDescription);
    }

    @Override
    public String getImageUrl() {
        return mCategoryUrl;
    }

}
