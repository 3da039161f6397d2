/*
 * Builds a small library of songs, photos, a video, a document and a playlist on disk, writes an
 * index.json describing the songs plus caller-chosen settings, then starts a DeviceStandIn serving
 * that folder and registers the app's services against it. start writes every file before the
 * index and before the device starts, then calls connect, so the device always starts on a
 * complete library. connect fills the shared BusinessContext and ServiceLocator, which the app and
 * the tests read afterwards. stop ends the device but leaves those registrations in place.
 */
package com.selnobex.seagatemedia.testing;

import com.selnobex.cache.kernel.KernelCache;
import com.selnobex.seagatemedia.analytics.AnalyticsManager;
import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.business.server.ServerInfo;
import com.selnobex.seagatemedia.core.events.EventDispatcher;
import com.selnobex.seagatemedia.data.manager.DataManager;
import com.selnobex.seagatemedia.util.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mediadrive.DeviceStandIn;

/**
 * A device stand-in on a small library: two artists with four albums of songs in three genres,
 * photos of two dates, a video, a document and a playlist.
 */
public final class TestDevice {

    /**
     * JSON index keyed by library path; String.format in start puts the settings text in place of
     * the single %s, so settings must itself be a JSON value. In First Light the track numbers run
     * against the file names: Noon is track 1 and Dawn is track 2. Sorting by track therefore
     * gives Noon, Dawn, while sorting by name gives Dawn, Noon, so tests can tell the two orders
     * apart. Only some songs carry year, length or the sync fields, so both present and absent
     * fields occur.
     */
    public static final String INDEX = "{\"songs\": {"
            + "\"Music/Alpha Band/First Light/01 Dawn.mp3\": {\"title\": \"Dawn\", \"album\": \"First Light\","
            + " \"artist\": \"Alpha Band\", \"genre\": \"Rock\", \"track\": 2, \"year\": \"2001\", \"length\": \"3:01\"},"
            + "\"Music/Alpha Band/First Light/02 Noon.mp3\": {\"title\": \"Noon\", \"album\": \"First Light\","
            + " \"artist\": \"Alpha Band\", \"genre\": \"Rock\", \"track\": 1, \"year\": \"2001\", \"dropboxSync\": 1},"
            + "\"Music/Alpha Band/Second Wind/01 Gale.mp3\": {\"title\": \"Gale\", \"album\": \"Second Wind\","
            + " \"artist\": \"Alpha Band\", \"genre\": \"Jazz\", \"track\": 1, \"year\": \"2004\"},"
            + "\"Music/Beta Crew/9 Lives/01 Cat.mp3\": {\"title\": \"Cat\", \"album\": \"9 Lives\","
            + " \"artist\": \"Beta Crew\", \"genre\": \"Rock\", \"track\": 1, \"googleDriveSync\": 3},"
            + "\"Music/Beta Crew/Zenith/01 Peak.mp3\": {\"title\": \"Peak\", \"album\": \"Zenith\","
            + " \"artist\": \"Beta Crew\", \"genre\": \"Pop\", \"track\": 1}"
            + "}, \"settings\": %s}";

    /**
     * Root the library was written to; tests resolve expected paths against it to see what the app
     * changed on disk.
     */
    public final File library;
    /**
     * Its address prefixes every played or shared URL the tests expect, and its port is reused
     * when a test restarts a device.
     */
    public final DeviceStandIn device;
    /**
     * Registered in connect; tests replace its currentServer directly to change what the screens
     * read.
     */
    public final BusinessContext context = new BusinessContext();

    private TestDevice(File library, DeviceStandIn device) {
        this.library = library;
        this.device = device;
    }

    /**
     * Writes the library into the folder, starts the stand-in on it and makes it the app's
     * current device.
     *
     * @param settings the settings object of the index, "{}" for the defaults
     */
    public static TestDevice start(File folder, String settings) throws IOException {
        // The contents are short texts whose byte lengths tests check: noon-audio-longer is 17
        // bytes and dawn-audio is 10, the sizes ActionsTest waits for after a download.
        write(folder, "Music/Alpha Band/First Light/01 Dawn.mp3", "dawn-audio");
        write(folder, "Music/Alpha Band/First Light/02 Noon.mp3", "noon-audio-longer");
        write(folder, "Music/Alpha Band/Second Wind/01 Gale.mp3", "gale");
        write(folder, "Music/Beta Crew/9 Lives/01 Cat.mp3", "cat-audio");
        write(folder, "Music/Beta Crew/Zenith/01 Peak.mp3", "peak");
        // Modification times are set after writing, because the write stamps each file with the
        // current time; write returns the File so the call can be chained.
        write(folder, "Photos/beach.jpg", "beach").setLastModified(1714557600000L);
        write(folder, "Photos/hill.jpg", "hill").setLastModified(1714561200000L);
        write(folder, "Photos/snow.png", "snow-white").setLastModified(1704103200000L);
        write(folder, "Videos/clip.mp4", "clip-video").setLastModified(1709287200000L);
        write(folder, "Documents/notes.pdf", "notes");
        // Peak comes before Dawn here, which is the order the playlist screens show by default.
        write(folder, "Playlists/Road.m3u",
                "Music/Beta Crew/Zenith/01 Peak.mp3\nMusic/Alpha Band/First Light/01 Dawn.mp3\n");
        write(folder, "index.json", String.format(INDEX, settings));
        // The first argument is the same one NotificationsDrawerTest fills with getPort() when it
        // restarts a device on the same address.
        TestDevice test = new TestDevice(folder, DeviceStandIn.start(0, folder));
        test.connect();
        return test;
    }

    /**
     * Registers the services the app's calls use, with this device as the current one.
     */
    public void connect() {
        // This id does not last: MusicScreensTest expects currentServer's id to equal the index's
        // uid once the app has started.
        context.currentServer = new ServerInfo("test-device", device.getAddress(), 2f, false, null);
        context.networkState.setLanConnected(true);
        ServiceLocator.register(BusinessContext.class, context);
        ServiceLocator.register(KernelCache.class, new KernelCache());
        ServiceLocator.register(DataManager.class, new DataManager());
        ServiceLocator.register(AnalyticsManager.class, new AnalyticsManager());
        // A call that finds no device tells the app's events: outside the app, which keeps its
        // own, a test has them here.
        try {
            // ServiceLocator.get throws ServiceLocatorException when nothing is registered, so an
            // EventDispatcher already present is kept with its listeners.
            ServiceLocator.get(EventDispatcher.class);
        } catch (ServiceLocator.ServiceLocatorException noApp) {
            ServiceLocator.register(EventDispatcher.class, new EventDispatcher());
        }
    }

    /**
     * Writes the content as UTF-8, creating missing parent folders first; Files.write replaces the
     * bytes of an existing file.
     */
    public static File write(File folder, String path, String content) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Stops only the device; the services registered in connect stay in ServiceLocator.
     */
    public void stop() {
        device.stop();
    }
}
