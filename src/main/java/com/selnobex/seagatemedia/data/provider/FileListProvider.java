/*
 * Maps the music files of one album into file list items and groups them into sections by section
 * name. The constructor stores a query that filters on music, the album name and the file count,
 * sorted ascending by title. createLoader reads that count back from the query and builds an
 * ArtistDetailRequest for each group. parseItem fills empty text fields with "#Unknown", derives
 * the cloud sync type and the album URL, and packItem then flags whether each item shares its
 * section with the previous one.
 */
package com.selnobex.seagatemedia.data.provider;

import android.text.TextUtils;

import com.selnobex.seagatemedia.data.beans.json.ServerFile;
import com.selnobex.seagatemedia.data.request.ArtistDetailRequest;
import com.selnobex.seagatemedia.data.network.request.params.RequestFilter;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.network.request.params.RequestSorter;
import com.selnobex.seagatemedia.data.api.request.types.RequestType;
import com.selnobex.seagatemedia.data.network.request.params.SortDirection;
import com.selnobex.seagatemedia.data.network.request.params.SortField;
import com.selnobex.seagatemedia.data.provider.list.PagedListProvider;
import com.selnobex.seagatemedia.data.task.Task;
import com.selnobex.seagatemedia.uicommon.list.item.CloudSyncType;
import com.selnobex.seagatemedia.uicommon.list.item.FileItem;
import com.selnobex.seagatemedia.util.StringUtils;

/**
 * List provider for musics in album
 */
public class FileListProvider extends DataProvider<FileItem, ServerFile, PagedListProvider> {
    @Override
    public Task createTask(RequestParams query, int groupIdx, int groupSize) {
        return createLoader(query, groupIdx, groupSize);
    }

    public FileListProvider(PagedListProvider parent, String albumname, int fileCount) {
        super(parent);

        // sorter by name in asc
        RequestFilter filter = new RequestFilter(RequestType.MUSIC, albumname, null, null, String.valueOf(fileCount));
        RequestSorter sorter = new RequestSorter(SortDirection.ASC, SortField.ALPHA);

        getListProvider().setQuery(new RequestParams(filter, sorter));
    }

    public com.selnobex.seagatemedia.data.api.BaseRequest createLoader(RequestParams query, int groupIdx, int groupSize) {
        // The filter's item count is turned back into an Integer, so it must hold a numeric string
        // or Integer.valueOf throws NumberFormatException.
        return new ArtistDetailRequest(query, groupIdx, groupSize, Integer.valueOf(query.getFilter().itemCount));
    }

    @Override
    public FileItem parseItem(ServerFile source) {
        // Map Items to D Items.
        String displayname = TextUtils.isEmpty(source.getTitle()) ?
                "#Unknown" : source.getTitle();

        CloudSyncType cloudSync = CloudSyncType.NONE;
        // A sync value of 1 or 3 counts as synced.
        cloudSync = (source.getDropboxSync() == 3 || source.getDropboxSync() == 1) ? CloudSyncType.DROPBOX : cloudSync;
        // Google Drive is checked after Dropbox, so a file synced to both ends up as GOOGLE_DRIVE;
        // for example, Dropbox 1 and Drive 3 give GOOGLE_DRIVE.
        cloudSync = (source.getGoogleDriveSync() == 3 || source.getGoogleDriveSync() == 1) ? CloudSyncType.GOOGLE_DRIVE : cloudSync;

        String thumb = TextUtils.isEmpty(source.getThumbUrl()) ?
                null : getBaseUrl() + source.getThumbUrl();


        String filename = TextUtils.isEmpty(source.getName()) ?
                "#Unknown" : source.getName();
        String artist = TextUtils.isEmpty(source.getArtist()) ?
                "#Unknown" : source.getArtist();
        String album = TextUtils.isEmpty(source.getAlbum()) ?
                "#Unknown" : source.getAlbum();
        String length = TextUtils.isEmpty(source.getLength()) ?
                "#Unknown" : source.getLength();
        // The album URL is the parent of the file's own URL.
        String albumUrl = StringUtils.getParentUrl(source.getUrl());

        return new FileItem(source.getUrl(), getBaseUrl() + source.getUrl(), cloudSync, thumb, filename, displayname, artist, album, length, source.getSize(), albumUrl, 0L);
    }


    @Override
    public void packItem(FileItem currentItem, FileItem previousItem) {
        String previousTitle = previousItem != null ? previousItem.getSectionName() : null;
        String currentTitle = currentItem.getSectionName();
        // An empty current section name becomes "#Unknown" before the comparison, so the
        // same-section flag and the section title use the same value.
        currentTitle = TextUtils.isEmpty(currentTitle) ? "#Unknown" : currentTitle;

        boolean isSameSection = StringUtils.isSameTitle(previousTitle, currentTitle);

        currentItem.setSameSection(isSameSection);
        currentItem.setSectionTitle(currentTitle);

    }
}
