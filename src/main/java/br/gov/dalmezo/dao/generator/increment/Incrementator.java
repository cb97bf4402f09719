/*
 * Adds one to a key value of the type that the implementation handles.
 */
package br.gov.dalmezo.dao.generator.increment;

public interface Incrementator {
	public Object increment(Object value);
}
