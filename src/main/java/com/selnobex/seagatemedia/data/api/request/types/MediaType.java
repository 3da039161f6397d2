package com.selnobex.seagatemedia.data.api.request.types;

import com.selnobex.laciemedia.R;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The enumeration class represents different types of media content.
 * <ul>
 * <li>ALL_TYPES_META: type for all media contents.</li>
 * <li>VIDEO_TYPES_META: type for all video contents.</li>
 * <li>VIDEO_ITEM: type for single video content.</li>
 * <li>VIDEO_ALBUM: type for videos album.</li>
 * <li>VIDEO_GENRE: type for videos genre.</li>
 * <li>VIDEO_YEAR: type for videos year.</li>
 * <li>PHOTO_TYPES_META: type for all photo contents.</li>
 * <li>PHOTO_ITEM: type for single photo content.</li>
 * <li>PHOTO_ALBUM: type for photo album.</li>
 * <li>PHOTO_PLAYLIST: type for playlist contains photo only.</li>
 * <li>PHOTO_DATE_TAKEN: type for photo by date taken.</li>
 * <li>MUSIC_TYPES_META: type for all music contents.</li>
 * <li>MUSIC_ITEM: type for single music contents.</li>
 * <li>MUSIC_ALBUM: type for music album.</li>
 * <li>MUSIC_ARTIST: type for music artist.</li>
 * <li>MUSIC_GENRE: type for music genre.</li>
 * <li>MUSIC_PLAYLIST: type for playlist contains music only.</li>
 * <li>DOCUMENT_TYPES_META: type for all document contents.</li>
 * <li>DOCUMENT_ITEM: type for single document content.</li>
 * <li>DOCUMENT_ALBUM: type for document album.</li>
 * <li>FILE_SYSTEM_TYPES_META: type for all file system contents.</li>
 * <li>FILE: type for file data.</li>
 * <li>FOLDER: type for folder data.</li>
 * </ul>
 */
public enum MediaType implements Serializable {
    /**
     * Group codes are 1 to 7. Member codes are the group code times 100 plus an index, e.g.
     * VIDEO_ALBUM 202 sits under VIDEO_TYPES_META 2. The FOLDER_* values use 902 to 905 with no
     * group 9. Every code must be unique, because BY_CODE keeps only the last type put under a
     * code.
     */
    ALL_TYPES_META(1),
    VIDEO_TYPES_META(2),
    VIDEO_ITEM(201),
    VIDEO_ALBUM(202),
    VIDEO_GENRE(203),
    VIDEO_YEAR(204),
    PHOTO_TYPES_META(3),
    PHOTO_ITEM(301),
    PHOTO_ALBUM(302),
    PHOTO_PLAYLIST(303),
    PHOTO_DATE_TAKEN(304),
    MUSIC_TYPES_META(4),
    MUSIC_ITEM(401),
    MUSIC_ALBUM(402),
    MUSIC_ARTIST(403),
    MUSIC_GENRE(404),
    MUSIC_PLAYLIST(405),
    DOCUMENT_TYPES_META(5),
    DOCUMENT_ITEM(501),
    DOCUMENT_ALBUM(502),
    FILE_SYSTEM_TYPES_META(6),
    FILE(601),
    FOLDER(602),
    MOMENTS_TYPES_META(7),
    MOMENTS_VIDEOS(701),
    MOMENTS_PHOTOS(702),
    FOLDER_VIDEO(902),
    FOLDER_PHOTO(903),
    FOLDER_MUSIC(904),
    FOLDER_DOCUMENT(905);



    /**
     * Maps each code to exactly one type. It is filled once in the static block below.
     */
    private static final Map<Integer, MediaType> BY_CODE = new HashMap<>();
    /**
     * Maps each code to its title string resource, or to -1 for types with no title.
     */
    private static final Map<Integer, Integer> TITLE_RESOURCES = new HashMap<>();

    static {
        // The static block runs after every constant is constructed, so getCode() and
        // getTitleResId() see complete values. Adding a constant adds it to both maps
        // automatically.
        for (MediaType type : EnumSet.allOf(MediaType.class)) {
            BY_CODE.put(type.getCode(), type);
            TITLE_RESOURCES.put(type.getCode(), getTitleResId(type));
        }
    }


    private int code;

    MediaType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /* 
     * Translate an enum value to a String resource ID for its title, or -1 if it has none.
     */
    public static int getTitleResId(MediaType type) {
        int res = -1;
        switch (type) {
            case VIDEO_ITEM:
                res = R.string.menufrag_videos;
                break;
            case VIDEO_ALBUM:
                res = R.string.video_albums;
                break;
            case VIDEO_GENRE:
                res = R.string.video_genres;
                break;
            case VIDEO_YEAR:
                res = R.string.video_years;
                break;
            case PHOTO_ITEM:
                res = R.string.menufrag_photos;
                break;
            case PHOTO_ALBUM:
                res = R.string.photo_albums;
                break;
            case PHOTO_PLAYLIST:
                res = R.string.tab_slideshows;
                break;
            case PHOTO_DATE_TAKEN:
                res = R.string.photo_date_taken;
                break;
            case MUSIC_ITEM:
                res = R.string.tab_songs;
                break;
            case MUSIC_ALBUM:
                res = R.string.music_albums;
                break;
            case MUSIC_ARTIST:
                res = R.string.music_artists;
                break;
            case MUSIC_GENRE:
                res = R.string.music_genres;
                break;
            case MUSIC_PLAYLIST:
                res = R.string.music_playlists;
                break;
            case DOCUMENT_ITEM:
                res = R.string.menufrag_documents;
                break;
            case DOCUMENT_ALBUM:
                res = R.string.document_albums;
                break;
            case FILE:
                res = R.string.manual_ip_unknown_device_name;
                break;
            case FOLDER:
                res = R.string.menufrag_remote_folders;
                break;
            case MOMENTS_PHOTOS:
                res = (R.string.moments_photos);
                break;
            case MOMENTS_VIDEOS:
                res = (R.string.moments_videos);
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Get resource ID for the search hint of a content type.
     * @param mediaType MediaType Enum value for each content type.
     * @return integer value for String resource ID.
     */
    public static int getSearchHintResId(MediaType mediaType) {
        // Overwritten on every branch, including default.
        int result = -1;
        switch (mediaType) {
            case VIDEO_ALBUM:
                result = R.string.search_hint_video_album;
                break;
            case VIDEO_GENRE:
                result = R.string.search_hint_video_genre;
                break;
            case VIDEO_YEAR:
                result = R.string.search_hint_video_year;
                break;
            case PHOTO_ALBUM:
                result = R.string.search_hint_photos_albums;
                break;
            case PHOTO_PLAYLIST:
                result = R.string.search_hint_slideshows;
                break;
            case PHOTO_DATE_TAKEN:
                result = R.string.search_hint_date_taken;
                break;
            case MUSIC_ALBUM:
                result = R.string.search_hint_music_albums;
                break;
            case MUSIC_ARTIST:
                result = R.string.search_hint_artists;
                break;
            case MUSIC_GENRE:
                result = R.string.search_hint_genres;
                break;
            case MUSIC_PLAYLIST:
                result = R.string.search_hint_playlists;
                break;
            case DOCUMENT_ALBUM:
                result = R.string.search_hint_document_album;
                break;
            case ALL_TYPES_META:
                result = R.string.search_hint_remote_content;
                break;
            case VIDEO_TYPES_META:
                result = R.string.search_hint_videos;
                break;
            case MUSIC_TYPES_META:
                result = R.string.search_hint_songs;
                break;
            case PHOTO_TYPES_META:
                result = R.string.search_hint_photos;
                break;
            case DOCUMENT_TYPES_META:
                result = R.string.search_hint_documents;
                break;
            case FILE_SYSTEM_TYPES_META:
                result = R.string.advance_search_hint_in_folder;
                break;
            case MOMENTS_TYPES_META:
                result = R.string.search_hint_moments;
                break;
            default:
                result = R.string.search_hint_remote_content;
                break;
        }
        return result;
    }

}
