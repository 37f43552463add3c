/*
 * Queues each download as a Task on one worker thread, so downloads run strictly one after another
 * in the order they were asked for. The tasks map, guarded by the class lock, holds every queued
 * or running task by address, so a repeat request attaches to the existing task. A task resumes
 * from the partial file's length with an HTTP Range request, records the expected total in the
 * size file, appends what arrives and renames the partial file into place when the body ends.
 */
package com.android.store.download;

import com.common.util.hash.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the store's files one at a time into their folders, named by the hash of their
 * address (a "theme" package also ends in ".amr"). What has come so far is kept in a partial file,
 * "temp" in a theme's own folder, from which a stopped download resumes; its total is noted beside
 * it in "&lt;partial&gt;.size" (read by FileSizeUtils).
 */
public final class ResourceDownloader {
    public static final int ERROR = 1;
    public static final int STOPPED = 2;

    /**
     * With a single thread, a queued task waits for the one before it to end; reset marks waiting
     * tasks stopped so they pass through without downloading.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Keyed by address. An entry lives from download until its task finishes or reset clears it.
     */
    private static final Map<String, Task> tasks = new HashMap<String, Task>();

    private ResourceDownloader() {
    }

    /**
     * Starts the download, or, while the address is already queued or downloading, only hands its
     * news to this callback from then on.
     */
    public static synchronized void download(String tag, String url, String dir, DownloadCallback callback) {
        Task task = tasks.get(url);
        if (task != null) {
            // The newer callback replaces the old one, which hears nothing more. volatile lets the
            // worker see the change at once.
            task.callback = callback;
            return;
        }
        // Names come from the hash of the address, so one address always maps to the same file
        // name in a folder.
        String name = HashUtils.getHash(url) + ("theme".equals(tag) ? ".amr" : "");
        // With a tag, the partial file is named temp in the folder; with no tag it is the final
        // name plus .temp.
        task = new Task(url, new File(dir, name), new File(dir, tag != null ? "temp" : name + ".temp"), callback);
        tasks.put(url, task);
        executor.execute(task);
    }

    /**
     * Stops every queued and running download, so the one asked for next comes first.
     */
    public static synchronized void reset() {
        for (Task task : tasks.values()) {
            task.stopped = true;
        }
        // Clearing the map lets the same addresses be queued again at once as new tasks, even
        // while the stopped ones are still on the worker.
        tasks.clear();
    }

    private static synchronized void finished(Task task) {
        // The identity check keeps a task stopped by reset from removing a newer task queued for
        // the same address.
        if (tasks.get(task.url) == task) {
            tasks.remove(task.url);
        }
    }

    private static final class Task implements Runnable {
        final String url;
        final File file;
        final File partial;
        volatile DownloadCallback callback;
        volatile boolean stopped;

        Task(String url, File file, File partial, DownloadCallback callback) {
            this.url = url;
            this.file = file;
            this.partial = partial;
            this.callback = callback;
        }

        @Override
        public void run() {
            String key = file.getAbsolutePath();
            try {
                // A task stopped while it was still queued reports onStop without opening a
                // connection.
                if (stopped) {
                    callback.onStop(STOPPED, key);
                    return;
                }
                download(key);
            } catch (IOException e) {
                callback.onError(ERROR, key);
            } finally {
                // Runs on every outcome, so the address can be queued again after completion,
                // error or stop.
                finished(this);
            }
        }

        private void download(String key) throws IOException {
            partial.getParentFile().mkdirs();
            // The length of the partial file is where to resume. A missing file has length 0, so
            // no Range header is sent.
            long done = partial.length();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 means the whole file is coming, so the count restarts at 0 and the partial
                // file is overwritten rather than appended to.
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // With a 206 the content length covers only the rest. For example, 4000 bytes already
            // kept and 6000 sent give a total of 10000.
            long total = done + connection.getContentLength();
            File size = new File(partial.getPath() + ".size");
            Writer writer = new FileWriter(size);
            try {
                writer.write(String.valueOf(total));
            } finally {
                writer.close();
            }
            long start = System.currentTimeMillis();
            // Speed counts only the bytes of this session, as (done - started) * 1000 / millis
            // bytes per second. For example, 512000 new bytes in 2000 ms give 256000.
            long started = done;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partial, done > 0);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stopped) {
                        callback.onStop(STOPPED, key);
                        // Returning here skips the rename, so the partial file and its size file
                        // stay for a resume; the finally block still closes the streams.
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // At least 1 ms, so a first chunk that arrives in the same millisecond does
                    // not divide by zero.
                    long millis = Math.max(1, System.currentTimeMillis() - start);
                    callback.onProgress(total, done, (done - started) * 1000 / millis, key);
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            // The file appears under its final name only once the body has ended.
            if (!partial.renameTo(file)) {
                throw new IOException("can't write " + file);
            }
            // The size file is removed only after a successful rename.
            size.delete();
            callback.onComplete(file, key);
        }
    }

    /**
     * True from download until the task finishes or reset runs, whether the task is queued or
     * running.
     */
    public static synchronized boolean isDownloading(String url) {
        return tasks.containsKey(url);
    }
}
