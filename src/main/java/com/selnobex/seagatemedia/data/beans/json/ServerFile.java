/*
 * Gson-mapped file or folder entry from the server, with media, photo, location and partition
 * details. Most fields are returned as stored, but some getters convert or fill in a default.
 * getType and getPartType turn their strings into enums on each call. getName, getAlbum and
 * getArtist fall back to "#Unknown". getIsDeleted treats isDeleted only as a presence flag. The
 * boolean flags such as isFolder, isPhotoDateTaken and the two partition flags have setters so
 * callers can fill them after parsing.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;
import com.selnobex.seagatemedia.businesscommon.DownloadItem;
import com.selnobex.seagatemedia.businesscommon.model.MediaType;
import com.selnobex.seagatemedia.businesscommon.model.PartitionType;

public class ServerFile extends ServerItem {
    @SerializedName("album")
    private String album;
    @SerializedName("artist")
    private String artist;
    @SerializedName("thumbUrl")
    protected String thumbUrl;
    @SerializedName("views")
    private int views;
    @SerializedName("name")
    private String name;
    @SerializedName("creationTime")
    private long creationTime;
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("extension")
    private String extension;
    @SerializedName("approxFileSize")
    private String approxFileSize;
    @SerializedName("dirId")
    private String dirId;
    @SerializedName("year")
    protected String year;
    @SerializedName("approxCreationTime")
    private String approxCreationTime;
    @SerializedName("partType")
    private String partType;

    @SerializedName("dateTaken")
    private String dateTaken;

    @SerializedName("dateTimeTaken")
    private String dateTimeTaken;

    @SerializedName("isDeleted")
    private String isDeleted;

    private boolean isPrivateFolderPartition;

    private boolean isPrimaryPartition;

    @SerializedName("parentdirId")
    private String parentdirId;

    @SerializedName("genre")
    private String genre;

    @SerializedName("director")
    private String director;

    @SerializedName("length")
    private String length;

    @SerializedName("trackno")
    private String trackNo;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("equipment")
    private String equipment;

    private DownloadItem downloadFile;
    private boolean isFolder;
    private boolean isPhotoDateTaken;

    /**
     * Gson can build instances through this no-argument constructor; every field starts null, zero
     * or false.
     */
    public ServerFile() {

    }

    public boolean isPhotoDateTaken() {
        return isPhotoDateTaken;
    }

    public void setPhotoDateTaken(boolean isPhotoDateTaken) {
        this.isPhotoDateTaken = isPhotoDateTaken;
    }

    /**
     * Creates an entry known only by its id, with every other field at its default.
     */
    public ServerFile(String id) {
        this.id = id;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public void setFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the "#Unknown" placeholder without storing it, so the name field itself stays null.
     */
    public String getName() {
        return name != null ? name : "#Unknown";
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setName (String name) {
        this.name = name;
    }

    public String getApproxCreationTime() {
        return approxCreationTime;
    }

    /**
     * Unlike getName, writes the "#Unknown" placeholder into the field, so the placeholder remains
     * after the first call.
     */
    public String getAlbum() {
        if (album == null) {
            album = "#Unknown";
        }
        return album;
    }

    /**
     * Same write-back fallback as getAlbum, applied to artist.
     */
    public String getArtist() {
        if (artist == null) {
            artist = "#Unknown";
        }
        return artist;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getViews() {
        return views;
    }

    /**
     * Converts on every call, and a missing type yields null without calling MediaType.fromName.
     */
    public MediaType getType() {
        return type != null ? MediaType.fromName(type) : null;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getExtension() {
        return extension;
    }

    public String getApproxFileSize() {
        return approxFileSize;
    }

    public String getDirId() {
        return dirId;
    }

    public String getParentdirId() {
        return parentdirId;
    }

    public String getYear() {
        return year;
    }

    public String getGenre() {
        return genre;
    }

    public String getDirector() {
        return director;
    }

    public String getDateTimeTaken() {
        return dateTimeTaken;
    }

    public void setDateTimeTaken(String dateTimeTaken) {
        this.dateTimeTaken = dateTimeTaken;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public String getLength() {
        return length;
    }

    public String getTrackNo() {
        return trackNo;
    }

    /**
     * Only presence matters: any non-null value, even "0" or "false", reads as deleted.
     */
    public boolean getIsDeleted() {
        return isDeleted != null;
    }

    public void setYear(String year) { this.year = year; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }

    public boolean isPrivateFolderPartition() {
        return isPrivateFolderPartition;
    }

    public void setPrivateFolderPartition(boolean isPrivateFolderPartition) {
        this.isPrivateFolderPartition = isPrivateFolderPartition;
    }

    /**
     * Like getType, maps the raw string on each call and returns null when partType was absent.
     */
    public PartitionType getPartType() {
        return partType != null ? PartitionType.fromName(partType) : null;
    }

    public boolean isPrimaryPartition() {
        return isPrimaryPartition;
    }

    public void setPrimaryPartition(boolean isPrimaryPartition) {
        this.isPrimaryPartition = isPrimaryPartition;
    }

}
