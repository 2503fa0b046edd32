package com.lordalio.coherence.distributed.hash;

import com.tangosol.io.pof.PofReader;
import com.tangosol.io.pof.PofWriter;
import com.tangosol.util.extractor.ReflectionExtractor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * ReflectionHashModExtractor is a ReflectionExtractor extension class that
 * extracts an attribute specified by name through Java reflection and returns a
 * hash key of the value with specified divisor.
 * <p>
 * ReflectionExtractor is not a serial <code>com.tangosol.util.ValueExtractor</code> and
 * supports POF serialization. POF serialization can enhance performance and
 * makes this class portable version of <code>com.tangosol.util.extractor.ReflectionExtractor</code>.
 * 
 * @see ReflectionExtractor
 * @param <T>
 *            the type of the attribute to extract from
 */
public class ReflectionHashModExtractor<T> extends ReflectionExtractor<T, Integer> {

	private static final long serialVersionUID = 8350652654404321752L;

	/**
	 * Must be nonzero, or extract throws ArithmeticException; the default of 1 maps every value to
	 * 0.
	 */
	private int divisor;

	public ReflectionHashModExtractor() {
		super();
		this.divisor = 1;
	}

	/**
	 * Find hash key with specified divisor.
	 * 
	 * @param divisor
	 *            divisor used for hash mod calculation
	 */
	public ReflectionHashModExtractor(int divisor) {
		// With no attribute named, the target's own hashCode is the attribute.
		super("hashCode");
		this.divisor = divisor;
	}

	/**
	 * Extract the value of the given attribute and find hash key with specified
	 * divisor.
	 * 
	 * @param sMethod
	 *            the name of an attribute to extract
	 * @param divisor
	 *            divisor used for hash mod calculation
	 */
	public ReflectionHashModExtractor(String sMethod, int divisor) {
		super(sMethod);
		this.divisor = divisor;
	}

	/**
	 * Extract the value of the given attribute and find hash key with specified
	 * divisor.
	 * 
	 * @param sMethod
	 *            the name of an attribute to extract
	 * @param aoParam
	 *            parameters of the attribute to extract
	 * @param divisor
	 *            divisor used for hash mod calculation
	 */
	public ReflectionHashModExtractor(String sMethod, Object[] aoParam, int divisor) {
		super(sMethod, aoParam);
		this.divisor = divisor;
	}

	/**
	 * Extract the value of the given attribute and find hash key with specified
	 * divisor.
	 * 
	 * @param sMethod
	 *            the name of an attribute to extract
	 * @param aoParam
	 *            parameters of the attribute to extract
	 * @param nTarget
	 *            the target property number to extract from
	 * @param divisor
	 *            divisor used for hash mod calculation
	 */
	public ReflectionHashModExtractor(String sMethod, Object[] aoParam, int nTarget, int divisor) {
		super(sMethod, aoParam, nTarget);
		this.divisor = divisor;
	}

	@Override
	public Integer extract(T oTarget) {
		// Hashes the reflected attribute, not oTarget itself, so a null attribute fails at
		// hashCode. The sign follows the hash: -7 % 3 gives -1.
		return ((Object) super.extract(oTarget)).hashCode() % this.divisor;
	}

	@Override
	public String getCanonicalName() {
		// Coherence tells extractors, and so their indexes, apart by this name: it must name the
		// divisor, or an index of the plain attribute or of another divisor would answer a query.
		String sName = super.getCanonicalName();
		return sName == null ? null : sName + " % " + this.divisor;
	}

	@Override
	public void readExternal(DataInput in) throws IOException {
		// Without POF the superclass's own serialization is used; the divisor must follow it.
		super.readExternal(in);
		this.divisor = in.readInt();
	}

	@Override
	public void writeExternal(DataOutput out) throws IOException {
		super.writeExternal(out);
		out.writeInt(this.divisor);
	}

	@Override
	public void readExternal(PofReader reader) throws IOException {
		// The superclass reads its own fields first; the divisor must then come from index 5, the
		// same one writeExternal uses.
		super.readExternal(reader);
		this.divisor = reader.readInt(5);
	}

	@Override
	public void writeExternal(PofWriter writer) throws IOException {
		super.writeExternal(writer);
		// POF needs indexes written in increasing order, so 5 must be above every index the
		// superclass writes.
		writer.writeInt(5, this.divisor);
	}

}
