package com.lordalio.coherence.distributed.fifo;

import java.util.function.Function;

/**
 * Abstract class that combines Function interface of Java Function API and FIFO
 * distribution feature. After invoking apply method, specified implementation
 * of process method will be executed. This process method returns result
 * instance of apply method.
 * 
 * @param <T>
 *            the type of the input to the function
 * @param <R>
 *            the type of the output of the function
 */
public abstract class FifoDistributedFunction<T, R> implements FifoDistributedProcessor<T>, Function<T, R> {

	/**
	 * Fixed per instance, so every apply claims keys in this one cache.
	 */
	String targetCacheName = null;

	public FifoDistributedFunction(String targetCacheName) {
		this.targetCacheName = targetCacheName;
	}

	@Override
	public String getTargetCacheName() {
		return this.targetCacheName;
	}

	@Override
	public R apply(T t) {
		// Null is returned when the key was already claimed, and cannot be told apart from a null
		// result of process.
		if (invoke(t)) {
			return process(t);
		} else {
			return null;
		}
	}

	public abstract R process(T t);

}
