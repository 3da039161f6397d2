/*
 * Drives DownloadTask under Robolectric against a TestDevice, checking the item state, the bytes
 * on disk, the media scanner paths and the events the EventDispatcher sends. Items are queued in
 * the DownloadStore as a listing would describe them. A task then runs asynchronously, and the
 * test blocks on a semaphore that every ended run, retries included, releases once. Some tests
 * hook onProgress to pause or cancel mid-transfer, or override restart to bring a device back
 * before a retry. They then assert what the next run reuses, such as a part already on disk.
 */
package com.selnobex.seagatemedia.data.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.business.server.ServerInfo;
import com.selnobex.seagatemedia.businesscommon.DownloadEntry;
import com.selnobex.seagatemedia.businesscommon.DownloadItem;
import com.selnobex.seagatemedia.businesscommon.DownloadItem.State;
import com.selnobex.seagatemedia.core.events.EventDispatcher;
import com.selnobex.seagatemedia.data.beans.json.ServerFile;
import com.selnobex.seagatemedia.data.store.DownloadStore;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.task.ResponseListener;
import com.selnobex.seagatemedia.testing.TestDevice;
import com.selnobex.seagatemedia.util.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import mediadrive.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    /**
     * A song the device serves with 17 bytes, the size the tests queue it with.
     */
    private static final String NOON = "/files/Music/Alpha Band/First Light/02 Noon.mp3";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TestDevice device;
    private DownloadStore store;
    /**
     * A concurrent list, because events arrive from the task's thread while the test thread reads
     * them.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<Integer>();
    /**
     * Starts empty; each ended run adds one permit, which awaitRuns takes.
     */
    private final Semaphore runsEnded = new Semaphore(0);

    @Before
    public void setUp() throws Exception {
        // Reports external storage as mounted for the task, whose target paths the tests read
        // back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        device = TestDevice.start(folder.getRoot(), "{}");
        store = ServiceLocator.get(DownloadStore.class);
        // Records every event for the whole test, including those of each retry.
        ServiceLocator.get(EventDispatcher.class).addListener(events::add);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Queues the download of a device file as its listing gives it.
     */
    private DownloadItem queue(String url, String type, long size) {
        // Builds the fields a listing carries: for "/files/Photos/beach.jpg" the name is
        // "beach.jpg".
        JsonObject listed = new JsonObject();
        listed.addProperty("url", url);
        listed.addProperty("name", url.substring(url.lastIndexOf('/') + 1));
        listed.addProperty("type", type);
        listed.addProperty("size", size);
        // Gson maps the properties onto ServerFile, and the item is added to the store before any
        // task runs.
        DownloadItem item = new DownloadItem(new Gson().fromJson(listed, ServerFile.class));
        store.add(item);
        return item;
    }

    /**
     * A task whose every run, retries included, releases one permit of runsEnded when it ends.
     */
    private DownloadTask listened(DownloadTask task) {
        // All three outcomes release a permit, so a run that errors or times out still ends the
        // wait, and awaitRuns counts tries rather than successes.
        task.addListener(new ResponseListener<Response>() {
            @Override
            public void onResponseReceived(int requestId, Response data) {
                runsEnded.release();
            }

            @Override
            public void timeout(int requestId, Response data) {
                runsEnded.release();
            }

            @Override
            public void error(int requestId, Response data) {
                runsEnded.release();
            }
        });
        return task;
    }

    /**
     * A task that does the user's action once, after its first chunk reached the file.
     */
    private DownloadTask duringTransfer(DownloadItem item, Consumer<DownloadTask> action) {
        AtomicBoolean done = new AtomicBoolean();
        return listened(new DownloadTask(new DownloadEntry(item)) {
            @Override
            protected void onProgress(long bytes) {
                // getAndSet lets only the first progress call act. Later chunks and any later run
                // of the same task skip the action, so a restarted task does not pause again.
                if (!done.getAndSet(true)) {
                    action.accept(this);
                }
            }
        });
    }

    private void awaitRuns(int runs) throws InterruptedException {
        // Takes all the permits at once or fails after ten seconds; e.g. awaitRuns(3) needs three
        // ended runs.
        assertTrue(runsEnded.tryAcquire(runs, 10, TimeUnit.SECONDS));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    private static void write(String path, String content) throws Exception {
        Files.write(Paths.get(path), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A video of the library long enough to need many chunks.
     */
    private String longVideo() throws Exception {
        StringBuilder content = new StringBuilder();
        // The numbers 0 to 39999 with commas make 228890 characters: 20 + 270 + 3600 + 45000 +
        // 180000.
        for (int i = 0; i < 40000; i++) {
            content.append(i).append(',');
        }
        TestDevice.write(device.library, "Videos/long.mp4", content.toString());
        return content.toString();
    }

    @Test
    public void aQueuedFileIsDownloadedWholeThenScannedAndAnnounced() throws Exception {
        DownloadItem item = queue("/files/Photos/beach.jpg", "PHOTO", 5);
        listened(new DownloadTask(new DownloadEntry(item))).executeTaskAsync();
        awaitRuns(1);

        assertEquals(State.FINISHED, item.getState());
        // The local copy keeps the device's folder under a MediaDrive folder.
        assertTrue(item.getFilePath().endsWith("/MediaDrive/Photos/beach.jpg"));
        assertEquals("beach", read(item.getFilePath()));
        // Only the finished file is handed to the media scanner, and only one event is sent.
        assertEquals(Set.of(item.getFilePath()), ShadowMediaScannerConnection.getSavedPaths());
        assertEquals(List.of(EventDispatcher.DOWNLOADS_CHANGED), events);
    }

    @Test
    public void aMovedFileIsFetchedFromWhereItsOneRedirectPoints() throws Exception {
        // Requested through /redirect/, the file is still saved with the target's 10 bytes,
        // "clip-video".
        DownloadItem item = queue("/redirect/files/Videos/clip.mp4", "VIDEO", 10);
        listened(new DownloadTask(new DownloadEntry(item))).executeTaskAsync();
        awaitRuns(1);

        assertEquals(State.FINISHED, item.getState());
        assertEquals("clip-video", read(item.getFilePath()));
    }

    @Test
    public void aPauseKeepsThePartAndARestartAsksForTheRestAndAppendsIt() throws Exception {
        String video = longVideo();
        DownloadItem item = queue("/files/Videos/long.mp4", "VIDEO", video.length());
        // Pauses as soon as the first chunk is on disk, so the part is shorter than the
        // 228890-byte video.
        DownloadTask task = duringTransfer(item, running -> running.pause(true));
        task.executeTaskAsync();
        awaitRuns(1);

        assertEquals(State.PAUSED, item.getState());
        // The part length is whatever was written before the pause took effect; only 0 < part <
        // total is fixed.
        int part = (int) new File(item.getFilePath()).length();
        assertTrue(part > 0 && part < video.length());
        // Marks the part, to show the restart keeps it and asks only for the bytes after it.
        write(item.getFilePath(), "z".repeat(part));

        // restart reruns the same task, whose listener is still attached, so one more permit marks
        // its end.
        task.restart();
        awaitRuns(1);
        assertEquals(State.FINISHED, item.getState());
        // The z prefix survives and the rest begins at byte part, so the resumed request asked
        // only for what followed the part.
        assertEquals("z".repeat(part) + video.substring(part), read(item.getFilePath()));
        assertEquals(EventDispatcher.DOWNLOADS_CHANGED, (int) events.get(events.size() - 1));
    }

    @Test
    public void aCancelDuringTheTransferRemovesTheItemAndItsPart() throws Exception {
        String video = longVideo();
        DownloadItem item = queue("/files/Videos/long.mp4", "VIDEO", video.length());
        // Cancels at the first chunk; the run still ends through a listener, releasing one permit.
        duringTransfer(item, DownloadTask::cancelAndRemove).executeTaskAsync();
        awaitRuns(1);

        assertEquals(State.FAILED, item.getState());
        // The partial file is deleted, nothing is scanned, and the only event is the list change.
        assertFalse(new File(item.getFilePath()).exists());
        assertEquals(List.of(EventDispatcher.DOWNLOADS_CHANGED), events);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void aFailingDownloadIsTriedThreeTimesOnlyWhileItsDeviceIsCurrentThenPaused() throws Exception {
        DownloadItem item = queue(NOON, "MUSIC", 17);
        // A 5-byte part "noon-" exists before any try, while the device is down, so every try
        // fails to connect.
        write(item.getFilePath(), "noon-");
        device.stop();
        listened(new DownloadTask(new DownloadEntry(item))).executeTaskAsync();
        // Three ended runs are the first try and two retries. After them the item is paused with
        // its part untouched, and DOWNLOAD_STOPPED is sent once.
        awaitRuns(3);

        assertEquals(State.PAUSED, item.getState());
        assertEquals("noon-", read(item.getFilePath()));
        assertEquals(1, Collections.frequency(events, EventDispatcher.DOWNLOAD_STOPPED));

        // On another device the first failure already gives up.
        device.context.currentServer = new ServerInfo("another-device", device.device.getAddress(), 2f, false, null);
        listened(new DownloadTask(new DownloadEntry(item))).executeTaskAsync();
        awaitRuns(1);
        // The same item runs again, and one ended run is enough for a second DOWNLOAD_STOPPED.
        assertEquals(2, Collections.frequency(events, EventDispatcher.DOWNLOAD_STOPPED));
    }

    @Test
    public void aRetryAfterAConnectThatFailedBeforeAnyPartStartsFromZero() throws Exception {
        DownloadItem item = queue(NOON, "MUSIC", 17);
        device.stop();
        DeviceStandIn[] back = new DeviceStandIn[1];
        listened(new DownloadTask(new DownloadEntry(item)) {
            @Override
            public void restart() {
                try {
                    // Brings a device up on the stopped one's port over the same folder before the
                    // retry. The first try therefore fails to connect, and the second finds the
                    // file.
                    back[0] = DeviceStandIn.start(device.device.getPort(), folder.getRoot());
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                super.restart();
            }
        }).executeTaskAsync();
        // Two runs: the failed connect and the retry through restart.
        awaitRuns(2);
        back[0].stop();

        assertEquals(State.FINISHED, item.getState());
        // All 17 bytes arrive, since no part existed to resume from.
        assertEquals("noon-audio-longer", read(item.getFilePath()));
    }

    @Test
    public void aResumeTheDeviceRefusesOrWhosePartIsGoneDoesNotStartAgainFromZero() throws Exception {
        // The device's file is now shorter than the part: each try gets "bytes */17" and fails.
        DownloadItem changed = queue(NOON, "MUSIC", 30);
        // Writes a 20-character part, longer than the 17-byte file, before the first try.
        write(changed.getFilePath(), "a part of twenty....");
        List<State> announced = new CopyOnWriteArrayList<State>();
        // Records the item's state at each event, to see that a FAILED state was announced along
        // the way although the item ends PAUSED.
        ServiceLocator.get(EventDispatcher.class).addListener(event -> announced.add(changed.getState()));
        listened(new DownloadTask(new DownloadEntry(changed))).executeTaskAsync();
        awaitRuns(3);

        assertEquals(State.PAUSED, changed.getState());
        // The part is kept rather than deleted or fetched again from zero.
        assertEquals("a part of twenty....", read(changed.getFilePath()));
        assertTrue(announced.contains(State.FAILED));
        assertEquals(1, Collections.frequency(events, EventDispatcher.DOWNLOAD_STOPPED));

        DownloadItem gone = queue("/files/Photos/hill.jpg", "PHOTO", 4);
        // Marked paused yet with no part on disk, so the run is a resume whose part is gone.
        gone.setState(State.PAUSED);
        listened(new DownloadTask(new DownloadEntry(gone))).executeTaskAsync();
        awaitRuns(1);

        // Instead of downloading the 4 bytes from zero, the task fails the item, leaves no file
        // and announces the list change last.
        assertEquals(State.FAILED, gone.getState());
        assertFalse(new File(gone.getFilePath()).exists());
        assertEquals(EventDispatcher.DOWNLOADS_CHANGED, (int) events.get(events.size() - 1));
    }
}
