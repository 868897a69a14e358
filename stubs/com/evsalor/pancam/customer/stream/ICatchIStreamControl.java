// Stand-in for the camera SDK's ICatchIStreamControl interface (vendor SDK, not served): the calls its implementation in the tree offers.
package com.evsalor.pancam.customer.stream;

import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchImageSize;
import java.util.List;

public interface ICatchIStreamControl {
    void finalize();
    boolean snapImage(ICatchFrameBuffer frameBuffer, int timeOut_ms);
    boolean startMovieRecord(String filePath, boolean withAudio);
    boolean startMovieRecord(String filePath, boolean withAudio, boolean splitByTime);
    boolean snapImage(ICatchFrameBuffer frameBuffer, boolean syncMode, int timeOut_ms);
    boolean addMovieRecordInfo(String info);
    boolean disableAudio();
    boolean enableAudio();
    List<ICatchImageSize> getSupportedImageSize();
    boolean setImageSize(ICatchImageSize imageSize);
    boolean stopMovieRecord();
}
