/*
 * Checked business exception carrying an error return, built with or without a detail message and
 * cause.
 */
package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.ErrorReturn;

public class NegocioException extends AbstractException {

	public NegocioException(ErrorReturn retorno) {
		super(retorno);
	}

	public NegocioException(ErrorReturn retorno, String detalhe, Throwable causa) {
		super(retorno, detalhe, causa);
	}
}
