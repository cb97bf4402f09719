/*
 * Builds exceptions that carry a single catalogued error; the caller throws what comes back. Each
 * factory creates a fresh AnexoManipulador, files the error through it, and wraps the
 * manipulator's ErrorReturn in the exception. Business errors go through ERRO_VALIDACAO. System
 * and internal errors both go through retornoSistema, which uses ERRO_SISTEMA, so they differ only
 * in the exception class. The unchecked variant lets code with no throws clause raise an internal
 * error.
 */
package br.gov.dalmezo.exception;

import br.gov.dalmezo.exception.control.AnexoManipulador;
import br.gov.dalmezo.exception.retorno.ErrorReturn;
import br.gov.dalmezo.exception.retorno.retenum.IReturnError;

/**
 * Fábrica de exceções com um erro só: cada método devolve a exceção, quem chama a lança.
 */
public final class ThrowMachine {

	public static NegocioException levantarErrosNegocio(IReturnError erro) {
		return levantarErrosNegocio(erro, null);
	}

	public static NegocioException levantarErrosNegocio(IReturnError erro, String detalhe) {
		AnexoManipulador manipulador = new AnexoManipulador();
		manipulador.ERRO_VALIDACAO(erro);
		// Business exceptions built here never have a cause.
		return new NegocioException(manipulador.getRetorno(), detalhe, null);
	}

	public static SistemaException levantarErrosSistema(IReturnError erro, String detalhe) {
		return levantarErrosSistema(erro, detalhe, null);
	}

	public static SistemaException levantarErrosSistema(IReturnError erro, String detalhe, Throwable causa) {
		return new SistemaException(retornoSistema(erro), detalhe, causa);
	}

	public static InternalException levantarErrosInterno(IReturnError erro, String detalhe, Throwable causa) {
		return new InternalException(retornoSistema(erro), detalhe, causa);
	}

	/**
	 * Para métodos que não declaram exceções: a InternalException vai como causa.
	 */
	public static RuntimeException levantarErrosInternoNaoChecado(IReturnError erro, String detalhe, Throwable causa) {
		// The wrapper repeats the detail as its message, and the checked InternalException, with
		// its error return, is reached through getCause.
		return new RuntimeException(detalhe, levantarErrosInterno(erro, detalhe, causa));
	}

	/**
	 * Each call uses its own manipulator, so errors filed for one exception are not added to
	 * another's return.
	 */
	private static ErrorReturn retornoSistema(IReturnError erro) {
		AnexoManipulador manipulador = new AnexoManipulador();
		manipulador.ERRO_SISTEMA(erro);
		return manipulador.getRetorno();
	}
}
