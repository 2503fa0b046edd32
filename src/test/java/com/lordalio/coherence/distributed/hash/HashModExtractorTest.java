/*
 * Puts seven fruit-to-colour entries into named caches and queries them with an EqualsFilter on a
 * hash-mod extractor. Each bucket's key set is compared with one computed in plain Java. The tests
 * cover extraction from the value and from the key, and by reflection with and without method
 * parameters. Both extractor types are also round-tripped through POF and the default serializer,
 * and their results must not change.
 */
package com.lordalio.coherence.distributed.hash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import com.tangosol.io.DefaultSerializer;
import com.tangosol.io.Serializer;
import com.tangosol.io.pof.ConfigurablePofContext;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.ExternalizableHelper;
import com.tangosol.util.ValueExtractor;
import com.tangosol.util.extractor.AbstractExtractor;
import com.tangosol.util.extractor.ReflectionExtractor;
import com.tangosol.util.filter.EqualsFilter;

/**
 * The hash-mod extractors in queries on a cluster member started inside the test JVM, and sent
 * through the shipped POF configuration and without POF.
 */
class HashModExtractorTest {

	/**
	 * Map.of gives no iteration order, but every comparison below is done on sets, so order does
	 * not matter.
	 */
	private static final Map<String, String> ENTRIES = Map.of("apple", "red", "banana", "yellow", "cherry",
			"dark red", "grape", "green", "lemon", "pale yellow", "plum", "purple", "kiwi", "brown");

	/**
	 * For every bucket, the query's key set must be the keys whose attribute, computed in plain
	 * Java, hashes to that bucket modulo 3; the values must fill more than one bucket.
	 */
	private static void assertBuckets(String cacheName, ValueExtractor<?, Integer> extractor,
			Function<Map.Entry<String, String>, Object> attribute) {
		NamedCache<String, String> cache = CacheFactory.getCache(cacheName);
		cache.putAll(ENTRIES);
		int filled = 0;
		// The range is -2 to 2 because Java's % keeps the sign of the dividend; for example -7 % 3
		// is -1. A negative hashCode therefore lands in a negative bucket, and the five buckets
		// together cover every entry.
		for (int bucket = -2; bucket <= 2; bucket++) {
			Set<String> expected = new HashSet<>();
			for (Map.Entry<String, String> entry : ENTRIES.entrySet()) {
				if (attribute.apply(entry).hashCode() % 3 == bucket) {
					expected.add(entry.getKey());
				}
			}
			// The query returns the keys whose extracted Integer equals the boxed bucket number.
			assertEquals(expected, cache.keySet(new EqualsFilter<>(extractor, bucket)), "bucket " + bucket);
			filled += expected.isEmpty() ? 0 : 1;
		}
		// If every attribute fell into one bucket, an extractor that returned that bucket as a
		// constant would still pass the equality checks.
		assertTrue(filled > 1);
	}

	@Test
	void hashModExtractorSelectsByValueAndByKey() {
		assertBuckets("hash-value", new HashModExtractor<>(3), Map.Entry::getValue);
		// AbstractExtractor.KEY makes the extractor read the entry's key instead of its value.
		assertBuckets("hash-key", new HashModExtractor<>(AbstractExtractor.KEY, 3), Map.Entry::getKey);
	}

	@Test
	void reflectionHashModExtractorSelectsByAReflectedAttribute() {
		// Only this cache gets an index on the same reflected attribute; the other reflection
		// caches are queried without one.
		CacheFactory.getCache("reflection-method").addIndex(new ReflectionExtractor<>("toUpperCase"), false, null);
		assertBuckets("reflection-method", new ReflectionHashModExtractor<>("toUpperCase", 3),
				entry -> entry.getValue().toUpperCase());
		// The parameter array calls substring(1), so "red" hashes as "ed".
		assertBuckets("reflection-params", new ReflectionHashModExtractor<>("substring", new Object[] { 1 }, 3),
				entry -> entry.getValue().substring(1));
		assertBuckets("reflection-key", new ReflectionHashModExtractor<>("toUpperCase", null, AbstractExtractor.KEY, 3),
				entry -> entry.getKey().toUpperCase());
		// With only a modulus given, the attribute expected is the whole value, the same as
		// HashModExtractor(3).
		assertBuckets("reflection-target", new ReflectionHashModExtractor<>(3), Map.Entry::getValue);
	}

	@Test
	void extractorsTravelByThePofConfigurationAndWithoutPof() {
		// The POF context reads the shipped configuration file, which the two extractor types must
		// travel through.
		Serializer[] serializers = { new ConfigurablePofContext("coherence-distributed-pof-config.xml"),
				new DefaultSerializer() };
		// Both extractors target the key and use moduli 5 and 7 and a substring argument of 2. The
		// comparison below therefore covers the target, modulus and parameter settings after the
		// round trip.
		AbstractExtractor<?, ?>[] extractors = { new HashModExtractor<>(AbstractExtractor.KEY, 5),
				new ReflectionHashModExtractor<>("substring", new Object[] { 2 }, AbstractExtractor.KEY, 7) };
		for (Serializer serializer : serializers) {
			for (AbstractExtractor<?, ?> extractor : extractors) {
				AbstractExtractor<?, ?> copy = ExternalizableHelper
						.fromBinary(ExternalizableHelper.toBinary(extractor, serializer), serializer);
				for (Map.Entry<String, String> entry : ENTRIES.entrySet()) {
					// extractFromEntry works on a plain Map.Entry, so this check needs no cache.
					assertEquals(extractor.extractFromEntry(entry), copy.extractFromEntry(entry));
				}
			}
		}
	}

}
