/*
 * Feeds errors to SeamTreatment and TratamentoServico and reads back the messages that a
 * FacesMessages collects. SeamTreatment maps each kind of exception to a severity and a "code -
 * message" text, while field validation errors go to the control of the failing property instead.
 * TratamentoServico shows errors only to Seam clients and rethrows the same exception to others.
 */
package br.gov.dalmezo.web.seam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import br.gov.dalmezo.dto.AbstractEnvDto;
import br.gov.dalmezo.exception.NegocioException;
import br.gov.dalmezo.exception.SistemaException;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.control.AnexoManipulador;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;
import br.gov.dalmezo.exception.errors.SistemaError;
import br.gov.dalmezo.exception.errors.ValidacaoError;
import br.gov.dalmezo.exemplo.Pessoa;
import br.gov.dalmezo.servico.LocalizacaoGeral;
import br.gov.dalmezo.servico.TratamentoServico;

import javax.faces.application.FacesMessage;

import org.jboss.seam.faces.FacesMessages;
import org.junit.Test;

public class SeamTreatmentTest {

	/**
	 * JUnit builds a new instance per test, so each test starts with empty messages.
	 */
	private final FacesMessages facesMessages = new FacesMessages();
	private final SistemaException sistema = ThrowMachine.levantarErrosSistema(SistemaError.FALHA_PERSISTENCIA, "falhou");

	/**
	 * Builds a business exception from a Pessoa with no name; the AssertionError marks the case
	 * where validation unexpectedly passes.
	 */
	private static NegocioException negocioAnotado() {
		try {
			AnexoManipulador.levantarErrosNegocioAnotado(new Pessoa(1L, null), LocalizacaoGeral.CDU_ASSUNTO);
		} catch (NegocioException e) {
			return e;
		}
		throw new AssertionError();
	}

	private static AbstractEnvDto cliente(boolean seam) {
		// An empty anonymous subclass is enough here; only the Seam-client flag matters.
		AbstractEnvDto dto = new AbstractEnvDto() {
		};
		dto.setSeamClient(seam);
		return dto;
	}

	private void assertMensagem(int indice, FacesMessage.Severity severidade, String texto) {
		FacesMessage mensagem = facesMessages.getCurrentMessages().get(indice);
		assertEquals(severidade, mensagem.getSeverity());
		assertEquals(texto, mensagem.getSummary());
	}

	@Test
	public void seamTreatmentShowsEachKindOfError() {
		SeamTreatment treatment = new SeamTreatment();
		treatment.doException(facesMessages, ThrowMachine.levantarErrosNegocio(new ValidacaoError(7, "Nome repetido", LocalizacaoGeral.CDU_ASSUNTO)));
		treatment.doException(facesMessages, sistema);
		treatment.doException(facesMessages, ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.MANIPULACAO_REFLECTION, "", null));
		// Any other exception becomes a fatal message built from its toString.
		treatment.doException(facesMessages, new IllegalStateException("x"));
		assertMensagem(0, FacesMessage.SEVERITY_WARN, "00101001007 - Nome repetido");
		assertMensagem(1, FacesMessage.SEVERITY_ERROR, "00001002001 - Falha na persistência");
		assertMensagem(2, FacesMessage.SEVERITY_ERROR, "00001001006 - Erro de reflexão");
		assertMensagem(3, FacesMessage.SEVERITY_FATAL, "Ocorreu um erro não controlado: java.lang.IllegalStateException: x");

		treatment.doException(facesMessages, negocioAnotado());
		// The annotated error adds no general message, so the count stays at 4, and one message
		// goes to the "nome" control.
		assertEquals(4, facesMessages.getCurrentMessages().size());
		assertEquals(1, facesMessages.getCurrentMessagesForControl("nome").size());
	}

	@Test
	public void tratamentoServicoShowsErrorsToSeamClients() throws Exception {
		TratamentoServico.trataExcecaoSistema(sistema, cliente(true), facesMessages);
		// Here the system error is shown with INFO severity, not the ERROR that SeamTreatment
		// uses.
		assertMensagem(0, FacesMessage.SEVERITY_INFO, "00001002001 - Falha na persistência");
		TratamentoServico.trataExcecaoNegocio(negocioAnotado(), cliente(true), facesMessages);
		assertEquals(1, facesMessages.getCurrentMessagesForControl("nome").size());
	}

	@Test
	public void tratamentoServicoRethrowsToOtherClients() {
		NegocioException negocio = negocioAnotado();
		assertSame(sistema, assertThrows(SistemaException.class, () -> TratamentoServico.trataExcecaoSistema(sistema, cliente(false), facesMessages)));
		assertSame(negocio, assertThrows(NegocioException.class, () -> TratamentoServico.trataExcecaoNegocio(negocio, cliente(false), facesMessages)));
		// Rethrowing leaves no message behind.
		assertTrue(facesMessages.getCurrentMessages().isEmpty());
	}
}
