// Stand-in for the camera SDK's ICatchCameraPlayback interface (vendor SDK, not served): the calls its implementation in the tree offers.
package com.evsalor.control.customer;

import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import java.util.List;

public interface ICatchCameraPlayback {
    boolean deleteFile(ICatchFile file);
    ICatchFrameBuffer downloadFile(ICatchFile file);
    boolean downloadFileQuick(ICatchFile file, String localPathAndName);
    ICatchFrameBuffer getQuickview(ICatchFile file);
    ICatchFrameBuffer getThumbnail(ICatchFile file);
    List<ICatchFile> listFiles(int type);
    boolean setFileListAttribute(int type, int attr);
    boolean setFileListAttribute(int type, int attr, int idx);
    List<ICatchFile> listFiles(int type, int mediaType);
    List<ICatchFile> listFiles(int type, int mediaType, int offset, int num);
    boolean downloadFile(ICatchFile src, String dest);
    boolean downloadFile(String src, String dest);
    boolean cancelFileDownload();
    boolean closeFileTransChannel();
    int getFileCount();
    boolean openFileTransChannel();
    boolean uploadFile(String src, String dest);
    boolean uploadFileQuick(String src, String dest);
}
