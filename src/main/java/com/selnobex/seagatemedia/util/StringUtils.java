/*
 * Stateless string helpers for building device requests and sectioning lists: URL encoding, parent
 * paths, initial and title comparisons, readable class names, and the media kind of a download
 * folder. The owner id is created once, when the class loads, so it stays fixed for the process
 * and differs between runs.
 */
package com.selnobex.seagatemedia.util;

import com.selnobex.seagatemedia.businesscommon.model.MediaType;
import com.selnobex.seagatemedia.uicommon.model.DownloadFolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Text helpers for requests and lists.
 */
public final class StringUtils {

    /** Tells the device which phone owns the playlists and edits it gets from this app. */
    private static final String OWNER_ID = UUID.randomUUID().toString();

    private StringUtils() {
    }

    /**
     * Percent-encodes a path or a value for a URL, keeping its slashes: "a b/c" gives "a%20b/c".
     */
    public static String encode(String text) {
        // encodeUrl form-encodes spaces as "+" and a literal plus as "%2B", so replacing "+"
        // touches only spaces: "a+b c/d" becomes "a%2Bb%20c/d".
        return encodeUrl(text).replace("+", "%20").replace("%2F", "/");
    }

    /**
     * Form-encodes a whole URL so that it fits in one query value: "/a b" gives "%2Fa+b".
     */
    public static String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String getOwnerId() {
        return OWNER_ID;
    }

    /**
     * @return the url without its last path segment ("/files/A/b.mp3" gives "/files/A"), or null
     *         for null.
     */
    public static String getParentUrl(String url) {
        if (url == null) {
            return null;
        }
        int slash = url.lastIndexOf('/');
        // Cuts at the last slash: "b.mp3", which has no slash, gives "", and "/b.mp3" also gives
        // "".
        return slash < 0 ? "" : url.substring(0, slash);
    }

    /**
     * True when both initials fall in one A-Z section; every initial that is not a letter falls in
     * the same "#" section.
     */
    public static boolean isSameInitial(Character previous, Character current) {
        if (previous == null || current == null) {
            return false;
        }
        // Previous '9' and current '#' share the "#" section. A letter and a non-letter never
        // match, and two letters must be the identical char, so 'a' and 'A' fall in different
        // sections.
        if (!Character.isLetter(previous) && !Character.isLetter(current)) {
            return true;
        }
        return previous.equals(current);
    }

    public static boolean isSameTitle(String previous, String current) {
        // Case-insensitive; false when either side is null, since equalsIgnoreCase(null) is false.
        return previous != null && previous.equalsIgnoreCase(current);
    }

    /**
     * Splits a class name into words: "MomentListProvider" gives "Moment List Provider".
     */
    public static String getReadableName(String name) {
        // Inserts a space wherever a lowercase letter or digit meets an uppercase letter:
        // "MP3Player" gives "MP3 Player", while runs of capitals stay joined.
        return name == null ? null : name.replaceAll("(?<=[a-z0-9])(?=[A-Z])", " ");
    }

    /**
     * @return the kind of the files a download folder holds; OTHER for the other folder and the
     *         root.
     */
    public static MediaType mediaTypeOf(DownloadFolder folder) {
        // DOWNLOAD_ROOT and FOLDER_OTHER both fall to the default branch; a null folder throws a
        // NullPointerException when switched on.
        switch (folder) {
            case FOLDER_VIDEOS:
                return MediaType.VIDEO;
            case FOLDER_PHOTOS:
                return MediaType.PHOTO;
            case FOLDER_MUSIC:
                return MediaType.MUSIC;
            case FOLDER_DOCUMENTS:
                return MediaType.DOCUMENT;
            default:
                return MediaType.OTHER;
        }
    }
}
