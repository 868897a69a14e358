/*
 * Sets both inherited CapabilityBase flags, primaryEnabled and secondaryEnabled, to true for every
 * instance.
 */
package app.config;

import policy.CapabilityBase;

public class FlagsEnabledConfig extends CapabilityBase {
    {
        primaryEnabled = true;
        secondaryEnabled = true;
    }
}
