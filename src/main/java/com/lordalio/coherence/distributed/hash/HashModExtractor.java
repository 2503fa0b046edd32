package com.lordalio.coherence.distributed.hash;

import com.tangosol.io.pof.PofReader;
import com.tangosol.io.pof.PofWriter;
import com.tangosol.io.pof.PortableObject;
import com.tangosol.util.extractor.AbstractExtractor;

import java.io.IOException;

/**
 * HashModExtractor is a ValueExtractor implementation that extracts specified
 * value and returns a hash key of the value with specified divisor.
 * 
 * @param <T>
 *            the type of the value to extract from
 */
public class HashModExtractor<T> extends AbstractExtractor<T, Integer> implements PortableObject {

	/**
	 * The version id is used to verify that the saved, evolvable state of a loaded
	 * object stream matches that of the class within the current VM.
	 */
	private static final long serialVersionUID = -270566873961038021L;

	/**
	 * Must be nonzero, or extract throws ArithmeticException; the default of 1 maps every value to
	 * 0.
	 */
	private int divisor;

	public HashModExtractor() {
		this.divisor = 1;
	}

	/**
	 * Find hash key with specified divisor.
	 * 
	 * @param divisor
	 *            divisor used for hash mod calculation
	 */
	public HashModExtractor(int divisor) {
		this.divisor = divisor;
	}

	/**
	 * Extract the specified value and find hash key with specified divisor.
	 * 
	 * @param nTarget
	 *            the target property number to extract from
	 * @param divisor
	 *            divisor used for hash mod calculation
	 */
	public HashModExtractor(int nTarget, int divisor) {
		super.m_nTarget = nTarget;
		this.divisor = divisor;
	}

	@Override
	public Integer extract(T oTarget) {
		// Java's % keeps the sign of the hash: hashCode -7 with divisor 3 gives -1, so results lie
		// between -divisor and divisor, exclusive.
		return oTarget.hashCode() % this.divisor;
	}

	@Override
	public void readExternal(PofReader reader) throws IOException {
		// POF index 0 holds m_nTarget and 1 the divisor; readExternal and writeExternal must use
		// the same indexes.
		this.m_nTarget = reader.readInt(0);
		this.divisor = reader.readInt(1);
	}

	@Override
	public void writeExternal(PofWriter writer) throws IOException {
		writer.writeInt(0, this.m_nTarget);
		writer.writeInt(1, this.divisor);
	}

}
