/*
 * Reads an asset list of phone types at init and answers case-insensitive membership queries
 * against it. Only lines of the form mc=value count. Because the set is static, init must have run
 * on some instance before isSupportMdCodec can return true.
 */
package com.dalterex.app.core.modules.base.service;

import android.annotation.SuppressLint;
import android.content.Context;

import app.io.IoUtils;

import app.util.FileLogger;

import app.share.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * 根据uniqueType判断是否为支持原生MediaCodec解码的机型
 */
public class PhoneCapacityMgr extends AbsMgr{
    private static String TAG = "PhoneCapacityMgr";
    private Context mContext;

    /**
     * 支持解码的手机机型列表
     */
    public final static Set<String> supportMdCodecList = new HashSet<>();
    private static final String FILE_NAME = "support_media_codec_model";
    private static final String KEY_MEDIACODEC = "mc";

    public PhoneCapacityMgr(Context context) {
        this.mContext = context;
    }

    @SuppressLint("DefaultLocale")
    public static boolean isSupportMdCodec(String phoneUniqueType) {
        if(StringUtils.isBlank(phoneUniqueType)) {
            return false;
        }
        FileLogger.verbose(TAG, "phoneUniqueType="+phoneUniqueType);
        // Both sides are lowercased, so a line mc=ABC-X1 matches the query "Abc-X1". Null or blank
        // input returns false without a lookup.
        return supportMdCodecList.contains(phoneUniqueType.toLowerCase());
    }

    @Override
    public void init() {
        FileLogger.info(TAG, "init:" + FILE_NAME);
        BufferedReader readFile = null;
        try {
            readFile = new BufferedReader(new InputStreamReader(mContext.getAssets().open(FILE_NAME)));
            String line;
            while ((line = readFile.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    // The key must be exactly mc in any case, with no spaces around it, while the
                    // value is trimmed. A line mc=a=b splits into 3 parts and is skipped, and mc=
                    // yields 1 part and is skipped too.
                    String[] words = line.split("=");
                    if (words.length == 2) {
                        if(words[0].toLowerCase().equals(KEY_MEDIACODEC)) {
                            supportMdCodecList.add(words[1].trim().toLowerCase());
                        }
                    }
                }
            }
        } catch (IOException e){
            // A missing or unreadable asset leaves the set empty or partly filled, so later
            // lookups return false.
            FileLogger.errorException(TAG, e);
        }finally {
            IoUtils.closeQuietly(readFile);
        }
    }

    @Override
    public void destroy() {

    }

}
