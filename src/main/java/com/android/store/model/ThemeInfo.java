/*
 * Describes one downloadable theme through annotated keyed fields plus four local fields without
 * keys: resource origin, directory, status and download time. A theme travels either as a Parcel
 * or through Java serialization. For the Parcel, writeToParcel and the Parcel constructor walk the
 * same 23 values in the same order. The nested Preview record holds a single preview image URL,
 * and the theme's preview list is parcelled element by element through it. Identity rests on _id,
 * title and author.
 */
package com.android.store.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.u6e5u65a.u6e5.u6e6u6d6.u6e5_2;
import com.u6e5u65a.u6e5.u6e6u6d6.u6e6u6d6_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThemeInfo implements Parcelable, BaseInfo, Serializable {
    private static final long serialVersionUID = 1000000000000001L;

    @u6e5_2(ۦۖ = "id")
    @u6e6u6d6_2
    public String mId = "";
    @u6e5_2(ۦۖ = "title")
    @u6e6u6d6_2
    public String mTitle = "";
    @u6e5_2(ۦۖ = "thumbnail")
    @u6e6u6d6_2
    public String mThemeThumbnailUrl = "";

    @u6e5_2(ۦۖ = "description")
    @u6e6u6d6_2
    public String mDescription = "";
    @u6e5_2(ۦۖ = "author")
    @u6e6u6d6_2
    public String mAuthor = "";
    @u6e5_2(ۦۖ = "category")
    @u6e6u6d6_2
    public String mCategory = "";
    @u6e5_2(ۦۖ = "tag")
    @u6e6u6d6_2
    public String mTag = "";
    @u6e5_2(ۦۖ = "downloads")
    @u6e6u6d6_2
    public String mDownloadTimes = "";
    @u6e5_2(ۦۖ = "url")
    @u6e6u6d6_2
    public String mUrl = "";
    @u6e5_2(ۦۖ = "size")
    @u6e6u6d6_2
    public String mSize = "";

    @u6e5_2(ۦۖ = "sizeStr")
    @u6e6u6d6_2
    public String mSizeStr = "";
    @u6e5_2(ۦۖ = "previews")
    @u6e6u6d6_2
    public List<Preview> mPreviews = new ArrayList<Preview>();

    /**
     * Price, store flags, store URL and recommend time are strings with non-empty defaults
     * ("0.00", "false", "invalid_url", "0"), so reading them as numbers or booleans means parsing.
     */
    @u6e5_2(ۦۖ = "price")
    @u6e6u6d6_2
    public String mPrice = "0.00";
    @u6e5_2(ۦۖ = "inGooglePlay")
    @u6e6u6d6_2
    public String isInGooglePlay = "false";
    @u6e5_2(ۦۖ = "jumpToGooglePlayTemp")
    @u6e6u6d6_2
    public String isJumpToGooglePlay = "false";
    @u6e5_2(ۦۖ = "googlePlayUrl")
    @u6e6u6d6_2
    public String mGooglePlayUrl = "invalid_url";
    @u6e5_2(ۦۖ = "recommendTime")
    @u6e6u6d6_2
    public String mRecommendTime = "0";
    /**
     * This _id is separate from mId, and it is the id that equals and hashCode use.
     */
    @u6e5_2(ۦۖ = "_id")
    @u6e6u6d6_2
    public String _id = "";
    @u6e5_2(ۦۖ = "orderNum")
    @u6e6u6d6_2
    public String mOrderNum = "";

    /**
     * These four fields have no key annotations, so they get values only from code, a Parcel or
     * serialization. mDownloadTime defaults to the moment the object is created.
     */
    public String mResourceFrom = "AMR";
    public String mAmrDir = null;
    public int mStatus = 0;
    public long mDownloadTime = System.currentTimeMillis();

    public static final Parcelable.Creator<ThemeInfo> CREATOR = new Parcelable.Creator<ThemeInfo>() {
        @Override
        public ThemeInfo createFromParcel(Parcel source) {
            return new ThemeInfo(source);
        }

        @Override
        public ThemeInfo[] newArray(int size) {
            return new ThemeInfo[size];
        }
    };

    /**
     * Wraps one preview image URL. mUrl has no default and stays null after the no-argument
     * constructor.
     */
    public static class Preview implements Parcelable, BaseInfo, Serializable {
        private static final long serialVersionUID = 100000001;

        @u6e5_2(ۦۖ = "url")
        @u6e6u6d6_2
        public String mUrl;

        public static final Parcelable.Creator<Preview> CREATOR = new Parcelable.Creator<Preview>() {
            @Override
            public Preview createFromParcel(Parcel source) {
                return new Preview(source);
            }

            @Override
            public Preview[] newArray(int size) {
                return new Preview[size];
            }
        };

        public Preview(String url) {
            this.mUrl = url;
        }

        public Preview() {
        }

        public Preview(Parcel p) {
            this.mUrl = p.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mUrl);
        }

        @Override
        public String getImageUrl() {
            return mUrl;
        }
    }// end of Preview

    public ThemeInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. isInGooglePlay comes before mGooglePlayUrl,
     * which comes before isJumpToGooglePlay, unlike the field declarations, so both methods must
     * change together.
     */
    public ThemeInfo(Parcel p) {
        mId = p.readString();
        mTitle = p.readString();
        mThemeThumbnailUrl = p.readString();
        mDescription = p.readString();
        mAuthor = p.readString();
        mCategory = p.readString();
        mTag = p.readString();
        mDownloadTimes = p.readString();
        mUrl = p.readString();
        mSize = p.readString();
        mSizeStr = p.readString();
        // Passing Preview's class loader lets each parcelled element be rebuilt through Preview's
        // CREATOR, and the result replaces the default empty list.
        mPreviews = p.readArrayList(Preview.class.getClassLoader());
        mPrice = p.readString();
        isInGooglePlay = p.readString();
        mGooglePlayUrl = p.readString();
        isJumpToGooglePlay = p.readString();
        mRecommendTime = p.readString();
        _id = p.readString();
        mOrderNum = p.readString();

        // Local fields follow the keyed ones. The int and long reads must stay at the same
        // positions as writeInt and writeLong.
        mResourceFrom = p.readString();
        mAmrDir = p.readString();
        mStatus = p.readInt();
        mDownloadTime = p.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mThemeThumbnailUrl);
        dest.writeString(mDescription);
        dest.writeString(mAuthor);
        dest.writeString(mCategory);
        dest.writeString(mTag);
        dest.writeString(mDownloadTimes);
        dest.writeString(mUrl);
        dest.writeString(mSize);
        dest.writeString(mSizeStr);
        // writeList writes each Preview as a typed value, which readArrayList in the constructor
        // decodes.
        dest.writeList(mPreviews);
        dest.writeString(mPrice);
        dest.writeString(isInGooglePlay);
        dest.writeString(mGooglePlayUrl);
        dest.writeString(isJumpToGooglePlay);
        dest.writeString(mRecommendTime);
        dest.writeString(_id);
        dest.writeString(mOrderNum);

        dest.writeString(mResourceFrom);
        dest.writeString(mAmrDir);
        dest.writeInt(mStatus);
        dest.writeLong(mDownloadTime);
    }

    /**
     * The thumbnail, not any preview, serves as this theme's image.
     */
    @Override
    public String getImageUrl() {
        return mThemeThumbnailUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof ThemeInfo)) {
            return false;
        }
        ThemeInfo theme = ((ThemeInfo) o);
        // All three of _id, title and author must match. mId, URL and the other fields play no
        // part.
        return TextUtils.equals(this._id, theme._id) && TextUtils.equals(this.mTitle, theme.mTitle)
                && TextUtils.equals(this.mAuthor, theme.mAuthor);
    }

    @Override
    public int hashCode() {
        // Joining the same three fields keeps the hash consistent with equals.
        return (this._id + this.mTitle + this.mAuthor).hashCode();
    }
}
