// Watches a device's plug-in worker for DevicePoller: the device counts as running while its
// supervising thread is alive and not failed; the uptime tells when the worker is due for a restart.
class ThreadSupervisor {
    private final Renderable worker;
    private Thread thread;
    private volatile boolean stopRequested;
    private boolean failed;
    private long started = System.currentTimeMillis();

    ThreadSupervisor(Renderable worker) {
        this.worker = worker;
    }

    static boolean isAlive(ThreadSupervisor supervisor) {
        return supervisor != null && !supervisor.failed && supervisor.thread != null && supervisor.thread.isAlive();
    }

    Renderable getWorker() {
        return worker;
    }

    void resetUptime() {
        started = System.currentTimeMillis();
    }

    // Seconds since the uptime was last reset (compared with Server.timeout).
    long getUptime() {
        return (System.currentTimeMillis() - started) / 1000;
    }

    synchronized void restart() {
        stop();
        failed = false;
        stopRequested = false;
        thread = new Thread(() -> {
            while (!stopRequested) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "device " + worker.getIndex());
        thread.start();
    }

    // Asks the supervising thread to end on its own.
    void suspend() {
        stopRequested = true;
    }

    void setFailed() {
        failed = true;
    }

    // Closes the worker and ends the supervising thread.
    void kill() {
        worker.close();
        stop();
    }

    synchronized void stop() {
        stopRequested = true;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join(5000);
            } catch (InterruptedException e) {
            }
        }
    }
}
