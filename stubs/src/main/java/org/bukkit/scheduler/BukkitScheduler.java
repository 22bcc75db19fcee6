// Stand-in for the Bukkit API's BukkitScheduler: one server thread and a pool for asynchronous tasks.
// It counts the tasks not yet done, so that the server can wait until all that a console line started is over.
package org.bukkit.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private static final ThreadFactory DAEMON = task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    };
    private final ExecutorService serverThread = Executors.newSingleThreadExecutor(DAEMON);
    private final ExecutorService async = Executors.newCachedThreadPool(DAEMON);
    private int pending;

    public void runTask(JavaPlugin plugin, Runnable task) {
        submit(serverThread, Executors.callable(task));
    }

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        submit(async, Executors.callable(task));
    }

    public <T> Future<T> callSyncMethod(JavaPlugin plugin, Callable<T> task) {
        return submit(serverThread, task);
    }

    public synchronized void awaitIdle() throws InterruptedException {
        while (pending > 0) {
            wait();
        }
    }

    private synchronized <T> Future<T> submit(ExecutorService executor, Callable<T> task) {
        pending++;
        return executor.submit(() -> {
            try {
                return task.call();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                done();
            }
        });
    }

    private synchronized void done() {
        pending--;
        notifyAll();
    }
}
