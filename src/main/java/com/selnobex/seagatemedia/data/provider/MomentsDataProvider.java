/*
 * Loads moments with one GetMomentsSummaryDetailsRequest per query and turns each ServerFile into
 * a FileItem, making its urls absolute with the device address.
 */
package com.selnobex.seagatemedia.data.provider;

import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.beans.json.ServerFile;
import com.selnobex.seagatemedia.data.provider.list.MomentListProvider;
import com.selnobex.seagatemedia.data.request.GetMomentsSummaryDetailsRequest;
import com.selnobex.seagatemedia.data.task.Task;
import com.selnobex.seagatemedia.uicommon.list.item.CloudSyncType;
import com.selnobex.seagatemedia.uicommon.list.item.FileItem;
import com.selnobex.seagatemedia.util.StringUtils;

/**
 * Data provider for the moments: each group of dates is loaded with its items.
 */
public class MomentsDataProvider extends DataProvider<FileItem, ServerFile, MomentListProvider> {

    public MomentsDataProvider(MomentListProvider parent) {
        super(parent);
    }

    /**
     * The query holds the group's first and last dates and the limit of items of each date.
     */
    @Override
    public Task createTask(RequestParams query, int groupIdx, int groupSize) {
        // The group index and size are not used: the query alone decides what is fetched.
        return new GetMomentsSummaryDetailsRequest(query);
    }

    @Override
    public FileItem parseItem(ServerFile source) {
        // A missing thumbnail url stays null instead of becoming the bare base address.
        String thumb = source.getThumbUrl() == null ? null : getBaseUrl() + source.getThumbUrl();
        // Keeps the relative url as well as base plus url, and derives the parent folder from the
        // relative url. The cloud sync type is always NONE, whatever sync flags the source has.
        return new FileItem(source.getUrl(), getBaseUrl() + source.getUrl(), CloudSyncType.NONE,
                thumb, source.getName(), source.getTitle(), null, null, null, source.getSize(),
                StringUtils.getParentUrl(source.getUrl()), source.getCreationTime());
    }
}
