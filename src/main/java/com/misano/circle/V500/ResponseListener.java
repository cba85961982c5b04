package com.misano.circle.V500;

/**
 * Receives the result of an asynchronous job, e.g. the bitmap of GPUImageView.applyFilters, on the
 * main thread.
 */
public interface ResponseListener<T> {
	void response(T t);
}
