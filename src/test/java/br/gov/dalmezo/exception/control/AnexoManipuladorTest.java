/*
 * Checks how AnexoManipulador collects errors and raises them. Each error added becomes an Erro
 * attachment coded from its location and number, and exceptions are thrown only once something was
 * added. Annotated entities are validated into attachments, and ThrowMachine builds exceptions
 * that each carry a single error.
 */
package br.gov.dalmezo.exception.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import br.gov.dalmezo.exception.InternalException;
import br.gov.dalmezo.exception.NegocioException;
import br.gov.dalmezo.exception.SistemaException;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.SistemaError;
import br.gov.dalmezo.exception.errors.ValidacaoError;
import br.gov.dalmezo.exception.retorno.Erro;
import br.gov.dalmezo.exception.retorno.Erro.TipoErro;
import br.gov.dalmezo.exception.security.errors.ErroPassaporte;
import br.gov.dalmezo.exemplo.Pessoa;
import br.gov.dalmezo.servico.LocalizacaoGeral;

import java.util.List;

import org.junit.Test;

public class AnexoManipuladorTest {

	/**
	 * Validation error number 7 under CDU_ASSUNTO; the tests expect it coded "00101001007", the
	 * location's digits followed by 7 padded to "007".
	 */
	private static final ValidacaoError NOME_REPETIDO = new ValidacaoError(7, "Nome repetido", LocalizacaoGeral.CDU_ASSUNTO);

	/**
	 * Compares only code and type; message text is checked separately where it matters.
	 */
	private static void assertErro(String codigo, TipoErro tipo, Erro erro) {
		assertEquals(codigo, erro.getCodigo());
		assertEquals(tipo, erro.getTipo());
	}

	@Test
	public void errorsAreCodedByLocationAndThreeDigitNumber() {
		AnexoManipulador manipulador = new AnexoManipulador();
		// The index-based checks below expect attachments in the order the errors were added.
		manipulador.ERRO_VALIDACAO(NOME_REPETIDO);
		manipulador.ERRO_SISTEMA(SistemaError.FALHA_PERSISTENCIA);
		manipulador.ERRO_SEGURANCA(ErroPassaporte.PASSAPORTE_INVALIDO);
		List<Erro> erros = manipulador.getRetorno().obterAnexos();
		assertErro("00101001007", TipoErro.VALIDACAO, erros.get(0));
		// toString joins code and message with " - ".
		assertEquals("00101001007 - Nome repetido", erros.get(0).toString());
		assertErro("00001002001", TipoErro.SISTEMA, erros.get(1));
		assertErro("00001003001", TipoErro.SEGURANCA, erros.get(2));
	}

	@Test
	public void raisesOnlyWhenErrorsWereAdded() throws Exception {
		AnexoManipulador manipulador = new AnexoManipulador();
		// With nothing added, neither call throws.
		manipulador.levantarErrosNegocio();
		manipulador.levantarErrosSistema();
		manipulador.ERRO_VALIDACAO(NOME_REPETIDO);
		NegocioException negocio = assertThrows(NegocioException.class, manipulador::levantarErrosNegocio);
		SistemaException sistema = assertThrows(SistemaException.class, manipulador::levantarErrosSistema);
		// Both exceptions hold the manipulator's own return object, not a copy, so they see every
		// error it collected.
		assertSame(manipulador.getRetorno(), negocio.getRetorno());
		assertSame(manipulador.getRetorno(), sistema.getRetorno());
	}

	@Test
	public void annotatedEntityIsValidated() throws Exception {
		// A valid Pessoa returns without throwing.
		AnexoManipulador.levantarErrosNegocioAnotado(new Pessoa(1L, "ana"), LocalizacaoGeral.CDU_ASSUNTO);
		// A null name breaks @NotNull and "sem arroba" breaks @Email, giving two invalid values
		// and so two attachments.
		Pessoa invalida = new Pessoa(1L, null);
		invalida.setEmail("sem arroba");
		NegocioException e = assertThrows(NegocioException.class,
				() -> AnexoManipulador.levantarErrosNegocioAnotado(invalida, LocalizacaoGeral.CDU_ASSUNTO));
		assertEquals(2, e.getRetorno().getInvalidValues().length);
		assertEquals(2, e.getRetorno().obterAnexos().size());
		// The first attachment is validation number 1 under the given location.
		assertErro("00101001001", TipoErro.VALIDACAO, e.getRetorno().obterAnexos().get(0));
	}

	@Test
	public void throwMachineExceptionsCarryTheirError() {
		Throwable causa = new IllegalStateException();
		NegocioException negocio = ThrowMachine.levantarErrosNegocio(NOME_REPETIDO, "detalhe");
		assertEquals("detalhe", negocio.getMessage());
		assertErro("00101001007", TipoErro.VALIDACAO, negocio.getRetorno().obterAnexos().get(0));
		SistemaException sistema = ThrowMachine.levantarErrosSistema(SistemaError.FALHA_PERSISTENCIA, "detalhe", causa);
		assertSame(causa, sistema.getCause());
		assertErro("00001002001", TipoErro.SISTEMA, sistema.getRetorno().obterAnexos().get(0));
		// The unchecked variant wraps an InternalException as its cause; that exception keeps the
		// original cause and the error's code but marks its type SISTEMA instead of VALIDACAO.
		RuntimeException naoChecada = ThrowMachine.levantarErrosInternoNaoChecado(NOME_REPETIDO, "detalhe", causa);
		InternalException interna = (InternalException) naoChecada.getCause();
		assertSame(causa, interna.getCause());
		assertErro("00101001007", TipoErro.SISTEMA, interna.getRetorno().obterAnexos().get(0));
	}
}
