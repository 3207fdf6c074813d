/*
 * Keeps the set of known download tasks and feeds a priority queue that is handed to a fixed pool
 * of DownloadThread workers, all sharing one CallbackDispatcher on the main looper. enqueue
 * registers a task only when no known task has its id or uri, and removeTask drops it from the
 * known set so that id and uri can be queued again. startWorkers creates the threads; until it
 * runs, the workers array holds only nulls. Status lookups and all set changes lock the set
 * itself.
 */
package com.obvenix.cbxlib.ad;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadTaskManager {
    private static final String TAG = "am";
    private final Set<DownloadTask> rawTask = new HashSet<>();
    private final CallbackDispatcher callbackDispatcher;
    private DownloadThread[] workers;
    private PriorityBlockingQueue<DownloadTask> taskQueue;
    private final AtomicInteger sequence;

    DownloadTaskManager(int threadCount) {
        // Counts outside 1..10 fall back to 3: 0 or 12 give 3 workers, while 5 gives 5.
        int count = threadCount > 0 && threadCount <= 10 ? threadCount : 3;
        // The 20 is only the initial capacity; the queue grows without bound and orders tasks by
        // their natural ordering, so DownloadTask must be Comparable.
        this.taskQueue = new PriorityBlockingQueue<>(20);
        this.sequence = new AtomicInteger();
        this.workers = new DownloadThread[count];
        this.callbackDispatcher = new CallbackDispatcher(new Handler(Looper.getMainLooper()));
    }

    /**
     * Quits any workers from an earlier call before building fresh ones, so calling it again
     * replaces the whole pool rather than adding to it; every new worker shares the same queue and
     * dispatcher.
     */
    final void startWorkers() {
        for (DownloadThread worker : this.workers) {
            if (worker != null) {
                worker.quit();
            }
        }

        for (int i = 0; i < this.workers.length; ++i) {
            DownloadThread worker = new DownloadThread(this.taskQueue, this.callbackDispatcher);
            this.workers[i] = worker;
            worker.start();
        }

    }

    // Only queues a task whose id and uri are not already known.
    final boolean enqueue(DownloadTask task) {
        // A task is rejected if either its id or its uri already matches a known task, whatever
        // state that task is in. The check and the add hold one lock, so two callers with the
        // same uri cannot both pass.
        synchronized(this.rawTask) {
            if (this.getStatusById(task.getId()) == DownloadStatus.INVALID && this.getStatusByUri(task.getUri()) == DownloadStatus.INVALID) {
                task.setTaskManager(this);
                this.rawTask.add(task);
                this.taskQueue.add(task);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Linear scan that returns the first matching task's status, or INVALID when none matches,
     * including on an empty set; calling it from enqueue while holding the lock works because Java
     * monitors are reentrant.
     */
    private int getStatusById(int id) {
        synchronized(this.rawTask) {
            Iterator<DownloadTask> iterator = this.rawTask.iterator();

            DownloadTask task;
            do {
                if (!iterator.hasNext()) {
                    return DownloadStatus.INVALID;
                }

                task = iterator.next();
            } while(task.getId() != id);

            return task.getStatus();
        }
    }

    /**
     * Uris are compared by their string form, so two Uri objects with identical text count as the
     * same task.
     */
    final int getStatusByUri(Uri uri) {
        synchronized(this.rawTask) {
            Iterator<DownloadTask> iterator = this.rawTask.iterator();

            DownloadTask task;
            do {
                if (!iterator.hasNext()) {
                    return DownloadStatus.INVALID;
                }

                task = iterator.next();
            } while(!task.getUri().toString().equals(uri.toString()));

            return task.getStatus();
        }
    }

    /**
     * Ids start at 1 and rise by one per call, atomically across threads.
     */
    final int nextId() {
        return this.sequence.incrementAndGet();
    }

    /**
     * Only the known set changes; a task already in taskQueue stays there.
     */
    final void removeTask(DownloadTask task) {
        synchronized(this.rawTask) {
            this.rawTask.remove(task);
        }
    }
}
