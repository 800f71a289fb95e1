package com.torrolia.nfl.server;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to /init: the user's id and whether this version of the app should be updated.
 */
public class InitResponse {

    @SerializedName("user_id")
    private long userId;

    @SerializedName("update_flag")
    private UpdateBundle.UpdateFlag updateFlag;

    private String message;

    @SerializedName("update_url")
    private String updateUrl;

    public long getUserId() {
        return userId;
    }

    public UpdateBundle.UpdateFlag getUpdateFlag() {
        return updateFlag;
    }

    public String getMessage() {
        return message;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
