/*
 * Lazily builds and caches one JPAUtil for the entity class and EntityManager, and returns it as
 * IJPA on every later call.
 */
package br.gov.dalmezo.dao.jpa;

import br.gov.dalmezo.dao.jpa.util.IJPA;

import javax.persistence.EntityManager;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class JPAFactory<TipoObject, TipoID> {
	private EntityManager em;
	private Class<TipoObject> classe;
	private IJPA<TipoObject, TipoID> jpaUtil = null; 
	protected Logger log = LogManager.getLogger(this.getClass());
	
	public JPAFactory(EntityManager em, Class<TipoObject> classe){
		this.em = em;
		this.classe = classe;
	}
	
	public IJPA<TipoObject, TipoID> criarObjetoDePersistencia(){
		if (jpaUtil == null){
			log.info("Trabalhando com objeto de persistência " + classe.getSimpleName());
			// A null EntityManager logs an error and returns null without caching anything, so the
			// next call tries again.
			if (em == null){
				log.error("Entity Manager enviado como NULL");
			} else {
				jpaUtil = new JPAUtil<TipoObject, TipoID>(em, classe);
			}
		}
		return jpaUtil;
	}
}
