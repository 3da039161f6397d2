/*
 * Checks that MediaType maps list types to title and search-hint string resources. Listed types
 * resolve to their text, types without a title return -1, and unlisted types share the general
 * search hint used for ALL_TYPES_META.
 */
package com.selnobex.seagatemedia.data.api.request.types;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaTypeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void titlesAndSearchHintsAreStringResources() {
        assertEquals("Albums", context.getString(MediaType.getTitleResId(MediaType.MUSIC_ALBUM)));
        assertEquals("Search artists",
                context.getString(MediaType.getSearchHintResId(MediaType.MUSIC_ARTIST)));
        assertEquals("Search in this folder",
                context.getString(MediaType.getSearchHintResId(MediaType.FILE_SYSTEM_TYPES_META)));
    }

    @Test
    public void typesWithoutTitleGetMinusOneAndUnlistedHintsTheGeneralOne() {
        // -1 marks a type with no title; passing it to getString would throw
        // Resources.NotFoundException.
        assertEquals(-1, MediaType.getTitleResId(MediaType.ALL_TYPES_META));
        assertEquals(-1, MediaType.getTitleResId(MediaType.FOLDER_MUSIC));
        assertEquals(MediaType.getSearchHintResId(MediaType.ALL_TYPES_META),
                MediaType.getSearchHintResId(MediaType.VIDEO_ITEM));
    }
}
