/*
 * A camera video with timing and frame details. It fills its end time from a duration once, and
 * orders videos with close createTime values by position.
 */
package com.dalterex.app.core.modules.album.model;

public class RemoteVideo extends RemoteFile {
    public long startTime=0;
    public long endTime=0;
    public long duration=0;
    public int width=0;
    public int height=0;
    public int frameRate=0;

    public String  gpsPath=null;
    public String  gyroPath=null;

    public RemoteVideo(){
        super();
        this.mediaType=MEDIA_TYPE_VIDEO;
    }

    /**
     * Runs only while duration is unset and startTime is known. A negative argument falls back to
     * the linked VVideo's duration. E.g. startTime 10,000 and duration 5,000 give endTime 15,000.
     */
    public void correctDuration(long duration) {
        if(this.duration>0){
            return;
        }
        if(startTime==0){
            return;
        }
        if(duration<0&&this.localFile instanceof VVideo){
            duration=((VVideo)this.localFile).getDuration();
        }
        if(duration<0){
            return;
        }

        if (this.duration > 0 && endTime > 0) {
            return;
        }
        this.duration = duration;
        long endTime = startTime + duration;
        this.endTime = endTime;

    }
    /**
     * createTime values more than 2000 apart sort newest first. Within that window a lower postion
     * sorts first, and equal positions fall back to newest first.
     */
    @Override
    public int compareTo(RemoteFile o) {
        long allowIntervalTime=2000;
        int result=1;
        if(o.createTime>createTime+allowIntervalTime){
            result=1;
        }else if(o.createTime<createTime-allowIntervalTime){
            result=-1;
        }else{
            int compareTimeResult=Long.compare(o.createTime,createTime);
            int comparePosResult=Integer.compare(postion,o.postion);
            if(compareTimeResult>0) {
                result=(comparePosResult==0?1:comparePosResult);
            }else if(compareTimeResult<0){
                result=(comparePosResult==0?-1:comparePosResult);
            }else{
                result=(comparePosResult);
            }
        }
        return result;
    }
}
