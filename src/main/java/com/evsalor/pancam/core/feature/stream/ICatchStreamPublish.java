/*
 * Wraps an integer handle to a native stream-publish object and forwards channel creation and
 * deletion, live start and stop, and publish-streaming start and stop to JStreamPublish. Results,
 * including the strings from createChannel and startLive, are returned exactly as the native side
 * gives them. The handle is removed by releaseResource or in finalize.
 */
package com.evsalor.pancam.core.feature.stream;

import com.evsalor.pancam.core.jni.JStreamPublish;
import com.evsalor.pancam.customer.stream.ICatchIStreamPublish;
import com.evsalor.pancam.customer.type.ICatchGLCredential;

public class ICatchStreamPublish implements ICatchIStreamPublish {
    private int streamPublishID;
    public ICatchStreamPublish(final int nativeStreamPublishID) {
        super();

        this.streamPublishID = nativeStreamPublishID;
    }
    @Override
    public void finalize() {

        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Removal runs after super.finalize even when that throws, because the Throwable is caught
        // and printed.
        JStreamPublish.removeStreamPublish_Jni(streamPublishID);
    }
    @Override
    public String createChannel(ICatchGLCredential credential, String channelID, String type, boolean loopback) {
        return JStreamPublish.createChannel_Jni(streamPublishID, credential, channelID, type, loopback);
    }

    @Override
    public void deleteChannel() {
        JStreamPublish.deleteChannel_Jni(streamPublishID);
    }

    @Override
    public boolean isStreamSupportPublish() {
        return JStreamPublish.isStreamSupportPublish_Jni(streamPublishID);
    }

    public void releaseResource() {
        // Same removal call as finalize, for freeing the handle at a time the caller picks.
        JStreamPublish.removeStreamPublish_Jni(streamPublishID);
    }

    @Override
    public String startLive() {
        return JStreamPublish.startLive_Jni(streamPublishID);
    }

    @Override
    public boolean startPublishStreaming(String apiKey) {
        return JStreamPublish.startPublishStreaming_Jni(streamPublishID, apiKey);
    }

    @Override
    public void stopLive() {
        JStreamPublish.stopLive_Jni(streamPublishID);
    }

    @Override
    public boolean stopPublishStreaming() {
        return JStreamPublish.stopPublishStreaming_Jni(streamPublishID);
    }
}
