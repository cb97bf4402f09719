/*
 * Adds one to a Long key; under Java long arithmetic, Long.MAX_VALUE wraps to Long.MIN_VALUE.
 */
package br.gov.dalmezo.dao.generator.increment;

import org.apache.log4j.Logger;

public class LongIncrementator implements Incrementator {
	private Logger log = Logger.getLogger(this.getClass());
	
	@Override
	public Object increment(Object value) {
		log.trace("Chave antiga: " + value + " chave nova: " + ((Long)value + 1L));
		return ((Long) value) + 1;
	}
}
