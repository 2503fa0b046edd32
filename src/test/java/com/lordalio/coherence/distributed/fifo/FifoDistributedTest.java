/*
 * Checks that each FIFO type runs its processing step only for the first accept or apply of a key
 * in a cache. The consumers record processed keys in a list, and the functions must return a
 * result once and null after that. The bi-variants take the cache name on every call, and check
 * must report a claim without making one. A concurrent test releases eight threads together on one
 * key.
 */
package com.lordalio.coherence.distributed.fifo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

/**
 * The FIFO types on a cluster member started inside the test JVM; each test claims keys in caches
 * of its own.
 */
class FifoDistributedTest {

	/**
	 * A consumer on the given cache that records every key it processes.
	 */
	private static FifoDistributedConsumer<String> recorder(String cacheName, List<String> processed) {
		// The subclass supplies only process; accept decides whether process runs, and the
		// processed keys are appended to the caller's list.
		return new FifoDistributedConsumer<String>(cacheName) {
			@Override
			public void process(String t) {
				// The list is not synchronized here, so the concurrent test passes a synchronized
				// list because process may run on several threads.
				processed.add(t);
			}
		};
	}

	@Test
	void consumerProcessesOnlyTheFirstAcceptOfAKey() {
		List<String> processed = new ArrayList<>();
		FifoDistributedConsumer<String> consumer = recorder("fifo-consumer", processed);
		consumer.accept("a");
		// The repeated "a" must not reach process, so the list stays in first-claim order: [a, b].
		consumer.accept("a");
		consumer.accept("b");
		assertEquals(List.of("a", "b"), processed);
	}

	@Test
	void functionReturnsTheResultOnceAndNullOnARepeat() {
		FifoDistributedFunction<String, Integer> function = new FifoDistributedFunction<String, Integer>(
				"fifo-function") {
			@Override
			public Integer process(String t) {
				return t.length();
			}
		};
		assertEquals(3, function.apply("abc"));
		assertNull(function.apply("abc"));
	}

	@Test
	void biConsumerClaimsAKeySeparatelyInEachCache() {
		List<String> processed = new ArrayList<>();
		// The bi-consumer is built from a method reference: its processing step takes only the
		// key, and the cache name comes in as accept's second argument.
		FifoDistributedBiConsumer<String> consumer = processed::add;
		consumer.accept("a", "fifo-bi-consumer-1");
		consumer.accept("a", "fifo-bi-consumer-2");
		// This repeats the claim in cache 1, so it is skipped; the claim in cache 2 had no effect
		// on cache 1.
		consumer.accept("a", "fifo-bi-consumer-1");
		assertEquals(List.of("a", "a"), processed);
	}

	@Test
	void biFunctionReturnsTheResultOnceAndNullOnARepeat() {
		FifoDistributedBiFunction<String, String> function = String::toUpperCase;
		assertEquals("A", function.apply("a", "fifo-bi-function"));
		assertNull(function.apply("a", "fifo-bi-function"));
	}

	@Test
	void checkTellsAClaimWithoutMakingOne() {
		List<String> processed = new ArrayList<>();
		FifoDistributedConsumer<String> consumer = recorder("fifo-check", processed);
		// If check made a claim, the accept below would be skipped and the list would stay empty.
		assertFalse(consumer.check("a"));
		consumer.accept("a");
		assertTrue(consumer.check("a"));
		assertEquals(List.of("a"), processed);

		FifoDistributedBiConsumer<String> biConsumer = processed::add;
		assertFalse(biConsumer.check("b", "fifo-bi-check"));
		biConsumer.accept("b", "fifo-bi-check");
		assertTrue(biConsumer.check("b", "fifo-bi-check"));
		assertEquals(List.of("a", "b"), processed);
	}

	@Test
	void concurrentAcceptsOfOneKeyProcessItOnce() throws Exception {
		List<String> processed = Collections.synchronizedList(new ArrayList<>());
		FifoDistributedConsumer<String> consumer = recorder("fifo-concurrent", processed);
		int threads = 8;
		// The latch holds all eight tasks until countDown, so their accepts overlap as much as the
		// pool allows.
		CountDownLatch start = new CountDownLatch(1);
		ExecutorService executor = Executors.newFixedThreadPool(threads);
		List<Future<?>> futures = new ArrayList<>();
		for (int i = 0; i < threads; i++) {
			futures.add(executor.submit(() -> {
				start.await();
				consumer.accept("same");
				return null;
			}));
		}
		start.countDown();
		// get rethrows any exception from a task, so a failing accept fails the test instead of
		// being lost.
		for (Future<?> future : futures) {
			future.get();
		}
		executor.shutdown();
		assertEquals(List.of("same"), processed);
	}

}
