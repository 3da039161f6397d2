/*
 * Runs the library read requests against a TestDevice and checks the items, totals and errors they
 * return. Each test builds RequestParams from a RequestFilter and a RequestSorter through small
 * helpers. It runs a request with execute and reads ensureResponse or getResponse right after,
 * except the first test, which goes through executeTaskAsync and a listener. titles turns albums,
 * artists or files into their names, so the order the device sorted them in compares as a list of
 * strings. The last test stops the device, points requests at an unknown path, and stops a request
 * before it runs.
 */
package com.selnobex.seagatemedia.data.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnobex.seagatemedia.business.server.ServerInfo;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.api.request.types.FilterType;
import com.selnobex.seagatemedia.data.api.request.types.MediaType;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.api.request.types.RequestType;
import com.selnobex.seagatemedia.data.api.response.AlbumDetailResponse;
import com.selnobex.seagatemedia.data.api.response.AlbumResponse;
import com.selnobex.seagatemedia.data.api.response.ArtistDetailResponse;
import com.selnobex.seagatemedia.data.beans.json.ServerAlbum;
import com.selnobex.seagatemedia.data.beans.json.ServerArtist;
import com.selnobex.seagatemedia.data.beans.json.ServerFile;
import com.selnobex.seagatemedia.data.beans.json.ServerFilterCategory;
import com.selnobex.seagatemedia.data.beans.json.ServerFilterItem;
import com.selnobex.seagatemedia.data.beans.json.ServerMomentDateItem;
import com.selnobex.seagatemedia.data.beans.json.ServerMomentDateSummary;
import com.selnobex.seagatemedia.data.network.RequestError;
import com.selnobex.seagatemedia.data.network.request.params.RequestFilter;
import com.selnobex.seagatemedia.data.network.request.params.RequestSorter;
import com.selnobex.seagatemedia.data.network.request.params.SortDirection;
import com.selnobex.seagatemedia.data.network.request.params.SortField;
import com.selnobex.seagatemedia.data.network.response.MomentItemsResponse;
import com.selnobex.seagatemedia.data.network.response.MomentsDatesResponse;
import com.selnobex.seagatemedia.data.task.HttpStatus;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.task.ResponseListener;
import com.selnobex.seagatemedia.testing.TestDevice;
import com.selnobex.seagatemedia.uicommon.model.MediaCategory;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadRequestsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TestDevice device;

    @Before
    public void setUp() throws Exception {
        device = TestDevice.start(folder.getRoot(), "{}");
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Pairs a filter with a sort direction and field; the filter may be null where a request needs
     * none.
     */
    private static RequestParams params(RequestFilter filter, SortDirection direction, SortField field) {
        return new RequestParams(filter, new RequestSorter(direction, field));
    }

    private static RequestFilter named(String name) {
        // Fills only the second constructor slot, the name to match; the other slots stay null.
        return new RequestFilter(null, name, null, null, null);
    }

    private static RequestFilter folder(String url, RequestType type) {
        // Fills the type and URL slots; a null URL, as in the root listing below, lists the top of
        // the library.
        return new RequestFilter(type, null, url, null, null);
    }

    /**
     * Any element that is neither an album nor an artist is cast to ServerFile, so a list of
     * another type fails with ClassCastException.
     */
    private static <S> List<String> titles(List<S> items) {
        List<String> titles = new ArrayList<String>();
        for (S item : items) {
            titles.add(item instanceof ServerAlbum ? ((ServerAlbum) item).getName()
                    : item instanceof ServerArtist ? ((ServerArtist) item).getArtist()
                    : ((ServerFile) item).getName());
        }
        return titles;
    }

    @Test
    public void albumsArriveThroughTheTaskPoolsPageByPage() throws Exception {
        RequestParams query = params(named(null), SortDirection.DESC, SortField.ALPHA);
        AlbumRequest request = new AlbumRequest(query, 0, 3);
        CompletableFuture<AlbumResponse> received = new CompletableFuture<AlbumResponse>();
        // Timeout and error fail the future at once, so get reports the cause instead of waiting
        // out its ten seconds.
        request.addListener(new ResponseListener<Response>() {
            @Override
            public void onResponseReceived(int requestId, Response data) {
                received.complete((AlbumResponse) data);
            }

            @Override
            public void timeout(int requestId, Response data) {
                received.completeExceptionally(new AssertionError("timeout"));
            }

            @Override
            public void error(int requestId, Response data) {
                received.completeExceptionally(new AssertionError("error " + data.getErrorCode()));
            }
        });
        request.executeTaskAsync();

        AlbumResponse first = received.get(10, TimeUnit.SECONDS);
        // Descending name order puts letters before digits: Zenith, Second Wind and First Light
        // fill page 0, leaving "9 Lives" for the next page.
        assertEquals(List.of("Zenith", "Second Wind", "First Light"), titles(first.getItems()));
        // The total counts all four albums, not just the three on this page.
        assertEquals(4, first.getTotalCount());
        assertEquals(2, first.getItems().get(2).getNoOfSongs());

        // Page 1 of size 3 starts at the fourth album, the only one left.
        AlbumRequest second = new AlbumRequest(query, 1, 3);
        second.execute();
        assertEquals(List.of("9 Lives"), titles(second.ensureResponse().getItems()));
    }

    @Test
    public void albumsAndArtistsKeepTheFirstLetterAndTheName() throws Exception {
        RequestFilter symbols = named(null);
        // The "#" bucket returns only the album whose name starts with a digit.
        symbols.startWith = "#";
        AlbumRequest albums = new AlbumRequest(params(symbols, SortDirection.ASC, SortField.ALPHA), 0, 10);
        albums.execute();
        assertEquals(List.of("9 Lives"), titles(albums.ensureResponse().getItems()));

        // A page size of 0 still returns the match, and the lower-case name finds "Beta Crew".
        ArtistRequest artists = new ArtistRequest(params(named("beta"), SortDirection.ASC, SortField.ALPHA), 0, 0);
        artists.execute();
        List<ServerArtist> found = artists.ensureResponse().getItems();
        assertEquals(List.of("Beta Crew"), titles(found));
        assertEquals(2, found.get(0).getNoOfSongs());
        assertEquals(2, found.get(0).getNoOfAlbum());
    }

    @Test
    public void songsOfANameAreCountedAtMostAsTheCallerKnows() throws Exception {
        ArtistDetailRequest request = new ArtistDetailRequest(
                params(named("Alpha Band"), SortDirection.ASC, SortField.TRACKNO), 0, 10, 2);
        request.execute();
        ArtistDetailResponse response = request.ensureResponse();
        assertEquals(List.of("01 Gale.mp3", "02 Noon.mp3", "01 Dawn.mp3"), titles(response.getItems()));
        // Three songs are listed, yet the total is capped at the known count of 2.
        assertEquals(2, response.getTotalCount());

        ArtistDetailRequest unnamed = new ArtistDetailRequest(
                params(named(null), SortDirection.DEFAULT, SortField.DEFAULT), 0, 10, 0);
        unnamed.execute();
        // Without a name the request fails with INVALID_PARAMETER and still gives an empty list,
        // not null.
        assertEquals(RequestError.INVALID_PARAMETER, unnamed.ensureResponse().getError());
        assertTrue(unnamed.ensureResponse().getItems().isEmpty());
    }

    @Test
    public void albumDetailListsTheSongsOnAnOlderApi() throws Exception {
        // The current server becomes one at the same address built with 1.5f, so the request runs
        // against the older API.
        device.context.currentServer = new ServerInfo("old", device.device.getAddress(), 1.5f, false, null);
        GetAlbumDetailRequest request = new GetAlbumDetailRequest(
                params(named("First Light"), SortDirection.DESC, SortField.ALPHA), 0, 5);
        request.execute();
        AlbumDetailResponse response = request.ensureResponse();
        assertEquals(2, response.getTotalCount());
        // The songs of the one returned album, sorted descending by name.
        assertEquals(List.of("02 Noon.mp3", "01 Dawn.mp3"),
                titles(response.getItems().get(0).getSongList()));

        GetAlbumDetailRequest missing = new GetAlbumDetailRequest(
                params(named("No Such"), SortDirection.DEFAULT, SortField.DEFAULT), 0, 5);
        missing.execute();
        // An unknown album name ends in NOT_FOUND.
        assertEquals(RequestError.NOT_FOUND, missing.ensureResponse().getError());
    }

    @Test
    public void categoryCountsComeFromTheLibrary() throws Exception {
        CategoryCountRequest request = new CategoryCountRequest(5);
        request.execute();
        assertEquals(5, request.ensureResponse().getCount("MUSIC"));
        assertEquals(3, request.ensureResponse().getCount("PHOTO"));
        // A category the library lacks counts 0 rather than failing.
        assertEquals(0, request.ensureResponse().getCount("NOTHING"));
    }

    @Test
    public void foldersListTheirChildrenAndTheFilesUnderThem() throws Exception {
        // A null URL and type list the library's top folders.
        DirectoryListRequest root = new DirectoryListRequest(
                params(folder(null, null), SortDirection.ASC, SortField.ALPHA), 0, 0);
        root.execute();
        assertEquals(List.of("Documents", "Music", "Photos", "Playlists", "Videos"),
                titles(root.ensureResponse().getItems()));
        // Entries are folders, and with ascending names Documents comes first.
        assertTrue(root.ensureResponse().getItems().get(0).isFolder());

        FolderBrowseRequest browse = new FolderBrowseRequest(
                params(folder("/files/Music/Alpha Band", null), SortDirection.DESC, SortField.ALPHA), 0, 0);
        browse.execute();
        assertEquals(List.of("Second Wind", "First Light"), titles(browse.ensureResponse().getItems()));

        FolderViewAllFilesRequest folders = new FolderViewAllFilesRequest(
                params(folder("/files/Music", null), SortDirection.ASC, SortField.ALPHA), 0, 0, true);
        // With folderOnly set, the total is 6 and the response names the browsed folder, Music.
        folders.setFolderOnly(true);
        folders.execute();
        assertEquals(6, folders.ensureResponse().getTotalCount());
        assertEquals("Music", folders.ensureResponse().getFolder().getName());

        FolderViewSpecificRequest photos = new FolderViewSpecificRequest(
                params(folder("/files", RequestType.PHOTO), SortDirection.ASC, SortField.SIZE), 0, 2);
        photos.execute();
        assertEquals(List.of("hill.jpg", "beach.jpg"), titles(photos.ensureResponse().getItems()));
        // The total counts all three photos, though the page holds two.
        assertEquals(3, photos.ensureResponse().getTotalCount());
    }

    @Test
    public void searchMapsAFolderCategoryToItsTypeOnApiVersionTwo() throws Exception {
        RequestParams albums = new RequestParams(null, null);
        // A word search within music albums, where the lower-case "light" matches "First Light".
        albums.setSearchText("light");
        albums.setSearchType(MediaType.MUSIC_ALBUM);
        SearchRequest<ServerAlbum> byWord = new SearchRequest<ServerAlbum>(albums, 0, 10, ServerAlbum.class);
        byWord.execute();
        assertEquals(List.of("First Light"), titles(((BaseResponse<ServerAlbum>) byWord.getResponse()).getItems()));

        RequestParams inFolder = new RequestParams(null, null);
        // A folder search carrying a URL and the MUSIC category returns only the two songs under
        // Beta Crew.
        inFolder.setSearchType(MediaType.FILE_SYSTEM_TYPES_META);
        inFolder.setUrl("/files/Music/Beta Crew");
        inFolder.setCategory(MediaCategory.MUSIC);
        SearchRequest<ServerFile> music = new SearchRequest<ServerFile>(inFolder, 0, 10, ServerFile.class);
        music.execute();
        assertEquals(List.of("01 Cat.mp3", "01 Peak.mp3"),
                titles(((BaseResponse<ServerFile>) music.getResponse()).getItems()));
    }

    @Test
    public void filteredItemsArePostedWithTheirCategories() throws Exception {
        ServerFilterCategory genre = new ServerFilterCategory();
        genre.setCategory("genre");
        // One genre category holding the item "Rock", which the request posts with the query.
        genre.setServerFilterItems(List.of(new ServerFilterItem("Rock")));
        FilterRequest<ServerFile> request = new FilterRequest<ServerFile>(
                params(null, SortDirection.ASC, SortField.ALPHA), 0, 10, FilterType.MUSIC,
                List.of(genre), ServerFile.class);
        request.execute();
        BaseResponse<ServerFile> response = (BaseResponse<ServerFile>) request.getResponse();
        // The three Rock songs, in ascending name order.
        assertEquals(List.of("01 Cat.mp3", "01 Dawn.mp3", "02 Noon.mp3"), titles(response.getItems()));
    }

    @Test
    public void momentsAreReadByDate() throws Exception {
        RequestParams query = params(null, SortDirection.DEFAULT, SortField.DEFAULT);
        GetMomentsSummaryRequest summary = new GetMomentsSummaryRequest(query);
        summary.execute();
        MomentsDatesResponse dates = (MomentsDatesResponse) summary.getResponse();
        List<String> days = new ArrayList<String>();
        for (ServerMomentDateSummary date : dates.getDates()) {
            days.add(date.getDate() + "=" + date.getItemsCount());
        }
        // Dates come newest first, each with its item count.
        assertEquals(List.of("2024-05-01=2", "2024-03-01=1", "2024-01-01=1"), days);
        // The summary hands out a page token that the detail requests send back.
        assertNotNull(dates.getPageToken());

        query.setPageToken(dates.getPageToken());
        query.setStartDate("2024-05-01");
        query.setEndDate("2024-03-01");
        // Limit 1 caps the items in each date group, not the number of groups.
        query.setLimit(1);
        GetMomentsSummaryDetailsRequest details = new GetMomentsSummaryDetailsRequest(query);
        details.execute();
        List<ServerMomentDateItem> groups = details.ensureResponse().getItems();
        assertEquals(2, groups.size());
        // The May group reports 2 items but holds only 1 because of the limit.
        assertEquals(2, groups.get(0).getItemsCount());
        assertEquals(1, groups.get(0).getMomentItems().size());
        // Excluding both bounds leaves no date strictly between 2024-05-01 and 2024-03-01, so the
        // list is empty.
        query.setInclusive("NO");
        GetMomentsSummaryDetailsRequest between = new GetMomentsSummaryDetailsRequest(query);
        between.execute();
        assertTrue(between.ensureResponse().getItems().isEmpty());

        // The query still holds the token, the dates, the limit and the exclusive flag set above.
        GetMomentDetailsRequest day = new GetMomentDetailsRequest(query, 1, 5);
        day.execute();
        MomentItemsResponse one = day.ensureResponse();
        assertEquals("2024-05-01", one.getItems().get(0).getDate());
        assertEquals(1, one.getItems().get(0).getMomentItems().size());

        // A token the summary never issued is refused with INVALID_PARAMETER.
        query.setPageToken("stale");
        GetMomentDetailsRequest stale = new GetMomentDetailsRequest(query, 0, 5);
        stale.execute();
        assertEquals(RequestError.INVALID_PARAMETER, stale.ensureResponse().getError());
    }

    @Test
    public void aDeadDeviceOrAnUnknownOperationEndsInTheResponsesError() throws Exception {
        device.stop();
        CategoryCountRequest dead = new CategoryCountRequest(1);
        dead.execute();
        // With no device listening, the connection failure is kept as the response's exception.
        assertTrue(dead.ensureResponse().getErrorException() instanceof ConnectException);

        // A new device over a fresh folder replaces the stopped one, and the field is reassigned
        // so tearDown stops it.
        device = TestDevice.start(folder.newFolder("again"), "{}");
        CategoryCountRequest unknown = new CategoryCountRequest(1) {
            @Override
            public String getApiPath() {
                // An unknown operation path gets HTTP 404, stored as the response's error code.
                return "/api/noSuchOperation";
            }
        };
        unknown.execute();
        assertEquals(HttpStatus.NOT_FOUND, unknown.ensureResponse().getErrorCode());
        FilterRequest<ServerFile> filter = new FilterRequest<ServerFile>(params(null, SortDirection.ASC, SortField.ALPHA),
                0, 10, FilterType.MUSIC, List.of(), ServerFile.class) {
            @Override
            public String getApiPath() {
                return "/api/noSuchOperation";
            }
        };
        filter.execute();
        assertEquals(HttpStatus.NOT_FOUND, filter.getResponse().getErrorCode());

        CategoryCountRequest stopped = new CategoryCountRequest(1);
        // Stopped before it runs, the request ends with no error code and a MUSIC count of 0,
        // unlike the 5 a live run gives.
        stopped.stop();
        stopped.execute();
        assertNull(stopped.ensureResponse().getErrorCode());
        assertEquals(0, stopped.ensureResponse().getCount("MUSIC"));
    }
}
