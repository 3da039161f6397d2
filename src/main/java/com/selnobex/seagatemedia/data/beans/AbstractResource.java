/*
 * Holds one transfer's name, size, timestamps and byte progress, plus a bit mask of transfer
 * states that callers set and query through paired methods. Most setters OR one bit into mFlags,
 * so states add up, but setIsDownloading and setIsUploading replace the whole mask. setResume and
 * setCancelled also wake any thread waiting on this object. setCancelled also wakes threads
 * waiting on mNetworkLock.
 */
package com.selnobex.seagatemedia.data.beans;

import android.os.FileObserver;

import java.io.File;
import java.io.FileOutputStream;

public abstract class AbstractResource<T extends AbstractResource>
        implements Comparable<T> {

    private String mName;
    private long mLastModTime;
    private long mParentId;
    private long mSize;
    private String mPath;

    /**
     * Bit set of the FLAG_ constants below, with several states allowed at once; for example,
     * downloading plus paused gives 2 | 8 = 10.
     */
    protected int mFlags;
    protected long mReceivedBytesCount = 0;
    protected long mWrittenBytesCount = 0;

    private File mFile;
    private FileOutputStream mFileStream;
    private FileObserver mFileObserver;

    /**
     * Each constant is a distinct power of two, so a flag is tested with (mFlags & FLAG) == FLAG
     * and cleared with & ~FLAG.
     */
    private final static int FLAG_DOWNLOADING = 2;
    private final static int FLAG_UPLOADING = 4;
    private final static int FLAG_PAUSED = 8;
    private final static int FLAG_ALREADY_DOWNLOADED = 64;
    private final static int FLAG_TRANSFER_CANCELED = 32;
    private final static int FLAG_DELETED_WHILE_TRANSFERRING = 128;
    private final static int FLAG_NETWORK_DOWN = 512;
    private static final int FLAG_TRANSFER_FAILED = 1024;
    private static final int FLAG_TRANSFER_FINISHED = 2048;
    private static final int FLAG_TIMED_OUT = 8192;
    /**
     * Second monitor, notified only by setCancelled.
     */
    private final Object mNetworkLock = new Object();

    public String getName() {
        return mName;
    }

    public void setName(final String mName) {
        this.mName = mName;
    }

    public long getLastModTime() {
        return mLastModTime;
    }

    public void setLastModTime(final long mLastModTime) {
        this.mLastModTime = mLastModTime;
    }

    public void setTransferFinished() {
        mFlags = mFlags | FLAG_TRANSFER_FINISHED;
    }

    public boolean isTransferFinished() {
        return (mFlags & FLAG_TRANSFER_FINISHED) == FLAG_TRANSFER_FINISHED;
    }

    public void setTransferFailed() {
        mFlags = mFlags | FLAG_TRANSFER_FAILED;
    }

    public boolean isTransferFailed() {
        return (mFlags & FLAG_TRANSFER_FAILED) == FLAG_TRANSFER_FAILED;
    }

    public boolean isDownloading() {
        return (mFlags & FLAG_DOWNLOADING) == FLAG_DOWNLOADING;
    }

    public boolean isUploading() {
        return (mFlags & FLAG_UPLOADING) == FLAG_UPLOADING;
    }

    /**
     * Assigns rather than ORs, so paused, finished, failed, cancelled and every other bit are
     * dropped when this is called.
     */
    public void setIsDownloading() {
        mFlags = FLAG_DOWNLOADING;
    }

    public void setIsUploading() {
        mFlags = FLAG_UPLOADING;
    }

    public void setPaused() {
        mFlags = mFlags | FLAG_PAUSED;
    }

    public void setResume() {
        // unset
        mFlags = mFlags & ~FLAG_PAUSED;

        // The bit is cleared before notifyAll, so a woken waiter that rechecks isPaused already
        // sees false.
        synchronized (this) {
            notifyAll();
        }
    }

    public boolean isPaused() {
        return (mFlags & FLAG_PAUSED) == FLAG_PAUSED;
    }

    public boolean isTimedOut() {
        return (mFlags & FLAG_TIMED_OUT) == FLAG_TIMED_OUT;
    }

    public void setCancelled() {
        // The flag is set before either notify, so threads woken on this object or on the network
        // lock can see the cancellation.
        mFlags = mFlags | FLAG_TRANSFER_CANCELED;
        synchronized (this) {
            notifyAll();
        }
        synchronized (mNetworkLock) {
            mNetworkLock.notifyAll();
        }
    }

    public long getSize() {
        return mSize;
    }

    public void setPath(final String aPath) {
        mPath = aPath;
    }

    public void setSize(final long mSize) {
        this.mSize = mSize;
    }

    public long getWrittenBytesCount() {
        return mWrittenBytesCount;
    }

    /**
     * Adds to the running total; writes of 4096 and then 1024 bytes bring the count to 5120.
     */
    public void onWrittenBytes(final long size) {
        mWrittenBytesCount += size;
    }

    /**
     * Reports every pair of resources as equal.
     */
    @Override
    public int compareTo(final T anotherEntry) {
        return 0;
    }

}
