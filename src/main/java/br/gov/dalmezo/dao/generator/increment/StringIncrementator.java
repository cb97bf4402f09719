/*
 * Parses a String key as a decimal long and returns it plus one as text: "41" gives "42", and
 * "007" gives "8".
 */
package br.gov.dalmezo.dao.generator.increment;

import org.apache.log4j.Logger;

public class StringIncrementator implements Incrementator {
	private Logger log = Logger.getLogger(this.getClass());
	
	@Override
	public Object increment(Object value) {
		Long longIncrement = Long.parseLong(value.toString()) + 1;
		
		String strIncrement = longIncrement.toString();
		log.trace("Chave antiga: " + value + " chave nova: " + strIncrement);
		
		return strIncrement;
	}
}
