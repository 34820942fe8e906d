/*
 * Warms remote video URLs by sending a GET request for each one on a background thread pool. Local
 * "file" URLs are skipped, as is a repeat of the last URL that returned 200. The singleton owns
 * one executor whose threads come from PreloadThreadFactory and run at background priority. The
 * only thing a request's result updates is lastUrl.
 */
package com.lannevel.adx.sdk.utils;

import android.os.Process;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Video preloader.
 *
 */

public class VideoPreloader {

    private String lastUrl;

    private final Executor executor;

    private VideoPreloader() {
        PreloadThreadFactory threadFactory = new PreloadThreadFactory("PreLoadVideo",
                Process.THREAD_PRIORITY_BACKGROUND);

        BlockingQueue<Runnable> queue = new LinkedBlockingDeque<>();

        // Because the queue is unbounded, once 4 threads are busy new tasks wait in the queue.
        // ThreadPoolExecutor adds threads beyond the core size only when the queue refuses a task.
        executor = new ThreadPoolExecutor(4, 6, 4L, TimeUnit.SECONDS, queue, threadFactory);

    }

    public static final VideoPreloader getInstance() {
        return Holder.INSTANCE;
    }

    public void preload(final String url) {
        // Null, empty and "file"-prefixed URLs are ignored. The repeat check below ignores case.
        if (!TextUtils.isEmpty(url) && !url.startsWith("file")) {
            // Only a URL whose last completed request got a 200 response is skipped; failed URLs
            // are requested again.
            if (url.equalsIgnoreCase(lastUrl)) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Connect and read timeouts are 7 seconds each, and only the status code
                        // is read from the response.
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(7*1000);
                        connection.setReadTimeout(7 * 1000);
                        connection.connect();
                        int code = connection.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            lastUrl = url;
                        }
                    } catch (Exception e) {
                    }
                }
            });

        }
    }

    class PreloadThreadFactory implements ThreadFactory {

        private final AtomicInteger threadCount = new AtomicInteger();


        private final String name;
        private final int priority;

        public PreloadThreadFactory(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named from the counter, for example "PreLoadVideo-0". The priority is
            // set inside run because Process.setThreadPriority affects only the calling thread.
            return new Thread(runnable, name + "-" + threadCount.getAndIncrement()) {
                @Override
                public void run() {
                    Process.setThreadPriority(priority);
                    super.run();
                }
            };
        }
    }

    static final class Holder {

        private static final VideoPreloader INSTANCE = new VideoPreloader();

    }
}
