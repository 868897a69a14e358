/*
 * Sets both inherited flags to true whenever an instance is created.
 */
package app.baseflags;

import policy.CapabilityBase;

public class FlagDefaults extends CapabilityBase {


    public FlagDefaults() {
        flagOne = true;
        flagTwo = true;
    }
}
