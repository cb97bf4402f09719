/*
 * Extends the generic entity DAO so it can get its own EntityManager when none was supplied. When
 * no usable manager is attached, initializeDao finds an EntityManagerFactory through the service
 * locator by the persistence unit name, creates a manager from it, attaches it and then runs the
 * parent's metadata discovery. The createQuery override runs this on demand, so a DAO built only
 * with a persistence unit name becomes usable on its first query.
 */
package br.gov.dalmezo.dao.entity;

import br.gov.dalmezo.dao.IDao;
import br.gov.dalmezo.entity.AbstractEntity;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;
import br.gov.dalmezo.locator.ServiceLocator;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

public abstract class AbstractEntityNonPaginatedDao<T extends AbstractEntity, ID> extends AbstractEntityDao<T, ID> implements IDao<T, ID>, IEntityDao {
    /** Nome da persistence unit que será utilizada na criação do entity manager */
    private String persistenceContextName;

    public AbstractEntityNonPaginatedDao() {
        super();
    }

    public AbstractEntityNonPaginatedDao(EntityManager em) {
        super(em);
    }

    public AbstractEntityNonPaginatedDao(EntityManager em, boolean metadataDiscover) {
	super(em, metadataDiscover);
    }

    public AbstractEntityNonPaginatedDao(String persistenceContextName) {
	super();
	this.persistenceContextName = persistenceContextName;
    }

    public void setPersistenceContextName(String persistenceContextName) {
	this.persistenceContextName = persistenceContextName;
    }

    @Override
    public void initializeDao() {
	// A manager that is present and has a delegate makes this return at once, with no lookup and
	// no metadata discovery.
	if(isEntityManagerEnabled())
	    return;
	EntityManager em = null;
	if (persistenceContextName == null)
	    throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.PERSISTER_PERSISTENCE_NAME_UNDECLARED, "O nome da persistence unit não foi delcarada", null);
	log.info(new StringBuilder("Inicializando dao ").append(getClass().getSimpleName()).append("...").toString());
	try {
	    EntityManagerFactory emf = (EntityManagerFactory) ServiceLocator.lookup(new StringBuilder("java:/EntityManagerFactories/").append(persistenceContextName).append("Factory").toString());
	    em = emf.createEntityManager();
	    if (em == null)
		throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.PERSISTER_ENTITYMANAGER_INDISPONIVEL, "Não foi possível inicializar o dao corretamente: entityManager não foi encontrado", null);
	} catch (Exception se) {
	    // The catch also receives the unchecked error thrown for a null manager, so that case is
	    // rethrown with this message.
	    throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.PERSISTER_ENTITYMANAGER_INDISPONIVEL, "Não foi possível inicializar o dao corretamente: erro ao instanciar o entityManager", se);
	}
	// The manager must be attached before discovery, because doMetaDataDiscover only logs a
	// warning when entityManager is null.
	setEntityManager(em);
	super.initializeDao();
    }

    /**
     * Variant for a caller that already holds a manager: it skips the lookup and goes straight to
     * attach and discovery.
     */
    public void initializeDao(EntityManager em) {
	setEntityManager(em);
	super.initializeDao();
    }

    @Override
    protected Query createQuery(String query) {
	// isInitializated is true only when the status is READY and the session is open, so a new or
	// broken DAO is rebuilt here before the parent creates the query.
	if (!isInitializated())
	    initializeDao();
	return super.createQuery(query);
    }
}
