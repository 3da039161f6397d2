/*
 * Turns server album records into album list items and groups them into alphabetical sections. The
 * constructor gives the parent list provider a query with an empty filter and ascending
 * alphabetical sort. For each page, createTask hands off to createLoader, which builds an
 * AlbumRequest for the given group index and size. Each returned ServerAlbum goes through
 * parseItem, and packItem then compares the item with the one before it to mark section
 * boundaries.
 */
package com.selnobex.seagatemedia.data.provider;

import android.text.TextUtils;

import com.selnobex.seagatemedia.data.beans.json.ServerAlbum;
import com.selnobex.seagatemedia.data.request.AlbumRequest;
import com.selnobex.seagatemedia.data.network.request.params.RequestFilter;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.network.request.params.RequestSorter;
import com.selnobex.seagatemedia.data.network.request.params.SortDirection;
import com.selnobex.seagatemedia.data.network.request.params.SortField;
import com.selnobex.seagatemedia.data.provider.list.PagedListProvider;
import com.selnobex.seagatemedia.data.task.Task;
import com.selnobex.seagatemedia.uicommon.list.item.AlbumItem;
import com.selnobex.seagatemedia.util.StringUtils;

/**
 * Data provider for the album list.
 */
public class AlbumListProvider extends DataProvider<AlbumItem, ServerAlbum, PagedListProvider> {
    @Override
    public Task createTask(RequestParams query, int groupIdx, int groupSize) {
        return createLoader(query, groupIdx, groupSize);
    }

    public AlbumListProvider(PagedListProvider parent) {
        super(parent);

        // sorter by name in asc
        RequestFilter filter = new RequestFilter(null, null, null, null, null);
        RequestSorter sorter = new RequestSorter(SortDirection.ASC, SortField.ALPHA);

        getListProvider().setQuery(new RequestParams(filter, sorter));
    }

    public com.selnobex.seagatemedia.data.api.BaseRequest createLoader(RequestParams query, int groupIdx, int groupSize) {
        return new AlbumRequest(query, groupIdx, groupSize);
    }

    @Override
    public AlbumItem parseItem(ServerAlbum source) {
        // Map Items to D Items.
        String name = TextUtils.isEmpty(source.getName()) ?
                "#Unknown" : source.getName();
        // An empty thumbnail path stays null instead of becoming the bare base URL.
        String thumb = TextUtils.isEmpty(source.getThumbUrl()) ?
                null : getBaseUrl() + source.getThumbUrl();
        String artist = TextUtils.isEmpty(source.getArtist()) ?
                "#Unknown" : source.getArtist();

        // The server URL is passed both as returned and as an absolute URL built from the base
        // URL.
        return new AlbumItem(source.getUrl(), getBaseUrl() + source.getUrl(), thumb, name, artist,
                source.getNoOfSongs(), source.getAlbumTitle());
    }

    @Override
    public void packItem(AlbumItem currentItem, AlbumItem previousItem) {
        if (currentItem.isSectionEnabled()) {
            // With no previous item, or one with an empty title, previousInitial is null and is
            // passed to isSameInitial as is.
            Character previousInitial = previousItem != null && (!TextUtils.isEmpty(previousItem.getTitle())) ? Character.valueOf(previousItem.getTitle().toUpperCase().charAt(0)) : null;
            // The current title must be non-empty here, since charAt(0) is read without a check.
            Character currentInitial = currentItem.getTitle().toUpperCase().charAt(0);
            boolean isSameSection = StringUtils.isSameInitial(previousInitial, currentInitial);

            // Letters give their uppercase initial and anything else falls under "#", so "abbey"
            // gives "A" and "99 Songs" gives "#".
            String sectionTitle =  Character.isLetter(currentInitial) ? currentInitial.toString().toUpperCase() : "#";

            currentItem.setSameSection(isSameSection);
            currentItem.setSectionTitle(sectionTitle);

        }

    }
}
