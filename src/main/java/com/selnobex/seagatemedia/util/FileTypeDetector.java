/*
 * Maps a file's extension to a MediaType through a fixed table of space-separated extension lists,
 * and falls back to OTHER. The table is filled once in the static block and only read afterwards.
 */
package com.selnobex.seagatemedia.util;

import com.selnobex.seagatemedia.businesscommon.model.MediaType;

import java.io.File;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells the kind of a file on the phone by its extension, with the device's extension lists.
 */
public final class FileTypeDetector {

    /**
     * Each list is padded with spaces and searched for " ext ", so only whole extensions match: "
     * doc " is found, " oc " is not, and doc never matches inside docx.
     */
    private static final Map<MediaType, String> EXTENSIONS = new EnumMap<MediaType, String>(MediaType.class);

    static {
        EXTENSIONS.put(MediaType.MUSIC, " mp3 m4a aac flac wav ogg ");
        EXTENSIONS.put(MediaType.VIDEO, " mp4 mkv avi mov m4v ");
        EXTENSIONS.put(MediaType.PHOTO, " jpg jpeg png gif bmp ");
        EXTENSIONS.put(MediaType.DOCUMENT, " pdf doc docx txt xls xlsx ppt pptx ");
        EXTENSIONS.put(MediaType.PLAYLIST, " m3u ppls ");
    }

    private FileTypeDetector() {
    }

    /**
     * @return the kind of the file, OTHER for an extension none of the lists has.
     */
    public static MediaType detect(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the text after the last dot counts, lowercased: "Song.MP3" gives " mp3 ", which is
        // in the music list. A name with no dot, a leading dot such as ".mp3", or a trailing dot
        // gives two spaces, which no list contains, so the result is OTHER.
        String extension = " " + (dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "") + " ";
        for (Map.Entry<MediaType, String> kind : EXTENSIONS.entrySet()) {
            if (kind.getValue().contains(extension)) {
                return kind.getKey();
            }
        }
        return MediaType.OTHER;
    }
}
