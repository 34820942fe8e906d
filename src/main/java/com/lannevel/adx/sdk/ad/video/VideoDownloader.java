/*
 * A Runnable that saves the bytes at one URL to a file named from the URL's hash inside a given
 * directory. DrawVideoAd calls cacheFile with the same naming to find that copy. run writes to a
 * .part file first and renames it only after the whole stream has been read.
 */
package com.lannevel.adx.sdk.ad.video;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a video into the cache dir, once.
 */
public class VideoDownloader implements Runnable {
    private final File dir;
    private final String url;

    public VideoDownloader(File dir, String url) {
        this.dir = dir;
        this.url = url;
    }

    public static File cacheFile(File dir, String url) {
        // A negative hash becomes its two's-complement hex: a hash of -1 gives "ffffffff". The
        // name is therefore at most 8 lowercase hex digits with no minus sign.
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    @Override
    public void run() {
        File file = cacheFile(dir, url);
        // Returns early when the file already exists or the directory cannot be made, so repeated
        // runs for one URL download it only once.
        if (file.exists() || !(dir.isDirectory() || dir.mkdirs())) {
            return;
        }
        // A separate name means that a check against cacheFile never sees a half-written video.
        File part = new File(dir, file.getName() + ".part");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // On any failure the partial file is removed and no cache file is left behind.
            part.delete();
            return;
        }
        part.renameTo(file);
    }
}
