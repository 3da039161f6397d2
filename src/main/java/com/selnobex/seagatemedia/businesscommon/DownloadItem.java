/*
 * Describes one device file to download and carries its progress between the download task, the
 * store and the screens. The server id, full URL and local path are fixed at construction from the
 * current server and the file listing. State and flags are volatile because the transfer thread
 * changes them while other threads read them. Changes reach other code only when update is called,
 * which hands the item to the DownloadStore registered in ServiceLocator; remove and
 * removeFromQueue go through the same store.
 */
package com.selnobex.seagatemedia.businesscommon;

import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.business.server.ServerInfo;
import com.selnobex.seagatemedia.data.beans.json.ServerFile;
import com.selnobex.seagatemedia.data.store.DownloadStore;
import com.selnobex.seagatemedia.util.ServiceLocator;
import com.selnobex.seagatemedia.util.StringUtils;

import java.io.File;

/**
 * A file of the device to download: where it comes from, where it goes and how far it got. Its
 * changes reach the {@link DownloadStore} through update.
 */
public class DownloadItem {

    /**
     * Where a download stands.
     */
    public enum State {
        /** Waits in the queue for its first run. */
        QUEUED,
        IN_PROGRESS,
        PAUSED,
        FAILED,
        FINISHED
    }

    private final String serverId;
    private final String url;
    private final String filePath;
    /**
     * Every new item starts queued and waiting, with no change pending.
     */
    private volatile State state = State.QUEUED;
    private volatile boolean stateChanged;
    private volatile long totalSize;
    private volatile boolean waiting = true;
    private volatile boolean retrying;
    private volatile long duration;

    /**
     * A download of a file of the current device, into the download folder of its type.
     */
    public DownloadItem(ServerFile file) {
        // A current server must be set. Its id and address are copied now, so the item keeps
        // pointing at that device even if another becomes current later.
        ServerInfo server = ServiceLocator.get(BusinessContext.class).currentServer;
        serverId = server.getId();
        // The file's device path is encoded and appended to the device's base address.
        url = server.getAddress() + StringUtils.encode(file.getUrl());
        // getDownloadFolder creates the category folder if it is missing, so the target folder
        // exists once the item is built.
        filePath = new File(StorageHelper.getDownloadFolder(file.getType()), file.getName()).getPath();
        // Starts as the size the listing reported; setTotalSize can replace it once the device's
        // own answer is known.
        totalSize = file.getSize();
    }

    /**
     * @return the device the file is on.
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * @return the full address of the file on the device.
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the absolute path of the downloaded file.
     */
    public String getFilePath() {
        return filePath;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isStateChanged() {
        return stateChanged;
    }

    /**
     * @param stateChanged true when the next update is to announce the state
     */
    public void setStateChanged(boolean stateChanged) {
        this.stateChanged = stateChanged;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * @param waiting true while the download waits for its turn
     */
    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    /**
     * @param retrying true while a failed run is tried again
     */
    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    /**
     * @param duration milliseconds the finishing run took
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Records the item's state in the store, which announces a changed one.
     */
    public void update() {
        // Nothing is recorded between calls; state set through the setters stays invisible to the
        // store until this runs.
        ServiceLocator.get(DownloadStore.class).update(this);
    }

    /**
     * Drops the item from the store and deletes its file, the part downloaded so far.
     */
    public void remove() {
        ServiceLocator.get(DownloadStore.class).remove(this);
        // The store entry goes first, then the file, so the store no longer lists a file being
        // deleted.
        new File(filePath).delete();
    }

    /**
     * The item leaves the store's queue of downloads not done yet.
     */
    public void removeFromQueue() {
        ServiceLocator.get(DownloadStore.class).removeFromQueue(this);
    }
}
