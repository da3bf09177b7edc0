package com.example.updatelib;

/**
 * What a parser makes of the check text: the offered version and how to treat it.
 */
public class UpdateInfo {

    public boolean hasUpdate;
    public String updateContent;
    public int versionCode;
    public String versionName;
    public String url;
    public String md5;
    public long size;
    public boolean isForce;
    public boolean isIgnorable;
    public boolean isSilent;

}
