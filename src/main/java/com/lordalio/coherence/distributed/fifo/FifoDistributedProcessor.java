/*
 * Uses the same claim-once scheme as the per-call variant, but takes the cache name from
 * getTargetCacheName. invoke maps the item to 1 only when it is absent and returns true just for
 * that call. check tells whether the item is present.
 */
package com.lordalio.coherence.distributed.fifo;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.net.cache.TypeAssertion;
import com.tangosol.util.filter.NotFilter;
import com.tangosol.util.filter.PresentFilter;
import com.tangosol.util.processor.ConditionalPut;

/**
 * An interface defines default check and invoke implementation of
 * FifoDistributedProcessor.
 * 
 * @param <T>
 *            the type of the arguments to the operation
 */
public interface FifoDistributedProcessor<T> {

	/**
	 * Both check and invoke read this name on every call.
	 */
	public String getTargetCacheName();

	default public boolean check(T t) {
		// The cache is typed by the item's runtime class, so a null item throws
		// NullPointerException.
		NamedCache<T, Integer> targetCache = CacheFactory.getTypedCache(getTargetCacheName(),
				TypeAssertion.withTypes((Class<T>) t.getClass(), Integer.class));
		return (targetCache.get(t) != null);
	}

	default public boolean invoke(T t) {
		NamedCache<T, Integer> targetCache = CacheFactory.getTypedCache(getTargetCacheName(),
				TypeAssertion.withTypes((Class<T>) t.getClass(), Integer.class));
		// Only an absent key is set. An existing key keeps its value, which is returned, so the
		// result is false.
		return (targetCache.invoke(t,
				new ConditionalPut(new NotFilter(PresentFilter.INSTANCE()), 1, true)) == null);
	}

}
