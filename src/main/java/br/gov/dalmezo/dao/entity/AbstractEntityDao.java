package br.gov.dalmezo.dao.entity;

import br.gov.dalmezo.dao.IDao;
import br.gov.dalmezo.dao.discovery.EntityDiscovery;
import br.gov.dalmezo.dao.discovery.hibernate.HibernateDiscovery;
import br.gov.dalmezo.dao.generator.GeneratorStrategy;
import br.gov.dalmezo.dao.generator.PkGenerator;
import br.gov.dalmezo.entity.AbstractEntity;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;
import br.gov.dalmezo.reflection.Clazz;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * DAO genérico criado a partir de um EntityManager setado manualmente
 * @param <T> objeto a ser persistido
 * @param <ID> chave primária do objeto
 */
abstract class AbstractEntityDao<T extends AbstractEntity, ID> implements IDao<T, ID>, IEntityDao {
    /** Indica quando a consulta não terá limite de registros */
    protected final static int ILIMITADA = -1;
    /** Indica o numero máximo de resultados que uma consulta poderá ter */
    private int maxResults = 100;
    /** Logador */
    protected Logger log = LogManager.getLogger(getClass());
    /** Classe da entidade a ser persistida */
    protected Class<T> implClass;
    /** Tipo de dado primitivo da chave */
    protected Class<ID> idClass;
    /** Referência para o campo da chave primária */
    protected String idField;
    /** Contexto de persistência */
    private EntityManager entityManager;
    /** Gerador de chave */
    private PkGenerator pkGenerator;
    /** Utilitário de descoberta do objeto */
    private EntityDiscovery entityDiscovery;
    /** Restrições a serem levadas em conta ao inserir ou alterar informações */
    private Map<String, Object> restricoes;
    /** Status do dao */
    private StatusDao status = StatusDao.CREATED;
    /** Indica se o dao deve realizar o discover de metadados */
    private boolean metadataDiscover;

    /**
     * Probing has a side effect: a missing EntityManager, or one with no delegate, marks the DAO
     * BROKEN. Any later isInitializated() call then fails until discovery sets READY again.
     */
    public boolean isEntityManagerEnabled() {
	if (entityManager == null) {
	    this.status = StatusDao.BROKEN;
	    return false;
	}
	if (entityManager.getDelegate() == null) {
	    this.status = StatusDao.BROKEN;
	    return false;
	}
	return true;
    }

    /**
     * Returns true only in READY. BROKEN stays set until doMetaDataDiscover runs again, so one
     * failed probe forces the next query through checkRessusciteNeeded.
     */
    public boolean isInitializated() {
	if (entityManager == null) {
	    this.status = StatusDao.BROKEN;
	    return false;
	}
	if (entityManager.getDelegate() == null) {
	    this.status = StatusDao.BROKEN;
	    return false;
	}
	// The session check applies only after discovery has created entityDiscovery. Before that,
	// only the EntityManager itself is tested.
	if (entityDiscovery != null && !entityDiscovery.isSessionOpen(entityManager)) {
	    status = StatusDao.BROKEN;
	    return false;
	}
	if (this.status == StatusDao.READY) {
	    return true;
	}
	return false;
    }

    /**
     * Default property used by findByName. Subclasses whose entity has no "nome" property must
     * override this.
     */
    public String getNameField() {
	return "nome";
    }

    public String getIdField() {
	return idField;
    }

    /**
     * Caso queira mudar o valor padrão do limite de registros de consultas polimórficas
     *
     * @param max número de resultados máximos a serem retornados
     */
    protected void setMaxResults(int max) {
	// Pass ILIMITADA (-1) to remove the limit. Any other value is handed as is to
	// Query.setMaxResults.
	this.maxResults = max;
    }

    /**
     * Retorna a descrição do objecto por meio do toString()
     *
     * @param obj objeto a ser descrito
     * @return descrição do objeto entre colchetes
     */
    private String getObjetoDesc(T obj) {
	return new StringBuilder("[").append(obj).append("]").toString();
    }

    /**
     * Realiza toda a descoberta de metadados sobre a entidade
     */
    private void doMetaDataDiscover() {
	// Discovery needs a live EntityManager. Without one the status stays where it was, so
	// isInitializated() keeps returning false.
	if (entityManager != null) {
	    entityDiscovery = new HibernateDiscovery();
	    entityDiscovery.instantiate(entityManager, implClass);
	    idField = entityDiscovery.findIdPropertyName();
	    log.debug(new StringBuilder("Discovery (").append(implClass).append("): Tabela: ").append(entityDiscovery.findTableName()).append(", idName:").append(idField).toString());
	    // READY is set only here, after the id property name has been resolved. findById depends
	    // on idField.
	    status = StatusDao.READY;
	} else {
	    log.warn("Descoberta de chave não disponível: EntityManager ainda não foi inicializado");
	}

    }

    /**
     * Qualquer inicialização de dados do DAO que deva ser feita é executada na implementação <b>desse</b> método apenas.
     */
    public void initializeDao() {
	doMetaDataDiscover();
    }

    /**
     * Descobre campos genéricos cruciais
     */
    private void discoverFields() {
	// Reads the concrete subclass's generic arguments: index 0 is the entity, index 1 is the key
	// type. A subclass that does not bind both arguments cannot resolve them.
	implClass = (Class<T>) Clazz.typeForGenericSuperclass(getClass(), 0);
	idClass = (Class<ID>) Clazz.typeForGenericSuperclass(getClass(), 1);
	log.debug(new StringBuilder(getClass().getSimpleName()).append(" implementa a entidade ").append(this.implClass).append(" que tem usa a chave ").append(this.idClass).toString());
	// ENABLED is the minimum status that setEntityManager requires when metadataDiscover is on.
	this.status = StatusDao.ENABLED;
	if (entityManager != null && metadataDiscover) {
	    doMetaDataDiscover();
	}
    }

    /**
     * Construtor default, sem entityManager e sem descoberta de metadados
     */
    public AbstractEntityDao() {
	// No EntityManager and no discovery. The DAO becomes usable only after initializeDao, or
	// lazily on the first query.
	initialize(null, false);
    }

    /**
     * Construtor genérico, seta o entityManager que será usado para operações dentro do DAO
     *
     * @param em entityManager injetado no objeto
     */
    public AbstractEntityDao(EntityManager em) {
	initialize(em, true);
    }

    /**
     * Contrutor genérico, seta o entityManager que será usado para operações dentro do DAO
     *
     * @param em entityManager injetado no objeto
     * @param metadataDiscover indica se devem ser feitas operações de descoberta de metadados sobre a entidade
     */
    public AbstractEntityDao(EntityManager em, boolean metadataDiscover) {
	initialize(em, metadataDiscover);
    }

    /**
     * Inicializa o dao
     *
     * @param em entidade gerenciadora de persistência
     */
    private void initialize(EntityManager em, boolean metadataDiscover) {
	// This runs before metadataDiscover is assigned, so the field is still false here and the
	// status guard in setEntityManager does not fire during construction.
	setEntityManager(em);
	this.metadataDiscover = metadataDiscover;
	discoverFields();
	// When an EntityManager is present, discovery may already have run inside discoverFields. This
	// call repeats it and rebuilds entityDiscovery.
	if (metadataDiscover) {
	    doMetaDataDiscover();
	}
    }

    /**
     * Modifica (ou indica) qual o EntityManager será usado na persistência do objeto
     *
     * @param em entityManager a ser usado na persistência do objeto
     */
    public void setEntityManager(EntityManager em) {
	// Relies on StatusDao declaration order. Only CREATED is below ENABLED, so the rule is: no
	// EntityManager before generic discovery, when discovery is requested.
	if (metadataDiscover && this.status.ordinal() < StatusDao.ENABLED.ordinal()) {
	    log.error(new StringBuilder("Status inválido para setar o entityManager. Atual: ").append(status).toString());
	    throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.PERSISTER_DAO_NAO_DESCOBERTO, "EntityManager ainda não pode ser associado ao Dao: primeiro inicialize as classes generic", null);
	}
	this.entityManager = em;
	log.trace(new StringBuilder("O dao ").append(getClass().getName()).append(" setou o entityManager ").append(em).toString());
    }

    /**
     * Seta a estratégia de incremento da chave primária, baseada em uma estratégia de incremento
     *
     * @param field campo ao ser utilizado na busca por maior valor
     * @param genStrat estratégia de incremento
     */
    public void setIncrementationField(String field, GeneratorStrategy genStrat) {
	// The generator captures the current entityManager and entityDiscovery. Call this after
	// initialization, or it keeps whatever values those fields held at that moment.
	pkGenerator = new PkGenerator(entityManager, genStrat, field, entityDiscovery);
    }

    /**
     * Seta a estratégia de incremento da chave primária, baseada no campo de busca do incremento
     *
     * @param field campo ao ser utilizado na busca por maior valor
     */
    public void setIncrementationField(String field) {
	pkGenerator = new PkGenerator(entityManager, field, entityDiscovery);
    }

    /**
     * Verifica se é necessario reinicializar o DAO e, se for, tenta reinicializá-lo
     */
    protected void checkRessusciteNeeded() {
	// Any status other than READY triggers reinitialization. Any failure there is rethrown as an
	// unchecked PERSISTER_ENTITYMANAGER_INDISPONIVEL error.
	if (!isInitializated()) {
	    try {
		log.warn(new StringBuilder("DAO não utilizável. Status: ").append(status).append(". Tentando disponibilizá-lo...").toString());
		initializeDao();
		log.warn("DAO inicializado e disponível para uso");
	    } catch (Exception e) {
		throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.PERSISTER_ENTITYMANAGER_INDISPONIVEL, "Não foi possível criar uma query pois o entityManager estava indisponível", e);
	    }
	}
    }

    /**
     * Cria e retorna uma query a partir da String de consulta passada como parâmetro
     *
     * @param query String com a consulta a ser executada
     * @return query pronta para a implementação de parâmetros ou paginação
     */
    protected Query createQuery(String query) {
	checkRessusciteNeeded();
	// The field-based limit applies to every query built through this overload, including findById
	// and findByName.
	if (maxResults == ILIMITADA) {
	    log.warn("A consulta poderá ficar pesada, não foram impostas restrições de resultado na consulta");
	    return entityManager.createQuery(query);
	}
	log.debug(new StringBuilder("Consulta limitada a ").append(maxResults).append(" registros").toString());
	return entityManager.createQuery(query).setMaxResults(maxResults);
    }

    /**
     * Realiza uma consulta, e seta os params passados nela
     *
     * @param query consulta que será realizada
     * @param params mapa com os parâmetros a serem usados na consulta
     * @return resultado
     */
    protected List<T> findByNamedParams(String query, Map<String, Object> params) {
	Query queryFind = createQuery(query);
	// An empty map runs the query with no parameters bound. A null map throws.
	for (String param : params.keySet()) {
	    queryFind.setParameter(param, params.get(param));
	}
	return queryFind.getResultList();
    }

    /**
     * Cria e retorna uma query a partir da String de consulta passada como parâmetro
     *
     * @param query String com a consulta a ser executada
     * @param limite limite de registros da consulta
     * @return query pronta para a implementação de parâmetros ou paginação
     */
    protected Query createQuery(String query, int limite) {
	checkRessusciteNeeded();
	// Same as the one-argument overload, but the caller's limit replaces maxResults. doIndex uses
	// this with ILIMITADA to load every row.
	if (limite == ILIMITADA) {
	    log.warn("A consulta poderá ficar pesada, não foram impostas restrições de resultado na consulta");
	    return entityManager.createQuery(query);
	}
	log.debug(new StringBuilder("Consulta limitada a ").append(limite).append(" registros").toString());
	return entityManager.createQuery(query).setMaxResults(limite);
    }

    /**
     * Aplica algumas conversões antes de transportar o parâmetro do usuário para a consulta
     *
     * @param criteria parâmetro do usuário
     * @return parametro de acordo com a consulta a ser executada
     */
    protected String convertCriteria(String criteria) {
	// Empty or null input becomes "%", which makes a LIKE match every row.
	if (criteria == null || criteria.isEmpty()) {
	    return "%";
	} else {
	    // Accepts only 3 to 10 characters from letters, digits, '@', '*' and '#'. Anything else
	    // returns "", which with LIKE matches only empty values. Examples: "ab" and "joão" both
	    // give "".
	    Pattern p = Pattern.compile("^([a-zA-Z0-9@*#]{3,10})$");
	    Matcher m = p.matcher(criteria);
	    if (!m.matches()) {
		return "";
	    }
	    // The user's '*' wildcard becomes the JPQL '%'. For example, "ana*" becomes "ana%".
	    return criteria.replace('*', '%');
	}
    }

    /*############################# Gerenciador de persistência #############################*/
    /**
     * Flush no entityManager - deve ser feito apenas por quem demandou o open
     */
    public void flush() {
	if (!isInitializated()) {
	    log.warn(new StringBuilder("Flush não efetuado: O dao não está valido. Status: ").append(status).toString());
	} else {
	    entityManager.flush();
	}
    }

    /**
     * Clear no entityManager - faz o detach de todos os objetos manaded
     */
    public void clear() {
	if (!isInitializated()) {
	    log.warn(new StringBuilder("Clear não efetuado: O dao não está valido. Status: ").append(status).toString());
	} else {
	    entityManager.clear();
	}
    }

    /**
     * Verifica se existe algum gerador de chave nesse DAO e o utiliza, caso necessário. <br>
     * Se a DAO possuir um PkGenerator setado, seu valor será usado
     *
     * @param objeto objeto que terá sua chave primária incrementada
     * @param restricoes são restrições a serem impostas na HQL ao fazer a query de maior campo do incremental
     */
    public void incrementKey(T objeto, Map<String, Object> restricoes) {
	if (pkGenerator != null) {
	    // Locking on the generator serializes key generation across callers that share this DAO,
	    // so two concurrent creates do not read the same highest value.
	    synchronized (pkGenerator) {
		log.debug(new StringBuilder("Gerador de chave: ").append(pkGenerator.getClass()).toString());
		pkGenerator.increment(objeto, restricoes);
	    }
	}
    }

    /**
     * Seta um mapa de restrições a serem levadas em conta ao inserir ou atualizar informações
     *
     * @param restricoes restrições a serem levadas em conta ao inserir ou atualizar informações
     */
    protected void setRestrictions(Map<String, Object> restricoes) {
	// This map is passed to the key generator on every create(). null means no extra restrictions.
	this.restricoes = restricoes;
    }

    /**
     * Tenta participar de uma transação
     */
    private void joinTransaction() {
	// Failure is only logged. Operations then continue against the EntityManager outside any JTA
	// transaction.
	try {
	    entityManager.joinTransaction();
	} catch (Exception e) {
	    log.warn("Não estava em transação.");
	}
    }

    /**
     * Persiste um objeto
     *
     * @param objeto objeto a ser persistido no banco
     * @return objeto persistido
     */
    public T create(T objeto) {
	checkRessusciteNeeded();
	// The key is assigned before persist, so the entity already has its id when it becomes
	// managed.
	this.incrementKey(objeto, restricoes);
	joinTransaction();
	log.trace(new StringBuilder("O dao ").append(getClass().getName()).append(" persistirá o objeto ").append(getObjetoDesc(objeto)).toString());
	entityManager.persist(objeto);
	log.debug(new StringBuilder("O dao ").append(getClass().getName()).append(" persistiu o objeto ").append(getObjetoDesc(objeto)).toString());
	return objeto;
    }

    /**
     * Remove um objeto do banco
     *
     * @param objeto objeto a ser removido
     */
    public void delete(T objeto) {
	checkRessusciteNeeded();
	joinTransaction();
	log.trace(new StringBuilder("O dao ").append(getClass().getName()).append(" removerá o objeto ").append(getObjetoDesc(objeto)).toString());
	entityManager.remove(objeto);
	log.debug(new StringBuilder("O dao ").append(getClass().getName()).append(" removeu o objeto ").append(getObjetoDesc(objeto)).toString());
    }

    /**
     * Atualiza um objeto do banco
     *
     * @param objeto a ser atualizado
     * @return objeto atualizado
     */
    public T update(T objeto) {
	checkRessusciteNeeded();
	joinTransaction();
	log.trace(new StringBuilder("O dao ").append(getClass().getName()).append(" atualizará o objeto ").append(getObjetoDesc(objeto)).toString());
	// merge returns the managed copy. The argument stays detached, so callers must use the
	// returned value.
	T ob = entityManager.merge(objeto);
	log.debug(new StringBuilder("O dao ").append(getClass().getName()).append(" atualizou o objeto ").append(getObjetoDesc(objeto)).toString());
	return ob;
    }

    public T find(T objeto) {
	checkRessusciteNeeded();
	joinTransaction();
	log.trace(new StringBuilder("O dao ").append(getClass().getName()).append(" atualizará o objeto ").append(getObjetoDesc(objeto)).toString());
	// The key handed to EntityManager.find is the entity's own id, read through the discovery.
	T objEncontrado = entityManager.find(implClass, entityDiscovery.findIdTuple(objeto));
	if (objEncontrado == null) {
	    log.debug(new StringBuilder("O dao ").append(getClass().getName()).append(" não encontrou o objeto ").append(getObjetoDesc(objeto)).toString());
	} else {
	    log.debug(new StringBuilder("O dao ").append(getClass().getName()).append(" encontrou um objeto ").append(getObjetoDesc(objeto)).toString());
	}
	return objEncontrado;
    }

    /**
     * Retorna todos os objetos do banco (CUIDADO, PODE SER PESADO!!)
     *
     * @return lista com objetos
     */
    @SuppressWarnings("unchecked")
    public List<T> findAll() {
	log.debug(new StringBuilder("Retornando todos os objetos persistentes da classe ").append(implClass.getName()).append(" (no máximo ").append(maxResults).append(")").toString());
	// Uses the fully qualified class name. The result is capped at maxResults unless that is
	// ILIMITADA, so "all" can be partial.
	List<T> lista = createQuery(new StringBuilder("from ").append(this.implClass.getName()).toString()).getResultList();
	log.trace(new StringBuilder("A lista retornou ").append(lista.size()).append(" objetos").toString());
	return lista;
    }

    /**
     * Encontra objetos a partir de um nome, eles podem não ser a chave de fato mas geralmente são.
     *
     * @param name nome desejado
     * @return lista com os objetos encontrados no banco
     */
    @SuppressWarnings("unchecked")
    public List<T> findByName(String name) {
	// Uses the simple entity name, unlike findAll and findById, which use the qualified name.
	String jql = new StringBuilder("from ").append(this.implClass.getSimpleName()).append(" where ").append(getNameField()).append(" like :parametro order by ").append(getNameField()).toString();
	log.debug(new StringBuilder("Pesquisando no dao ").append(getClass().getSimpleName()).append(" por \"").append(convertCriteria(name)).append("\"").toString());
	List<T> lista = createQuery(jql).setParameter("parametro", convertCriteria(name)).getResultList();
	log.trace(new StringBuilder("A lista retornou ").append(lista.size()).append(" objetos").toString());
	return lista;
    }

    /**
     * Encontra um objeto pela chave primária
     *
     * @param id chave a ser pesquisada
     * @return objeto resgatado do banco de dados, <b>null</b> caso não exista
     */
    @SuppressWarnings("unchecked")
    public T findById(ID id) {
	// A null id short-circuits without touching the EntityManager or triggering reinitialization.
	if (id == null) {
	    return null;
	}
	checkRessusciteNeeded();
	String jql = new StringBuilder("from ").append(this.implClass.getName()).append(" where ").append(idField).append(" = :id").toString();
	List<T> lista = createQuery(jql).setParameter("id", id).getResultList();
	if (lista == null) {
	    return null;
	}
	if (lista.size() == 0) {
	    return null;
	}
	// More than one row per key is tolerated: only the first is returned and a warning is logged.
	T objeto = lista.get(0);
	if (lista.size() > 1) {
	    log.warn("A consulta por id foi efetuada, porém foram encontrados mais que um resultado por chave (retornando o primeiro achado)");
	}
	return objeto;
    }
}
