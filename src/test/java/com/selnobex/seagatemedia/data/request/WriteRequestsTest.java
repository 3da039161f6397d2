/*
 * Runs write and status requests against a TestDevice started fresh for each test in a temporary
 * folder. It then checks their effect on the files under the device's library folder and on what
 * later read requests return. Each test builds a request, calls execute() on the test thread, and
 * reads the response or the files the request should have touched. Playlist edits keep a fixed
 * order: create, then enable edit to obtain a versionNo, then edit with that version. Settings
 * reads depend on the JSON in SETTINGS, which setUp hands to the device.
 */
package com.selnobex.seagatemedia.data.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnobex.seagatemedia.business.server.ServerInfo;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.api.request.types.RequestType;
import com.selnobex.seagatemedia.data.api.response.FolderResponse;
import com.selnobex.seagatemedia.data.beans.json.FailedFolder;
import com.selnobex.seagatemedia.data.network.RequestError;
import com.selnobex.seagatemedia.data.network.request.params.RequestFilter;
import com.selnobex.seagatemedia.data.network.request.params.RequestSorter;
import com.selnobex.seagatemedia.data.network.request.params.SortDirection;
import com.selnobex.seagatemedia.data.network.request.params.SortField;
import com.selnobex.seagatemedia.data.task.HttpStatus;
import com.selnobex.seagatemedia.data.task.Task;
import com.selnobex.seagatemedia.testing.TestDevice;
import com.selnobex.seagatemedia.uicommon.network.SsidSource;
import com.selnobex.seagatemedia.util.StringUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WriteRequestsTest {

    /**
     * Starting state of the device, read back by the status tests: channel 11, two data rates, one
     * client, two known networks with Home connected, and two linked clouds with serviceIDs 1 and
     * 2. The password holds +, &, a space, % and a non-ASCII letter, so the later password check
     * shows it reached the device unchanged.
     */
    private static final String SETTINGS = "{\"ssid\": \"MediaDrive\", \"channel\": 11,"
            + " \"encryptionPassword\": \"p+ss&w 100%é\", \"dataRates\": [54, 150], \"dataRate\": 150,"
            + " \"clients\": [{\"ip_address\": \"10.0.0.5\", \"mac_address\": \"aa:bb:cc:dd:ee:ff\"}],"
            + " \"connectedNetwork\": \"Home\", \"networks\": [{\"ssid\": \"Home\", \"available\": true,"
            + " \"selectable\": true}, {\"ssid\": \"Cafe & Bar\", \"available\": true, \"selectable\": true}],"
            + " \"clouds\": [{\"serviceID\": 1, \"name\": \"Dropbox\", \"isLinked\": 1, \"email\": \"me@example.com\"},"
            + " {\"serviceID\": 2, \"name\": \"Google Drive\", \"isLinked\": 1, \"email\": \"me@example.org\"}]}";

    /**
     * Library-relative song paths that serve both as playlist entries and, with the /files/
     * prefix, as urls; the playlist tests compare their order in the written file.
     */
    private static final String DAWN = "Music/Alpha Band/First Light/01 Dawn.mp3";
    private static final String CAT = "Music/Beta Crew/9 Lives/01 Cat.mp3";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started in setUp over the new temporary folder of each test, so every test begins from the
     * state in SETTINGS.
     */
    private TestDevice device;

    @Before
    public void setUp() throws Exception {
        // TemporaryFolder has already created its root here, since JUnit applies rules around the
        // @Before methods.
        device = TestDevice.start(folder.getRoot(), SETTINGS);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Reads a file under the device's library folder as UTF-8 lines, so a playlist compares as one
     * entry per line.
     */
    private List<String> lines(String path) throws Exception {
        return Files.readAllLines(new File(device.library, path).toPath(), StandardCharsets.UTF_8);
    }

    /**
     * Pulls versionNo out of the raw JSON result; an edit request sends this number back, and the
     * device refuses an edit whose number has gone stale.
     */
    private static int version(BaseResponse<?> response) {
        return response.getResult().get("versionNo").getAsInt();
    }

    @Test
    public void aSongPlaylistIsCreatedEditedAndDeleted() throws Exception {
        CreatePlaylistRequest create = new CreatePlaylistRequest(List.of(DAWN, CAT), "Trip", false);
        create.execute();
        assertNull(create.getPlaylistResponse().getErrorException());
        // A created song playlist is stored as Playlists/<name>.m3u, holding the given paths in
        // the given order.
        assertEquals(List.of(DAWN, CAT), lines("Playlists/Trip.m3u"));
        // Later requests address the playlist by this url, which is its library path under
        // /files/.
        String url = "/files/Playlists/Trip.m3u";

        EnableEditPlaylistRequest enable = new EnableEditPlaylistRequest(0, url);
        enable.execute();
        // The edit carries the version that enable returned, and with it the device rewrites the
        // file in the new order.
        EditPlaylistRequest edit = new EditPlaylistRequest(List.of(CAT, DAWN), url, version(enable.ensureResponse()));
        edit.execute();
        assertEquals(List.of(CAT, DAWN), lines("Playlists/Trip.m3u"));

        // Reuses the same version after the first edit has gone through; the device refuses it
        // with VERSION_MISMATCH, and the file keeps the order of the first edit.
        EditPlaylistRequest stale = new EditPlaylistRequest(List.of(CAT), url, version(enable.ensureResponse()));
        stale.execute();
        assertEquals(RequestError.VERSION_MISMATCH, stale.ensureResponse().getError());
        assertEquals(List.of(CAT, DAWN), lines("Playlists/Trip.m3u"));

        // A second create under a name that is already taken is refused with ALREADY_EXISTS.
        CreatePlaylistRequest again = new CreatePlaylistRequest(List.of(DAWN), "Trip", false);
        again.execute();
        assertEquals(RequestError.ALREADY_EXISTS, again.getPlaylistResponse().getError());

        // Deletion takes playlist urls, not names, together with the media type and the owner id.
        DeletePlaylistRequest delete = new DeletePlaylistRequest(List.of(url), "MUSIC", StringUtils.getOwnerId());
        delete.execute();
        assertFalse(new File(device.library, "Playlists/Trip.m3u").exists());
    }

    @Test
    public void aPhotoPlaylistIsEditedThroughAGetOnALegacyDevice() throws Exception {
        new CreatePhotoPlaylistRequest(List.of("Photos/beach.jpg"), "Summer", false).execute();
        assertEquals(List.of("Photos/beach.jpg"), lines("Playlists/Summer.ppls"));
        String url = "/files/Playlists/Summer.ppls";

        // Points the context at a ServerInfo for the same address built with 1.5f; against this
        // server the enable request goes out as GET, as the next assertion checks.
        device.context.currentServer = new ServerInfo("old", device.device.getAddress(), 1.5f, false, null);
        EnableEditPhotoPlaylistRequest enable = new EnableEditPhotoPlaylistRequest(1, url);
        assertEquals("GET", enable.getHttpMethod());
        enable.execute();
        // On this server the first version handed out is 1, so the edit below can pass the literal
        // 1.
        assertEquals(1, version(enable.ensureResponse()));

        new EditPhotoPlaylistRequest(List.of("Photos/hill.jpg", "Photos/beach.jpg"), url, 1).execute();
        assertEquals(List.of("Photos/hill.jpg", "Photos/beach.jpg"), lines("Playlists/Summer.ppls"));
    }

    @Test
    public void aStoppedWriteSendsNothing() throws Exception {
        CreatePlaylistRequest create = new CreatePlaylistRequest(List.of(DAWN), "Never", false);
        // Calling stop() before execute() means nothing is sent: no file appears, and the response
        // carries no exception.
        create.stop();
        create.execute();
        assertFalse(new File(device.library, "Playlists/Never.m3u").exists());
        assertNull(create.getPlaylistResponse().getErrorException());
    }

    @Test
    public void writesAnsweredWithAnHttpErrorEndInTheResponsesError() throws Exception {
        // Points the context at a path under the device that it answers with 404, so every request
        // in the list fails in the same way.
        device.context.currentServer = new ServerInfo("gone", device.device.getAddress() + "/gone", 2f, false, null);
        // Road.m3u already exists in the device library, so the final assertion can show that the
        // failed edits and deletes left it untouched.
        String road = "/files/Playlists/Road.m3u";
        Task[] writes = {new CreatePlaylistRequest(List.of(DAWN), "Trip", false),
                new CreatePhotoPlaylistRequest(List.of("Photos/beach.jpg"), "Summer", false),
                new EnableEditPlaylistRequest(0, road), new EditPlaylistRequest(List.of(DAWN), road, 1),
                new EnableEditPhotoPlaylistRequest(0, road), new EditPhotoPlaylistRequest(List.of(DAWN), road, 1),
                new DeletePlaylistRequest(List.of(road), "MUSIC", StringUtils.getOwnerId()),
                new DeleteAlbumRequest(1, List.of("Zenith")), new CreateFolderRequest(List.of("/New"))};
        for (Task write : writes) {
            write.execute();
            // The simple class name is the assertion message, so a failure names the request that
            // broke.
            assertEquals(write.getClass().getSimpleName(), HttpStatus.NOT_FOUND, write.getResponse().getErrorCode());
        }
        // Road.m3u still holds its two original entries after every failed write.
        assertEquals(List.of("Music/Beta Crew/Zenith/01 Peak.mp3", DAWN), lines("Playlists/Road.m3u"));
    }

    @Test
    public void foldersAreCreatedAndAlbumsDeleted() throws Exception {
        // Three paths: a nested new folder, one that already exists, and one whose name holds +
        // and %.
        CreateFolderRequest create = new CreateFolderRequest(List.of("/New/Sub", "/Music", "/Rock+Pop %41"));
        create.execute();
        // The missing parent New is created along with Sub.
        assertTrue(new File(device.library, "New/Sub").isDirectory());
        // The name reaches the device literally: + stays a plus, and %41 is not decoded.
        assertTrue(new File(device.library, "Rock+Pop %41").isDirectory());
        FolderResponse response = create.getFolderResponse();
        List<FailedFolder> failed = response.getFailedFolders();
        // Only the second path, /Music, fails. getInputIndex counts from zero into the request's
        // list, and the fail code is 1 as the device reports it.
        assertEquals(1, failed.size());
        assertEquals(1, failed.get(0).getInputIndex());
        assertEquals(1, failed.get(0).getFailCode());
        // The raw result still carries a created entry next to the failures.
        assertTrue(create.getResult().has("created"));

        DeleteAlbumRequest delete = new DeleteAlbumRequest(1, List.of("Zenith"));
        delete.execute();
        // The answer lists the deleted album names, and the album's song is gone from disk.
        assertEquals(List.of("Zenith"), delete.ensureResponse().getDeleted());
        assertFalse(new File(device.library, "Music/Beta Crew/Zenith/01 Peak.mp3").exists());
        // An unfiltered listing sorted alphabetically counts three albums left after the delete.
        AlbumRequest albums = new AlbumRequest(new RequestParams(new RequestFilter(null, null, null, null, null),
                new RequestSorter(SortDirection.ASC, SortField.ALPHA)), 0, 0);
        albums.execute();
        assertEquals(3, albums.ensureResponse().getTotalCount());

        // Adding a song url to the recent list puts it first in the recent array of the result.
        AddToRecentListRequest recent = new AddToRecentListRequest(RequestType.MUSIC, "/files/" + DAWN);
        recent.execute();
        assertEquals("/files/" + DAWN, recent.ensureResponse().getResult()
                .getAsJsonArray("recent").get(0).getAsJsonObject().get("url").getAsString());
    }

    @Test
    public void deviceStatusIsReadFromTheDevice() throws Exception {
        // Each read below returns a value taken from SETTINGS, since nothing has changed the
        // device yet.
        ChannelRequest channel = new ChannelRequest();
        channel.execute();
        assertEquals(11, channel.ensureResponse().getChannel());

        SsidRequest ssid = new SsidRequest();
        ssid.execute();
        assertEquals("MediaDrive", ssid.ensureResponse().getSsid());

        // A second device with its own folder and ssid. The SsidSource makes the request ask that
        // address instead of the current server, as the OtherDrive answer shows.
        TestDevice other = TestDevice.start(folder.newFolder("other"), "{\"ssid\": \"OtherDrive\"}");
        device.connect();
        SsidRequest fromSource = new SsidRequest(new SsidSource(other.device.getAddress()));
        fromSource.execute();
        // Stopped only after execute has already filled the response.
        other.stop();
        assertEquals("OtherDrive", fromSource.ensureResponse().getSsid());

        ConnectedClientsRequest clients = new ConnectedClientsRequest();
        clients.execute();
        assertEquals("10.0.0.5", clients.ensureResponse().getClients().get(0).getIpAddress());
        // SETTINGS lists one client, yet the test also expects a second entry after the connect()
        // call above.
        assertEquals("127.0.0.1", clients.ensureResponse().getClients().get(1).getIpAddress());

        ConnectedNetworkRequest network = new ConnectedNetworkRequest();
        network.execute();
        assertEquals("Home", network.ensureResponse().getSsid());

        DataRatesRequest rates = new DataRatesRequest();
        rates.execute();
        assertEquals(List.of(54, 150), rates.ensureResponse().getRates());

        EconoModeStatusRequest econo = new EconoModeStatusRequest();
        econo.execute();
        // SETTINGS holds no econo entry, and the status reads as disabled.
        assertFalse(econo.ensureResponse().isEnabled());

        GetDropboxStatusRequest dropbox = new GetDropboxStatusRequest();
        dropbox.execute();
        // Linked state and email match the cloud with serviceID 1 in SETTINGS.
        assertTrue(dropbox.ensureResponse().getDropbox().isLinked());
        assertEquals("me@example.com", dropbox.ensureResponse().getDropbox().getEmail());

        CloudAuthUrlRequest auth = new CloudAuthUrlRequest(2);
        auth.execute();
        // The auth url is built from the device address and the service id 2.
        assertEquals(device.device.getAddress() + "/cloud/auth/2", auth.ensureResponse().getUrl());

        CloudFoldersRequest folders = new CloudFoldersRequest(1);
        folders.execute();
        // Documents does not appear in SETTINGS, so this folder list comes from the device itself.
        assertEquals("Documents", folders.ensureResponse().getFolders().get(0).getName());

        CloudsSyncStatusRequest sync = new CloudsSyncStatusRequest();
        sync.execute();
        // Both linked services from SETTINGS are reported.
        assertEquals(2, sync.ensureResponse().getServices().size());
    }

    @Test
    public void deviceSettingsChangeWhatLaterReadsReturn() throws Exception {
        // Values reach the device as given, whatever characters they hold.
        ForgetNetworkRequest forget = new ForgetNetworkRequest("Cafe & Bar");
        forget.execute();
        // The known network name holds & and spaces; forgetting it succeeds, while an unknown name
        // gives NOT_FOUND.
        assertNull(forget.ensureResponse().getError());
        ForgetNetworkRequest unknown = new ForgetNetworkRequest("Nowhere");
        unknown.execute();
        assertEquals(RequestError.NOT_FOUND, unknown.ensureResponse().getError());

        // After SwitchToApRequest, the connected network reads as null.
        new SwitchToApRequest().execute();
        ConnectedNetworkRequest network = new ConnectedNetworkRequest();
        network.execute();
        assertNull(network.ensureResponse().getSsid());

        EnableDownloadAndPlayRequest play = new EnableDownloadAndPlayRequest();
        play.execute();
        // The answer echoes the downloadAndPlay flag as true.
        assertTrue(play.ensureResponse().getResult().get("downloadAndPlay").getAsBoolean());

        DisableSatelliteEncryptionRequest wrong = new DisableSatelliteEncryptionRequest("guess");
        wrong.execute();
        assertEquals(RequestError.WRONG_PASSWORD, wrong.ensureResponse().getError());
        // The right password is the one in SETTINGS, sent with all its special characters.
        DisableSatelliteEncryptionRequest right = new DisableSatelliteEncryptionRequest("p+ss&w 100%é");
        right.execute();
        assertNull(right.ensureResponse().getError());

        // After this request, the status read shows the service with serviceID 1 as unlinked.
        new DisableDropboxRequest(true).execute();
        GetDropboxStatusRequest dropbox = new GetDropboxStatusRequest();
        dropbox.execute();
        assertFalse(dropbox.ensureResponse().getDropbox().isLinked());

        // After service 2 is disabled, the sync status lists no services at all, so service 1 has
        // left that list too.
        new DisableCloudRequest(2, false).execute();
        CloudsSyncStatusRequest sync = new CloudsSyncStatusRequest();
        sync.execute();
        assertTrue(sync.ensureResponse().getServices().isEmpty());
    }
}
