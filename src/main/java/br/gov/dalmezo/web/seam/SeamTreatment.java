/*
 * Turns an exception from a service call into JSF messages through Seam's FacesMessages, choosing
 * by exception type: business errors become warnings or per-control messages, system and internal
 * errors become error messages, anything else one fatal message.
 */
package br.gov.dalmezo.web.seam;

import br.gov.dalmezo.exception.ErrorTrace;
import br.gov.dalmezo.exception.InternalException;
import br.gov.dalmezo.exception.NegocioException;
import br.gov.dalmezo.exception.SistemaException;
import br.gov.dalmezo.exception.retorno.Erro;

import javax.faces.application.FacesMessage;

import org.apache.log4j.Logger;
import org.jboss.seam.faces.FacesMessages;

public class SeamTreatment {
	
	private Logger log = Logger.getLogger(getClass());
	
	public void doException(FacesMessages facesMessages, Throwable throwable) {
		if(throwable instanceof NegocioException) {
			NegocioException ne = (NegocioException) throwable;
			log.error("Excecao de negocio. Pilha: ");
			ErrorTrace.print(ne);
			// When the business exception carries no Hibernate invalid values, its attached errors
			// are shown as global warnings; otherwise only the invalid values are bound to their
			// controls and the attached errors are not listed.
			if(ne.getRetorno().getInvalidValues().length <= 0) {
				for (Erro erro : ne.getRetorno().obterAnexos()) {
					facesMessages.add(FacesMessage.SEVERITY_WARN, erro.toString());
				}
			} else {
				facesMessages.addToControls(ne.getRetorno().getInvalidValues());
			}
		} else if(throwable instanceof SistemaException) {
			SistemaException se = (SistemaException) throwable;
			log.error("Excecao de sistema. Pilha: ");
			ErrorTrace.print(se);
			for (Erro erro : se.getRetorno().obterAnexos()) {
				facesMessages.add(FacesMessage.SEVERITY_ERROR, erro.toString());
			}
		} else if(throwable instanceof InternalException) {
			InternalException ie = (InternalException) throwable;
			log.error("Excecao interna de sistema. Pilha: ");
			ErrorTrace.print(ie);
			for (Erro erro : ie.getRetorno().obterAnexos()) {
				facesMessages.add(FacesMessage.SEVERITY_ERROR, erro.toString());
			}				
		} else {
			// Unknown throwables are shown but not logged.
			facesMessages.add(FacesMessage.SEVERITY_FATAL, "Ocorreu um erro não controlado: "+throwable.toString());
		}
	}
	
}
