/*
 * Holds one upload request: the target url and filename, file type, cloud kind, id, duration and
 * camera, a callback, and optional extra CloudFile and JSON data.
 */
package com.dalterex.app.core.modules.netdev.model;

import org.json.JSONObject;

import app.callback2.UploadCallback;

public class CloudSignature {
    public String url;
    public String filename;
    public int cloud;//CloudDeviceType
    public int type;//FileType image/video
    public long cfid;
    public int duration;
    public int camid;
    public UploadCallback listener;
    //如果有需要扩展其他数据放这里
    public CloudFile cfile;
    public JSONObject cfinfo;
}
