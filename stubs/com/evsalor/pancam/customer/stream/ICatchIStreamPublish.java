// Stand-in for the camera SDK's ICatchIStreamPublish interface (vendor SDK, not served): the calls its implementation in the tree offers.
package com.evsalor.pancam.customer.stream;

import com.evsalor.pancam.customer.type.ICatchGLCredential;

public interface ICatchIStreamPublish {
    void finalize();
    String createChannel(ICatchGLCredential credential, String channelID, String type, boolean loopback);
    void deleteChannel();
    boolean isStreamSupportPublish();
    String startLive();
    boolean startPublishStreaming(String apiKey);
    void stopLive();
    boolean stopPublishStreaming();
}
