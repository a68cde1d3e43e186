package com.evderix.jcoplus.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a batch of tasks and reports once, on the main thread: onFinish when every task called
 * finishTask(), onTimeOut when a task called onFailure() or the batch did not end in time.
 */
public class MultiAsyncTask {

    private static final long TIMEOUT_MS = 30 * 1000;

    public enum InvokeMode {
        /**
         * All tasks start at once.
         */
        ASYNC,
        /**
         * Each task starts when the one before it finished.
         */
        SYNC
    }

    public interface OnTasksFinishListener {
        void onFinish();

        void onTimeOut();
    }

    /**
     * One task. taskRun() starts the work; the work calls finishTask() or onFailure() once when it
     * ends.
     */
    public abstract static class AsyncTask {
        private MultiAsyncTask owner;

        public abstract void taskRun();

        public void finishTask() {
            if (owner != null) {
                owner.onTaskFinished();
            }
        }

        public void onFailure() {
            if (owner != null) {
                owner.onTaskFailed();
            }
        }
    }

    private final InvokeMode mode;
    private final OnTasksFinishListener listener;
    private final List<AsyncTask> tasks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int finished;
    private boolean done;

    private final Runnable timeout = () -> end(false);

    public MultiAsyncTask(InvokeMode mode, OnTasksFinishListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    public void addTask(AsyncTask task) {
        task.owner = this;
        tasks.add(task);
    }

    public void execute() {
        if (tasks.isEmpty()) {
            end(true);
            return;
        }
        handler.postDelayed(timeout, TIMEOUT_MS);
        if (mode == InvokeMode.SYNC) {
            tasks.get(0).taskRun();
        } else {
            for (AsyncTask task : new ArrayList<>(tasks)) {
                task.taskRun();
            }
        }
    }

    private void onTaskFinished() {
        AsyncTask next = null;
        boolean all;
        synchronized (this) {
            if (done) {
                return;
            }
            finished++;
            all = finished >= tasks.size();
            if (!all && mode == InvokeMode.SYNC) {
                next = tasks.get(finished);
            }
        }
        if (all) {
            end(true);
        } else if (next != null) {
            next.taskRun();
        }
    }

    private void onTaskFailed() {
        end(false);
    }

    private void end(final boolean success) {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
        }
        handler.removeCallbacks(timeout);
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (success) {
                listener.onFinish();
            } else {
                listener.onTimeOut();
            }
        });
    }
}
