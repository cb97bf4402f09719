/*
 * Implements IJPA by passing writes and lookups straight to the EntityManager and turning every
 * query method into a baseFind or baseCount call on AbstractQuery, with the entity class fixed at
 * construction.
 */
package br.gov.dalmezo.dao.jpa;

import br.gov.dalmezo.dao.jpa.util.AbstractQuery;
import br.gov.dalmezo.dao.jpa.util.IJPA;
import br.gov.dalmezo.dao.jpa.util.Ordenacao;
import br.gov.dalmezo.dao.jpa.util.Parametros;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

/**
 * Classe que simplifica as operações JPA.
 *
 */
public class JPAUtil<TipoObject, TipoID> extends AbstractQuery<TipoObject> implements IJPA<TipoObject, TipoID> {

	/**
	 * Package-private, so code outside this package cannot call it; JPAFactory creates the
	 * instances.
	 */
	JPAUtil(EntityManager em, Class<TipoObject> classe) {
		super(em, classe);
	}
	
	public TipoObject create(TipoObject o){
		em.persist(o);
		return o;
	}
	
	public TipoObject refresh(TipoObject o){
		em.refresh(o);
		return o;
	}
	
	public TipoObject merge(TipoObject o) {
		return em.merge(o);
	}
	
	public void flush(){
		em.flush();
	}
	
	public void delete(TipoObject o){
		em.remove(o);
	}

	/**
	 * em.find returns null for an unknown id, and a NoResultException is also mapped to null.
	 */
	public TipoObject findById(TipoID id) {
		TipoObject o = null; 
		try{
			o = em.find(this.classe, id);
		} catch (NoResultException e){
			return null;
		}
		return o;
	}
	
	public List<TipoObject> findByParametros(Parametros parametros){
		return baseFind(classe, parametros, null, null);
	}
	
	public List<TipoObject> findByParametros(Parametros parametros, String[] ordenacao){
		return baseFind(classe, parametros, ordenacao, null);
	}
	
	/**
	 * Uses the Ordenacao map for ORDER BY; the String[] slot stays null so that createQuery picks
	 * this map.
	 */
	public List<TipoObject> findByParametros(Parametros parametros, Ordenacao ordenacao){
		return baseFind(classe, parametros, null, ordenacao);
	}

	@Override
	public List<TipoObject> findAll() {
		return baseFind(classe, null, null, null);
	}

	/**
	 * Runs the same query as findByParametros(Parametros), with no ordering.
	 */
	@Override
	public List<TipoObject> findAll(Parametros parametros) {
		return baseFind(classe, parametros, null, null);
	}

	@Override
	public long count() {
		return baseCount(this.classe, null);
	}

	@Override
	public long count(Parametros parametros) {
		return baseCount(this.classe, parametros);
	}

}
