/*
 * Converts between ICatchFile objects and JSON object text with eleven keys (handle, path, name,
 * date, size, frame rate, width, height, type, protection and duration). toICatchFile parses one
 * object, toIcatchFiles splits a semicolon-separated string and parses each piece, and toJson
 * writes the same keys back out.
 */
package com.evsalor.control.core.util.type;

import com.evsalor.control.core.CoreLogger;
import com.evsalor.reliant.customer.type.ICatchFile;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeFile {
    /**
     * Every one of the eleven keys is required. A missing key, unparseable text or a value of the
     * wrong type throws JSONException, which is printed, and null is returned.
     */
    public static ICatchFile toICatchFile(String strIchFile) {
        ICatchFile ichfile = null;
        try {
            JSONObject jsonFileObj = new JSONObject(strIchFile);
            int fileHandle = jsonFileObj.getInt("fileHandle");
            String filePath = jsonFileObj.getString("filePath");
            String fileName = jsonFileObj.getString("fileName");
            String fileDate = jsonFileObj.getString("fileDate");
            long fileSize = jsonFileObj.getLong("fileSize");
            double frameRate = jsonFileObj.getDouble("frameRate");
            int fileWidth = jsonFileObj.getInt("fileWidth"); 
            int fileHeight = jsonFileObj.getInt("fileHeight"); 
            int fileType = jsonFileObj.getInt("fileType"); 
            int fileProtection = jsonFileObj.getInt("fileProtection"); 
            int fileDuration = jsonFileObj.getInt("fileDuration");     
            CoreLogger.logI("String2IcatchFile", "fileHandle: " + fileHandle);
            // A negative handle yields null even when every other field is valid, for example
            // fileHandle -1.
            if (fileHandle >= 0) {
                ichfile = new ICatchFile(fileHandle, fileType, filePath, fileName, fileSize, fileDate, frameRate, fileWidth, fileHeight, fileProtection, fileDuration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ichfile;
    }

    /**
     * Null input gives an empty list. Each segment adds exactly one element, which may be null: ""
     * splits into one empty segment and gives a list holding one null. Trailing empty segments are
     * dropped, so "a;b;" gives two elements.
     */
    public static List<ICatchFile> toIcatchFiles(String fileList) {
        List<ICatchFile> icfileList = new LinkedList<>();
        if (fileList == null)  {
            return icfileList;
        }
        String[] list = fileList.split(";");
        for (String s : list) {
            ICatchFile ichFile = toICatchFile(s);
            icfileList.add(ichFile);
        }
        return icfileList;
    }

    /**
     * Returns null if any put throws. icfile must not be null, because its handle is read for the
     * log line before the try block.
     */
    public static String toJson(ICatchFile icfile) {
        JSONObject jsonFileObj = new JSONObject();
        CoreLogger.logI("File2String", "fileHandle: " + icfile.getFileHandle());
        try {
            jsonFileObj.put("fileHandle", icfile.getFileHandle());
            jsonFileObj.put("filePath", icfile.getFilePath());
            jsonFileObj.put("fileName", icfile.getFileName());
            jsonFileObj.put("fileDate", icfile.getFileDate());
            jsonFileObj.put("fileType", icfile.getFileType());
            jsonFileObj.put("fileSize", icfile.getFileSize());
            jsonFileObj.put("fileWidth", icfile.getFileWidth());
            jsonFileObj.put("fileHeight", icfile.getFileHeight());
            jsonFileObj.put("frameRate", icfile.getFrameRate()); 
            jsonFileObj.put("fileProtection", icfile.getFileProtection());
            jsonFileObj.put("fileDuration", icfile.getFileDuration());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonFileObj.toString();
    }
}
