/*
 * Checks how FileUploadResource keeps its transfer flags: most setters add a flag alongside the
 * others, while starting an upload clears every other flag.
 */
package com.selnobex.seagatemedia.data.beans;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AbstractResourceTest {

    @Test
    public void transferFlagsAreKeptSeparately() {
        FileUploadResource resource = new FileUploadResource();
        resource.setIsDownloading();
        resource.setPaused();
        assertTrue(resource.isDownloading());
        assertTrue(resource.isPaused());

        // Resuming clears only the paused flag, and the downloading flag set earlier survives.
        resource.setResume();
        assertFalse(resource.isPaused());
        assertTrue(resource.isDownloading());

        resource.setTransferFailed();
        // Failed and finished can both be true at once, because neither setter clears the other.
        resource.setTransferFinished();
        assertTrue(resource.isTransferFailed());
        assertTrue(resource.isTransferFinished());
        assertFalse(resource.isUploading());
        assertFalse(resource.isTimedOut());
    }

    @Test
    public void startingATransferClearsEveryOtherFlag() {
        FileUploadResource resource = new FileUploadResource();
        resource.setPaused();
        resource.setCancelled();
        resource.setTransferFailed();

        resource.setIsUploading();

        assertTrue(resource.isUploading());
        assertFalse(resource.isPaused());
        assertFalse(resource.isTransferFailed());
        assertFalse(resource.isDownloading());
    }
}
