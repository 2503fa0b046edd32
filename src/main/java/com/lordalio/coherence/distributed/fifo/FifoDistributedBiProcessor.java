/*
 * Lets one caller claim an item in a cache named on each call. invoke maps the item as a key to 1
 * only if the key is absent, and check reports whether the item is present.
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
 * FifoDistributedBiProcessor.
 * 
 * @param <T>
 *            the type of the arguments to the operation
 */
public interface FifoDistributedBiProcessor<T> {

	default public boolean check(T t, String targetCacheName) {
		// The cache is typed by the item's runtime class, so a null item throws
		// NullPointerException here.
		NamedCache<T, Integer> targetCache = CacheFactory.getTypedCache(targetCacheName,
				TypeAssertion.withTypes((Class<T>) t.getClass(), Integer.class));
		return (targetCache.get(t) != null);
	}

	default public boolean invoke(T t, String targetCacheName) {
		NamedCache<T, Integer> targetCache = CacheFactory.getTypedCache(targetCacheName,
				TypeAssertion.withTypes((Class<T>) t.getClass(), Integer.class));
		// A null result means this call created the entry. An existing key keeps its value, which
		// is returned, so the result is false.
		return (targetCache.invoke(t,
				new ConditionalPut(new NotFilter(PresentFilter.INSTANCE()), 1, true)) == null);
	}

}
