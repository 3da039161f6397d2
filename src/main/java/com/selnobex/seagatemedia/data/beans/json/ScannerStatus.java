/*
 * Gson-mapped progress of four background jobs, each an int returned unchanged; the hyphenated key
 * thumb-generation is bound through SerializedName because it cannot be a Java field name.
 */
package com.selnobex.seagatemedia.data.beans.json;

import com.google.gson.annotations.SerializedName;

public class ScannerStatus {

    @SerializedName("scanner")
    private int scanner;
    @SerializedName("indexing")
    private int indexing;
    @SerializedName("id3")
    private int id3;
    @SerializedName("thumb-generation")
    private int thumbGeneration;

    public int getScanner() {
        return scanner;
    }

    public int getIndexing() {
        return indexing;
    }

    public int getId3() {
        return id3;
    }

    public int getThumbGeneration() {
        return thumbGeneration;
    }

}
