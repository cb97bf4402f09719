package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.ErrorReturn;

/**
 * Exceção checada que carrega o retorno com os erros anexados.
 */
public abstract class AbstractException extends Exception {

	/**
	 * Set only by the constructors. There is no setter, so it never changes afterwards.
	 */
	private ErrorReturn retorno;

	public AbstractException(ErrorReturn retorno) {
		this.retorno = retorno;
	}

	public AbstractException(ErrorReturn retorno, String detalhe, Throwable causa) {
		super(detalhe, causa);
		this.retorno = retorno;
	}

	public ErrorReturn getRetorno() {
		return retorno;
	}
}
