// Stand-in for OkServer 1.1.x ExecutorWithListener (com.lzy.net:okserver, not served): a thread pool that reports when all its tasks end.
package com.lzy.okserver.task;

import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorWithListener extends ThreadPoolExecutor {

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }

    private final List<OnAllTaskEndListener> listeners = new CopyOnWriteArrayList<>();

    public ExecutorWithListener(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        listeners.add(listener);
    }

    public void removeOnAllTaskEndListener(OnAllTaskEndListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // The finishing worker still counts as active here.
        if (getActiveCount() <= 1 && getQueue().isEmpty()) {
            OkGo.runOnMain(() -> {
                for (OnAllTaskEndListener listener : listeners) {
                    listener.onAllTaskEnd();
                }
            });
        }
    }
}
