/*
 * Parcelable holding an update flag, a message and a URL. The enum's SerializedName values let
 * Gson map the strings no, recommended and required to constants. In a parcel, the flag travels as
 * its enum name and is rebuilt with valueOf.
 */
package com.torrolia.nfl.server;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class UpdateBundle implements Parcelable {

    public static final Parcelable.Creator<UpdateBundle> CREATOR = new Parcelable.Creator<UpdateBundle>() {
        @Override
        public UpdateBundle createFromParcel(Parcel parcel) {
            return new UpdateBundle(parcel);
        }

        @Override
        public UpdateBundle[] newArray(int size) {
            return new UpdateBundle[size];
        }
    };

    /**
     * Keep stops code shrinking from removing or renaming the constants, which Gson and valueOf
     * look up by name.
     */
    @Keep
    public static enum UpdateFlag {
        @SerializedName("no") NO_NEEDED,
        @SerializedName("recommended") RECOMMENDED,
        @SerializedName("required") REQUIRED
    }

    private UpdateFlag updateFlag;

    private String message;

    private String url;

    UpdateBundle(Parcel parcel) {
        updateFlag = UpdateFlag.valueOf(parcel.readString());
        message = parcel.readString();
        url = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Update flag: " + updateFlag.name() + "\nMessage: " + message + "\nURL: " + url;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the constructor's read order: flag, then message, then URL.
        parcel.writeString(updateFlag.name());
        parcel.writeString(message);
        parcel.writeString(url);
    }
}
