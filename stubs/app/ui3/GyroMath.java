package app.ui3;

/**
 * Stand-in for the W18 camera SDK's packer of a control payload (the SDK's binary classes and
 * their byte layout are not available). It packs nothing; the stand-in JNI bridge
 * (com.lanterel.api.v_2) sends nothing either.
 */
public class GyroMath {

    public static byte[] build(int mode) {
        return new byte[0];
    }

}
