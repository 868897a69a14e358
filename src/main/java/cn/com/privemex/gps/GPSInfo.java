/*
 * Mutable holder for one GPS fix: position, direction strings, heading angle, altitude, speed and
 * a timestamp. The native readers receive and return instances. FutureCallback copies each one
 * with the copy constructor, so whoever reads the future gets its own object. toString renders
 * every field for logging.
 */
package cn.com.privemex.gps;

public class GPSInfo {

    private double longitude;       //经度
    private double latitude;        //纬度
    private String longitudedirection;
    private String latitudedirection;
    private float angle;            //角度
    private int altitude;           //高程
    private int speed;              //速度
    /**
     * Stored as a raw long; nothing here applies a unit or time zone to it.
     */
    private long camDateTime;       //时间戳

    public GPSInfo() {
    }

    /**
     * Copies all eight fields one by one. The two direction strings are shared references, which
     * is harmless because strings are immutable. other must be non-null because its fields are
     * read directly.
     */
    public GPSInfo(GPSInfo other) {
        this.setLongitude(other.longitude);
        this.setLatitude(other.latitude);
        this.setLongitudedirection(other.longitudedirection);
        this.setLatitudedirection(other.latitudedirection);
        this.setAngle(other.getAngle());
        this.setAltitude(other.getAltitude());
        this.setSpeed(other.getSpeed());
        this.setCamDateTime(other.getCamDateTime());
    }

    public int getAltitude() {
        return altitude;
    }

    public float getAngle() {
        return angle;
    }

    public long getCamDateTime() {
        return camDateTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLatitudedirection() {
        return latitudedirection;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLongitudedirection() {
        return longitudedirection;
    }

    public int getSpeed() {
        return speed;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setCamDateTime(long camDateTime) {
        this.camDateTime = camDateTime;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLatitudedirection(String latitudedirection) {
        this.latitudedirection = latitudedirection;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLongitudedirection(String longitudedirection) {
        this.longitudedirection = longitudedirection;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Single-line dump of every field, with the direction strings in single quotes, e.g.
     * GPSInfo{longitude=0.0, latitude=0.0, ..., camDateTime=0}.
     */
    @Override
    public String toString() {
        return "GPSInfo{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", longitudedirection='" + longitudedirection + '\'' +
                ", latitudedirection='" + latitudedirection + '\'' +
                ", angle=" + angle +
                ", altitude=" + altitude +
                ", speed=" + speed +
                ", camDateTime=" + camDateTime +
                '}';
    }
}
