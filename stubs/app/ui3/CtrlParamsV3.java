package app.ui3;

/**
 * Stand-in for the W18 camera SDK's packer of a V3 camera's control value (the SDK's binary
 * classes and their byte layout are not available). It packs nothing; the stand-in JNI bridge
 * (com.lanterel.api.v_2) sends nothing either.
 */
public class CtrlParamsV3 {

    public static byte[] build(int value) {
        return new byte[0];
    }

    public static int extra() {
        return 0;
    }
}
