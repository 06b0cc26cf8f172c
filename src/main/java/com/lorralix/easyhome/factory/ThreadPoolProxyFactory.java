/*
 * Lazily creates one shared ThreadPoolProxy with five core and five maximum threads, and returns
 * that same instance on every call.
 */
package com.lorralix.easyhome.factory;

/**
 * 创建线程池代理
 */
public class ThreadPoolProxyFactory {
	static ThreadPoolProxy mNormalThreadPoolProxy;

	public static ThreadPoolProxy createNormalThreadPoolProxy() {
		if (mNormalThreadPoolProxy == null) {
			synchronized (ThreadPoolProxyFactory.class) {
				if (mNormalThreadPoolProxy == null) {
					mNormalThreadPoolProxy = new ThreadPoolProxy(5, 5);
				}
			}
		}
		return mNormalThreadPoolProxy;
	}
}
