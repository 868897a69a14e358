package app.config;

import capability.CapabilityBase;

public class FlagsEnabledConfig extends CapabilityBase {
    {
        primaryEnabled = true;
        secondaryEnabled = true;
    }
}
