package app.camera.capability;

import app.feature.CapabilityBase;

/**
 * Uses every CapabilityBase default unchanged.
 */
public class BasicFeatures extends CapabilityBase {
}
