/*
 * Loads one style template from a directory and serves its widgets, widget switches and translated
 * text. load reads the config file. parseConfig fills name, code, sort index and cover, builds
 * each widget through TrajectoryData.create, and keeps one TplWidgetInfo per distinct non-empty
 * bzType; restoreWidgetStates then applies visibility saved in shared preferences. loadLanguages
 * afterwards fills translations from language.json in the same directory. saveWidgetStates writes
 * under the same code-derived key, so code must be parsed before either call. The scale methods
 * store screen or video sizes with factors relative to 1920x1080, and compareTo orders templates
 * by sortIndex.
 */
package app.style;

import app.overlay.style.WidgetStyle;

import app.util.FileLogger;
import app.io.IoUtils;
import app.share.StringUtils;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.TrajectoryData;

public class DataStyleTpl implements Cloneable,Comparable<DataStyleTpl>{

    public static final String TAG = "DataStyleTpl";
    /**
     * Reference resolution: computeScreenScale and computeVideoScale divide by these, so a
     * 1920x1080 size gives factors of 1.0.
     */
    public final static int DFT_SCREEN_WIDTH = 1920;
    public final static int DFT_SCREEN_HEIGHT = 1080;

    public static final int STORAGE_TYPE_LOCAL = 1;
    public static final int STORAGE_TYPE_CLOUD = 2;
    public int storageType = STORAGE_TYPE_LOCAL;

    public int tplId = -1;
    public String name;
    public String code;
    public String language;

    public String coverPath;
    public String title;

    /**
     * The outer key is a language code from language.json and the inner map goes from a text key
     * to its translation; loadLanguages fills it and translate reads it.
     */
    public Map<String, Map<String, String>> translations = new HashMap<>(10);

    /**
     * Read from the optional "index" config key, defaulting to 1; compareTo sorts ascending on it.
     */
    public int sortIndex = 1;

    public int screenWidth = 0;
    public int screenHeight = 0;
    public float screenScale = 0;
    public float screenScaleX = 0;
    public float screenScaleY = 0;

    public int videoWidth = 0;
    public int videoHeight = 0;
    public int videoX = 0;
    public int videoY = 0;
    public float videoScale = 0;
    public float videoScaleX = 0;
    public float videoScaleY = 0;

    public boolean valid = true;

    public String[] languages;

    public String dirPath;

    public List<WidgetStyle> widgets = new ArrayList<>();
    /**
     * Keyed by bzType. The first widget parsed with a given non-empty bzType supplies the title,
     * type and initial enabled flag; later widgets sharing it add no entry.
     */
    public Map<String,TplWidgetInfo> widgetInfos = new HashMap<>();

    public DataStyleTpl(String dirPath) {
        // A separator is appended so that file names such as language.json and the cover path can
        // be concatenated directly.
        this.dirPath = dirPath + File.separator;
    }

    public String getDirectory(){
        return dirPath;
    }

    public void computeScreenScale(int screenWidth,int screenHeight){
        FileLogger.verbose(TAG,"computeScaleRatio,screenWidth:"+screenWidth+",screenHeight:"+screenHeight);

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // Example: 1280x1024 gives scaleX 0.667 and scaleY 0.948, and screenScale takes the
        // smaller, 0.667, so a uniformly scaled 1920x1080 layout fits both dimensions.
        screenScaleX = (float)screenWidth/(float)DFT_SCREEN_WIDTH;
        screenScaleY = (float)screenHeight/(float)DFT_SCREEN_HEIGHT;
        screenScale = Math.min(screenScaleX,screenScaleY);

        FileLogger.verbose(TAG,"screenScale:"+screenScale);
    }

    public void computeVideoScale(int videoWidth,int videoHeight,int videoX,int videoY){
        FileLogger.verbose(TAG,"computeVideoScaleRatio,videoWidth:" + videoWidth
                +",videoHeight:" + videoHeight +",videoX:" + videoX + ",videoY:" + videoY);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoX = videoX;
        this.videoY = videoY;
        // Same min-of-axes rule as the screen scale; videoX and videoY are only stored and play no
        // part in the factors.
        videoScaleX = (float)videoWidth/(float)DFT_SCREEN_WIDTH;
        videoScaleY = (float)videoHeight/(float)DFT_SCREEN_HEIGHT;
        videoScale = Math.min(videoScaleX,videoScaleY);
        FileLogger.verbose(TAG,"videoScale:"+videoScale);
    }

    /**
     * A null language falls back to en_US. An unknown language, a missing key or an empty
     * translation all return the input text unchanged.
     */
    public String translate(String text,String language){
        if(language == null){
            language = "en_US";
        }
        Map<String,String> map = translations.get(language);
        if(map == null){
            return text;
        }

        String translated = map.get(text);
        if(StringUtils.isEmpty(translated)){
            return text;
        }else{
            return translated;
        }
    }

    /**
     * Uses the language field, so a null field resolves against en_US; translateDefault does the
     * same.
     */
    public String resolve(String text) {
        return translate(text, language);
    }

    public List<TplWidgetInfo> getWidgetInfos(){
        // The values are copied into a new list, so callers can change it without touching
        // widgetInfos; the order follows the HashMap and is unspecified.
        List<TplWidgetInfo> cfgList = new ArrayList<>(widgetInfos.size());
        cfgList.addAll(widgetInfos.values());
        return cfgList;
    }

    public boolean load(File file){
        // An unreadable or empty file yields an empty string, and load then returns false without
        // touching valid; only a JSON parse failure clears valid. Languages load only after the
        // config has parsed, and their own errors don't change the result.
        String json = readFile(file);
        if(!StringUtils.isEmpty(json)){
            try {
                JSONObject jsonObj = new JSONObject(json);
                parseConfig(jsonObj);
                loadLanguages();
                return true;
            } catch (JSONException e) {
                valid = false;
                FileLogger.errorException(TAG,e);
                return false;
            }
        }

        return false;
    }


    public final void loadLanguages(){

        // language.json holds "lans", a '#'-separated list of language codes, and "data", entries
        // whose "value" is '#'-separated in the same order. With lans "en_US#de_DE" and value
        // "Speed#Tempo", the key maps to Speed under en_US and to Tempo under de_DE.
        String lanPath = dirPath + "language.json";
        File file = new File(lanPath);

        if(file.exists()){
            String json = readFile(file);
            if(!StringUtils.isEmpty(json)){
                try {
                    JSONObject lansObj = new JSONObject(json);
                    String lansString = lansObj.getString("lans");

                    String[] lans = lansString.split("#");
                    JSONArray texts = lansObj.getJSONArray("data");
                    if(texts.length() > 0){
                        for (int j = 0; j < texts.length(); j++) {
                            JSONObject obj = texts.getJSONObject(j);
                            String key = obj.getString("key");

                            String text = obj.getString("value");
                            // The -1 limit keeps trailing empty parts so positions stay aligned;
                            // an empty part is stored, but translate treats it as missing. A value
                            // with fewer parts than languages throws here, and the catch below
                            // drops the remaining entries while keeping those already stored.
                            String[] values = text.split("#", -1);

                            for (int i = 0; i < lans.length; i++) {
                                String language = lans[i];
                                Map<String,String> langMap = translations.get(language);
                                if(langMap == null){
                                    langMap = new HashMap<>();
                                    translations.put(language,langMap);
                                }
                                langMap.put(key,values[i]);
                            }

                        }
                    }
                } catch (Exception e) {
                    FileLogger.errorException(TAG,e);
                }
            }
        }

    }


    public final void restoreWidgetStates(){
        // Same key as saveWidgetStates; it depends on code, so parseConfig must have set code
        // first.
        String key = code + "-data_tpl_config_tagstring";
        // With nothing saved, the empty object makes every widget default to visible.
        String json = SharedPrefsUtil.get(key,"{}");
        try {
            JSONObject jsonObject = new JSONObject(json);
            for(WidgetStyle widget:widgets){
                // A bzType absent from the saved object makes the widget visible, rather than
                // keeping the visibility it was parsed with.
                boolean enabled = jsonObject.optBoolean(widget.bzType,true);
                widget.visible = enabled;
                // A widget whose bzType is empty has no info entry, so only its visibility is set.
                TplWidgetInfo widgetInfo = widgetInfos.get(widget.bzType);
                if(widgetInfo != null){
                    widgetInfo.enabled = enabled;
                }
            }

        } catch (JSONException e) {
            FileLogger.errorException(TAG,e);
        }
    }

    public final void parseConfig(JSONObject jsonObj) throws JSONException {
        // name, code, cover and ui are required and throw JSONException when missing; index and
        // language are optional.
        this.name = jsonObj.getString("name");
        this.code = jsonObj.getString("code");
        this.sortIndex = jsonObj.optInt("index",1);
        // A comma-separated language list, "en" when absent; this fills languages, not the
        // language field that translate uses.
        this.languages = jsonObj.optString("language","en").split(",");
        String coverUrl = jsonObj.getString("cover");
        if(!StringUtils.isEmpty(coverUrl)){
            this.coverPath = dirPath + coverUrl;
        }
        // UI配置
        JSONArray ui = jsonObj.getJSONArray("ui");
        if(ui.length() > 0){
            for (int i = 0; i < ui.length(); i++) {
                JSONObject uiObj = ui.getJSONObject(i);
                int type = uiObj.getInt("widget_type");
                // TrajectoryData.create picks the widget class from widget_type, and the widget
                // then reads its own settings from the same JSON entry.
                WidgetStyle widget = TrajectoryData.create(type,this);
                widget.readFromJson(uiObj);
                widgets.add(widget);

                TplWidgetInfo widgetInfo = widgetInfos.get(widget.bzType);
                if(widgetInfo == null && !StringUtils.isEmpty(widget.bzType)){
                    widgetInfo = new TplWidgetInfo();
                    widgetInfo.name = widget.bzType;
                    widgetInfo.title = widget.displayName;
                    widgetInfo.widgetType = widget.iconUrl;
                    widgetInfo.enabled = widget.visible;
                    widgetInfos.put(widgetInfo.name,widgetInfo);
                }

            }

            // Runs after every widget has been added, so each one gets its saved state; with an
            // empty ui array it is not called.
            restoreWidgetStates();
        }
    }

    /**
     * Lines are joined without newlines, which JSON tolerates because newlines are whitespace. An
     * IOException is logged, and whatever was read so far is returned, possibly an empty string.
     */
    public final String readFile(File file) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try{
            reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
            }
        }catch (IOException e){
            FileLogger.errorException(TAG,e);
        }finally {
            IoUtils.closeQuietly(reader);
        }
        return builder.toString();
    }

    public void saveWidgetStates(){
        JSONObject object = new JSONObject();
        try {
            for(WidgetStyle widget:widgets){
                // Widgets sharing a bzType write the same name, so the last one's visibility is
                // the one saved.
                object.put(widget.bzType,widget.visible);
            }
        } catch (JSONException e) {
            FileLogger.errorException(TAG,e);
        }

        String key = code + "-data_tpl_config_tagstring";
        SharedPrefsUtil.put(key,object.toString());
    }

    @Override
    public int compareTo(DataStyleTpl another) {
        // A null argument sorts before this template; otherwise the order is ascending by
        // sortIndex, and equal indexes compare as 0.
        if(null == another)
            return 1;
        if(sortIndex > another.sortIndex)
            return 1;
        else if(sortIndex < another.sortIndex)
            return -1;
        else{
            return 0;
        }
    }

    public String translateDefault(String text){
        return translate(text,language);
    }
}
