/*
 * Checks how TaskExecutors runs tasks: tasks of priorities 1 to 18 run on executor threads,
 * listeners hear exactly one outcome per task, and logout interrupts every pool. Each test builds
 * WorkTask instances whose body is a lambda and starts them with executeTaskAsync. It then waits
 * on the returned Future or on latches. setUp registers a fresh BusinessContext, KernelCache and
 * DataManager with the ServiceLocator and calls logout, so no running task or cache entry from an
 * earlier test leaks in. tearDown logs out again for the same reason.
 */
package com.selnobex.seagatemedia.data.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnobex.cache.kernel.KernelCache;
import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.manager.DataManager;
import com.selnobex.seagatemedia.util.ServiceLocator;

import java.io.IOException;
import java.net.NoRouteToHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TaskExecutorsTest {

    /** A task whose work is given by the test. */
    static class WorkTask extends Task {
        /**
         * Returned by getPriority; the tests below show that it picks the pool, its thread count
         * and its queue order.
         */
        final int priority;
        final Work work;
        /**
         * May be null, in which case the task machinery supplies its own response, as
         * aTaskWithoutResponseStillYieldsOne shows.
         */
        final BaseResponse<Object> response;

        WorkTask(int priority, BaseResponse<Object> response, Work work) {
            this.priority = priority;
            this.response = response;
            this.work = work;
        }

        @Override
        public Response getResponse() {
            return response;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public void execute() throws Exception {
            // Runs on a pool thread, and whatever it throws is what the error tests see reach the
            // listeners.
            work.run();
        }
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so task bodies can sleep or await
     * latches directly.
     */
    interface Work {
        void run() throws Exception;
    }

    /** Records every call it gets as "kind:requestId". */
    static class Recorder implements ResponseListener<Response> {
        /**
         * Synchronized because callbacks arrive on pool threads while the test thread reads the
         * list.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Opens on the first callback of any kind.
         */
        final CountDownLatch called = new CountDownLatch(1);
        /**
         * Volatile so that a response stored by a pool thread is visible to other threads.
         */
        volatile Response last;

        private void record(String kind, int id, Response data) {
            last = data;
            calls.add(kind + ":" + id);
            called.countDown();
        }

        @Override
        public void onResponseReceived(int requestId, Response data) {
            record("response", requestId, data);
        }

        @Override
        public void timeout(int requestId, Response data) {
            record("timeout", requestId, data);
        }

        @Override
        public void error(int requestId, Response data) {
            record("error", requestId, data);
        }
    }

    /**
     * Fresh for each test, since JUnit creates a new instance of the class per test method.
     */
    private final BusinessContext context = new BusinessContext();
    private final KernelCache cache = new KernelCache();

    @Before
    public void setUp() {
        ServiceLocator.register(BusinessContext.class, context);
        ServiceLocator.register(KernelCache.class, cache);
        ServiceLocator.register(DataManager.class, new DataManager());
        // Logging out first makes the pools and the cache start empty, whatever the previous test
        // left behind.
        TaskExecutors.logout();
    }

    @After
    public void tearDown() {
        TaskExecutors.logout();
    }

    private static WorkTask task(int priority, Work work) {
        return new WorkTask(priority, new BaseResponse<Object>(), work);
    }

    @Test
    public void listenersGetTheResponseOfATaskRunOnItsPool() throws Exception {
        for (int priority = 1; priority <= 18; priority++) {
            final List<String> threads = new ArrayList<String>();
            // Records the name of the body's thread; the list is read only after get() returns,
            // which orders the write before the read.
            WorkTask task = task(priority, () -> threads.add(Thread.currentThread().getName()));
            Recorder recorder = new Recorder();
            task.addListener(recorder);

            // By the time get() returns, the listener has already been called, as the assertion
            // right after shows.
            Response result = task.executeTaskAsync().get(5, TimeUnit.SECONDS);

            assertSame(task.response, result);
            assertEquals("priority " + priority, List.of("response:" + task.getRequestId()),
                    recorder.calls);
            // pool- is the prefix of the default thread factory in Executors, so the body ran on
            // an executor thread and not on the caller's.
            assertTrue(threads.get(0).startsWith("pool-"));
        }
    }

    @Test
    public void aFailingTaskReachesItsListenersAsAnError() throws Exception {
        // A checked exception ends as an error call, with the error code set to
        // UNRECOGNIZED_HTTP_CODE and the exception kept on the response.
        WorkTask checked = task(4, () -> {
            throw new IOException("device gone");
        });
        Recorder recorder = new Recorder();
        checked.addListener(recorder);
        checked.executeTaskAsync().get(5, TimeUnit.SECONDS);

        assertEquals(List.of("error:" + checked.getRequestId()), recorder.calls);
        assertEquals(HttpStatus.UNRECOGNIZED_HTTP_CODE, checked.response.getErrorCode());
        assertTrue(checked.response.getErrorException() instanceof IOException);

        // A runtime failure keeps the code the task set, none here.
        WorkTask unchecked = task(4, () -> {
            throw new IllegalStateException("bad answer");
        });
        Recorder second = new Recorder();
        unchecked.addListener(second);
        unchecked.executeTaskAsync().get(5, TimeUnit.SECONDS);
        assertEquals(List.of("error:" + unchecked.getRequestId()), second.calls);
        assertNull(unchecked.response.getErrorCode());
    }

    @Test
    public void aTaskWithoutResponseStillYieldsOne() throws Exception {
        // With a null response, the machinery builds one holding a NoRouteToHostException and
        // reports an error, even though the body succeeded.
        WorkTask task = new WorkTask(4, null, () -> { });
        Recorder recorder = new Recorder();
        task.addListener(recorder);

        Response result = task.executeTaskAsync().get(5, TimeUnit.SECONDS);

        assertTrue(result.getErrorException() instanceof NoRouteToHostException);
        assertEquals(List.of("error:" + task.getRequestId()), recorder.calls);
    }

    @Test
    public void logoutInterruptsEveryPoolSilentlyAndShutsTheDataManager() throws Exception {
        // Seeded so that the end of the test can show logout emptied the cache.
        cache.put("albums", "cached");
        // 17 and 18 share one auto upload thread: the task of 18 waits in the queue.
        final CountDownLatch started = new CountDownLatch(17);
        // Also counts 17: the queued task of 18 never starts, so its finally block never runs.
        final CountDownLatch interrupted = new CountDownLatch(17);
        List<Recorder> recorders = new ArrayList<Recorder>();
        for (int priority = 1; priority <= 18; priority++) {
            WorkTask task = task(priority, () -> {
                started.countDown();
                try {
                    // Long enough that only an interrupt can end the body within the five-second
                    // waits.
                    Thread.sleep(60000);
                } finally {
                    interrupted.countDown();
                }
            });
            Recorder recorder = new Recorder();
            task.addListener(recorder);
            recorders.add(recorder);
            // The Future is dropped; the test watches the latches and recorders instead.
            task.executeTaskAsync();
        }
        // All 17 bodies that can start are running, so logout finds every pool busy.
        assertTrue(started.await(5, TimeUnit.SECONDS));

        TaskExecutors.logout();

        // Every running body had its sleep interrupted.
        assertTrue(interrupted.await(5, TimeUnit.SECONDS));
        // Gives any late listener call time to arrive before checking that none came: an
        // interrupted task reports nothing.
        Thread.sleep(100);
        for (Recorder recorder : recorders) {
            assertTrue(recorder.calls.isEmpty());
        }
        // The entry put at the start is gone after logout.
        assertNull(cache.get("albums"));
    }

    @Test
    public void aWanDownloadDropsTheDownloadsStillWaiting() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch running = new CountDownLatch(1);
        // Holds the single thread for priority 8 until release opens.
        task(8, () -> {
            running.countDown();
            release.await();
        }).executeTaskAsync();
        assertTrue(running.await(5, TimeUnit.SECONDS));
        // Queued behind the running task.
        Future<Response> waiting = task(8, () -> { }).executeTaskAsync();
        // Queued after waiting; once the first task ends, this one runs while waiting is dropped.
        Future<Response> last = task(8, () -> { }).executeTaskAsync();

        release.countDown();

        last.get(5, TimeUnit.SECONDS);
        // The dropped task's Future never completes.
        assertFalse(waiting.isDone());
    }

    @Test
    public void unknownPrioritiesUseOneLowThreadWhileTheDeviceIsConnected() throws Exception {
        // With the LAN marked connected, priority 99 gets a single thread, so the second task
        // cannot start until the first one finishes.
        context.networkState.setLanConnected(true);
        final CountDownLatch release = new CountDownLatch(1);
        task(99, () -> release.await()).executeTaskAsync();
        Future<Response> second = task(99, () -> { }).executeTaskAsync();

        // Long enough for the second task to run had a second thread existed.
        Thread.sleep(200);
        assertFalse(second.isDone());
        release.countDown();
        second.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void theLocalPoolTakesTheNewestWaitingTaskFirst() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        // Blocks the thread for priority 12 so the next two tasks queue up.
        task(12, () -> release.await()).executeTaskAsync();
        Future<Response> older = task(12, () -> order.add("older")).executeTaskAsync();
        // Keeps the two submissions apart so their order in the queue is certain.
        Thread.sleep(20);
        Future<Response> newer = task(12, () -> order.add("newer")).executeTaskAsync();

        release.countDown();
        older.get(5, TimeUnit.SECONDS);
        newer.get(5, TimeUnit.SECONDS);

        // Newest first: this pool takes waiting tasks last in, first out.
        assertEquals(List.of("newer", "older"), order);
    }
}
