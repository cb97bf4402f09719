/*
 * Checked exception for a refused passport, carrying only its error return, with no message or
 * cause.
 */
package br.gov.dalmezo.exception.security;

import br.gov.dalmezo.exception.AbstractException;
import br.gov.dalmezo.exception.retorno.ErrorReturn;

public class PassaportInvalidoException extends AbstractException {

	public PassaportInvalidoException(ErrorReturn retorno) {
		super(retorno);
	}
}
