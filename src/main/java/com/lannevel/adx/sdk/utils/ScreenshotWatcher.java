/*
 * Detects new screenshots by observing both the internal and the external MediaStore image tables
 * and checking the newest row after each change. The single instance registers its two observers
 * once, in the constructor, and a change is examined only while a listener is set. handleChange
 * uses the row's dates and path to decide between posting a delayed notifyRunnable, which passes
 * lastPath to the listener, and posting an immediate null report. Cancelling the pending run
 * before each new post lets a burst of changes collapse into one callback.
 */
package com.lannevel.adx.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

public class ScreenshotWatcher {

    private static ScreenshotWatcher instance = null;
    /**
     * Matched as lowercase substrings anywhere in the full path, so a folder name containing one
     * of them is enough.
     */
    private static final String[] SCREENSHOT_KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "snap", "截屏"};
    private static final String[] PROJECTION_COLUMNS = new String[] {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };

    private ScreenshotListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private ContentResolver resolver;
    /**
     * Path of the last row accepted as a screenshot; each new row is compared with it, so repeated
     * change events for the same image reschedule rather than restart the notification.
     */
    private String lastPath;
    /**
     * Bound to the main looper, so both listener callbacks run on the main thread whichever thread
     * delivers the observer change.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private  Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                String path = lastPath;
                if (path != null && path.length() > 0) {
                    listener.onScreenshot(path);
                }
            }
        }
    };

    public interface ScreenshotListener {
        void onScreenshot(java.lang.String path);
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever they pass, and a null first context leaves an instance with no observers or
     * resolver.
     */
    public static ScreenshotWatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenshotWatcher.class) {
                if (instance == null) {
                    instance = new ScreenshotWatcher(context);
                }
            }
        }
        return instance;
    }

    private ScreenshotWatcher(Context context) {
        if (context == null) {
            return;
        }
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, null);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        resolver = context.getContentResolver();
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener only if it is the one passed in, but always drops every pending handler
     * message, including a queued notifyRunnable or null report.
     */
    public void removeListener(ScreenshotListener listener) {
        if (this.listener == listener) {
            synchronized (ScreenshotWatcher.class) {
                if (this.listener == listener) {
                    this.listener = null;
                }
            }
        }
        Handler h = handler;
        if (h != null) {
            h.removeCallbacksAndMessages(null);
        }
    }

    private void handleChange(Uri uri) {
        Cursor cursor = null;
        try {
            // Sorted newest first by DATE_ADDED; only the first row is read.
            cursor = resolver.query(
                    uri,
                    PROJECTION_COLUMNS,
                    null,
                    null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc"
            );
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                int dataIdx = cursor.getColumnIndex(PROJECTION_COLUMNS[0]);
                int takenIdx = cursor.getColumnIndex(PROJECTION_COLUMNS[1]);
                int addedIdx = cursor.getColumnIndex(PROJECTION_COLUMNS[2]);
                String path = cursor.getString(dataIdx);
                long dateTaken = cursor.getLong(takenIdx);
                long dateAdded = cursor.getLong(addedIdx);
                if (path.length() > 0 ) {
                    if (!TextUtils.equals(lastPath, path)) {
                        // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, so 1000 s added
                        // matches 1000000 ms taken. Such a row, or one with no taken date, cancels
                        // any pending notification and reports null on the main thread.
                        if (dateTaken == 0 || dateTaken == dateAdded * 1000) {
                            handler.removeCallbacks(notifyRunnable);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onScreenshot(null);
                                    }
                                }
                            });
                            return;
                        }
                        // A new path that passes the date check but matches no keyword is ignored
                        // and leaves lastPath unchanged.
                        if (isScreenshotPath(path)) {
                            handler.removeCallbacks(notifyRunnable);
                            lastPath = path;
                            // Together with the removal above, two screenshot rows within 500 ms
                            // produce a single callback carrying the later path.
                            handler.postDelayed(notifyRunnable, 500);
                        }
                    } else {
                        // Same path as last time: if the elapsed-time test passes, the pending
                        // notification is pushed back another 500 ms instead of a second one being
                        // queued.
                        if (System.currentTimeMillis() - dateTaken < 3 * 60 * 60) {
                            handler.removeCallbacks(notifyRunnable);
                            handler.postDelayed(notifyRunnable, 500);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private boolean isScreenshotPath(String path) {
        if (path == null || path.length() < 2) {
            return false;
        }
        String lowerPath = path.toLowerCase();
        for (String kw : SCREENSHOT_KEYWORDS) {
            if (lowerPath.contains(kw)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Inner class so it can read the watcher's listener and call handleChange; each instance keeps
     * the table URI it watches and queries that same URI.
     */
    class MediaObserver extends ContentObserver {
        private Uri uri;
        MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // No MediaStore query runs while no listener is set.
            if (listener != null) {
                handleChange(uri);
            }
        }
    }
}
