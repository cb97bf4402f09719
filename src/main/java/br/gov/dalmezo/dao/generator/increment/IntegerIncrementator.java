/*
 * Adds one to an Integer key; under Java int arithmetic, Integer.MAX_VALUE wraps to
 * Integer.MIN_VALUE.
 */
package br.gov.dalmezo.dao.generator.increment;

import org.apache.log4j.Logger;

public class IntegerIncrementator implements Incrementator {
	private Logger log = Logger.getLogger(this.getClass());
	
	@Override
	public Object increment(Object value) {
		log.trace("Chave antiga: " + value + " chave nova: " + (((Integer) value)  + 1) );
		return ((Integer) value) + 1;
	}
}
