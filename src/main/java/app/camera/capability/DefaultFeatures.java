/*
 * Capability variant with no overrides of its own, so every check keeps the behavior it inherits
 * from CapabilityBase.
 */
package app.camera.capability;

import policy.CapabilityBase;

public class DefaultFeatures extends CapabilityBase {
}
