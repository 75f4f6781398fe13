// Stand-in for the IM SDK's V2TIMElem: the base of the message elements, chained by appendElem.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class V2TIMElem {
    V2TIMElem nextElem;

    public void appendElem(V2TIMElem elem) {
        V2TIMElem last = this;
        while (last.nextElem != null) {
            last = last.nextElem;
        }
        last.nextElem = elem;
    }

    public V2TIMElem getNextElem() {
        return nextElem;
    }

    /** A new element file id, unique in the process; it becomes a file name, so it has no "/". */
    static String newUUID(String kind) {
        return kind + "-" + UUID.randomUUID();
    }

    /** Size of a file in bytes, or 0 when there is none. */
    static int sizeOf(String path) {
        return (int) new File(path).length();
    }

    /** The download of an element's file: copies the file it was created from to the target path. */
    static void download(String source, String target, V2TIMDownloadCallback callback) {
        V2TIMManager.post(() -> {
            File file = new File(source);
            if (!file.isFile()) {
                callback.onError(V2TIMManager.ERR_NOT_FOUND, "file not found: " + source);
                return;
            }
            try {
                Files.copy(file.toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                callback.onError(V2TIMManager.ERR_INVALID, "cannot write " + target + ": " + e.getMessage());
                return;
            }
            V2ProgressInfo progress = new V2ProgressInfo();
            progress.currentSize = file.length();
            progress.totalSize = file.length();
            callback.onProgress(progress);
            callback.onSuccess();
        });
    }

    public static class V2ProgressInfo {
        long currentSize;
        long totalSize;

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }

    }
}
