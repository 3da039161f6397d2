/*
 * Kinds of music list a screen can show: the four browse lists, the songs under each, and a search
 * over each browse list.
 */
package com.selnobex.seagatemedia.uicommon.b;

/**
 * The kinds of data a list screen shows.
 */
public enum DataType {
    MUSIC_ALBUMS,
    MUSIC_ARTISTS,
    MUSIC_GENRES,
    MUSIC_PLAYLISTS,
    MUSIC_ALBUM_SONGS,
    MUSIC_ARTIST_SONGS,
    MUSIC_GENRE_SONGS,
    MUSIC_PLAYLIST_SONGS,
    MUSIC_ALBUMS_SEARCH,
    MUSIC_ARTISTS_SEARCH,
    MUSIC_GENRES_SEARCH,
    MUSIC_PLAYLISTS_SEARCH
}
