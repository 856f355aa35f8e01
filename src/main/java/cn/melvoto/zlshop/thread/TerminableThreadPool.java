/*
 * Runs one Runnable on a single new thread at most once, and lets the run be cancelled before or
 * after it starts.
 */
package cn.melvoto.zlshop.thread;

/**
 * 在后台线程中执行一个任务, 可以取消
 */
public class TerminableThreadPool implements ITerminableThread {

    private final Runnable mTask;

    private Thread mThread;

    private volatile boolean mCancel = false;

    public TerminableThreadPool(Runnable task) {
        mTask = task;
    }

    @Override
    public synchronized void start() {
        // A second start, or any start after cancel, is ignored.
        if (mCancel || mThread != null) {
            return;
        }
        mThread = new Thread(mTask, "TerminableThreadPool");
        mThread.start();
    }

    @Override
    public synchronized void cancel() {
        mCancel = true;
        if (mThread != null) {
            // Interrupt only signals the thread; the task must react to it or poll isCancel() to
            // actually stop.
            mThread.interrupt();
        }
    }

    @Override
    public boolean isCancel() {
        return mCancel;
    }
}
