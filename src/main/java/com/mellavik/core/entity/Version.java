/*
 * App update descriptor that Gson fills from snake_case keys such as version_code and apk_file;
 * forcedUpdated is an int flag.
 */
package com.mellavik.core.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 软件版本更新
 *
 */
public class Version implements Serializable {

    public int id;
    @SerializedName("version_code")
    public int versionCode;
    @SerializedName("forced_updated")
    public int forcedUpdated;
    @SerializedName("min_version")
    public String minVersion;
    @SerializedName("version_string")
    public String versionString;
    @SerializedName("release_time")
    public String releaseTime;
    public String description;
    @SerializedName("apk_file")
    public String apkFile;


}
