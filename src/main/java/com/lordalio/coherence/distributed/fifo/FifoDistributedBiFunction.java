package com.lordalio.coherence.distributed.fifo;

import java.util.function.BiFunction;

/**
 * Functional interface that combines BiFunction interface of Java Function API
 * and FIFO distribution feature. After invoking apply method, specified
 * implementation of process method will be executed. This process method
 * returns result instance of apply method.
 * 
 * @param <T>
 *            the type of the input to the operation
 * @param <R>
 *            the type of the result of the operation
 */
@FunctionalInterface
public interface FifoDistributedBiFunction<T, R> extends FifoDistributedBiProcessor<T>, BiFunction<T, String, R> {

	default public R apply(T t, String targetCacheName) {
		// Gives null when another caller already claimed the key, which cannot be told apart from
		// process itself returning null.
		if (invoke(t, targetCacheName)) {
			return process(t);
		} else {
			return null;
		}
	}

	public R process(T t);

}
