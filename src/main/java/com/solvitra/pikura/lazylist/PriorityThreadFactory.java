/*
 * Builds the image loader's pool threads at priority 4, one below normal.
 */
package com.solvitra.pikura.lazylist;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setPriority(Thread.NORM_PRIORITY - 1);
		return t;
	}
}
