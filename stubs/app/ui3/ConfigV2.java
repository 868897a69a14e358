package app.ui3;

/**
 * Stand-in for the W18 camera SDK's parser of a V3 camera's config reply in the newer layout,
 * which also carries sensorMode (the SDK's binary classes and their byte layout are not
 * available). It reads nothing: every value stays zero.
 */
public class ConfigV2 extends ConfigLegacy {

    public int sensorMode;

    public ConfigV2(byte[] payload) {
        super(payload);
    }
}
