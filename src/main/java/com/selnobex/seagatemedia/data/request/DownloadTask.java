/*
 * Downloads one entry's URL to its file path with an HTTP GET and moves the entry's item through
 * the states IN_PROGRESS, PAUSED, FAILED and FINISHED. execute resumes from the file's current
 * length with a Range header, follows one 301/302 redirect, checks any Content-Range reply against
 * the resume point, then streams the body through a progress-reporting file stream. Afterwards it
 * retries, pauses or finishes. The volatile flags canceled, paused and removed, and the open
 * inputStream, are shared with pause, cancelAndRemove and restart, which may run on other threads;
 * restart sets retrying and schedules execute again. A finished file is handed to the media
 * scanner and DOWNLOADS_CHANGED is dispatched.
 */
package com.selnobex.seagatemedia.data.request;

import static java.net.HttpURLConnection.HTTP_MOVED_PERM;
import static java.net.HttpURLConnection.HTTP_MOVED_TEMP;
import static java.net.HttpURLConnection.HTTP_OK;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.selnobex.seagatemedia.SMApplication;
import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.businesscommon.DownloadEntry;
import com.selnobex.seagatemedia.businesscommon.DownloadItem.State;
import com.selnobex.seagatemedia.businesscommon.StorageHelper;
import com.selnobex.seagatemedia.util.ServiceLocator;
import com.selnobex.seagatemedia.core.events.EventDispatcher;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.request.RequestTask;
import com.selnobex.seagatemedia.data.store.DownloadStore;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.logging.AppLogger;
import com.selnobex.seagatemedia.network.Connector;
import com.selnobex.seagatemedia.network.ConnectorFactory;
import com.selnobex.seagatemedia.network.IOHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;

public class DownloadTask extends RequestTask {
    /**
     * File stream that flushes after every write and reports the running byte count through
     * onProgress.
     */
    class ProgressFileOutputStream extends FileOutputStream {

        /**
         * Counts only the bytes written through this instance, so on an appended resume it
         * excludes the bytes already on disk.
         */
        private long bytesWritten;

        public ProgressFileOutputStream(File file, boolean append)
                throws FileNotFoundException {
            super(file, append);
        }

        @Override
        public void write(byte[] buffer, int offset, int count)
                throws IOException {

            super.write(buffer, offset, count);
            // Flushing on each write keeps the file length on disk in step with bytesWritten,
            // which execute later compares with the item's total size.
            super.flush();

            bytesWritten += count;
            onProgress(bytesWritten);
        }
    }

    private DownloadEntry download;
    private long startTime;
    /**
     * Volatile so that writes made by pause, cancelAndRemove or restart on another thread are seen
     * by a running execute.
     */
    private volatile boolean canceled;
    private volatile boolean paused;
    /**
     * Holds the response stream only while a transfer is open, so pause and cancelAndRemove can
     * close it; execute's finally sets it back to null.
     */
    private volatile InputStream inputStream;
    /**
     * Set by cancelAndRemove or pause(true); execute's catch reads it to decide whether an
     * exception counts as a failure.
     */
    private volatile boolean removed;
    /**
     * Set by restart and cleared after the resume check in execute, so it forces the resume branch
     * for one run only.
     */
    private boolean retrying;

    /**
     * Incremented by each execute and never reset in this class, so the retry limit counts every
     * run of this task object.
     */
    private int attempts = 0;

    @Override
    public Response getResponse() {
        return getDownloadResponse();
    }

    public DownloadTask(DownloadEntry download) {
        this.download = download;
    }

    @Override
    public String getUrl() {
        return download.item.getUrl();
    }

    public String getFilePath() {
        return download.item.getFilePath();
    }

    @Override
    public int getPriority() {
        // High-priority and foreground tasks get 8, all others 2; the same test raises the retry
        // limit in execute from 3 to 10.
        return (hasHighPriority() || isForeground()) ? 8
                : 2;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    /**
     * Get the {@link BaseResponse} object for this task.
     * 
     * @return the {@link BaseResponse} object.
     */
    public BaseResponse getDownloadResponse() {
        // Creates the response lazily on first call; the cast assumes mResponse is only ever set
        // to a BaseResponse.
        if (mResponse == null) {
            mResponse = new BaseResponse();
        }
        return (BaseResponse) mResponse;
    }

    @Override
    public void execute() throws IOException {
        startTime = System.currentTimeMillis();
        // Counted before anything can fail, so a run that throws during connect still uses up one
        // attempt.
        attempts++;
        removed = false;
        paused = false;

        download.item.setRetrying(false);
        Connector connection = null;
        long fileSize = 0;
        File targetFile = null;
        OutputStream outputStream = null;
        boolean retry = false;
        boolean failed = false;

        try {
            connection = initConnector(ConnectorFactory.getDefault(), getUrl());
            if (connection == null) {
                return;
            }

            targetFile = new File(getFilePath());

            long fileResumePoint = 0;
            // Any of these conditions asks for a resume, but a Range header is only added when
            // storage is available and the file already exists.
            if (retrying
                    || (download != null && download.item.getState() == State.PAUSED)
                    || download.item.getState() == State.IN_PROGRESS
                    || download.item.getState() == State.FAILED
                    || download.isResumable(download.item, targetFile)) {
                if (StorageHelper.isStorageAvailable() && targetFile.exists()) {
                    fileResumePoint = targetFile.length();
                    // Asks for everything from the current file length onward; a 1,048,576-byte
                    // partial file sends "bytes=1048576-".
                    connection.addHeader("Range", "bytes=" + fileResumePoint
                            + "-");

                    if (AppLogger.isEnabled()) {
                        AppLogger.getInstance().log(
                                Level.INFO,
                                String.format("Resume download of %s to task %s "
                                        + "with size %d",
                                        getUrl(), getFilePath(),
                                        fileResumePoint));
                    }
                } else if (!retrying) {
                    if (AppLogger.isEnabled()) {
                        AppLogger.getInstance()
                                .log(Level.WARNING,
                                        String.format("Request to resume download"
                                                + ", but task '%s' does not exist",
                                                targetFile.getPath()));
                    }
                    // A resume with no file on disk, or with storage unavailable, is not restarted
                    // from zero. The item is marked FAILED and then removed. A retry, whose failed
                    // run may have written nothing, starts from zero instead.
                    if (download != null) {
                        download.item.setState(State.FAILED);
                        download.item.setStateChanged(true);
                        download.item.update();
                    }

                    // Returning here still runs the finally below, which closes the connection;
                    // the canceled check near the end of the method is skipped.
                    cancelAndRemove();
                    return;
                }
            }
            retrying = false;

            Connector.ConnectResponse connectResp = connection.connect();

            // A 206 reply to the Range request also differs from HTTP_OK; it is not a redirect, so
            // it is only logged at the second check and the download goes on.
            if (connectResp.getResponseCode() != HTTP_OK) {
                // Get the new location from server response header.
                if (connectResp.getResponseCode() == HTTP_MOVED_PERM
                        || connectResp.getResponseCode() == HTTP_MOVED_TEMP) {
                    Map<String, List<String>> headers = connection
                            .getResponseHeaderFields();

                    String location = null;
                    if (headers != null && headers.containsKey("Location")) {
                        location = headers.get("Location").get(0);
                    } else {
                        location = getUrl().replace("http://", "https://");
                    }

                    // Only one redirect is followed. This connector gets URL, method and timeouts
                    // only; the Range header from above is not added again.
                    connection = initConnector(ConnectorFactory.getDefault(), location);

                    connectResp = connection.connect();
                }

                if (connectResp.getResponseCode() != HTTP_OK) {
                    AppLogger.getInstance().log(Level.WARNING,
                            "Download Status Code: "
                                    + connectResp.getResponseCode());
                }
            }

            // A cancel that arrives during connect stops here, before any header is read or the
            // file is opened.
            if (canceled) {
                AppLogger.getInstance().log(Level.INFO,
                        "Download was canceled by user, exit thread ");
                return;
            }

            boolean append = false;
            boolean rangeAccepted = false;
            // A Content-Range header only comes back for a ranged reply; without it, append stays
            // false and the file is written again from byte zero.
            List<String> sizeHeader = connection.getResponseHeaderFields().get(
                    "Content-Range");
            if (sizeHeader != null && sizeHeader.size() > 0) {
                String range = sizeHeader.get(0);

                AppLogger.getInstance().log(
                        Level.INFO,
                        String.format("Download got %s header: %s",
                                "Content-Range", range));

                // IN_PROGRESS is set before parsing, so the state read at the append line is
                // FAILED only when the finally below rejected the range.
                download.item.setState(State.IN_PROGRESS);
                download.item.setStateChanged(true);
                download.item.setWaiting(false);
                download.item.update();

                try {
                    try {
                        // Parses "bytes <start>-<end>/<total>"; for "bytes 1000-4999/5000" it
                        // reads start 1000, end 4999 and total 5000.
                        Scanner sc = new Scanner(range);
                        sc.skip("bytes\\s*");
                        sc.useDelimiter("-");
                        long startOffset = sc.nextLong();
                        sc.skip("-");
                        sc.useDelimiter("/");
                        long endOffset = sc.nextLong();
                        sc.skip("/");
                        long totalFileLength = sc.nextLong();
                        fileSize = totalFileLength;

                        // Accepted only when the reply starts at the resume point and runs to the
                        // last byte: with resume point 1000 and total 5000, the end must be 4999.
                        if (startOffset == fileResumePoint
                                && endOffset == totalFileLength - 1) {
                            // Range returned is what we asked for.
                            rangeAccepted = true;
                        } else {
                            AppLogger.getInstance().log(
                                    Level.SEVERE,
                                    String.format("Error: got range '%s' "
                                            + "instead of %d-%d", range,
                                            fileResumePoint, totalFileLength - 1));
                        }
                    } catch (Exception e) {
                        AppLogger.getInstance().log(
                                Level.SEVERE,
                                String.format("Error: failed to parse "
                                        + "Content-Range header '%s': %s\n",
                                        range, e));
                    }
                } finally {
                    // A range that can't be resumed marks the download as failed.
                    if (!rangeAccepted) {
                        // Runs for a mismatched range and for a parse error alike; the failed flag
                        // sends this run to the retry logic in the outer finally.
                        ServiceLocator.get(DownloadStore.class)
                                .invalidate(download.item.getUrl());

                        download.item.setState(State.FAILED);
                        download.item.setStateChanged(true);
                        failed = true;

                        download.item.update();
                    }
                }

                // True only for an accepted range, so the new bytes are added to the end of the
                // partial file.
                append = download.item.getState() != State.FAILED;
            }

            // A rejected range leaves the state FAILED, so a size read here is recorded but the
            // transfer below is skipped.
            if (!rangeAccepted) {
                List<String> contentLengthHeader = connection
                        .getResponseHeaderFields().get("Content-Length");
                if (contentLengthHeader != null
                        && contentLengthHeader.size() > 0) {
                    if (AppLogger.isEnabled()) {
                        AppLogger.getInstance().log(
                                Level.INFO,
                                String.format("Download got %s header: %s",
                                        "Content-Length",
                                        contentLengthHeader.get(0)));
                    }

                    // A non-numeric value throws NumberFormatException, which the outer catch
                    // handles like any other transfer error.
                    fileSize = Long.parseLong(contentLengthHeader.get(0));
                }
            }

            if (download.item.getState() != State.FAILED) {
                // A size of zero, because no usable header came back, leaves the item's earlier
                // total size in place for the completion check.
                if (fileSize > 0) {
                    download.item.setTotalSize(fileSize);
                }

                // 32 * 1024 gives a 32,768-byte copy buffer.
                final int BUFFER_SIZE = 32 * 1024;

                // Transfer the data over the wire.
                InputStream responseStream = connectResp.getInputStream();
                outputStream = new ProgressFileOutputStream(
                        targetFile, append);
                // canceled is passed by value to transfer below, so later changes to the field do
                // not reach the call that way; pause and cancelAndRemove close this stream
                // instead.
                inputStream = responseStream;

                AppLogger.getInstance().log(
                        Level.INFO,
                        String.format(
                                "Download begin tansfer. Socket timeout "
                                        + "value is: %d",
                                connection.getSocketTimeout()));

                // Transfer the download file.
                IOHelper.transfer(responseStream, outputStream, BUFFER_SIZE,
                        canceled);

                AppLogger.getInstance().log(Level.INFO, "Download end tansfer");
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(Level.SEVERE, e);

            // An exception after removal by cancelAndRemove or pause(true) is not a failure;
            // otherwise the item is marked PAUSED and the retry logic runs.
            failed = !removed;
            if (failed) {
                download.item.setState(State.PAUSED);
                download.item.setStateChanged(!removed);
                download.item.update();
            } else if (!paused && !canceled) {
                paused = true;
            }

            // pause would clear canceled, so it is skipped after a cancel.
            if (!canceled) {
                // pause sets removed to whether a size was known and, because inputStream is still
                // set here, makes paused true and closes the stream.
                pause(fileSize != 0);
            }
        } finally {
            // Nested finally blocks make each close run even when an earlier one throws; the
            // output stream, if opened, is closed first.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } finally {
                    try {
                        if (connection != null) {
                            connection.close();
                        }
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } finally {
                            // Clearing the field stops a later pause from seeing an open stream
                            // and setting paused.
                            inputStream = null;
                        }
                    }
                }
            } else {
                try {
                    if (connection != null) {
                        connection.close();
                    }
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } finally {
                        inputStream = null;
                    }
                }
            }

            // Retries happen only for items on the current server; items on other servers go
            // straight to PAUSED with DOWNLOAD_STOPPED.
            if (failed) {
                boolean isCurrentServer = download.item
                        .getServerId()
                        .equals(((BusinessContext) ServiceLocator
                                .get(BusinessContext.class)).currentServer
                                .getId());
                if (isCurrentServer) {
                    int maxAttempts = 3;
                    if (hasHighPriority() || isForeground()) {
                        maxAttempts = 10;
                    }

                    // For a normal task, the third failing run has attempts 3, and 3 < 3 is false,
                    // so no further retry is scheduled.
                    retry = attempts < maxAttempts
                            && (download.item.getState().equals(
                                    State.FAILED) ||
                            download.item.getState().equals(
                                    State.PAUSED));

                    if (retry) {
                        // restart sets retrying, so the next run takes the resume branch and
                        // continues from the file's current length.
                        restart();

                        download.item.setRetrying(true);
                    }
                }

                if (!retry) {
                    download.item.setRetrying(retry);

                    download.item.setState(State.PAUSED);

                    download.item.update();

                    ServiceLocator.get(EventDispatcher.class)
                            .dispatch(EventDispatcher.DOWNLOAD_STOPPED);
                }
            } else if (paused) {
                AppLogger.getInstance().log(Level.INFO, "Download execute exit by user pause");
                // A file that already reached the total size keeps its current state here; the
                // return skips the completion and cancel handling below.
                if (targetFile.length() < download.item.getTotalSize()) {
                    download.item.setState(State.PAUSED);
                    download.item.setStateChanged(!removed);
                    download.item.update();
                }
                return;
            }
        }

        if (!retry) {
            download.item.setRetrying(retry);
            // fileSize is -1 only when a header gave that value; the default of 0 still reaches
            // the completion check.
            if (fileSize != -1) {
                if (!download.item.getState().equals(State.FAILED)) {
                    if (paused) {
                        download.item.setState(State.PAUSED);
                        download.item.update();
                    } else if (targetFile != null && targetFile.length() >= download.item.getTotalSize()) {
                        // With a total size of 5000, a 5000-byte file finishes here; a 4000-byte
                        // file falls to the else branch and is paused.
                        download.item.setState(State.FINISHED);
                        download.item.setWaiting(false);
                        download.item.setDuration(System
                                .currentTimeMillis()
                                - startTime);
                        download.item.update();
                        download.item.removeFromQueue();

                        // Exceptions from the media scan are dropped so that a scan problem cannot
                        // undo the FINISHED state already saved.
                        try {
                            MediaScannerConnection
                                    .scanFile(
                                            ServiceLocator
                                                    .get(SMApplication.class)
                                                    .getApplicationContext(),
                                            new String[] { targetFile
                                                    .toString() },
                                            null,
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(
                                                        String path, Uri uri) {
                                                    if (AppLogger.isEnabled()) {
                                                        AppLogger
                                                                .getInstance()
                                                                .log(Level.INFO,
                                                                        "ExternalStorage",
                                                                        "Scanned "
                                                                                + path
                                                                                + ":");
                                                        AppLogger
                                                                .getInstance()
                                                                .log(Level.INFO,
                                                                        "ExternalStorage",
                                                                        "-> uri="
                                                                                + uri);
                                                    }
                                                }
                                            });
                        } catch (Exception e) {
                        }

                        ServiceLocator.get(EventDispatcher.class)
                                .dispatch(EventDispatcher.DOWNLOADS_CHANGED);
                    } else {
                        // A short file after a normal return is treated as incomplete: its store
                        // entry is invalidated and the item paused.
                        ServiceLocator
                                .get(DownloadStore.class).invalidate(download.item
                                .getUrl());
                        download.item.setState(State.PAUSED);
                        download.item.setStateChanged(true);
                        download.item.update();
                    }
                }
            } else {
                ServiceLocator.get(DownloadStore.class)
                        .invalidate(download.item.getUrl());
                download.item.setState(State.PAUSED);
                download.item.setStateChanged(true);
                download.item.update();
            }
        }

        // Reached when cancelAndRemove ran during this execute and no earlier return was taken; it
        // overrides whatever state was set above.
        if (canceled) {
            download.item.setState(State.FAILED);

            download.item.setStateChanged(true);
            download.item.update();
        }

        if (AppLogger.isEnabled()) {
            AppLogger.getInstance().log(Level.INFO,
                    "Download execute exit state: " + download.item.getState());
            AppLogger.getInstance().log(Level.INFO,
                    "Download execute exit with Retry flag: " + retry);
        }
    }

    private Connector initConnector(Connector connection, String url)
            throws IOException,
            KeyManagementException, NoSuchAlgorithmException {

        connection.init(url, getHttpMethod(), false);
        // Both timeouts are 3,600,000 ms, one hour.
        connection.setSocketTimeout(3600000);
        connection.setConnectionTimeout(3600000);

        return connection;
    }

    public void cancelAndRemove() {
        // Set before anything else, so an exception this causes in execute's transfer finds
        // removed true and does not count as a failure.
        removed = true;
        download.item.setWaiting(false);
        try {
            canceled = true;

            download.item.remove();
            download.item.removeFromQueue();

            stop();
            // If closing makes the blocked transfer in execute throw, execute's catch runs with
            // canceled already true and skips pause.
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(
                    Level.WARNING,
                    "Exception when closing download input stream: ");
        } finally {
            // Removal is repeated here so that it still happens when stop or the close above
            // throws.
            download.item.remove();
            download.item.removeFromQueue();

            ServiceLocator.get(EventDispatcher.class)
                    .dispatch(EventDispatcher.DOWNLOADS_CHANGED);
        }
    }

    /**
     * The argument becomes the removed flag; paused is set only when a transfer stream is open,
     * and closing that stream ends the transfer.
     */
    public void pause(boolean remove) {
        try {
            // Clearing canceled here is why execute's catch does not call pause after a cancel.
            canceled = false;
            removed = remove;

            if (inputStream != null) {
                paused = true;

                inputStream.close();
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(Level.SEVERE, e);
            // When closing the stream fails, the task is stopped instead.
            stop();
        }
    }

    public void restart() {
        removed = false;
        // Makes the next execute take the resume branch even if the item's state would not ask for
        // one.
        retrying = true;
        download.item.setWaiting(false);
        download.item.update();

        if (isRunning()) {
            stop();
        }

        // Schedules execute to run again; attempts keeps counting across these runs.
        executeTaskAsync();
    }
}
