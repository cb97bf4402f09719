/*
 * Picks an incrementer by the runtime class of a key value and returns that value plus one; it
 * also lists the types that have an incrementer.
 */
package br.gov.dalmezo.dao.generator.increment;

import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public final class IncrementatorDelegate {
	
	private static Logger log = Logger.getLogger(IncrementatorDelegate.class);
	
	public static Object increment(Object value) {
		
		if (value == null)
			throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.AUTO_INCREMENTO_VALOR_NULO, "Não é possível gerar incremento de um valor nulo", null);
		
		Class<?> classe = value.getClass();
		Incrementator incr;
		
		try {
			// Looked up by name in this package, so a Long selects LongIncrementator; a new
			// instance is made on every call.
			incr = (Incrementator) Class.forName("br.gov.dalmezo.dao.generator.increment." + classe.getSimpleName() + "Incrementator").newInstance();
			
			return incr.increment(value);
			
		} catch (ClassNotFoundException e) {
			// A type with no matching class lands here, e.g. a Short value.
			log.error("Não existe estratégia implementada para incrementar uma classe " + classe.getSimpleName()); 
	
			throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.AUTO_INCREMENTO_CLASSE_NAO_CATALOGADA, 
					"Não existe estratégia implementada para incrementar uma classe " + classe.getSimpleName(), e);
		} catch (Exception e) {
			// Any other failure, such as a String that is not a number, is reported under the same
			// error code.
			log.error("Erro ao tentar fazer autoincremento"); 
	
			throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.AUTO_INCREMENTO_CLASSE_NAO_CATALOGADA, "ao tentar fazer autoincremento", e);
		} 
	}

	/**
	 * Returns a new list on each call, holding the four types whose incrementers exist in this
	 * package.
	 */
	public static List<Class<?>> catalogedClassesForIncrement() {
		List<Class<?>> lista = new ArrayList<Class<?>>();
		lista.add(BigInteger.class);
		lista.add(Integer.class);
		lista.add(Long.class);
		lista.add(String.class);
		
		return lista;
	}
}
