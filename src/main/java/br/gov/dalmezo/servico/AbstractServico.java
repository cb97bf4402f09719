package br.gov.dalmezo.servico;

import br.gov.dalmezo.dao.jpa.JPAFactory;
import br.gov.dalmezo.dao.jpa.util.IJPA;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Serviço abstrato com as anotações básicas necessárias para oferecer suporte ao acesso à base de dados.
 */
public class AbstractServico<TipoObject, TipoID> {
	
	@PersistenceContext
	protected EntityManager em;

	/**
	 * Must be set by the subclass before getDao is first called; the DAO is built with this value.
	 */
	protected Class<TipoObject> classe;
	
	protected IJPA<TipoObject, TipoID> dao;
	
	public IJPA<TipoObject, TipoID> getDao() {
		// Lazy creation so the injected EntityManager is available; the first DAO is then kept
		// even if em or classe changes.
		if(dao == null){
			dao = new JPAFactory<TipoObject, TipoID>(em, classe).criarObjetoDePersistencia();
		}
		return dao;
	}
	
}
