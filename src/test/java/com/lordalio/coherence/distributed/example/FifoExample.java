package com.lordalio.coherence.distributed.example;

import com.lordalio.coherence.distributed.fifo.FifoDistributedConsumer;
import com.lordalio.coherence.distributed.hash.HashModExtractor;
import com.tangosol.net.CacheFactory;

/**
 * Example, not a test: accepts each argument once through a FifoDistributedConsumer, so a
 * repeated word is printed only the first time, with its hash key modulo 3.
 */
public class FifoExample {

	public static void main(String[] args) {
		HashModExtractor<String> hashKey = new HashModExtractor<String>(3);
		FifoDistributedConsumer<String> consumer = new FifoDistributedConsumer<String>("fifo-example") {
			@Override
			public void process(String t) {
				System.out.println(t + " " + hashKey.extract(t));
			}
		};
		for (String word : args) {
			consumer.accept(word);
		}
		CacheFactory.shutdown();
	}

}
