/*
 * Provides a lazily created shared instance and a factory for named thread pools.
 */
package com.selnolin.meitong.activity;

import android.support.test.espresso.core.internal.deps.guava.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadClass {
    private static ThreadClass instance;

    public ThreadClass() {
    }

    /**
     * Checks twice, the second time under the class lock, so concurrent first calls build a single
     * shared instance.
     */
    public static ThreadClass getInstance() {
        if (instance == null) {
            synchronized (ThreadClass.class) {
                if (instance == null) {
                    instance = new ThreadClass();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new pool on each call. With a core size of Integer.MAX_VALUE, each submitted task
     * starts its own thread, named demo-pool-0, demo-pool-1 and so on, rather than waiting in the
     * unbounded queue.
     */
    public ThreadPoolExecutor threadsss() {
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
                .setNameFormat("demo-pool-%d").build();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(Integer.MAX_VALUE,Integer.MAX_VALUE , 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
        return pool;
    }
}
