package com.misano.circle.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
	/**
	 * Five shared threads; extra tasks wait in the queue until a thread frees.
	 */
	public static ExecutorService executor = Executors.newFixedThreadPool(5);
}
