/*
 * Describes one storage unit of a device: usage counters, a type code where "0" means eMMC and "1"
 * means TF, and a numeric index used for ordering.
 */
package com.dalterex.app.core.modules.camera.model;

public class DeviceSdCard implements Comparable<DeviceSdCard> {
  public final static String TF_TYPE = "1";
  public final static String EMMC_TYPE = "0";
  public final static String TFCARD_NAME = "TF Card";
  public long sdUsed = 0;
  public long sdFree = 0;
  public long sdCapacity = 0;
  public String name;
  public String index;
  public String type = "";
  public String driver;

  public int getStatus(Device dev) {
      int status = 0;
      // Only type "0" reads emmcState; "1", the empty default and any other value read
      // sdcardState.
      if (EMMC_TYPE.equalsIgnoreCase(type)) {
          status = dev.status.emmcState;
      } else {
          status = dev.status.sdcardState;
      }
      return status;
  }

  @Override
  public int compareTo(DeviceSdCard another) {

    if(another == null) return 1;

    // index must hold a decimal integer, or NumberFormatException is thrown. Ordering is numeric,
    // so "2" sorts before "10", and a null other entry sorts first.
    int idx = Integer.valueOf(this.index);
    int anotherIdx = Integer.valueOf(another.index);

    return (idx <= anotherIdx) ? ((idx < anotherIdx) ?  -1: 0): 1;
  }
}
