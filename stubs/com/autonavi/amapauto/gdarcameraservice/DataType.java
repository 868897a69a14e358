/* Stand-in for the AR camera service interface (com.autonavi.amapauto.gdarcameraservice) of a car navigation host program, which no registry serves. */
package com.autonavi.amapauto.gdarcameraservice;

/** Kind of the frame data in the shared memory. */
public enum DataType {
    YUV(0),
    RGB(1);

    private final int type;

    DataType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
