package video;

/**
 * What LDGPSInvoke found out about a video's GPS track: the reader format it detected (1 Hi,
 * 2 Nova, 3 MStar, 4 Jieli, 5 LianTe, 6 LeLian, 7 none) and the number of GPS points.
 */
public class TrajectoryData {
    public int format;
    public int gpsCount;
}
