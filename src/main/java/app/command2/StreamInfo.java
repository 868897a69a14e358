package app.command2;

/**
 * Parameters of a Jieli live stream, built by JieliUtils.buildDeviceConfig from the device's
 * description and read when the stream or its preview url is opened.
 */
public class StreamInfo {
    /** Camera: 0 front, 1 rear (pull stream), 2 third. */
    public int camIndex;
    /** Stream mode; 1 streams through the local TCP relay. */
    public int mode;
    /** Net type of the device: 0 picks the TCP stream socket. */
    public int udpMode;
    /** Stream format asked of the device (1 as built); 0 also picks decoder 1 in SocUtils. */
    public int format;
    /** Resolution index: 0 sd, 1 hd, 2 fhd. */
    public int resolution;
    public int audioChannel;
}
