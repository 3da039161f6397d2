/*
 * Checks DownloadRequest, which asks a TestDevice about one file and writes what the reply tells
 * into the DownloadSession it was given. Each test starts a fresh device over a temporary folder
 * and stops it afterwards. Requests run either through executeTaskAsync with a callback, or
 * through execute followed by ensureResponse.
 */
package com.selnobex.seagatemedia.data.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnobex.seagatemedia.businesscommon.DownloadSession;
import com.selnobex.seagatemedia.data.api.response.DownloadResponse;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.testing.TestDevice;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadRequestTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TestDevice device;

    @Before
    public void setUp() throws Exception {
        device = TestDevice.start(folder.getRoot(), "{}");
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void aHeadOfADeviceFileFillsTheSessionFromTheReplyHeaders() throws Exception {
        String path = "/files/Music/Alpha Band/First Light/02 Noon.mp3";
        DownloadSession session = new DownloadSession(new File(path));
        DownloadRequest request = new DownloadRequest(session);
        CompletableFuture<Response> answered = new CompletableFuture<Response>();
        // The callback completes the future, so the get below waits at most ten seconds for the
        // reply instead of hanging.
        request.setCallback(answered::complete);
        request.executeTaskAsync();

        assertTrue(((DownloadResponse) answered.get(10, TimeUnit.SECONDS)).isSuccess());
        assertEquals(17, session.size);
        assertTrue(session.resumable);
        // Strips the "/files/" URL prefix to find the served file in the device library, e.g.
        // "Music/Alpha Band/First Light/02 Noon.mp3".
        long modified = new File(device.library, path.substring("/files/".length())).lastModified();
        // HTTP header dates carry whole seconds, so the file time is cut to them: 1700000000123 ms
        // becomes 1700000000000.
        assertEquals(modified / 1000 * 1000, session.lastModified);
    }

    @Test
    public void aMovedFileIsFollowedAndAMissingFileOrADeadDeviceFailsTheResponse() throws Exception {
        DownloadSession moved = new DownloadSession(new File("/redirect/files/Photos/beach.jpg"));
        DownloadRequest redirected = new DownloadRequest(moved);
        // The response is read right after execute, so this path relies on execute ending the
        // request before it returns.
        redirected.execute();
        assertTrue(redirected.ensureResponse().isSuccess());
        assertEquals(5, moved.size);

        DownloadSession missing = new DownloadSession(new File("/files/Photos/none.jpg"));
        DownloadRequest notFound = new DownloadRequest(missing);
        notFound.execute();
        assertFalse(notFound.ensureResponse().isSuccess());
        // The failed request leaves the session size at zero.
        assertEquals(0, missing.size);

        // With the device stopped, the next request cannot connect.
        device.stop();
        DownloadRequest dead = new DownloadRequest(new DownloadSession(new File("/files/Photos/beach.jpg")));
        AtomicReference<Response> answered = new AtomicReference<Response>();
        dead.setCallback(answered::set);
        dead.execute();
        assertFalse(dead.ensureResponse().isSuccess());
        // The callback is handed the very response object that ensureResponse returns.
        assertSame(dead.ensureResponse(), answered.get());
    }
}
