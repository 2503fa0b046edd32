package com.lordalio.coherence.distributed.fifo;

import java.util.function.BiConsumer;

/**
 * Functional interface that combines BiConsumer interface of Java Function API
 * and FIFO distribution feature. After invoking accept method, specified
 * implementation of process method will be executed.
 * 
 * @param <T>
 *            the type of the input to the operation
 */
@FunctionalInterface
public interface FifoDistributedBiConsumer<T> extends FifoDistributedBiProcessor<T>, BiConsumer<T, String> {

	/**
	 * The cache name comes with each call, so the same key can be claimed separately in different
	 * caches.
	 */
	default public void accept(T t, String targetCacheName) {
		// Only the caller that claims the key first runs process; later calls with the same key
		// and cache do nothing.
		if (invoke(t, targetCacheName)) {
			process(t);
		}
	}

	public void process(T t);

}
