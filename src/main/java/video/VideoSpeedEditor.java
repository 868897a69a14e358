package video;

/**
 * Maps a detected GPS track format (TrajectoryData.format) to the reader that reads its points.
 */
public class VideoSpeedEditor {

    /**
     * Reader index for a track format: 0 Hi, 1 Nova, 2 MStar, 3 Jieli, 4 LianTe, 5 LeLian; -1 when
     * no reader knows the format (7, or nothing detected yet).
     */
    public static int resolveFormat(int format) {
        return format >= 1 && format <= 6 ? format - 1 : -1;
    }
}
