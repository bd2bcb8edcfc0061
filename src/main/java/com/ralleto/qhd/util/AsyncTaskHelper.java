/*
 * execute runs a task on a shared cached thread pool and gives it an AsyncTaskContext, through
 * which the task can post work back to the main thread with the same context object. runOnUi does
 * the same main-thread post without a background task.
 */
package com.ralleto.qhd.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task off the main thread for a context object (a screen) and lets it post back to the main
 * thread with that object.
 */
public class AsyncTaskHelper {

    /**
     * Creates threads as demand grows and reuses idle ones; nothing here shuts it down.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface Task<T> {
        void run(T t) throws Exception;
    }

    public interface ErrorCallback {
        void onError(Throwable e) throws Exception;
    }

    /** Given to a task: posts back to the main thread with its context object. */
    public static class AsyncTaskContext<A> {
        private final A ctx;

        AsyncTaskContext(A ctx) {
            this.ctx = ctx;
        }

        public void postDelayed(Task<A> action, long ms) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> call(action, ctx), ms);
        }
    }

    /** Runs {@code task} in the background; what it throws goes to {@code onError} (in the background). */
    public static <A> void execute(A ctx, ErrorCallback onError, Task<AsyncTaskContext<A>> task) {
        executor.execute(() -> {
            try {
                task.run(new AsyncTaskContext<>(ctx));
            } catch (Throwable e) {
                try {
                    onError.onError(e);
                } catch (Exception ignored) {
                    // the error handler failed too; nothing is left to tell
                }
            }
        });
    }

    public static <A> void runOnUi(A ctx, Task<A> action) {
        new Handler(Looper.getMainLooper()).post(() -> call(action, ctx));
    }

    private static <A> void call(Task<A> action, A ctx) {
        try {
            action.run(ctx);
        } catch (Exception e) {
            // A checked exception from a main-thread action is rethrown unchecked there, where
            // nothing in this class catches it.
            throw new RuntimeException(e);
        }
    }
}
