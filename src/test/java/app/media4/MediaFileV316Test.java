package app.media4;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MediaFileV316Test {

    @Test
    public void thumbnailRequestPathOnlyForPhotosAndVideos() {
        assertEquals("/mnt/extsd/DCIM/100MEDIA/A001.jpg", MediaFileV316.buildPath("A001.jpg"));
        assertEquals("/mnt/extsd/DCIM/100MEDIA/B002.MP4", MediaFileV316.buildPath("B002.MP4"));
        assertEquals("", MediaFileV316.buildPath("notes.txt"));
    }

    @Test
    public void videoGetsThumbAndSecondStreamPaths() {
        MediaFileV316 video = new MediaFileV316("/mnt/extsd/DCIM/100MEDIA/B002.mp4", 0L, "video");
        assertEquals("B002.mp4", video.fileName);
        assertEquals("/mnt/extsd/DCIM/100MEDIA/B002.thm", video.thumbPath);
        assertEquals("/mnt/extsd/DCIM/100MEDIA/B002.sec", video.secVideoPath);

        MediaFileV316 photo = new MediaFileV316("/mnt/extsd/DCIM/100MEDIA/A001.jpg", 0L, "photo");
        assertEquals("/mnt/extsd/DCIM/100MEDIA/A001.thm", photo.thumbPath);
        assertEquals("", photo.secVideoPath);
    }
}
