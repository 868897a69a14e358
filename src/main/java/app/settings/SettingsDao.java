/*
 * Builds a list of device setting items from three text files whose paths come from the host's
 * device searcher. loadConfig reads the files on a background thread and creates one intermediate
 * entry per fixed tag, holding the line where the tag's label sits and its option count. It then
 * turns each entry into an item with a display name and a values array. findItem, getValue and
 * listItems serve lookups from that final items array, which stays null until the first load
 * starts.
 */
package app.settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.DebugLog;
import app.ui3.DeviceController;

public class SettingsDao implements SettingsSource{
    public final String TAG="XFSetDao_V3";
    /**
     * Raw file contents produced by readFile during a load; they are cleared and set to null once
     * items are built.
     */
    public List<String> names,rows,lines;
    /**
     * Intermediate records of tag, type, line and count; createEntry appends to this, so it must
     * exist before the first createEntry call.
     */
    public JSONArray entries;
    /**
     * Final setting items, each with tag, name, type and values; WiFi is never added.
     */
    public JSONArray items;
    public String name, model, version, firmware="";
    public DeviceController host;


    public SettingsDao(DeviceController context){
           host = context;
    }

    @Override
    public JSONObject findItem(String tag){
        if(null==items)return null;
        int n=items.length();
        for (int i=0;i<n;i++){
            try {
                // Returns the first item whose tag matches; a malformed element ends the search
                // with null rather than skipping it.
                JSONObject items1 = items.getJSONObject(i);String s1tag=items1.getString("tag");
                if(s1tag.equals(tag))return items1;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public String getValue(String tag,int type){
        // type is used as the index into the item's values array, so type 0 returns the first
        // option label.
        String ret=null;
        JSONObject obj= findItem(tag);
        if(null==obj)return null;
        JSONArray values=null;
        try{
            values=obj.getJSONArray("values");
        }catch (JSONException e){e.printStackTrace();}
        if(null==values)return null; if(type>values.length())return null;

        try{
            ret=  values.getString(type);
        }catch (JSONException e){e.printStackTrace();}
        return ret;
    }

    @Override
    public JSONArray listItems(){
        return items;
    }

   @Override
   public void loadConfig(){
        // The three paths are captured before the thread starts; the thread reads whatever these
        // fields hold when it runs.
        name=host.deviceSearcher.langV3Path();model=host.deviceSearcher.menuCfgPath();version=host.deviceSearcher.zhCnBinPath();
       // Runs off the caller's thread, so loadConfig returns before items is filled.
       new Thread(new Runnable() {
           @Override
           public void run() {
               lines=  readFile(name);
               // entries, rows and names must all be ready before the createEntry calls below,
               // because findIndex reads names and findCount reads rows.
               entries = new JSONArray();
               rows =  readFile (model);
               names =readFile (version);
               createEntry("video_resolution",0);
               createEntry("record_sound",1);
               createEntry("video_delayp",0);
               createEntry("video_time_length",0);
               createEntry("video_slowp",0);
               createEntry("photo_resolution",0);
               createEntry("Time_take_photos",0);
               createEntry("Automatically_take_pictures",0);
               createEntry("Motion_pictures",0);
               createEntry("exposure",0);
               createEntry("white_balance",0);
               createEntry("wifionoff",1);
               createEntry("WiFi",2);
               createEntry("Image_rotation",1);
               createEntry("light_freq",0);
               createEntry("LED_lights",1);
               createEntry("screen_switch",0);
               createEntry("time_water_mark",1);
               if(firmware.equals("T24007.V1.0")){//前后摄像头的特例
                   createEntry("video_open_ctl",0);
               }
               createEntry("date_time",2);
               createEntry("tfcard_info",2);
               createEntry("format",2);
               createEntry("reset",2);
               DebugLog.log(TAG,"gArrayLangFileCfgs:\n"+entries.toString());

               // items is replaced at once and filled one element at a time, so a lookup made
               // during loading sees only the items added so far.
               items =new JSONArray();
               int n=entries.length();
               for (int i=0;i<n;i++){
                   JSONObject obj1;
                   try {
                       obj1 = entries.getJSONObject(i);

                       String tag = obj1.getString("tag");
                       int type = obj1.getInt("type");
                       // The line index is found in names but used to read lines, so the two files
                       // must be line-aligned.
                       int line = obj1.getInt("line");
                       int count = obj1.getInt("count");

                       JSONObject item = new JSONObject();
                       item.put("tag", tag);
                       // A line of -1 means the label was not found, and the tag itself is used as
                       // the display name.
                       if (line == -1)item.put("name", tag);
                       else item.put("name", lines.get(line));

                       item.put("type", type);
                       JSONArray values = new JSONArray();
                       if (type == 0) {
                           for (int j = 1; j <= count; j++) {
                               values.put(lines.get(line + j));
                           }
                       }
                       item.put("values", values);

                       if (!tag.equals("WiFi")) {
                           items.put(item);
                           DebugLog.log(TAG, "index[" + i + "]:\n" + item);
                       }
                   }catch (JSONException | IndexOutOfBoundsException e){
                       // The first bad entry stops the loop, and items keeps only the entries
                       // before it.
                       e.printStackTrace();break;
                   }
               }
               // release the temporary file contents
               if(null!=lines){lines.clear();lines=null;}
               if(null!=names){names.clear();names=null;}
               if(null!=rows){rows.clear();rows=null;}
               if(null!=entries){entries=null;}
           }
       }).start();
    }

    public final List<String> readFile(String realFileName){
        File file =new File(realFileName);
        List<String> lines=new ArrayList<>();
        // The empty first element makes list index k equal to file line k counting from 1; a
        // missing or unreadable file yields just this single empty element.
        lines.add("");
        BufferedReader reader = null;
        FileReader reader1=null;
        try {
            reader1=new FileReader(file);
            reader = new BufferedReader(reader1);
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                lines.add(tempString);
            }
            reader.close();reader1.close();
        } catch (FileNotFoundException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();
        }
        finally{
            try {
                if (reader != null) {reader.close();}
                if(reader1!=null)reader1.close();
            } catch (IOException e1) {e1.printStackTrace();}
        }
        return lines;
    }

    /**
     * Appends the entry to entries as well as returning it; a JSON error still appends a partly
     * filled entry.
     */
    public final JSONObject  createEntry(String tag, int type){
        JSONObject entry =new JSONObject();
        try {
            entry.put("tag", tag);
            entry.put("type",type);
            entry.put("line",findIndex(tag));
            entry.put("count",findCount(tag));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entries.put(entry);
        return entry;
    }

    public final int findCount(String tag) {
        String line = "";
        int ret = 0;
        int n = rows.size();
        // These tags have fixed counts and skip the search in rows.
        if (tag.equals("record_sound")) return 2; //"录像声音"
        if (tag.equals("wifionoff"))    return 2; //"WiFi开关
        if (tag.equals("WiFi"))         return 0; //"WiFi";
        if (tag.equals("Image_rotation"))return 2; //"影像旋转"
        if (tag.equals("LED_lights"))   return 2; //"LED指示灯
        if (tag.equals("time_water_mark")) return 2; //"时间水印";
        if (tag.equals("date_time"))    return 0; //"日期-时间";个数0
        if (tag.equals("tfcard_info"))  return 0; //"卡信息";个数0
        if (tag.equals("format"))       return 0; //"格式化";个数0
        if (tag.equals("reset"))        return 0; //"恢复出厂设置";个数0
        // Uses the first row that contains the tag anywhere in it, so a tag that is a substring of
        // another tag can match the longer one's row.
        for(int j = 0; j < n; j++) {
            if(rows.get(j).contains(tag)){
                // the count line sits two lines below the tag line
                line = rows.get(j+2);
                break;
            }
        }

        if(!"".equals(line) && line.contains("count=")){
            // For example the row "count=4" becomes "4" and gives 4; a missing or empty row gives
            // 0.
            line = line.trim().replace("count=", "");
            ret = Integer.parseInt(line);
        }else{
            ret = 0;
        }
        return ret;
    }

    public final int findIndex(String tag) {
        boolean firstMatch=false;
        int ret = -1;
        String name="";int i;
        // firstMatch chooses the first occurrence of the label in names; otherwise the second
        // occurrence is used.
        int n = names.size();
        if (tag.equals("video_resolution")) name = "录像分辨率";
        if (tag.equals("record_sound"))     {name = "录像声音"; firstMatch=true; }
        if (tag.equals("video_delayp"))     name = "缩时录影";
        if (tag.equals("video_time_length"))name = "循环录影";
        if (tag.equals("video_slowp"))      name = "慢摄影";
        if (tag.equals("photo_resolution")) name = "像素设置";
        if (tag.equals("Time_take_photos")) {name = "定时拍照"; firstMatch=true;}
        if (tag.equals("Automatically_take_pictures")) {name = "自动拍照"; firstMatch=true;}
        if (tag.equals("Motion_pictures"))  {name = "运动轨迹拍照"; firstMatch=true; }
        if (tag.equals("exposure"))         name = "曝光设置";
        if (tag.equals("white_balance"))    name = "白平衡";
        if (tag.equals("wifionoff"))        {name = "WiFi开关"; firstMatch=true;}
        // WiFi never has a label line, so it always gets -1 and later takes its tag as its name.
        if (tag.equals("WiFi"))             {return -1;}
        if (tag.equals("Image_rotation"))   {name = "影像旋转"; firstMatch=true;}//"影像旋转"
        if (tag.equals("light_freq"))       name = "光源频率";
        if (tag.equals("LED_lights"))       {name = "LED指示灯"; firstMatch=true;}//"LED指示灯
        if (tag.equals("screen_switch"))    name = "自动屏保";
        if (tag.equals("time_water_mark"))  {name = "时间水印"; firstMatch=true;}//"时间水印";
        if (tag.equals("date_time"))        {name = "日期-时间"; firstMatch=true;}//"日期-时间";个数0
        if (tag.equals("tfcard_info"))      {name = "卡信息"; firstMatch=true;}//"卡信息";个数0
        if (tag.equals("format"))           {name = "格式化"; firstMatch=true;}//"格式化";个数0
        if (tag.equals("reset"))            {name = "恢复出厂设置"; firstMatch=true;}//"恢复出厂设置";个数0
        if (tag.equals("video_open_ctl"))           name = "前后摄像头";//"前后摄像头"
        // i is the occurrence of the name to pick: the first or the second one
        if (firstMatch) {
            ret = -1;i=1;
        }else{
            ret = -1;i=2;
        }
        // With no label set, the search looks for the first line that trims to empty, which is
        // index 0 from readFile, so an unknown tag returns 0.
        if (name.equals("")){i=1;}
        for(int k = 0; k < n; k++) {
            String line = names.get(k).trim();
            if((name.equals(line))) {
                // Counts down once per match; for a second-occurrence tag the first match takes i
                // from 2 to 1, and the second match reaches 0 and sets ret to that line.
                --i;
                if(i==0){ret = k;break;}
            }
        }

        // Returns -1 when the required occurrence is not found.
        return ret;
    }
}
