package br.gov.dalmezo.locator;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public final class ServiceLocator {

	/**
	 * O objeto que o JNDI guarda sob esse nome.
	 */
	public static Object lookup(String nome) throws NamingException {
		// Creates a new context on each call. Throws NamingException if nothing is bound under the
		// name.
		return new InitialContext().lookup(nome);
	}
}
