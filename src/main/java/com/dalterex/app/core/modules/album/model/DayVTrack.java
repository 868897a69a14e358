/*
 * Cuts the GPS lines for one time span out of a whole day's GPS log. The constructor converts the
 * start and end times from seconds to milliseconds. It also derives the day log's name and local
 * cache path from the start time. isLocalDayGpsFileNameExist checks that the log is on disk.
 * parseVideoGpsFile then copies the log lines stamped between start and end into the localUrl
 * inherited from VTrack.
 */
package com.dalterex.app.core.modules.album.model;

import app.util.FileUtils2;
import app.io.IoUtils;
import app.share.StringUtils;
import app.util.FileLogger;

import com.dalterex.app.core.modules.base.service.StorageMgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DayVTrack extends VTrack {
    public static final String TAG = "DayVTrack";
    public static final String DAY_GPSFILE_REMOTE_HEAD = "/SD/GPS/";
    public String dayGpsFileName;
    public long startTime;
    public long endTime;
    //locap cache
    public String localDayGpsFilePath;
    /**
     * Times arrive in seconds and are kept in milliseconds, e.g. 1,000 becomes 1,000,000.
     * startTime must be converted before makeDayFileName runs, because the day name is built from
     * it.
     */
    public DayVTrack(String remoteUrl,long startTime,long endTime) {
        super(remoteUrl);
        this.startTime=startTime*1000L;
        this.endTime=endTime*1000L;
        this.dayGpsFileName=makeDayFileName(this.startTime);
        localDayGpsFilePath= StorageMgr.USER_TRACK_PATH+dayGpsFileName;
    }

    /**
     * Formats the millisecond time as yyyyMMdd in the default time zone and appends .dat, so every
     * track starting on the same local day shares one log.
     */
    private String makeDayFileName(long timeL){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String dayStr=formatter.format(timeL);
        return dayStr+".dat";
    }

    /**
     * Returns true only for a cached log longer than 200 bytes. A shorter file is deleted as a
     * side effect.
     */
    public boolean isLocalDayGpsFileNameExist(){
        File file=new File(localDayGpsFilePath);
        if (file.exists()) {
            if(file.length()>200){
                return true;
            }
            else {
                file.delete();
            }
        }
        return false;
    }

    public boolean parseVideoGpsFile() {
        File dayFile=new File(localDayGpsFilePath);
        // Fails with a log entry when either time is unset or the day log is missing.
        if(endTime<=0||startTime<=0||!dayFile.exists()) {
            FileLogger.error(TAG, "day file  or time is not ready.");
            return false;
        }
        if(this.exist()){
            return true;
        }

        int k = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        FileWriter fWriter = null;
        BufferedReader bfIn = null;
        boolean isInSession = false;
        try {
            bfIn = new BufferedReader(new FileReader(dayFile));
            String gpsDayString = "";
            String lineStr = "";
            while ((lineStr = bfIn.readLine()) != null) {
                if (StringUtils.isEmpty(lineStr)||lineStr.length()<=20)
                    continue;

                // The first field must be a 14 digit yyyyMMddHHmmss stamp; a line with no comma
                // is skipped.
                if (lineStr.indexOf(",") < 0)
                    continue;
                gpsDayString = lineStr.substring(0,lineStr.indexOf(","));
                if(gpsDayString.length()!=14)
                    continue;
                try {
                    long latGps = dateFormat.parse(gpsDayString).getTime();
                    // Once a stamp reaches startTime the session stays open, and each later line
                    // is copied until the first stamp past endTime.
                    if (!isInSession) {
                        if (latGps >= startTime)
                            isInSession = true;
                    }
                    // Reading stops at the first stamp after endTime; a line stamped exactly
                    // endTime is still copied.
                    if (latGps > endTime) {
                        break;
                    }
                    if (isInSession) {

                        // The writer is opened on the first matching line, so no output file is
                        // created when nothing matches. FileWriter truncates earlier content.
                        if (k == 0) {
                            fWriter = new FileWriter(this.localUrl);
                        }
                        k++;
                        fWriter.write(lineStr);
                        fWriter.write("\n");
                    }

                } catch (ParseException pe) {
                    FileLogger.errorException(TAG, pe);
                }

            }
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(bfIn);
            IoUtils.closeQuietly(fWriter);
        }
        // Succeeds when at least one line was written, even if an IOException stopped reading
        // later.
        if (k > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteDayFile(){
        return FileUtils2.deleteFileByPath(localDayGpsFilePath);
    }

    @Override
    public boolean exist() {
        if(super.exist()){
            return true;
        }
        return false;
    }


    public String getNfDayGpsFileName() {
        return "NF" + this.dayGpsFileName;
    }
}
