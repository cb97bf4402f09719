package br.gov.dalmezo.exemplo;

import static org.junit.Assert.assertEquals;

import br.gov.dalmezo.exception.AbstractException;
import br.gov.dalmezo.exception.retorno.retenum.IReturnError;

/** Confere o erro que uma exceção (ou a exceção que ela carrega) traz. */
public final class Erros {
	public static void assertErro(IReturnError esperado, Throwable e) {
		// Takes the library exception itself or one wrapped as the cause; anything else fails the
		// cast.
		AbstractException excecao = (AbstractException) (e instanceof AbstractException ? e : e.getCause());
		String codigo = esperado.obterLocalizacao() + String.format("%03d", esperado.obterCodigo());
		assertEquals(codigo, excecao.getRetorno().obterAnexos().get(0).getCodigo());
	}
}
