// Stand-in for the camera SDK's ICatchAudioFormat (vendor SDK, not served): a type holding one audio
// stream's format, written and read as JSON like ICatchVideoFormat in the tree.
package com.evsalor.reliant.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchAudioFormat {
    private final int codec;
    private final int frequency;
    private final int nChannels;
    private final int sampleBits;

    public ICatchAudioFormat(int codec, int frequency, int nChannels, int sampleBits) {
        this.codec = codec;
        this.frequency = frequency;
        this.nChannels = nChannels;
        this.sampleBits = sampleBits;
    }

    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("codec", codec);
            object.put("frequency", frequency);
            object.put("nChannels", nChannels);
            object.put("sampleBits", sampleBits);
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static ICatchAudioFormat fromString(String s) {
        try {
            JSONObject object = new JSONObject(s);
            return new ICatchAudioFormat(object.getInt("codec"), object.getInt("frequency"),
                    object.getInt("nChannels"), object.getInt("sampleBits"));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
