/*
 * Runs background work on one shared cached thread pool and can follow it with a callback on the
 * main thread. A lazily created singleton owns both the executor and a Handler bound to the main
 * looper. The static startTask overloads are the entry points: a plain Runnable goes straight to
 * the pool, while a Task runs run() on a worker and then has onMainThread() posted to the UI
 * thread.
 */
package com.mitano.lancareweb.util.threadHelper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {

    private ExecutorService service;
    private Handler handler;

    public static ThreadHelper getInstance() {
        return Holder.instance;
    }

    private ThreadHelper() {
        service = Executors.newCachedThreadPool();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The nested holder class is initialised only when getInstance first reads it, so the pool and
     * Handler are built once, on first use, with JVM class-init locking.
     */
    private static class Holder {
        public static final ThreadHelper instance = new ThreadHelper();
    }

    private void startThread(final Task task) {
        service.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
                // Posted only after task.run() returns normally, so an exception in run() means
                // onMainThread() is never called.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onMainThread();
                    }
                });
            }
        });
    }

    private void startRunnable(Runnable runnable) {
        service.execute(runnable);
    }

    public static void startTask(Runnable runnable) {
        getInstance().startRunnable(runnable);
    }

    public static void startTask(Task task) {
        getInstance().startThread(task);
    }

    public static abstract class Task {
        private boolean isCancel = false;

        protected abstract void run();

        protected void onMainThread() { }

        public final void cancel() {
            isCancel = true;
        }
    }

}
