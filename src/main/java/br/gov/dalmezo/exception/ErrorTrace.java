package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.retorno.Erro;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public final class ErrorTrace {

	private static Logger log = LogManager.getLogger(ErrorTrace.class);

	/**
	 * Registra no log cada erro anexado à exceção e, por fim, a pilha.
	 */
	public static void print(AbstractException e) {
		// Attached errors are logged first, one line each, then the message with the stack.
		for (Erro erro : e.getRetorno().obterAnexos()) {
			log.error(erro.toString());
		}
		log.error(e.getMessage(), e);
	}
}
