// Stand-in for the IM SDK's V2TIMImageElem, written from the module's calls (see README).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    List<V2TIMImageElem.V2TIMImage> imageList = new ArrayList<>();
    String path;

    public List<V2TIMImageElem.V2TIMImage> getImageList() {
        return imageList;
    }

    public String getPath() {
        return path;
    }

    public static class V2TIMImage {
        // The file that the image was created from.
        String source;
        int height;
        int size;
        int type;
        String uuid;
        int width;

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            download(source, path, callback);
        }

        public int getHeight() {
            return height;
        }

        public int getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public String getUUID() {
            return uuid;
        }

        public int getWidth() {
            return width;
        }

    }
}
