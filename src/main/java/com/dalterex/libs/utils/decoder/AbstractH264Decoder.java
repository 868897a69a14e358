package com.dalterex.libs.utils.decoder;

import android.os.Environment;
import android.util.Log;

import app.util.CancellableTimer;
import app.util.FileLogger;
import app.util.FileUtils2;

import com.dalterex.libs.player.PlayerConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimerTask;

public abstract class AbstractH264Decoder implements FrameDecoder {


    private static final String TAG = "AbsH264Decoder";
    /**
     * Offset within the header of the four-byte big-endian payload length; the frame type byte
     * sits just before it, at offset 3.
     */
    public static final int HEAD_DATA_LEGTH_OFFSET = 4;
    /**
     * Header size in bytes; each frame takes HEAD_LENGTH plus its payload length in the stream.
     */
    public static final int HEAD_LENGTH = 8;
    /**
     * Type value that is always decoded, and whose first arrival ends the initial phase in which
     * all other types are dropped.
     */
    public static final int FRAME_TYPE_I = 0x00;

    /**
     * 解码缓冲区
     */
    private byte[] decodeBuf = new byte[128*1024];
    /**
     * 接收缓冲区
     */
    private byte[] recvBuf = new byte[64*1024];
    /**
     * Limit on bytes still pending after a decoded non-I frame; above it dropping is armed.
     * getBufferSize overwrites it with the largest frame size seen, and destroy restores 32 KB.
     */
    public int iframeMaxSize = 32*1024;

    /**
     * Result receiver; decodeBytes replaces it whenever it is passed a non-null listener.
     */
    protected DecodeListener mDecodeListener;

    /**
     * 解码缓冲区的当前位置
     */
    protected int decodePos= 0;

    /**
     * 接收缓冲区的当前位置
     */
    protected volatile int recvPos = 0;

    /**
     * 是否需要丢帧
     */
    protected boolean isNeedDrop = false;
    public boolean isNeedDropImage = false;

    public int refrshBitmapSlowNum = 0;

    /**
     * Monitor guarding recvBuf and recvPos, which add2buffer and decodeBytes share; its
     * wait/notify pair holds back the producer while the receive buffer is full.
     */
    private Object lock=new Object();

    /**
     * Kept across decodeBytes calls, so the length of a partly received frame sets how much data
     * the next call needs before it scans again.
     */
    protected int frame_length = 0;//解析出的帧长度
    /**
     * Timestamp of the previous camera frame, used by showCameraFrameData to log the gap between
     * frames.
     */
    private long cameraFrameTime = -1;
    private long curTime = -1;
    public boolean isInited = false;

    protected int dropFrameStatic = 0;

    /**
     * Created lazily by decodeBytes when drop counting is enabled; it logs and resets the counters
     * every second, and destroy cancels it.
     */
    private CancellableTimer countDropFrameTimer;

    /**
     * Per-second counts of decoded and dropped frames, zeroed by the timer task after each log.
     */
    private int decodeNum;
    private int dropNum;

    protected boolean isFirstFrameDecoded = false;

    protected boolean isFirstIFrameCome = false;

    // 合成帧有效缓存bitmap数量
    public int validCacheBitmapNum = -1;

    public void resetBitmapBuff() {}

    /**
     * Upper bound for an accepted frame length and for buffer growth.
     */
    private static int MAX_BUFFER = 5*1024*1024;

    /**
     * Doubles best while it is below size and four times it stays under MAX_BUFFER, and records
     * size as iframeMaxSize. For size 100000 starting from 32768, it goes to 65536, then 131072,
     * which is not below size, so 131072 is returned; the caller allocates twice and four times
     * that.
     */
    private int getBufferSize(int size, int best) {
        iframeMaxSize = size;
        while (best < size && best * 4 < MAX_BUFFER) {
            best *= 2;
        }

        return best;
    }

    public abstract  boolean isHwDecode();
    public void setDecoderListener(DecodeListener lsn){
        this.mDecodeListener = lsn;
    }

    public abstract void init();

    public void initData() { }

    private final static char[] HEX_CHAR =   {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};
    /**
     * Maps each byte to two lowercase hex digits, high nibble first, after lifting negative bytes
     * into 0..255; for byte -1, a is 255, which gives "ff".
     */
    public static String bytesToHexFun2(byte[] bytes) {
        char[] buf = new char[bytes.length * 2];
        int a = 0;
        int index = 0;
        for(byte b : bytes) { // 使用除与取余进行转换
            if(b < 0) {
                a = 256 + b;
            } else {
                a = b;
            }
            buf[index++] = HEX_CHAR[a / 16];
            buf[index++] = HEX_CHAR[a % 16];
        }
        return new String(buf);
    }

    private final static String   PREVIEW_SAVE_FILE = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ddpFile/";
    private FileOutputStream fos;
    private File saveFile;
    private int fileNum = 1;
    private String fileName = "previewSaveFile";
    public boolean isDestroying = false;
    /**
     * Opens the first save file lazily. Once the current file passes 10 MB, it moves to the next
     * number and first deletes the file numbered ten below it; at fileNum 12, file 2 is deleted.
     */
    private void getSaveFile() {
        if(saveFile == null) {
            newSaveFile(PREVIEW_SAVE_FILE+fileName+fileNum+".h264");
        } else if(saveFile.length() > 10*1024*1024){
            fileNum++;
            if(fileNum > 10) {
                String s = PREVIEW_SAVE_FILE+fileName+(fileNum - 10)+".h264";
                File oldFile = new File(s);
                oldFile.delete();
            }

            newSaveFile(PREVIEW_SAVE_FILE+fileName+(fileNum)+".h264");
        }
    }

    private void newSaveFile(String saveFileName) {
        FileLogger.verbose(TAG, "newSaveFile:"+saveFileName);
        FileUtils2.createDirectory(PREVIEW_SAVE_FILE);
        saveFile = new File(saveFileName);

        if(saveFile.exists()) {
            saveFile.delete();
        }

        saveFile = new File(saveFileName);

        try {
            fos = new FileOutputStream(saveFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first eight bytes as a big-endian long, so the array needs at least eight bytes;
     * bytes 0,0,0,0,0,0,1,0 give 256.
     */
    public static long bytesToLong(byte[] bytes) {
        long longValue = 0;
        for(int i = 0; i < 8; i++) {
            longValue <<= 8;
            longValue |= (bytes[i] & 0xFF);
        }
        return longValue;
    }

    /**
     * Inverse of bytesToLong: byte 0 receives bits 63..56 (offset 56), down to byte 7 with offset
     * 0.
     */
    public static byte[] longToBytes(long data) {
        byte[] b = new byte[8];
        for(int i = 0; i < 8; i++) {
            int offset = 64 - (i + 1) * 8;
            b[i] = (byte)((data >> offset) & 0xFF);
        }
        return b;
    }

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss.SSS", Locale.getDefault());
    /**
     * Runs only when decoder logging and H.264 saving are both on, and needs at least 24 bytes
     * from position. It reads a big-endian frame counter at position+8..11 and an 8-byte timestamp
     * at position+16..23. It subtracts eight hours in milliseconds from the timestamp, logs the
     * delay against the wall clock and the gap since the previous frame, then stores the
     * timestamp.
     */
    private void showCameraFrameData(int position, byte[] data) {
        if(!(PlayerConfig.IS_SHOW_DECODER_LOG && PlayerConfig.isSavePriviewH264)) {
            return;
        }

        byte[] timeBytes = new byte[8];
        timeBytes[0] = data[position+16];
        timeBytes[1] = data[position+17];
        timeBytes[2] = data[position+18];
        timeBytes[3] = data[position+19];
        timeBytes[4] = data[position+20];
        timeBytes[5] = data[position+21];
        timeBytes[6] = data[position+22];
        timeBytes[7] = data[position+23];

        byte[] frameCount = new byte[4];
        frameCount[0] = data[position+8];
        frameCount[1] = data[position+9];
        frameCount[2] = data[position+10];
        frameCount[3] = data[position+11];

        long cameraFrameTimeTemp = bytesToLong(timeBytes);
        cameraFrameTimeTemp = cameraFrameTimeTemp - (long)1000 * 60 * 60 * 8;

        if (cameraFrameTime == 0) {
            cameraFrameTime = cameraFrameTimeTemp;
            return;
        }

        int frameCountNum = byteToInt(frameCount);
        curTime = System.currentTimeMillis();
        FileLogger.verbose(TAG,"cameraFrameTime = " + cameraFrameTime + ", camera frame time = " +
                sdf.format(cameraFrameTime) + ", cur time = " + curTime + ", " + sdf.format(curTime) +
                ", SystemCost = " + (curTime - cameraFrameTime)  +
                " cameraFrameCost=" + (cameraFrameTimeTemp - cameraFrameTime)+
                " frameCountNum:"+frameCountNum + " " + bytesToHexFun2(frameCount));
        cameraFrameTime = cameraFrameTimeTemp;
    }

    /**
     * Appends the byte range to the current rolling save file when saving is enabled, opening a
     * stream if none exists; I/O errors are printed and the method returns normally.
     */
    private void writeFile(byte b[],int offset,int length){
        if(!PlayerConfig.isSavePriviewH264){
            return;
        }
        getSaveFile();

        long start=System.currentTimeMillis();
        try {
            if (fos==null) {
                fos=new FileOutputStream(saveFile);
            }
            fos.write(b,offset,length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(PlayerConfig.IS_SHOW_DECODER_LOG){
            Log.v(TAG,"write file cost = "+(System.currentTimeMillis()-start));
        }
    }

    /**
     * 将数据流添加到缓冲区
     * @param b 数据
     * @param length 数据长度
     */
    public void add2buffer(byte[] b,int length){
        if(PlayerConfig.IS_SHOW_DECODER_LOG){
            Log.v(TAG,"add2buffer begin--wait lock -->");
        }
        // Blocks the producer while recvBuf would overflow; decodeBytes drains recvBuf and calls
        // notify to wake it. The space is rechecked after every wake, and a chunk larger than the
        // free space is copied in parts.
        synchronized (lock){
            // Counts the bytes of b already copied, so a chunk split across several waits resumes
            // where it stopped.
            int off = 0;
            while (off < length) {
                //如果缓冲区满,标记丢帧并等待解码取走数据.
                if (recvPos > 0 && recvPos + length - off >= recvBuf.length) {
                    if(PlayerConfig.IS_SHOW_DECODER_LOG){
                        Log.v(TAG,"sectmpBuf is full:"+(recvPos + length - off));
                    }
                    try {
                        isNeedDrop=true;
                        lock.wait();
                    } catch (InterruptedException e) {}
                    continue;
                }
                // Copies at most the free space. When recvPos is 0 and the chunk is at least the
                // buffer size, the wait test is skipped and the buffer fills completely; the next
                // pass then waits for decodeBytes to drain it.
                int n = Math.min(length - off, recvBuf.length - recvPos);
                System.arraycopy(b, off, recvBuf, recvPos, n);
                recvPos+=n;
                off+=n;
            }
        }
        if(PlayerConfig.IS_SHOW_DECODER_LOG){
            Log.v(TAG,"add2buffer--own lock....");
        }
    }

    /**
     * Drains whatever add2buffer has queued, keeping the current listener; nothing is done while
     * recvPos is 0.
     */
    public void decode() {
        if (recvPos > 0) {
            decodeBytes(recvBuf, recvPos, null);
        }
    }

    /**
     * Synchronized on this, so consumer calls run one at a time; the inner lock only covers the
     * hand-off with add2buffer and any swap of recvBuf.
     */
    public synchronized void decodeBytes(byte[] b, int length, DecodeListener listener) {
        if(listener != null) {
            this.mDecodeListener = listener;
        }

        if(PlayerConfig.IS_SHOW_DECODER_LOG){
            Log.v(TAG,"decodeBytes begin--wait lock -->");
        }
        // Total valid bytes in decodeBuf after the hand-off: leftovers from earlier calls plus the
        // newly received data.
        int tmpbufLeng=0;
        synchronized (lock) {
            //如果缓冲区超出最大帧尺寸，将不处理
            if (decodePos + recvPos > decodeBuf.length) {
                // On overflow, both the leftovers and the new data are discarded and the producer
                // is woken, so parsing restarts at the next header found in later data.
                decodePos = 0;
                recvPos = 0;
                lock.notify();
                return;
            }
            //将数据从接收区取出到解码区
            System.arraycopy(recvBuf, 0, decodeBuf, decodePos, recvPos);
            tmpbufLeng = decodePos + recvPos;
            // Resetting recvPos frees the whole receive buffer, and the notify below wakes a
            // producer blocked in add2buffer.
            recvPos = 0;

            //notify解码，使add2buffer后面的代码运行，同时this自己的代码也运行，两者同步运行.
            lock.notify();
        }

        if(PlayerConfig.IS_SHOW_DECODER_LOG){
            Log.v(TAG,"decodeBytes--own lock....");
        }
        if(tmpbufLeng < frame_length+HEAD_LENGTH){//数据不够一帧时，继续等待...
            // If a partial frame announced length 5000, no scan runs until at least 5008 bytes are
            // present; decodePos moves to the end so the next call appends after these bytes.
            decodePos = tmpbufLeng;
            if(PlayerConfig.IS_SHOW_DECODER_LOG){
                Log.v(TAG,"data destitute,cur:"+tmpbufLeng+",need:"+(frame_length+HEAD_LENGTH));
            }
            return;
        }

        int i = 0;
        // 上一个已处理帧的结束位置
        int startPos = 0;
        for (i = 0; (i < tmpbufLeng - HEAD_LENGTH) && i >= 0;) {
            // 头部前三字节固定为0x0a0b0c,以此来判断帧头是否存在.
            if (decodeBuf[i] == 0x0a
                    && decodeBuf[i + 1] == 0x0b
                    && decodeBuf[i + 2] == 0x0c) {

                // 得到帧长度值
                frame_length = 0;
                // Assembles the big-endian length from header bytes 4..7, with each mask removing
                // the sign extension of its shifted byte; bytes 00 00 01 00 give 256.
                frame_length |= decodeBuf[i + HEAD_DATA_LEGTH_OFFSET] << 24 & 0xFF000000;
                frame_length |= decodeBuf[i + HEAD_DATA_LEGTH_OFFSET+1] << 16 & 0x00FF0000;
                frame_length |= decodeBuf[i + HEAD_DATA_LEGTH_OFFSET+2] << 8 & 0x0000FF00;
                frame_length |= decodeBuf[i + HEAD_DATA_LEGTH_OFFSET+3] << 0 & 0x000000FF;

                // A negative length, or one beyond what the buffers can grow to, marks this match
                // as a false header, and scanning resumes one byte later.
                if (frame_length < 0 || frame_length > MAX_BUFFER - HEAD_LENGTH) {
                    frame_length = 0;
                    i++;
                    continue;
                }

                int profff = decodeBuf[i + 3] & 0x000000FF;
                // The frame is complete only if header plus payload lie within the valid bytes;
                // otherwise the else branch stops the scan.
                if (i + HEAD_LENGTH + frame_length <= tmpbufLeng) {

                    if (profff == FRAME_TYPE_I) {//直接解码I帧数据
                        if(!isFirstIFrameCome) {
                            isFirstIFrameCome = true;
                            FileLogger.info(TAG, "isFirstIFrameCome = true;");
                        }
                        decodeNum++;
                        if(PlayerConfig.IS_SHOW_DECODER_LOG){
                            Log.e(TAG,"decodeFrame profff--0, decodeBuf.length="+decodeBuf.length);
                            writeFile(decodeBuf, i+HEAD_LENGTH, frame_length);
                        }
                        // The payload range is passed as offset and end, with end exclusive and
                        // the header excluded.
                        decodeFrame(profff, decodeBuf, i + HEAD_LENGTH, i + HEAD_LENGTH + frame_length);
                    } else if(!isFirstIFrameCome){
                        if(PlayerConfig.IS_SHOW_DECODER_LOG){
                            Log.e(TAG,"drop --,profff:"+profff);
                        }
                        dropNum++;
                        isNeedDrop = false;
                    } else if(!(isNeedDrop || PlayerConfig.isForceDropProfff3) || ( (profff & 0x2 ) == 0)){
                        if(PlayerConfig.IS_SHOW_DECODER_LOG){
                            Log.e(TAG,"decodeFrame profff:"+profff + " " +
                                    "decodeBuf.length="+decodeBuf.length);
                            writeFile(decodeBuf, i+HEAD_LENGTH, frame_length);
                        }
                        decodeNum++;
                        decodeFrame(profff, decodeBuf, i + HEAD_LENGTH, i + HEAD_LENGTH + frame_length);
                        // check tmp buffer size
                        int remain = tmpbufLeng - i - HEAD_LENGTH - frame_length;
                        if(recvPos + remain > iframeMaxSize) {
                            isNeedDrop = true;
                        }
                    } else {
                        if(PlayerConfig.IS_SHOW_DECODER_LOG){
                            Log.e(TAG,"drop --,profff:"+profff);
                        }
                        dropNum++;
                        // Clearing the flag after one drop means each arming skips at most one
                        // droppable frame.
                        isNeedDrop = false;
                    }

                    if(PlayerConfig.IS_SHOW_DECODER_LOG){
                        Log.v(TAG,"profff:" + profff + ",tmpPos:" + decodePos + ",sectmpPos:"+recvPos
                                + ",startPos:" + startPos +
                                ",tmpbufLeng:" + tmpbufLeng);
                    }
                    i = i + HEAD_LENGTH + frame_length;
                    // startPos marks the consumed prefix. Resetting frame_length means a following
                    // partial header needs only HEAD_LENGTH bytes in the next call's minimum
                    // check.
                    startPos = i;
                    frame_length = 0;
                } else {//非完整帧,等待...
                    if(PlayerConfig.IS_SHOW_DECODER_LOG){
                        Log.v(TAG,"i:" + i + ",data destitute \uff0ctmpbufLeng\uff1a" + tmpbufLeng + ",i + frame_length:"+(i+frame_length));
                    }
                 // A frame larger than recvBuf grows the buffers, receive to 2x bufSize and decode
                 // to 4x, copying their contents. The receive buffer is swapped under lock so
                 // add2buffer cannot write the old one meanwhile.
                 if(frame_length+HEAD_LENGTH > recvBuf.length) {
                     //获取包含HEAD数据后的最大帧大小
                     int newSize = frame_length+HEAD_LENGTH;
                     //根据实际的最大帧计算新buf大小,受MAX_BUFFER限制
                     int bufSize = getBufferSize(newSize, 32*1024);
                     //realloc buffer
                     byte[] temp = new byte[bufSize*2];

                     byte[] decodeTmp = new byte[bufSize*4];
                     System.arraycopy(decodeBuf,0,decodeTmp,0,decodeBuf.length);

                     decodeBuf = decodeTmp;
                     synchronized (lock) {
                         System.arraycopy(recvBuf,0,temp,0,recvBuf.length);
                         recvBuf = temp;
                     }
                 }

                    // Stops at the incomplete frame; its header and bytes become the leftover
                    // moved to the front below, and frame_length keeps its value for the next
                    // call.
                    break;
                }
            } else {
                // No header starts here, so the scan moves forward one byte.
                i++;
                if(PlayerConfig.IS_SHOW_DECODER_LOG){
                    Log.e(TAG,"@@@@@@@@");
                }
            }
        }

        //调整解析写出位置
        decodePos = tmpbufLeng - startPos;
        // Moves the unconsumed tail to index 0 so the next call appends after it. With 20000 bytes
        // and frames ending at 18000, 2000 bytes remain and decodePos becomes 2000. If no complete
        // frame was found, startPos stays 0 and all bytes are kept.
        if (startPos != 0 && decodePos > 0) {
            System.arraycopy(decodeBuf, startPos, decodeBuf, 0, decodePos);
        }

        // The timer is created on the first decodeBytes call with drop counting enabled, then logs
        // every second after a one-second delay.
        if(PlayerConfig.isShowDropFrameNum && countDropFrameTimer == null) {
            countDropFrameTimer = new CancellableTimer("log_decode_and_drop_num");
            countDropFrameTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(PlayerConfig.IS_SHOW_DECODER_LOG) {
                        Log.e(TAG, "decode num = " + decodeNum + ", drop num = " +
                                dropNum + ", validCacheBitmapNum = " + validCacheBitmapNum);
                    }
                    decodeNum = 0;
                    dropNum = 0;
                }
            }, 1000, 1000);
        }

    }

    /**
     * Resets the positions, flags, frame length and drop limit so a later stream starts parsing
     * afresh, stops the counting timer and closes the save stream if one is open. The buffers keep
     * their grown sizes.
     */
    public void destroy(){
        decodePos = 0;//解码缓冲区的当前位置
        recvPos = 0;//接收缓冲区的当前位置
        isNeedDrop = false;
        frame_length = 0;//解析出的帧长度
        dropFrameStatic = 0;
        iframeMaxSize = 32*1024;
        isInited = false;
        isFirstFrameDecoded = false;
        if(PlayerConfig.isShowDropFrameNum && countDropFrameTimer != null) {
            FileLogger.verbose(TAG, "destory countDropFrameTimer.cancel() ");
            countDropFrameTimer.cancel();
            countDropFrameTimer = null;
        }
        if (fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


  /** 大端4字节转换为int */
  public static int byteToInt(byte[] b){
      // Bytes 00 00 01 02 yield 258; the masks keep negative bytes from spreading their sign bits.
      int ret = 0;
      ret |= ((b[3] & 0xFF)) | ((b[2] & 0xFF) << 8) | ((b[1] & 0xFF) << 16)
              | ((b[0] & 0xFF) << 24);
      return ret;
  }
}
