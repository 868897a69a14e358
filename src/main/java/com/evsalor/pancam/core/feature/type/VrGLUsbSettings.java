/*
 * Holds the parameters of a USB stream connection, four integers plus a VrGLStreamSettings, and
 * converts them to and from a flat JSON object. The stream settings are nested as a string under
 * "streamingSettings". Parsing therefore calls VrGLStreamSettings.fromString on that string, and
 * serializing stores its toString output. Only the file descriptor and the stream settings can
 * change after construction.
 */
package com.evsalor.pancam.core.feature.type;

import org.json.JSONException;
import org.json.JSONObject;

public class VrGLUsbSettings {

    private int bulk;
    private int fileDescriptor;
    private int vendorID;
    private int productID;

    private VrGLStreamSettings streamSettings;

    public VrGLUsbSettings(int bulk, int vendorID, int productID, int fileDescriptor) {
        this.bulk = bulk;
        this.vendorID = vendorID;
        this.productID = productID;
        this.fileDescriptor = fileDescriptor;

        // Starts with the default stream settings; fromString replaces them with the parsed ones.
        streamSettings = new VrGLStreamSettings();

    }

    public static VrGLUsbSettings fromString(String json) {

        try {

            JSONObject jsonObject = new JSONObject(json);
            int bulk = jsonObject.getInt("bulk");
            int vendorID = jsonObject.getInt("vendorID");
            int productID = jsonObject.getInt("productID");
            int fd = jsonObject.getInt("fileDescriptor");
            VrGLStreamSettings streamSettings = VrGLStreamSettings.fromString(jsonObject.getString("streamingSettings"));

            VrGLUsbSettings usbSettings = new VrGLUsbSettings(bulk,vendorID, productID,fd);
            // If the nested settings fail to parse, VrGLStreamSettings.fromString returns null and
            // that null is stored here, so the result can carry no stream settings.
            usbSettings.setStreamSettings(streamSettings);

            return usbSettings;
        } catch (JSONException e) {
            e.printStackTrace();
            // Any missing or non-integer key gives null instead of a partly built object.
            return null;
        }


    }

    @Override
    public String toString() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bulk",bulk);
            jsonObject.put("vendorID",vendorID);
            jsonObject.put("productID",productID);
            jsonObject.put("fileDescriptor",fileDescriptor);
            // streamSettings must be non-null here, which a fromString result with failed nested
            // settings does not guarantee.
            jsonObject.put("streamingSettings",streamSettings.toString());

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    public int getBulk() {
        return bulk;
    }

    public int getFileDescriptor() {
        return fileDescriptor;
    }

    public int getProductID() {
        return productID;
    }

    public VrGLStreamSettings getStreamSettings() {
        return streamSettings;
    }

    public int getVendorID() {
        return vendorID;
    }

    public void setFileDescriptor(int fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    public void setStreamSettings(VrGLStreamSettings streamSettings) {
        this.streamSettings = streamSettings;
    }
}
