/*
 * Tests how LocalFile types and sizes files on the phone, using a TestDevice on a temporary
 * folder. The first test downloads a listed playlist through the download store and task, then
 * checks the local copy. The second test types files written directly inside and outside the
 * download folders. External storage is marked mounted before each test, and the device is stopped
 * after it.
 */
package com.selnobex.seagatemedia.data.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.google.gson.Gson;
import com.selnobex.seagatemedia.businesscommon.DownloadEntry;
import com.selnobex.seagatemedia.businesscommon.DownloadItem;
import com.selnobex.seagatemedia.businesscommon.StorageHelper;
import com.selnobex.seagatemedia.businesscommon.model.MediaType;
import com.selnobex.seagatemedia.data.beans.json.ServerFile;
import com.selnobex.seagatemedia.data.request.DownloadTask;
import com.selnobex.seagatemedia.data.store.DownloadStore;
import com.selnobex.seagatemedia.testing.TestDevice;
import com.selnobex.seagatemedia.util.ServiceLocator;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TestDevice device;

    @Before
    public void setUp() throws Exception {
        // Set before the device starts, so code that checks the storage state sees external
        // storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        device = TestDevice.start(folder.getRoot(), "{}");
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void aDownloadedFileTakesTheTypeOfItsDownloadFolder() throws Exception {
        // A playlist goes to the other folder, whose type wins over the file's extension.
        ServerFile listed = new Gson().fromJson(
                "{\"url\": \"/files/Playlists/Road.m3u\", \"name\": \"Road.m3u\", \"type\": \"PLAYLIST\", \"size\": 76}",
                ServerFile.class);
        DownloadItem item = new DownloadItem(listed);
        // The store comes from ServiceLocator, which throws a ServiceLocatorException when no
        // DownloadStore is registered.
        ServiceLocator.get(DownloadStore.class).add(item);
        // Blocks up to 10 seconds for the download; a slower one fails the test with a
        // TimeoutException.
        new DownloadTask(new DownloadEntry(item)).executeTaskAsync().get(10, TimeUnit.SECONDS);

        LocalFile road = new LocalFile(new File(item.getFilePath()));
        // m3u is in FileTypeDetector's playlist list, yet the downloaded copy reports OTHER, and
        // its size matches the 76 given in the listing.
        assertEquals(MediaType.OTHER, road.getType());
        assertEquals(76, road.getSize());
    }

    @Test
    public void otherFilesAreTypedByTheirExtensionAndSizedOnce() throws Exception {
        File photos = StorageHelper.getDownloadFolder(MediaType.PHOTO);
        // This file is written straight into the photos folder, not downloaded, and its pdf
        // extension makes it DOCUMENT, not PHOTO.
        assertEquals(MediaType.DOCUMENT, new LocalFile(TestDevice.write(photos, "notes.pdf", "notes")).getType());
        // Mixed is a sub folder of the download root that matches no category folder, and the mp3
        // extension still gives MUSIC.
        File mixed = TestDevice.write(photos.getParentFile(), "Mixed/song.mp3", "song");
        assertEquals(MediaType.MUSIC, new LocalFile(mixed).getType());

        File clip = TestDevice.write(folder.getRoot(), "phone/clip.mp4", "clip");
        LocalFile outside = new LocalFile(clip);
        // The file grows to 13 bytes after the LocalFile is made, yet getSize stays 4, the length
        // of "clip", so the size is read once, at construction.
        TestDevice.write(folder.getRoot(), "phone/clip.mp4", "a longer clip");
        assertEquals(MediaType.VIDEO, outside.getType());
        assertEquals(4, outside.getSize());

        LocalFile folderItself = new LocalFile(photos);
        // A directory gets a null type and size 0.
        assertNull(folderItself.getType());
        assertEquals(0, folderItself.getSize());
    }
}
