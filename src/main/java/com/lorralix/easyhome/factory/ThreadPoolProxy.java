/*
 * Wraps a ThreadPoolExecutor that is created on the first execute call, using the given core and
 * maximum sizes and an unbounded queue.
 */
package com.lorralix.easyhome.factory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池代理，第一次执行任务时才创建线程池
 */
public class ThreadPoolProxy {
	ThreadPoolExecutor mExecutor;
	int mCorePoolSize;
	int mMaximumPoolSize;

	public ThreadPoolProxy(int corePoolSize, int maximumPoolSize) {
		mCorePoolSize = corePoolSize;
		mMaximumPoolSize = maximumPoolSize;
	}

	private void initThreadPoolExecutor() {
		// Double-checked creation. The lock is the class object, so all instances share it.
		if (mExecutor == null) {
			synchronized (ThreadPoolProxy.class) {
				if (mExecutor == null) {
					// With an unbounded LinkedBlockingQueue the executor never grows past the core
					// size, so extra tasks wait in the queue.
					mExecutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, 0, TimeUnit.MILLISECONDS,
							new LinkedBlockingQueue<Runnable>());
				}
			}
		}
	}

	public void execute(Runnable task) {
		initThreadPoolExecutor();
		mExecutor.execute(task);
	}
}
