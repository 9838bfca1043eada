/*
 * A blank-string check, plus a grab of a video's first frame.
 */
package com.calsator.libs.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class StringUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, so "  " is treated like null.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 取网络视频的第一帧作为缩略图
     */
    public static Bitmap getVideoThumbnail(String url) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            return retriever.getFrameAtTime();
        } finally {
            // Released in finally, so the retriever is freed even when the source cannot be read.
            retriever.release();
        }
    }
}
