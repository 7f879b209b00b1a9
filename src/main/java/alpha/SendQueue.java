package alpha;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs queued GATT tasks one after another, in the order they were added. queue and tasks are the
 * same queue; next and runNext start the run.
 */
public final class SendQueue {
    public final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public final Queue<Runnable> tasks = queue;
    private boolean running;

    public synchronized void enqueue(Runnable task) {
        queue.add(task);
        next();
    }

    public synchronized void next() {
        // a task that queues another one does not run it nested: the loop below picks it up
        if (running) {
            return;
        }
        running = true;
        try {
            Runnable task;
            while ((task = queue.poll()) != null) {
                task.run();
            }
        } finally {
            running = false;
        }
    }

    public void runNext() {
        next();
    }
}
