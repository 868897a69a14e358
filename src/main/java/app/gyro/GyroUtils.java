/*
 * Saves, finds and loads the JSON form of parsed sensor data, and adds a smoothing filter and two
 * small index and state tests. saveParsedGyro runs GyroDataParser and passes the result to
 * writeGyroInfo, while hasGyroFile and loadGyroInfo locate the file and read it back. All three
 * get their path from buildFilePath, so they agree only when given the same folder and source
 * name.
 */
package app.gyro;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.io.IoUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.json.JSONObject;

public class GyroUtils {

    public static final int DATA_GATHER_FREQUENCY = 50; //数据采集频率，50帧/秒
    public static final float STATIC_FEATURE_SECOND = 2f; //加速度静止状态持续时间
    public static final float STATIC_CUTOFF_FEATURE_SECOND = 0.05f; //加速度从平稳到不平稳持续时间
    public static final float ACCELEROMETER_NOISE_ATTENUATION = 3f; //后端加速度滤波器
    /**
     * In applyFilter, a magnitude change of this size or less gives weight 0, and a change of
     * twice this or more gives weight 1.
     */
    public static final float ACCELEROMETER_MIN_STEP = 0.02f;
    public static final float ACCELEROMETER_CUTOFF_FREQUENCY = 3f;
    public static final String GYRO_FILE_DOWN_SUFFIX = "_gyro.txt"; //下载的Gyro文件后缀
    public static final String GYRO_FILE_PRE = "gyro_"; //下载或者解析后的文件前缀
    public static String logTag = "GyroUtils"; //日志标记

    /**
     * Returns false when the parser yields null or the write fails. The output name comes from
     * downGyroFile, not from gyroFile.
     */
    public static boolean saveParsedGyro(String savePath, String gyroFile, String downGyroFile, long timerBase){
        //解析文件
        GyroDataParser parser = new GyroDataParser();
        GyroInfo gyroInfo = parser.parseFile(gyroFile, timerBase);

        //结果写入json文件
        if(gyroInfo != null){
            String gyroFilePath = buildFilePath(savePath, downGyroFile);
            return writeGyroInfo(gyroFilePath, gyroInfo);
        } else{
            FileLogger.warn(logTag, "gyroResultInfo parse result is null");
        }

        return false;
    }

    public static boolean hasGyroFile(String gyroFoldr, String origFile){
        String gyroFile = buildFilePath(gyroFoldr, origFile);
        return new File(gyroFile).exists();
    }

    public static boolean isInEvent(int index, List<GyroEvent> list){
        // A null list is treated as empty, and both bounds are inclusive.
        for(int i = 0; list != null && i < list.size(); i++){
            if(index >= list.get(i).startIndex && index <= list.get(i).endIndex){
                return true;
            }
        }

        return false;
    }

    public static GyroInfo loadGyroInfo(String gyroFoldr, String origFile){
        GyroInfo gyroInfo = null;

        String gyroFile = buildFilePath(gyroFoldr, origFile);
        if(!new File(gyroFile).exists()){
            FileLogger.verbose(logTag, gyroFile + " is not exist.");
        } else {
            try {
                JSONObject json = new JSONObject(FileUtils2.readTextFile(gyroFile));

                // A missing or non-positive count returns null without logging an error.
                int count = json.optInt("count", 0);
                if(count > 0){
                    gyroInfo = new GyroInfo(count);
                    gyroInfo.fromJson(json);
                }
            } catch (Exception e) {
                FileLogger.errorException(logTag, e);
            }
        }

        return  gyroInfo;
    }

    /**
     * Smooths three same-length axis series in place with an adaptive moving average whose state
     * starts at zero, so early outputs rise from 0 toward the input. A gap d between the previous
     * filtered magnitude and the raw magnitude gives weight clamp(d/0.02 - 1, 0, 1). The
     * coefficient blends 0.05660377/3 at weight 0 with 0.05660377 at weight 1, so d = 0.03 gives
     * weight 0.5 and a coefficient of about 0.0377.
     */
    public static void applyFilter(float[][] values) {
        float[] v = new float[3];
        for (int i = 0; i < values[0].length; i++) {
            float norm = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
            float weight = (Math.abs(norm - (float) Math.sqrt(values[0][i] * values[0][i] + values[1][i] * values[1][i] + values[2][i] * values[2][i])) / ACCELEROMETER_MIN_STEP - 1) > 1 ? 1 : (Math.abs(norm - (float) Math.sqrt(values[0][i] * values[0][i] + values[1][i] * values[1][i] + values[2][i] * values[2][i])) / ACCELEROMETER_MIN_STEP - 1) < 0 ? 0 : (Math.abs(norm - (float) Math.sqrt(values[0][i] * values[0][i] + values[1][i] * values[1][i] + values[2][i] * values[2][i])) / ACCELEROMETER_MIN_STEP - 1);
            // 平滑系数：变化小时再除以噪声衰减
            norm = (1 - weight) * 0.05660377f / ACCELEROMETER_NOISE_ATTENUATION + weight * 0.05660377f;
            // At this point norm holds the coefficient, not a magnitude. Each result overwrites
            // the input and becomes the state for the next sample.
            values[0][i] = v[0] = norm * values[0][i] + (1 - norm) * v[0];
            values[1][i] = v[1] = norm * values[1][i] + (1 - norm) * v[1];
            values[2][i] = v[2] = norm * values[2][i] + (1 - norm) * v[2];
        }

    }

    /**
     * No separator is inserted, so gyroFoldr must end with one: "/data/" gives "/data/gyro_"
     * followed by the base name. Backslashes are turned into slashes before the base name is
     * taken.
     */
    public static String buildFilePath(String gyroFoldr, String origFile) {
        origFile = origFile.replace("\\", "/"); //统一路径分隔符
        String fileBaseName = FileUtils2.getBaseName(origFile);
        return gyroFoldr + GYRO_FILE_PRE + fileBaseName;
    }

    /**
     * Returns false for a null info or any exception while serialising or writing. FileWriter
     * replaces an existing file, and closeQuietly runs whether or not the write succeeded.
     */
    public static boolean writeGyroInfo(String gyroFilePath, GyroInfo gyroResultInfo){
        boolean bret = true;

        if(gyroResultInfo == null){
            bret = false;
            FileLogger.error(logTag, "gyroResultInfo is null");
            return bret;
        }

        FileWriter writer = null;
        try {
            JSONObject json = gyroResultInfo.toJson();
            writer = new FileWriter(gyroFilePath);
            writer.write(json.toString());

            FileLogger.verbose(logTag, "save gyro info to file:" + gyroFilePath);

        } catch (Exception e) {
            FileLogger.errorException(logTag, e);
            bret = false;
        } finally {
            IoUtils.closeQuietly(writer);
        }

        return bret;
    }

    /**
     * 最后一个值的状态，开算第一个值的状态
     * @param lastStatus 上一个状态
     * @param step 变化量
     * @return 0 平稳，1 加速趋势，2 减速趋势，3 起算加速事件，4 起算减速事件
     */
    public static int classifyTrend(int lastStatus, float step){
        // Only states 0 and 2 react to step. Any other lastStatus, or a step of exactly 0, returns
        // 0. For example, lastStatus 2 with step 0.3 returns 3, and with step -0.3 returns 4.
        switch (lastStatus){
            case 0:
                if(step > 0){
                    return 1;
                } else if(step < 0){
                    return 2;
                }
                break;
            case 2:
                if(step > 0){
                    return  3;//起算了
                } else if(step < 0){
                    return 4;
                }
                break;
        }

        return 0;
    }
}
