/*
 * Checked system exception carrying an error return; the second constructor also records a detail
 * message and cause.
 */
package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.ErrorReturn;

public class SistemaException extends AbstractException {

	public SistemaException(ErrorReturn retorno) {
		super(retorno);
	}

	public SistemaException(ErrorReturn retorno, String detalhe, Throwable causa) {
		super(retorno, detalhe, causa);
	}
}
