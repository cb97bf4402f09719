/*
 * Generates the next primary key value for one property of an entity. The table and column are
 * resolved once at construction; then, for each increment, it reads the column's maximum under the
 * given restrictions, locks that row through the dialect strategy, and adds one through
 * IncrementatorDelegate. Simple keys receive the value on the entity itself. Composite keys
 * receive it on the existing id object, and then restrictions are required to scope the maximum.
 * The restrictions passed to increment are kept in a field that obtemProximaChave reads.
 */
package br.gov.dalmezo.dao.generator;

import br.gov.dalmezo.dao.discovery.EntityDiscovery;
import br.gov.dalmezo.dao.generator.increment.IncrementatorDelegate;
import br.gov.dalmezo.entity.AbstractEntity;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;
import br.gov.dalmezo.reflection.Property;

import java.util.Map;

import javax.persistence.EntityManager;

import org.apache.log4j.Logger;

@SuppressWarnings({"rawtypes"})
public class PkGenerator {

	private GeneratorStrategy strategy;
	private EntityManager em;
	private String tabela, propertyIncremento, campoIncremento;
	private Map<String, Object> restricoes;
	private Logger log = Logger.getLogger(PkGenerator.class);
	
	private EntityDiscovery entityDiscovery;
	
	public PkGenerator(EntityManager em, String property, EntityDiscovery entityDiscovery) {
		initializeGenerator(em, entityDiscovery.getStrategy().getGenerator(), property, entityDiscovery);
	}
	
	public PkGenerator(EntityManager em, GeneratorStrategy strategy, String property, EntityDiscovery entityDiscovery) {
		initializeGenerator(em, strategy, property, entityDiscovery);
	}

	private void initializeGenerator(EntityManager em, GeneratorStrategy strategy, String propertyIncremento, EntityDiscovery entityDiscovery) {
		setEntityManager(em);
		this.strategy = strategy;
		this.entityDiscovery = entityDiscovery;
		this.propertyIncremento = propertyIncremento;
		tabela = entityDiscovery.findTableName();
		
		// An entity without a key fails here with an unchecked error, before any column lookup.
		if (!entityDiscovery.hasKey())
			throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.PERSISTER_ENTIDADE_SEM_CHAVE, "Não há chave para a entidade " + entityDiscovery, null);

		if (!entityDiscovery.hasCompositeKey()) {
			log.debug("A tabela " + tabela + " foi configurada no Entity para ter chave SIMPLES");
			// For a simple key, the first column mapped to the property is the one incremented.
			campoIncremento = entityDiscovery.findTableColumns(propertyIncremento)[0];
		} else {
			log.debug("A tabela " + tabela + " foi configurada no Entity para ter chave COMPOSTA");
			// For a composite key, the column is looked up by property name in the identifier map.
			campoIncremento = entityDiscovery.getIdentifierMap().get(propertyIncremento);
			log.trace("Encontrado campo de incremento: " + campoIncremento + " na property " + propertyIncremento);
		}
	}

	public void setEntityManager(EntityManager em) {
		this.em = em;
	}
	
	
	public Object obtemProximaChave() {
	
		// Without restrictions, the maximum of a composite key would span every tuple in the
		// table.
		if (entityDiscovery.hasCompositeKey() && restricoes == null) {
			log.error("A chave da entidade é composta, porém nenhuma restrição foi definida");
			throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.AUTO_INCREMENTO_TUPLA_VAZIA, "A chave da entidade é composta, porém nenhuma restrição foi definida", null);
		}

		// Reading the maximum and then locking its row must run inside one transaction for the
		// lock to hold until the new key is stored. Entities still pending in the transaction are
		// flushed first, so that the maximum counts them. The maximum is read again once its row is
		// locked, since another transaction may have stored a greater key meanwhile.
		em.flush();
		Object incremento;
		Object atual = strategy.obtemMaximo(em, tabela, campoIncremento, restricoes);
		// Repeats until the maximum read after locking equals the value locked: e.g. max 5, lock
		// 5, another transaction has stored 6, so lock 6, re-read 6, return 7. On an empty table
		// both reads give Integer 1, locking is skipped, and the key is 2.
		do {
			incremento = atual;
			strategy.travaRegistro(em, tabela, restricoes, campoIncremento, incremento);
			atual = strategy.obtemMaximo(em, tabela, campoIncremento, restricoes);
		} while (!atual.equals(incremento));
		
		return IncrementatorDelegate.increment(incremento);
	}

	public void increment(AbstractEntity entity, Map<String, Object> restricoes) {
		// Stored before obtemProximaChave runs, because that method reads the restrictions from
		// this field.
		this.restricoes = restricoes;
		Object tupla = Property.getPropertyValue(entity, entityDiscovery.findIdPropertyName());

		if (!entityDiscovery.hasCompositeKey()) {
			log.debug("Entidade " + entity.getClass() + " tem chave simples");
			log.trace("Setando propriedade simples na property: " + propertyIncremento + ", campo: " + campoIncremento);
			Property.setPropertyValue(entity, propertyIncremento, obtemProximaChave());

		} else {
			log.debug("Entidade " + entity.getClass() + " tem chave composta");

			// The new value is written into the id object, so that object must already exist.
			if (tupla == null) {
				throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.AUTO_INCREMENTO_TUPLA_VAZIA, "A chave da entidade " + entity.getClass() + " está "
								+ "declarada como composta, porém é necessário haver uma instância de um objeto para que o autoincremento funcione", null);
			}

			log.trace("Setando propriedade composta na tupla: " + tupla.getClass() + ", property: " + propertyIncremento + " campo: " + campoIncremento);
			Property.setPropertyValue(tupla, propertyIncremento, obtemProximaChave());
		}
	}
}
