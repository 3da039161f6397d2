/*
 * Runs Task objects on lazily built executor pools chosen by each task's numeric priority. Submit
 * wraps the task in a TaskRunner, picks an obtain method by priority and returns that pool's
 * Future, whose value is the task's Response. TaskRunner executes the task, records any exception
 * on the task's response or on a fresh BaseResponse, and passes that response to the task's
 * listeners. Each pair of codes that shares a pool sizes it only when the pool is built, so the
 * first code submitted after a shutdown fixes the size until the next shutdown. The pool fields
 * are static and shared by every caller; logout shuts down all nine pools, then the DataManager.
 */
package com.selnobex.seagatemedia.data.task;

import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.logging.AppLogger;
import com.selnobex.seagatemedia.data.manager.DataManager;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.util.ServiceLocator;

import java.net.NoRouteToHostException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * Static holder of the app's thread pools, keyed by task priority. Each pool is created on first
 * use by its obtain method and discarded by its shutdown method. Submit and logout hold the class
 * lock, so a pool is made once and no task reaches a pool that logout shut down.
 */
public final class TaskExecutors {

    /**
     * Priorities 1 and 7: an unbounded cached pool for 1, a single thread for 7.
     */
    private static ExecutorService highExecutor;

    /**
     * Priorities 4 and 10: twenty threads or one.
     */
    private static ExecutorService normalExecutor;

    /**
     * Priorities 5 and 11, plus any priority submit does not list: twenty threads or one.
     */
    private static ExecutorService lowExecutor;

    /**
     * Priorities 2 and 8: five threads or one.
     */
    private static ExecutorService downloadExecutor;

    /**
     * Priorities 3 and 9: five threads or one.
     */
    private static ExecutorService uploadExecutor;

    /**
     * Priorities 17 and 18, both given one thread, so LAN and WAN auto uploads share one queue and
     * run one after another.
     */
    private static ExecutorService autoUploadExecutor;

    /**
     * Priorities 13 and 14: five threads or one.
     */
    private static ExecutorService batchExecutor;

    /**
     * Priorities 15 and 16: twenty threads or one.
     */
    private static ExecutorService batchProgressExecutor;

    /**
     * Priorities 6 and 12; typed as ThreadPoolExecutor because it always holds a
     * PriorityThreadPool, so its queue is read without a cast.
     */
    private static ThreadPoolExecutor localExecutor;

    /**
     * Builds a pool only when the field is null or shut down; a live pool is returned whatever
     * type is passed. Any type other than 1 or 7 builds nothing and returns the field as it
     * stands.
     */
    private static ExecutorService obtainHighExecutor(int type) {
        if (highExecutor == null || highExecutor.isShutdown()) {

            switch (type) {
                case 1:
                    AppLogger.getLogger()
                            .log(Level.INFO,
                                    "===Creating LAN High priority thread pool. This is cached with no limit!");
                    // Threads are made as needed with no upper bound, so a LAN high task never
                    // waits for a free thread.
                    highExecutor = Executors
                            .newCachedThreadPool();
                    break;
                case 7:
                    AppLogger.getLogger()
                            .log(Level.INFO,
                                    "===Creating WAN High priority thread pool. This is fixed size !1");
                    // One thread, so WAN high tasks run one at a time in submit order.
                    highExecutor = Executors
                            .newFixedThreadPool(1);
                    break;
            }
        }

        return highExecutor;
    }

    /**
     * Same lazy rule as obtainHighExecutor: 4 gives twenty threads, 10 gives one, and a live pool
     * keeps its size.
     */
    private static ExecutorService obtainNormalExecutor(int type) {
        if (normalExecutor == null || normalExecutor.isShutdown()) {

            switch (type) {
                case 4:
                    AppLogger.getLogger().log(Level.INFO, "===Creating Normal priority thread pool. Size = 20");
                    normalExecutor = Executors.newFixedThreadPool(20);
                    break;

                case 10:
                    AppLogger.getLogger().log(Level.INFO, "===Creating Normal priority thread pool. Size = 1");
                    normalExecutor = Executors.newFixedThreadPool(1);
                    break;
            }

        }

        return normalExecutor;
    }

    /**
     * 2 gives five threads, 8 gives one; whichever arrives first after a shutdown decides which
     * pool both codes use.
     */
    private static ExecutorService obtainDownloadExecutor(int type) {
        if ((downloadExecutor == null) || downloadExecutor.isShutdown()) {

            switch (type) {
                case 2:
                    AppLogger.getLogger().log(Level.INFO, "===Creating transfers thread pool. Size = 5");
                    downloadExecutor = Executors
                            .newFixedThreadPool(5);
                    break;
                case 8:
                    AppLogger.getLogger().log(Level.INFO, "===Creating transfers thread pool. Size = 1");
                    downloadExecutor = Executors
                            .newFixedThreadPool(1);
                    break;
            }
        }

        return downloadExecutor;
    }

    private static ExecutorService obtainUploadExecutor(int type) {
        if (uploadExecutor == null || uploadExecutor.isShutdown()) {

            switch (type) {
                case 3:
                    AppLogger.getLogger().log(Level.INFO, "===Creating transfers thread pool. Size = 5");
                    uploadExecutor = Executors.newFixedThreadPool(5);
                    break;
                case 9:
                    AppLogger.getLogger().log(Level.INFO, "===Creating transfers thread pool. Size = 1");
                    uploadExecutor = Executors.newFixedThreadPool(1);
                    break;
            }
        }

        return uploadExecutor;
    }

    /**
     * Rebuilds on shutdown or termination. Both 17 and 18 build the same one-thread pool; the code
     * only picks the log line.
     */
    private static ExecutorService obtainAutoUploadExecutor(int type) {
        if (autoUploadExecutor == null || autoUploadExecutor.isShutdown()
                || autoUploadExecutor.isTerminated()) {

            switch (type) {
                case 17:
                    AppLogger.getLogger().log(Level.INFO, "===Creating transfers thread pool. Size = 1");
                    autoUploadExecutor = Executors
                            .newFixedThreadPool(1);
                    break;
                case 18:
                    AppLogger.getLogger().log(Level.INFO, "===Creating transfers thread pool. Size = 1");
                    autoUploadExecutor = Executors
                            .newFixedThreadPool(1);
                    break;
            }
        }

        return autoUploadExecutor;
    }

    /**
     * 13 gives five threads, 14 gives one, under the same lazy rule.
     */
    private static ExecutorService obtainBatchExecutor(int type) {
        if (batchExecutor == null || batchExecutor.isShutdown()) {

            switch (type) {
                case 13:
                    AppLogger.getLogger().log(Level.INFO, "===Creating batch thread pool. Size = 5");
                    batchExecutor = Executors.newFixedThreadPool(5);
                    break;
                case 14:
                    AppLogger.getLogger().log(Level.INFO, "===Creating batch thread pool. Size = 1");
                    batchExecutor = Executors.newFixedThreadPool(1);
                    break;
            }
        }

        return batchExecutor;
    }

    /**
     * 15 gives twenty threads, 16 gives one, under the same lazy rule.
     */
    private static ExecutorService obtainBatchProgressExecutor(int type) {
        if (batchProgressExecutor == null || batchProgressExecutor.isShutdown()) {
            switch (type) {
                case 15:
                    AppLogger.getLogger().log(Level.INFO, "===Creating batch thread pool. Size = 20");
                    batchProgressExecutor = Executors.newFixedThreadPool(20);
                    break;
                case 16:
                    AppLogger.getLogger().log(Level.INFO, "===Creating batch thread pool. Size = 1");
                    batchProgressExecutor = Executors.newFixedThreadPool(1);
                    break;
            }
        }

        return batchProgressExecutor;
    }

    /**
     * 5 gives twenty threads, 11 gives one, under the same lazy rule.
     */
    private static ExecutorService obtainLowExecutor(int type) {
        if (lowExecutor == null || lowExecutor.isShutdown()) {

            switch (type) {
                case 5:
                    AppLogger.getLogger().log(Level.INFO, "===Creating Low priority thread pool. Size = 20");
                    lowExecutor = Executors.newFixedThreadPool(20);
                    break;
                case 11:
                    AppLogger.getLogger().log(Level.INFO, "===Creating Low priority thread pool. Size = 1");
                    lowExecutor = Executors.newFixedThreadPool(1);
                    break;
            }
        }

        return lowExecutor;
    }

    /**
     * Core and maximum size are equal, so the zero keep-alive never retires a thread. The
     * PriorityBlockingQueue is unbounded, so tasks beyond the thread count wait there in the order
     * PriorityFutureTask.compareTo gives.
     */
    private static ExecutorService obtainLocalExecutor(int type) {
        if (localExecutor == null || localExecutor.isShutdown()) {
            switch (type) {
                case 6:
                    AppLogger.getLogger()
                            .log(Level.INFO, "===Creating Local tasks thread pool. This is cached. Size5");
                    localExecutor = new PriorityThreadPool(5,
                            5, 0L, TimeUnit.MILLISECONDS,
                            new PriorityBlockingQueue<Runnable>());
                    break;
                case 12:
                    AppLogger.getLogger()
                            .log(Level.INFO, "===Creating Local tasks thread pool. This is cached. Size1");
                    localExecutor = new PriorityThreadPool(1, 1, 0L,
                            TimeUnit.MILLISECONDS,
                            new PriorityBlockingQueue<Runnable>());
                    break;
            }
        }

        return localExecutor;
    }

    // Priorities 1-6 use the LAN pools, 7-12 their WAN counterparts; 13-18 are batch and auto upload pools.
    @SuppressWarnings({"unchecked"})
    static synchronized Future<Response> submit(Task task) {
        // The runner is what the pool runs; its call returns the Response that becomes the
        // Future's value.
        TaskRunner runner = new TaskRunner(task);

        Future<Response> future;
        // The priority picks the pool and is passed to the obtain method, which uses it only to
        // size a pool it has to build.
        switch (task.getPriority()) {
            case 5:
            case 11:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger().log(Level.INFO,
                            "===Submitting LOW priority task" + task.toString());
                }
                future = obtainLowExecutor(task.getPriority()).submit(runner);
                break;
            case 6:
            case 12:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger().log(Level.INFO,
                            "===Submitting FAST priority task" + task.toString());
                }

                future = obtainLocalExecutor(task.getPriority()).submit(runner);
                break;
            case 2:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger().log(Level.INFO, "===Submitting LAN DOWNLOAD TRANSFER " +
                            "priority task" + task.toString());
                }

                // LAN downloads queue up behind each other; only the WAN case below drops waiting
                // ones.
                future = obtainDownloadExecutor(task.getPriority()).submit(runner);
                break;
            case 8:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger()
                            .log(Level.INFO, "===Submitting WAN DOWNLOAD TRANSFER " +
                                    "priority task" + task
                                    .toString());
                }
                // Waiting WAN downloads are removed from the queue before this one is added, so
                // with the one-thread pool only the running task and this new one remain. Tasks
                // removed this way never run.
                BlockingQueue downloadQueue =
                        ((ThreadPoolExecutor) obtainDownloadExecutor(task.getPriority())).getQueue();
                // The queue is locked while it is cleared, as every shutdown method does.
                synchronized (downloadQueue) {
                    downloadQueue.clear();
                }
                future = obtainDownloadExecutor(task.getPriority()).submit(runner);
                break;

            case 1:
            case 7:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger().log(Level.INFO,
                            "===Submitting HIGH priority task" + task.toString());
                }

                future = obtainHighExecutor(task.getPriority()).submit(runner);
                break;

            case 4:
            case 10:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger().log(Level.INFO,
                            "===Submitting NORMAL priority task" + task.toString());
                }

                future = obtainNormalExecutor(task.getPriority()).submit(runner);
                break;

            // Codes 3 and 9 differ only in log text and pool size; neither clears the queue.
            case 3:

                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger().log(Level.INFO,
                            "===Submitting LAN UPLOAD TRANSFER priority task" + task.toString());
                }

                future = obtainUploadExecutor(task.getPriority()).submit(runner);
                break;

            case 9:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger()
                            .log(Level.INFO, "===Submitting WAN UPLOAD TRANSFER " +
                                    "priority task" + task.toString());
                }

                future = obtainUploadExecutor(task.getPriority()).submit(runner);
                break;

            case 13:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger()
                            .log(Level.INFO, "===Submitting LAN BATCH TRANSFER " +
                                    "priority task" + task.toString());

                }

                future = obtainBatchExecutor(task.getPriority())
                        .submit(runner);
                break;

            case 14:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger()
                            .log(Level.INFO, "===Submitting WAN BATCH TRANSFER " +
                                    "priority task" + task.toString());
                }

                // Same rule as WAN downloads: waiting WAN batch tasks are dropped so the newest
                // one is next.
                BlockingQueue batchQueue =
                        ((ThreadPoolExecutor) obtainBatchExecutor(task.getPriority())).getQueue();

                synchronized (batchQueue) {
                    batchQueue.clear();
                }
                future = obtainBatchExecutor(task.getPriority())
                        .submit(runner);
                break;

            case 15:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger()
                            .log(Level.INFO, "===Submitting LAN BATCH PROGRESS " +
                                    "priority task" + task.toString());
                }

                future = obtainBatchProgressExecutor(task.getPriority())
                        .submit(runner);
                break;

            case 16:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger()
                            .log(Level.INFO, "===Submitting WAN BATCH PROGRESS " +
                                    "priority task" + task.toString());
                }

                future = obtainBatchProgressExecutor(task.getPriority())
                        .submit(runner);
                break;

            case 17:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger()
                            .log(Level.INFO,
                                    "===Submitting WAN AUTO UPLOAD TRANSFER " +
                                            "priority task" + task.toString());
                }

                // The obtain call has just rebuilt the pool if it was shut down or terminated.
                ThreadPoolExecutor wanAutoUploadPool =
                        (ThreadPoolExecutor) obtainAutoUploadExecutor(task.getPriority());
                if (autoUploadExecutor != null && (autoUploadExecutor.isShutdown()
                        || autoUploadExecutor.isTerminated())) {
                    BlockingQueue wanQueue = wanAutoUploadPool.getQueue();
                    if (wanQueue != null) {
                        synchronized (wanQueue) {
                            wanQueue.clear();
                        }
                    }
                }

                future = obtainAutoUploadExecutor(task.getPriority()).submit(runner);
                break;

            case 18:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger().log(Level.INFO,
                            "===Submitting LAN AUTO UPLOAD TRANSFER " +
                                    "priority task" + task.toString());
                }

                ThreadPoolExecutor lanAutoUploadPool =
                        (ThreadPoolExecutor) obtainAutoUploadExecutor(task.getPriority());
                if (autoUploadExecutor != null && (autoUploadExecutor.isShutdown()
                        || autoUploadExecutor.isTerminated())) {
                    BlockingQueue lanQueue = lanAutoUploadPool.getQueue();
                    if (lanQueue != null) {
                        synchronized (lanQueue) {
                            lanQueue.clear();
                        }
                    }
                }

                future = obtainAutoUploadExecutor(task.getPriority()).submit(runner);
                break;
            // Any other priority, including zero or negative, goes to the low pool. If a pool must
            // be built it has twenty threads when neither LAN nor WAN is connected, else one.
            // Example: priority 99 with only WAN up gives code 11 and, with no live low pool, a
            // one-thread pool.
            default:
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.getLogger().log(Level.INFO, "===Submitting UNKNOWN priority task into LOW priority thread pool." +
                            task.toString());
                }
                boolean disconnected = !ServiceLocator.get(BusinessContext.class)
                        .networkState.isLanConnected()
                        && !ServiceLocator.get(BusinessContext.class)
                        .networkState.isWanConnected();
                future = obtainLowExecutor(disconnected ? 5 :
                        11).submit(runner);
                break;

        }

        return future;
    }

    /**
     * Holds the class lock, so no submit can build a pool while they are torn down. Monitors are
     * reentrant, so calling the synchronized shutdownAutoUploadExecutor from here does not block.
     * A ServiceLocatorException from the DataManager step is swallowed, so logout returns normally
     * once the pools are down.
     */
    public static synchronized void logout() {
        AppLogger.getLogger().log(Level.INFO, "===On logout shutting down all executors now !");
        shutdownLowExecutor();
        shutdownNormalExecutor();
        shutdownHighExecutor();
        shutdownLocalExecutor();
        shutdownDownloadExecutor();
        shutdownUploadExecutor();
        shutdownAutoUploadExecutor();
        shutdownBatchExecutor();
        shutdownBatchProgressExecutor();
        try {
            ServiceLocator.get(DataManager.class).shutdown();
        } catch (ServiceLocator.ServiceLocatorException ignored) {
        }
    }

    /**
     * Queued tasks are cleared first, so they are dropped, then shutdownNow interrupts the running
     * ones. Nulling the field makes the next obtain call build a fresh pool sized by that call's
     * code. A second call finds the field null and only logs.
     */
    public static void shutdownLowExecutor() {
        AppLogger.getLogger().log(Level.INFO, "===On logout shutting down low executors now !");
        if (lowExecutor != null) {
            BlockingQueue queue = ((ThreadPoolExecutor) lowExecutor).getQueue();
            synchronized (queue) {
                queue.clear();
            }
            if (!lowExecutor.isShutdown()) {
                lowExecutor.shutdownNow();
            }
        }
        lowExecutor = null;
    }

    /**
     * Same steps as shutdownLowExecutor, for the normal pool.
     */
    public static void shutdownNormalExecutor() {
        AppLogger.getLogger().log(Level.INFO, "===On logout shutting down normal executors now !");

        if (normalExecutor != null) {
            BlockingQueue queue = ((ThreadPoolExecutor) normalExecutor).getQueue();
            synchronized (queue) {
                queue.clear();
            }
            if (!normalExecutor.isShutdown()) {
                normalExecutor.shutdownNow();
            }
        }
        normalExecutor = null;
    }

    /**
     * Same steps as shutdownLowExecutor, for the high pool.
     */
    public static void shutdownHighExecutor() {
        AppLogger.getLogger().log(Level.INFO, "===On logout shutting down high executors now !");

        if (highExecutor != null) {
            BlockingQueue queue = ((ThreadPoolExecutor) highExecutor).getQueue();
            synchronized (queue) {
                queue.clear();
            }
            if (!highExecutor.isShutdown()) {
                highExecutor.shutdownNow();
            }
        }
        highExecutor = null;
    }

    /**
     * Clearing the priority queue drops the waiting PriorityFutureTasks; no cast is needed since
     * the field is already a ThreadPoolExecutor.
     */
    public static void shutdownLocalExecutor() {
        AppLogger.getLogger().log(Level.INFO, "===On logout shutting down thumbnails task executors now !");

        if (localExecutor != null) {
            BlockingQueue queue = localExecutor.getQueue();
            synchronized (queue) {
                queue.clear();
            }

            if (!localExecutor.isShutdown()) {
                localExecutor.shutdownNow();
            }
        }
        localExecutor = null;
    }

    /**
     * Same steps as shutdownLowExecutor, for the download pool of codes 2 and 8.
     */
    public static void shutdownDownloadExecutor() {
        AppLogger.getLogger().log(Level.INFO, "===Shutting down download transfer executors now !");
        if (downloadExecutor != null) {
            BlockingQueue queue = ((ThreadPoolExecutor) downloadExecutor).getQueue();
            synchronized (queue) {
                queue.clear();
            }
            if (!downloadExecutor.isShutdown()) {
                downloadExecutor.shutdownNow();
            }
        }
        downloadExecutor = null;
    }

    /**
     * Same steps as shutdownLowExecutor, for the upload pool of codes 3 and 9.
     */
    public static void shutdownUploadExecutor() {
        AppLogger.getLogger().log(Level.INFO, "===Shutting down upload transfer executors now !");

        if (uploadExecutor != null) {
            BlockingQueue queue = ((ThreadPoolExecutor) uploadExecutor).getQueue();
            synchronized (queue) {
                queue.clear();
            }
            if (!uploadExecutor.isShutdown()) {
                uploadExecutor.shutdownNow();
            }
        }
        uploadExecutor = null;
    }

    /**
     * Holds the class lock, as submit and logout do.
     */
    public synchronized static void shutdownAutoUploadExecutor() {
        AppLogger.getLogger().log(Level.INFO, "===Shutting down auto upload transfer executors now !");
        if (autoUploadExecutor != null) {
            BlockingQueue queue = ((ThreadPoolExecutor) autoUploadExecutor).getQueue();
            synchronized (queue) {
                queue.clear();
            }
            if (!autoUploadExecutor.isShutdown()) {
                autoUploadExecutor.shutdownNow();
            }
        }
        // Since submit holds the same lock, a submit of 17 or 18 runs wholly before this method or
        // wholly after it, and in the latter case builds a new pool.
        autoUploadExecutor = null;
    }

    /**
     * Same steps as shutdownLowExecutor, for the batch pool of codes 13 and 14.
     */
    public static void shutdownBatchExecutor() {
        AppLogger.getLogger().log(Level.INFO, "===Shutting down batch transfer executors now !");

        if (batchExecutor != null) {
            BlockingQueue queue = ((ThreadPoolExecutor) batchExecutor).getQueue();
            synchronized (queue) {
                queue.clear();
            }
            if (!batchExecutor.isShutdown()) {
                batchExecutor.shutdownNow();
            }
        }
        batchExecutor = null;
    }


    /**
     * Same steps as shutdownLowExecutor, for the batch progress pool of codes 15 and 16.
     */
    public static void shutdownBatchProgressExecutor() {
        AppLogger.getLogger().log(Level.INFO, "===Shutting down batch progress executors now !");

        if (batchProgressExecutor != null) {
            BlockingQueue queue = ((ThreadPoolExecutor) batchProgressExecutor).getQueue();
            synchronized (queue) {
                queue.clear();
            }
            if (!batchProgressExecutor.isShutdown()) {
                batchProgressExecutor.shutdownNow();
            }
        }
        batchProgressExecutor = null;
    }

    /**
     * Adapts a Task to Callable so any pool can run it; the raw Callable type is why submit casts
     * the Future to Future<Response> unchecked.
     */
    private static class TaskRunner implements Callable {
        private Task task;

        /**
         * Exceptions from execute are caught in runTask and become fields of the returned Response
         * instead of failing the Future.
         */
        @Override
        public Object call() {
            return runTask();
        }

        public TaskRunner(Task task) {
            this.task = task;
        }

        /**
         * Runs execute, records any exception on the response, then in all cases makes sure a
         * response exists and hands it to the task's listeners, unless its error exception is an
         * InterruptedException. An Error from execute skips the catch, still runs the finally
         * block, then leaves the method.
         */
        public Response runTask() {
            // Taken before execute, so error details are written onto the same object the task
            // filled. It may be null; the catch or the finally block then makes one.
            Response response = task.getResponse();
            if (AppLogger.isDebugEnabled()) {
                AppLogger.getLogger().log(Level.INFO, "Started task: " + task);
            }
            try {
                task.execute();

            } catch (Exception exception) {
                // A task without a response gets one here, so that it carries the exception.
                if (response == null) {
                    response = new BaseResponse();
                }
                // Lets the response react to the interruption; anything it throws is logged and
                // swallowed so the rest of the error handling still runs.
                if (exception instanceof InterruptedException) {
                    try {
                        response.onInterrupted();
                    } catch (Throwable e) {
                        AppLogger.getLogger().log(Level.WARNING,
                                "Unexpected error in onInterrupted : " + task.getClass()
                                        .getSimpleName());
                    }
                    AppLogger.getLogger()
                            .log(Level.WARNING, "Execution of : " + task.getClass()
                                    .getSimpleName() + " was closed by InterruptedException!");
                }
                // A RuntimeException keeps whatever error code the response already has; any other
                // exception, InterruptedException included, gets the response's unknown error
                // code. The exception itself is stored in both cases.
                if (exception instanceof RuntimeException) {
                    AppLogger.getLogger().log(Level.WARNING, "PhoenixException while " +
                            "executing task:", exception);
                } else {
                    AppLogger.getLogger()
                            .log(Level.WARNING, "Unexpected exception while executing " +
                                    "task:", exception);
                    response.setErrorCode(
                            response.getUnknownErrorCode());
                }

                response.setErrorException(exception);
            } finally {
                // A task without a response that threw nothing still yields a non-null result. It
                // carries a NoRouteToHostException, a message and an empty ErrorCode.
                if (response == null) {
                    response = new BaseResponse();

                    response.setErrorException(new NoRouteToHostException("Found original NULL response when trying to execute a task"));
                    response.setErrorMessage("Found original NULL response when trying to execute a task");
                    response.setErrorCode(new ErrorCode() {});
                }
                // When the stored exception is an InterruptedException listeners are skipped, so a
                // task interrupted during execute, for example by shutdownNow, reports to no
                // listener.
                try {
                    if (!(response.getErrorException() instanceof InterruptedException)) {
                        task.notifyListeners(response);
                    }
                } catch (Throwable e) {
                    // After any throw from notifying, the listeners are called once more with the
                    // same response; if that call throws too, the Throwable leaves runTask and the
                    // Future completes exceptionally.
                    task.notifyListeners(response);
                    AppLogger.getLogger().log(Level.WARNING,
                            "Unexpected error : " + task.getClass().getSimpleName());
                }
            }


            // Reached only when nothing escaped the try and finally blocks.
            AppLogger.getLogger().log(Level.INFO, "Finished: " + task.getClass().getSimpleName());
            return response;
        }


    }


    /**
     * Wraps submitted callables in PriorityFutureTask so the PriorityBlockingQueue can order them.
     * The base submit wraps the callable in its own FutureTask and calls execute, which ignores
     * that wrapper and wraps the stored callable instead.
     */
    private static class PriorityThreadPool extends ThreadPoolExecutor {
        public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                  TimeUnit unit,
                                  BlockingQueue<Runnable> priorityBlockingQueue) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, priorityBlockingQueue);

        }

        /**
         * Hand-off between submit and execute; the synchronized submit keeps each caller's
         * callable paired with the future built for it.
         */
        private Callable currentTask;
        private FutureTask currentFuture;

        @Override
        public void execute(Runnable runnable) {
            // The runnable passed in is ignored; the new task wraps the callable stored by submit,
            // and currentFuture records it for submit to return.
            currentFuture = new PriorityFutureTask(currentTask);
            super.execute(currentFuture);

        }

        @Override
        public synchronized <T> Future<T> submit(Callable<T> callable) {
            currentTask = callable;
            // The FutureTask the base submit returns is discarded; the caller gets the one execute
            // just built, whose get yields the callable's result.
            super.submit(callable);
            return currentFuture;
        }


        /**
         * Elements of a PriorityBlockingQueue must be Comparable; createdTime is stamped when
         * execute builds the wrapper.
         */
        private class PriorityFutureTask<T> extends FutureTask<T> implements Comparable {
            private Long createdTime = System.currentTimeMillis();

            public PriorityFutureTask(Callable<T> callable) {
                super(callable);
            }

            /**
             * Orders queued tasks so that the most recently created one is taken first.
             *
             * @param other the task being compared with
             * @return the ordering value by creation time
             */
            @Override
            @SuppressWarnings("unchecked")
            public int compareTo(Object other) {
                return compareByCreationTime((PriorityFutureTask<T>) other);
            }

            /**
             * The comparison is reversed, so newer sorts first. Example: this created at 2000 ms
             * and other at 1000 ms gives 1000 compared with 2000, which is -1, so this task is
             * taken first. Equal times give 0, and the queue promises no order among ties.
             */
            public int compareByCreationTime(PriorityFutureTask<T> other) {
                return other.createdTime.compareTo(createdTime);
            }
        }
    }


}
