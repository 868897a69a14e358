/*
 * Loads per-language date and time pattern sets from a bundled asset, one JSON object per line,
 * into the static LIST. Each line becomes a VTimeFormat whose fields are read with optString, so a
 * missing key becomes an empty string. Lines that fail to parse are dropped. If nothing usable was
 * loaded, init adds an en_US fallback, so LIST holds at least one entry after init. init appends
 * to LIST and never clears it.
 */
package com.dalterex.app.core.modules.base.model;

import android.content.Context;

import app.io.IoUtils;
import app.util.FileLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VTimeFormat {
    private static final String FILE_NAME = "custom_time_format";

    public final String langStr;

    public final String full;

    public final String fullRu;
    public final String date;
    public final String time;
    public final String dayOfMonth;

    public final String fullLessSecond;
    public final String fullLessYearSecond;
    public final String timeLessSecond;

    private boolean isDataOk = true;

    /**
     * Malformed JSON does not throw. isDataOk turns false and every field becomes the empty
     * string, and init uses that flag to drop the line.
     */
    public VTimeFormat(String jsonStr) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            this.isDataOk = false;
            // 解析失败时用空对象，字段为空串
            jsonObject = new JSONObject();
        }
        langStr = jsonObject.optString( "langStr");
        full = jsonObject.optString( "full");
        fullRu = jsonObject.optString( "full_ru");
        date = jsonObject.optString( "date");
        time = jsonObject.optString( "time");
        dayOfMonth = jsonObject.optString( "day");
        fullLessSecond = jsonObject.optString( "full_less_second");
        fullLessYearSecond = jsonObject.optString( "full_less_year_second");
        timeLessSecond = jsonObject.optString( "time_less_second");
    }

    /**
     * Public and static, filled by init; readers see an empty list until init has run.
     */
    public final static ArrayList<VTimeFormat> LIST = new ArrayList<>();

    public static void init(Context context) {
        // 每行一个json
        BufferedReader reader = null;
        try {
            // An IOException while opening or reading is logged and stops the loop. Entries
            // already added stay in LIST, and the fallback below applies only if none were added.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE_NAME)));
            String line;
            VTimeFormat timeFormat;
            while ((line = reader.readLine()) != null) {
                timeFormat = new VTimeFormat(line);
                if(timeFormat.isDataOk){
                    LIST.add(timeFormat);
                }
            }
        } catch (IOException e) {
            FileLogger.errorException("VTimeFormat.init", e);
        } finally {
            IoUtils.close(reader);
        }

        // 生成一个默认的时间格式
        if (LIST.isEmpty()) {
            // The fallback goes through the same JSON constructor as the asset lines. full_ru is
            // not put, so fullRu is the empty string.
            try {
                JSONObject json = new JSONObject();
                //语言字符串
                json.put("langStr", "en_US");
                json.put("full", "M/d/yyyy h:mm:ss a");
                json.put("date", "M/d/yyyy");
                json.put("day", "M/d");
                json.put("time", "h:mm:ss a");

                //没有秒
                json.put("full_less_second", "M/d/yyyy h:mm a");

                json.put("full_less_year_second", "M/d h:mm a");
                json.put("time_less_second", "h:mm a");
                LIST.add(new VTimeFormat(json.toString()));
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public String toString() {
        return "TimeFormat{" +
                "langStr='" + langStr + '\'' +
                '}';
    }

}
