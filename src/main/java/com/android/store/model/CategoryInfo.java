/*
 * Holds one category record (name, description, type and type icon) as four strings that start
 * empty, and passes it through a Parcel. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them. Equality and hashing depend only on name and type.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.u6e5u65a.u6e5.u6e6u6d6.u6e5_2;
import com.u6e5u65a.u6e5.u6e6u6d6.u6e6u6d6_2;

public class CategoryInfo implements Parcelable, BaseInfo {
    /**
     * Each field carries a key string in one annotation plus a second marker annotation. The empty
     * default keeps the field non-null until something assigns it.
     */
    @u6e5_2(ۦۖ = "name")
    @u6e6u6d6_2
    public String mName = "";
    @u6e5_2(ۦۖ = "description")
    @u6e6u6d6_2
    public String mDescription = "";
    @u6e5_2(ۦۖ = "type")
    @u6e6u6d6_2
    public String mType = "";
    @u6e5_2(ۦۖ = "typeIcon")
    @u6e6u6d6_2
    public String mTypeIcon = "";


    public static final Parcelable.Creator<CategoryInfo> CREATOR = new Parcelable.Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel source) {
            return new CategoryInfo(source);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

    public CategoryInfo() {
    }

    /**
     * The read order must match writeToParcel exactly: name, description, type, icon. Reordering
     * either side shifts every value into the wrong field.
     */
    public CategoryInfo(Parcel p) {
        mName = p.readString();
        mDescription = p.readString();
        mType = p.readString();
        mTypeIcon = p.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mType);
        dest.writeString(mTypeIcon);
    }

    @Override
    public String getImageUrl() {
        return mTypeIcon;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof CategoryInfo)) {
            return false;
        }
        CategoryInfo other = ((CategoryInfo) o);
        // Description and icon are ignored, so two categories that differ only there compare
        // equal. TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(this.mName, other.mName)
                && TextUtils.equals(this.mType, other.mType);
    }

    @Override
    public int hashCode() {
        // Concatenating the same two fields keeps this consistent with equals, and a null field
        // becomes the text "null". Name "ab" with type "c" and name "a" with type "bc" hash alike
        // but are not equal, which the hashCode contract allows.
        return (this.mName + this.mType).hashCode();
    }
}
