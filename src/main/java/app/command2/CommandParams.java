/*
 * Plain mutable bean for a command's settings and a device description. Defaults are mode 1,
 * version "1" and status -1. setRtsType and setNetType have no fields of their own: they write
 * mode and status, so description values and command values share these two fields and the last
 * setter called wins. ValueList wraps a list of strings and is stored in values_FORBID only
 * through setExtras.
 */
package app.command2;

import java.util.List;

public class CommandParams{
    public String name;
    public  String url;
    /**
     * Written by both setMode and setRtsType; getMode returns whichever ran last.
     */
    public  int mode=1;
    public String version ="1";
	/**
	 * Written by both setStatus and setNetType, so a later setStatus replaces a parsed net_type.
	 */
	public int status=-1;
    public  String operation ;
    public  String description;
    public  String[]tags;
    public  String[]arguments;
    public  String[]values;
    public  String[]keys;
    public  String[]options;
    public  String[]errors;
    /**
     * Has no setter named after it; setExtras is its only setter.
     */
    public ValueList values_FORBID;
    public boolean enabled;
    public boolean visible;


	public int getStatus() {
		return status;
	}

    public int getMode() {
        return mode;
    }

    /**
     * Stores the list as given, without copying, in values_FORBID.
     */
    public void setExtras(ValueList ex) {
        this.values_FORBID = ex;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setArguments(String[] arguments) {
        this.arguments = arguments;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setStatus(int status) {
        this.status = status;
    }

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

    public void setOptions(String[] options) {
        this.options = options;
    }

    public void setErrors(String[] errors) {
        this.errors = errors;
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setName(String name) {
        this.name = name;
    }

	/**
	 * Static nested class, so it can be created without a CommandParams instance; items may be
	 * null until setItems runs.
	 */
	public static class ValueList {
		public List<String> items;

        public void setItems(List<String> items) {
            this.items = items;
        }
    }
    /**
     * For example, setRtsType(2) followed by setMode(1) leaves getMode returning 1.
     */
    public void setMode(int mode){this.mode=mode;}

    // Device description (dev_desc.txt) fields.
    public String uuid;
    public String productType;
    public String matchAppType;
    public String firmwareVersion;
    public String deviceType;
    public boolean supportBump;
    public boolean supportProjection;
    public String[] forwardSupport;
    public String[] behindSupport;
    public String[] rtspForwardSupport;
    public String[] rtspBehindSupport;
    public String[] forwardRecordSupport;
    public String[] behindRecordSupport;

    /**
     * These setters store values as given; the arrays are not copied, so later changes by the
     * caller show through.
     */
    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setProductType(String productType) { this.productType = productType; }
    public void setMatchAppType(String matchAppType) { this.matchAppType = matchAppType; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public void setSupportBump(boolean supportBump) { this.supportBump = supportBump; }
    public void setSupportProjection(boolean supportProjection) { this.supportProjection = supportProjection; }
    /** rts_type: the real-time stream kind, read back as the mode (1 = through the local relay). */
    public void setRtsType(int rtsType) { this.mode = rtsType; }
    /** net_type: 0 or 1, read back as the status (-1 while unset) that picks the stream socket. */
    public void setNetType(int netType) { this.status = netType; }
    public void setForwardSupport(String[] v) { this.forwardSupport = v; }
    public void setBehindSupport(String[] v) { this.behindSupport = v; }
    public void setRtspForwardSupport(String[] v) { this.rtspForwardSupport = v; }
    public void setRtspBehindSupport(String[] v) { this.rtspBehindSupport = v; }
    public void setForwardRecordSupport(String[] v) { this.forwardRecordSupport = v; }
    public void setBehindRecordSupport(String[] v) { this.behindRecordSupport = v; }
}
