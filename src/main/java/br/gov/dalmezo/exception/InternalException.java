/*
 * Checked exception for internal failures, always built with an error return, a detail and a
 * cause.
 */
package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.ErrorReturn;

public class InternalException extends AbstractException {

	public InternalException(ErrorReturn retorno, String detalhe, Throwable causa) {
		super(retorno, detalhe, causa);
	}
}
