/*
 * Adds one to a BigInteger key; its arbitrary precision means it cannot overflow, and a value of
 * any other type fails the cast.
 */
package br.gov.dalmezo.dao.generator.increment;

import java.math.BigInteger;

import org.apache.log4j.Logger;

public class BigIntegerIncrementator implements Incrementator {
	private Logger log = Logger.getLogger(this.getClass());
	
	@Override
	public Object increment(Object value) {
		BigInteger big = (BigInteger) value;
		BigInteger newBig = big.add(BigInteger.ONE);
		log.trace("Chave antiga: " + big + " chave nova: " + newBig);
		
		return newBig;
	}
}
