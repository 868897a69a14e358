/*
 * Writes or reads the device language for topic LANGUAGE (PUT) as a string code under key lag. The
 * public constants map locale-style names to the codes "1" through "22". The code is sent and read
 * as a string, not a number.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 语言设置
 */
public class LanguageCmd extends BaseCmd {

    /**
     * setLanguageCode accepts any string, so values outside these constants pass through
     * unchanged. For example, EN_US sends lag=5.
     */
    public static final String ZH_CN = "1";
    public static final String ZH_TW = "2";
    public static final String JA_JP = "3";
    public static final String KO_KR = "4";
    public static final String EN_US = "5";
    public static final String FR_LU = "6";
    public static final String DE_DE = "7";
    public static final String IT_IT = "8";
    public static final String NL_NL = "9";
    public static final String PT_PT = "10";//葡萄牙
    public static final String ES_ES = "11";//西班牙
    public static final String SV_SE = "12";//瑞典
    public static final String CS_CZ = "13";//捷克
    public static final String DA_DK = "14";//丹麦
    public static final String PL_PL = "15";
    public static final String RU_RU = "16";
    public static final String TR_TR = "17";
    public static final String HE_IL = "18";
    public static final String TH_TH = "19";
    public static final String HU_HU = "20";
    public static final String RO_RO = "21";
    public static final String AR_AR = "22";

    private String languageCode;

    public LanguageCmd() {
        super("LANGUAGE", "PUT");
    }

    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        // An unset code puts a null value into the map.
        temp.put("lag", languageCode);
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // A missing lag leaves an empty string, which matches none of the constants.
        languageCode = root.optString("lag");
        return 0;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
