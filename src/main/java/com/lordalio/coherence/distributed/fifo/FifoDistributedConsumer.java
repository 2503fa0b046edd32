package com.lordalio.coherence.distributed.fifo;

import java.util.function.Consumer;

/**
 * Abstract class that combines Consumer interface of Java Function API
 * and FIFO distribution feature. After invoking accept method, specified
 * implementation of process method will be executed.
 * 
 * @param <T>
 *            the type of the input to the operation
 */
public abstract class FifoDistributedConsumer<T> implements FifoDistributedProcessor<T>, Consumer<T> {

	/**
	 * Fixed per instance, so every accept claims keys in this one cache.
	 */
	String targetCacheName = null;

	public FifoDistributedConsumer(String targetCacheName) {
		this.targetCacheName = targetCacheName;
	}

	@Override
	public String getTargetCacheName() {
		return this.targetCacheName;
	}

	@Override
	public void accept(T t) {
		// process runs only for the first caller to claim the key in this cache; duplicates are
		// dropped.
		if (invoke(t)) {
			process(t);
		}
	}

	public abstract void process(T t);

}
