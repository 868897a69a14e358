/*
 * Collects the fields of one SCSI command request and renders them as JSON. Three values are fixed
 * for every instance: firmware mode 0, command 192 and CDB length 16. The rest vary per instance:
 * the extended command, transfer direction, data length, multi-transfer flag, response timeout and
 * three generic parameters. Callers build it with the extended command, adjust fields through
 * setters, then call toString; the class builds JSON but does not parse it.
 */
package com.evsalor.reliant.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchScsiCommandInfo {
    /**
     * Direction codes meant for setDirection; nothing checks that a value passed there is one of
     * these three.
     */
    public static final int USB_DIR_IN = 1;
    public static final int USB_DIR_OUT = 2;
    public static final int USB_DIR_NONE = 3;
    /**
     * The static getters return the same literals directly rather than reading these fields, so
     * editing a field here alone does not change the JSON.
     */
    private static final int fwMode = 0;
    private static final int scsiCmd = 192;
    private static final int cdbLength = 16;
    private short extendCmd;
    private int direction;
    private int dataLength;
    private boolean multiTransfer;
    private int responseTimeout;
    private int parameter1;
    private int parameter2;
    private int parameter3;

    /**
     * Starts as a command with no data phase: direction 3 (USB_DIR_NONE), zero data length, a
     * single transfer and zero parameters. responseTimeout is not assigned, so it stays 0.
     */
    public ICatchScsiCommandInfo(short extendCmd) {
        this.extendCmd = extendCmd;
        this.direction = 3;
        this.dataLength = 0;
        this.multiTransfer = false;
        this.parameter1 = 0;
        this.parameter2 = 0;
        this.parameter3 = 0;
    }

    public static int getFwMode() {
        return 0;
    }

    public static int getScsiCmd() {
        return 192;
    }

    public static int getCdbLength() {
        return 16;
    }

    public short getExtendCmd() {
        return this.extendCmd;
    }

    public void setExtendCmd(short extendCmd) {
        this.extendCmd = extendCmd;
    }

    public int getDirection() {
        return this.direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDataLength() {
        return this.dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public boolean isMultiTransfer() {
        return this.multiTransfer;
    }

    public void setMultiTransfer(boolean multiTransfer) {
        this.multiTransfer = multiTransfer;
    }

    public int getParameter1() {
        return this.parameter1;
    }

    public void setParameter1(int parameter1) {
        this.parameter1 = parameter1;
    }

    public int getParameter2() {
        return this.parameter2;
    }

    public void setParameter2(int parameter2) {
        this.parameter2 = parameter2;
    }

    public int getParameter3() {
        return this.parameter3;
    }

    public void setParameter3(int parameter3) {
        this.parameter3 = parameter3;
    }

    public int getResponseTimeout() {
        return this.responseTimeout;
    }

    public void setResponseTimeout(int responseTimeout) {
        this.responseTimeout = responseTimeout;
    }

    public String toString() {
        JSONObject object = new JSONObject();

        try {
            object.put("fwMode", getFwMode());
            object.put("scsiCmd", getScsiCmd());
            // The short is widened to int when stored, so a negative short such as -32767 appears
            // as -32767, not as an unsigned value.
            object.put("extendCmd", this.extendCmd);
            object.put("direction", this.direction);
            object.put("cdbLength", getCdbLength());
            object.put("dataLength", this.dataLength);
            // Written as 1 or 0 rather than as a JSON boolean.
            object.put("multiTransfer", this.multiTransfer ? 1 : 0);
            object.put("responseTimeout", this.responseTimeout);
            object.put("parameter1", this.parameter1);
            object.put("parameter2", this.parameter2);
            object.put("parameter3", this.parameter3);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null instead of JSON text if building the object fails.
            return null;
        }

        return object.toString();
    }
}
