/*
 * Checks that IncrementatorDelegate chooses its incrementer by the value's class. A Long 7 becomes
 * 8 and the numeric string "41" becomes "42". Null fails with AUTO_INCREMENTO_VALOR_NULO, and a
 * Double, which has no incrementer, fails with AUTO_INCREMENTO_CLASSE_NAO_CATALOGADA.
 */
package br.gov.dalmezo.dao.generator.increment;

import static br.gov.dalmezo.exemplo.Erros.assertErro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;

import org.junit.Test;

public class IncrementatorDelegateTest {

	@Test
	public void incrementatorChosenByTheValuesClass() {
		assertEquals(8L, IncrementatorDelegate.increment(7L));
		assertEquals("42", IncrementatorDelegate.increment("41"));
		assertErro(InternalErrorDalmezo.AUTO_INCREMENTO_VALOR_NULO, assertThrows(RuntimeException.class, () -> IncrementatorDelegate.increment(null)));
		assertErro(InternalErrorDalmezo.AUTO_INCREMENTO_CLASSE_NAO_CATALOGADA,
				assertThrows(RuntimeException.class, () -> IncrementatorDelegate.increment(1.5)));
	}
}
