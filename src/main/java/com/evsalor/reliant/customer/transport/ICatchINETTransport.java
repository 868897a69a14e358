package com.evsalor.reliant.customer.transport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ICatchINETTransport.
 */
public class ICatchINETTransport implements ICatchITransport {
    
    /** The ip address. */
    private String ipAddress;
    
    /** The local ip address. */
    private String localIpAddress;

    /**
     * Instantiates a new iCatch inet transport.
     *
     * @param ipAddress the ip address
     */
    public ICatchINETTransport(String ipAddress) {
        this.ipAddress = ipAddress;
    }
    
    /**
     * Returns null instead of throwing when the JSON is malformed or the ip address key is missing, so
     * callers must check for null.
     */
    public static ICatchINETTransport fromString(String transportJSON){
    	try {
			JSONObject jsonObject = new JSONObject(transportJSON);
			String ipAddress = jsonObject.getString("ipAddress");
			// The local address is optional; a transport built with the one-argument constructor
			// serializes without it and parses back with a null local address.
			String localIpAddress = jsonObject.optString("localIpAddress", null);
			return new ICatchINETTransport(ipAddress, localIpAddress);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
    }

	@Override
	public String toString() {
		// Produces the JSON form read by fromString, with keys "ipAddress" and "localIpAddress".
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ipAddress", ipAddress);
			jsonObject.put("localIpAddress", localIpAddress);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Instantiates a new iCatch inet transport.
     *
     * @param ipAddress the ip address
     * @param localIpAddress the local ip address
     */
    public ICatchINETTransport(String ipAddress, String localIpAddress) {
        this.ipAddress = ipAddress;
        this.localIpAddress = localIpAddress;
    }

    /* (non-Javadoc)
     * @see com.evsalor.reliant.customer.transport.ICatchITransport#prepareTransport()
     */
    @Override
    public boolean prepareTransport() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.evsalor.reliant.customer.transport.ICatchITransport#destroyTransport()
     */
    @Override
    public boolean destroyTransport() {
        return true;
    }

    /**
     * Gets the ip address.
     *
     * @return the ip address
     */
    public String getIpAddress() {
        return this.ipAddress;
    }
    
    /**
     * Gets the local ip address.
     *
     * @return the local ip address
     */
    public String getLocalIpAddress() {
        return this.localIpAddress;
    }
}
