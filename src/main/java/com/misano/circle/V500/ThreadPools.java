/*
 * Shared fixed pool of five threads; extra submitted tasks wait in its queue.
 */
package com.misano.circle.V500;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
	public static ExecutorService executor = Executors.newFixedThreadPool(5);
}
