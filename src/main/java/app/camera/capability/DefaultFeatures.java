package app.camera.capability;

import app.feature.CapabilityBase;

/**
 * Uses every CapabilityBase default unchanged.
 */
public class DefaultFeatures extends CapabilityBase {
}
