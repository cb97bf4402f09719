/*
 * Implements EntityDiscovery on Hibernate's metadata. instantiate finds the SessionFactory behind
 * a JPA EntityManager and keeps its Dialect and the persister for the given class. Most lookups
 * that use the persister call verifyIntegrity first, so calling them before a successful
 * instantiate raises an internal error. The table name and id property name are cached on their
 * first lookup. getStrategy picks the id-generation strategy from the stored dialect.
 */
package br.gov.dalmezo.dao.discovery.hibernate;

import br.gov.dalmezo.dao.discovery.BaseEntityDiscovery;
import br.gov.dalmezo.dao.generator.Strategy;
import br.gov.dalmezo.dao.generator.increment.IncrementatorDelegate;
import br.gov.dalmezo.entity.AbstractEntity;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;
import br.gov.dalmezo.hibernate.dialect.AdabasShadow6Dialect;
import br.gov.dalmezo.hibernate.dialect.PostgreSQLDialect;
import br.gov.dalmezo.reflection.Property;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;

import org.apache.log4j.Logger;
import org.hibernate.EntityMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.dialect.Dialect;
import org.hibernate.ejb.HibernateEntityManager;
import org.hibernate.impl.SessionFactoryImpl;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.persister.entity.JoinedSubclassEntityPersister;
import org.hibernate.persister.entity.SingleTableEntityPersister;
import org.hibernate.persister.entity.UnionSubclassEntityPersister;

public class HibernateDiscovery extends BaseEntityDiscovery {

	/**
	 * Set by instantiate. It stays null if Hibernate gave no metadata or an unrecognized persister
	 * type, and verifyIntegrity then refuses the lookups.
	 */
	private AbstractEntityPersister tableEntityPersister;
	private Logger log = Logger.getLogger(HibernateDiscovery.class);
	/**
	 * Cache for findIdPropertyName, filled on the first call.
	 */
	private String propertyName;
	/**
	 * Cache for findTableName, filled on the first call.
	 */
	private String tableName;
	/**
	 * Set by instantiate from the SessionFactory and read only by getStrategy, which gives null
	 * while this is unset.
	 */
	private Dialect dialect;

	/**
	 * Tries two routes to the SessionFactory: a HibernateEntityManager directly, or an
	 * EntityManager whose delegate is a Hibernate Session. Anything else logs a warning and yields
	 * null.
	 */
	private SessionFactory entityManagerToHibernateSessionFactory(
			EntityManager em) {
		if (em instanceof HibernateEntityManager) {
			return ((HibernateEntityManager) em).getSession()
					.getSessionFactory();
		} else if (em.getDelegate() instanceof Session) {
			return ((Session) em.getDelegate()).getSessionFactory();
		} else {
			this.log.warn("O HibernateDiscovery não conseguiu encontrar a SessionFactory para autodescoberta. "
					+ "Ou o hibernate não é a engine utilizada ou você está "
					+ "utilizando uma estrutura do hibernate não reconhecida.");
			return null;
		}
	}

	@Override
	public void instantiate(EntityManager em, Class<?> implClass) {

		SessionFactory hibSessionFactory = null;
		// A null class only logs and returns, leaving the persister and dialect as they were.
		if (implClass == null) {
			this.log.fatal("Impossível lançar HibernateDiscovery com a classe entity Nula");
			return;
		}
		try {
			hibSessionFactory = this
					.entityManagerToHibernateSessionFactory(em);
			// Without a factory nothing is set, so later lookups depend on what an earlier
			// instantiate stored.
			if (hibSessionFactory == null) {
				this.log.warn("A Session Factory do Hibernate não está acessível ao Discovery.");
				return;
			}
			// HibernateDialect
			this.dialect = ((SessionFactoryImpl) hibSessionFactory).getDialect();

		} catch (Exception e) {
			throw ThrowMachine.levantarErrosInternoNaoChecado(
					InternalErrorDalmezo.DISCOVERY_HIBERNATE_ERRO, e.getMessage(), e);
		}

		// Unlike the factory step, failures here are only logged. instantiate returns normally,
		// and the lookups report the problem later through verifyIntegrity.
		try {
			ClassMetadata classMetadata = hibSessionFactory
					.getClassMetadata(implClass);
			// A null here still reaches getPersister, which matches none of its types and returns
			// null.
			if (classMetadata == null) {
				this.log.warn("O hibernate não disponibilizou seus meta-dados.");
			}
			this.tableEntityPersister = this.getPersister(classMetadata);
			if (this.tableEntityPersister == null) {
				this.log.warn("Os metadados do hibernate não estavam disponíveis: "
						+ "a classe de descoberta não ficará disponível para uso.");
			}
		} catch (Exception e) {
			this.log.warn("Não foi possível obter informações da auto-descoberta do hibernate.");
			e.printStackTrace();
		}
	}

	/**
	 * Accepts only the three persister kinds. Any other ClassMetadata, including null, is treated
	 * as missing.
	 */
	private AbstractEntityPersister getPersister(ClassMetadata classMetadata) {
		if (classMetadata instanceof SingleTableEntityPersister) {
			this.log.debug("Persister founded: SingleTableEntityPersister");
			return (SingleTableEntityPersister) classMetadata;
		} else if (classMetadata instanceof JoinedSubclassEntityPersister) {
			this.log.debug("Persister founded: JoinedSubclassEntityPersister");
			return (JoinedSubclassEntityPersister) classMetadata;
		} else if (classMetadata instanceof UnionSubclassEntityPersister) {
			this.log.debug("Persister founded: UnionSubclassEntityPersister");
			return (UnionSubclassEntityPersister) classMetadata;
		} else {
			this.log.warn("No persister founded. Returning null");
			return null;
		}
	}

	/**
	 * Guard called before persister-based lookups. It throws DISCOVERY_JPA_INDISPONIVEL while no
	 * persister is set.
	 */
	private void verifyIntegrity() {
		if (this.tableEntityPersister == null) {
			throw ThrowMachine.levantarErrosInternoNaoChecado(
					InternalErrorDalmezo.DISCOVERY_JPA_INDISPONIVEL,
					"Discovery não foi inicalizado", null);
		}
	}

	@Override
	public Serializable findIdTuple(Object entity) {
		if (entity == null) {
			this.log.error("Impossível achar a tupla identificadora de uma entidade vazia");
			return null;
		}
		this.verifyIntegrity();
		try {
			// getDeclaredField sees only fields declared on the entity's own class, so an id
			// declared in a superclass goes to the catch.
			entity.getClass().getDeclaredField(this.findIdPropertyName())
					.setAccessible(true);
		} catch (Exception e) {
			this.log.error(new StringBuilder(
					"Não foi possível disponibilizar o id da entidade para descoberta. FIELD: ")
					.append(this.findIdPropertyName()).append(", entity: ")
					.append(entity).toString());
			ThrowMachine
					.levantarErrosInternoNaoChecado(
							InternalErrorDalmezo.MANIPULACAO_REFLECTION,
							"Não foi possível disponibilizar o id da entidade para descoberta",
							e);
		}
		// The identifier is read through Hibernate in POJO mode, and its type is the one
		// findIdClass reports.
		return this.tableEntityPersister.getIdentifier(entity,
				EntityMode.POJO);
	}

	@Override
	public Class<?> findIdClass() {
		this.verifyIntegrity();
		this.log.debug(new StringBuilder("Classe do id: ").append(
				this.tableEntityPersister.getIdentifierType()
						.getReturnedClass()).toString());
		return this.tableEntityPersister.getIdentifierType().getReturnedClass();
	}

	@Override
	public String findIdPropertyName() {
		// The first call needs the persister; later calls return the cached name.
		if (this.propertyName == null) {
			this.verifyIntegrity();
			this.propertyName = this.tableEntityPersister
					.getIdentifierPropertyName();
		}
		return this.propertyName;
	}

	@Override
	public boolean hasCompositeKey() {
		// A key counts as composite whenever its id class is not one IncrementatorDelegate
		// catalogs for increment. A single id of an uncatalogued type is therefore also reported
		// as composite.
		Class<?> clazz = this.findIdClass();
		return !IncrementatorDelegate.catalogedClassesForIncrement().contains(
				clazz);
	}

	@Override
	public boolean hasKey() {
		this.verifyIntegrity();
		return this.tableEntityPersister.hasIdentifierProperty();
	}

	@Override
	public String findTableName() {
		if (this.tableName == null) {
			this.verifyIntegrity();
			this.tableName = this.tableEntityPersister.getTableName();
		}
		return this.tableName;
	}

	@Override
	public Object getPropertyValue(AbstractEntity entity, String propertyName) {
		this.verifyIntegrity();
		return this.tableEntityPersister.getPropertyValue(entity,
				propertyName, EntityMode.POJO);
	}

	@Override
	public String[] findIdentifierProperties() {
		// BaseEntityDiscovery.getIdentifierMap compares the count of these names with
		// findIdentifierTableColumns.
		List<String> lista = Property.getProperties(this.findIdClass());
		return lista.toArray(new String[lista.size()]);
	}

	@Override
	public String[] findIdentifierTableColumns() {
		this.verifyIntegrity();
		// Taken straight from the persister; its length is checked against
		// findIdentifierProperties.
		return this.tableEntityPersister.getRootTableKeyColumnNames();
	}

	@Override
	public String[] findTableColumns(String property) {
		this.log.trace(new StringBuilder("Achando as colunas para a propriedade ").append(
				property).toString());
		// Accepts dotted paths through the id, such as id.codigo passed by getIdentifierMap.
		String[] colunas = this.tableEntityPersister.toColumns(property);
		// A null result and an empty result are both reported as DISCOVERY_NAO_E_PERSISTENTE.
		if (colunas == null) {
			ThrowMachine.levantarErrosInternoNaoChecado(
					InternalErrorDalmezo.DISCOVERY_NAO_E_PERSISTENTE,
					"Não existe coluna no banco para a propriedade indicada", null);
		} else if (colunas.length < 1) {
			ThrowMachine.levantarErrosInternoNaoChecado(
					InternalErrorDalmezo.DISCOVERY_NAO_E_PERSISTENTE,
					"Não existe coluna no banco para a propriedade indicada", null);
		}
		return colunas;

	}

	@Override
	public Strategy getStrategy() {
		// The project's own PostgreSQLDialect and Hibernate's both count as PostgreSQL. Other
		// dialects, or none set, give null.
		if (this.dialect instanceof PostgreSQLDialect
				|| this.dialect instanceof org.hibernate.dialect.PostgreSQLDialect) {
			return Strategy.POSTGRES;
		} else if (this.dialect instanceof AdabasShadow6Dialect) {
			return Strategy.ADABAS;
		} else {
			return null;
		}
	}

	@Override
	public boolean isSessionOpen(EntityManager em) {
		SessionFactory hibSessionFactory = this
				.entityManagerToHibernateSessionFactory(em);
		// Reports whether the factory behind the EntityManager is still open, not whether a
		// particular session is.
		return !hibSessionFactory.isClosed();
	}
}
