package br.gov.dalmezo.servico;

import br.gov.dalmezo.dto.AbstractEnvDto;
import br.gov.dalmezo.exception.AbstractException;
import br.gov.dalmezo.exception.ErrorTrace;
import br.gov.dalmezo.exception.NegocioException;
import br.gov.dalmezo.exception.SistemaException;
import br.gov.dalmezo.exception.retorno.Erro;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.jboss.seam.faces.FacesMessages;

/**
 * Implementação genérica do Serviço de Tratamento de Exceções.
 * <ul>
 * <li>Tratamento de exceção de negócio - mostra os erros em um cliente Seam ou relança a exceção</li>
 * <li>Tratamento de exceção de sistema - mostra os erros em um cliente Seam ou relança a exceção</li>
 * </ul>
 */
public final class TratamentoServico {
	/**
	 * Static logger shared by all the static handlers.
	 */
	private static Logger log = LogManager.getLogger(TratamentoServico.class);

	public static void imprimirPilha(AbstractException e) {
		ErrorTrace.print(e);
	}

	/**
	 * Tratar a exceção ocorrida na chamada a um serviço. Se o ponto de entrada for um cliente Seam, os erros serão
	 * mostrados na tela; caso contrário a exceção é relançada.
	 * 
	 * @param e Exceção de sistema
	 * @throws SistemaException
	 */
	public static void trataExcecaoSistema(SistemaException e, AbstractEnvDto envDto, FacesMessages fm) throws SistemaException {
		// The stack is logged for Seam clients too, before the error is shown on screen.
		log.error("Exceção de sistema. Pilha: ");
		ErrorTrace.print(e);
		// envDto must be non-null; a non-Seam caller gets the same exception back unchanged.
		if (!envDto.isSeamClient())
			throw e;
		else{
			// Each attachment becomes one screen message using Erro.toString().
			for (Erro erro : e.getRetorno().obterAnexos()) {
				fm.add(erro.toString());
			}
		}
	}

	/**
	 * Tratar a exceção ocorrida na chamada a um serviço. Se o ponto de entrada for um cliente Seam, os erros de modelo serão
	 * mostrados nos controles da tela; caso contrário a exceção é relançada.
	 * 
	 * @param e Exceção de negócio
	 * @throws NegocioException
	 */
	public static void trataExcecaoNegocio(NegocioException e, AbstractEnvDto envDto, FacesMessages fm) throws NegocioException {
		log.error("Exceção de negócio. Pilha: ");
		ErrorTrace.print(e);
		// Only the InvalidValues are shown on Seam clients; attachments without an InvalidValue
		// produce no message here.
		if (envDto.isSeamClient()) {
			fm.addToControls(e.getRetorno().getInvalidValues());
		} else {
			throw e;
		}
	}

}
