/*
 * Adds Hibernate Search full-text queries to the generic entity DAO. initializeDao finds an
 * EntityManager through the service locator, attaches it and runs metadata discovery.
 * initializeLucene then wraps that manager in a FullTextEntityManager and, when no index directory
 * exists on disk for the entity, indexes every row. createStandardFullTextQuery turns a user
 * criterion into a Lucene query over the given index fields and runs it against the entity class
 * through ftem. ftem only exists once initializeLucene has run with a non-null manager.
 */
package br.gov.dalmezo.dao.entity;

import br.gov.dalmezo.entity.AbstractEntity;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;
import br.gov.dalmezo.exception.errors.SistemaError;
import br.gov.dalmezo.locator.ServiceLocator;
import br.gov.dalmezo.math.Percentage;

import java.io.File;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.hibernate.search.jpa.FullTextEntityManager;
import org.hibernate.search.jpa.FullTextQuery;
import org.hibernate.search.jpa.Search;

public abstract class AbstractLuceneEntityDao<T extends AbstractEntity, ID> extends AbstractEntityDao<T, ID> {
    /** Utilitário para se trabalhar com os métodos de busca do Lucene sobre as entidades do JPA */
    protected FullTextEntityManager ftem;
    /** Indica se o índice deve ser criado, por não existir no disco */
    private boolean createLuceneIndex;
    /** Nome da persistence unit que será utilizada na criação do entity manager */
    private String persistenceContextName;

    public AbstractLuceneEntityDao() {
	super();
    }

    public AbstractLuceneEntityDao(String persistenceContextName) {
	super();
	this.persistenceContextName = persistenceContextName;
    }

    @Override
    protected Query createQuery(String query) {
	if (!isInitializated()) {
	    initializeDao();
	}
	return super.createQuery(query);
    }

    @Override
    protected String convertCriteria(String query) {
	if (query == null || query.isEmpty()) {
	    // An empty criterion gets this fixed string in place of the "%" that the parent returns.
	    return "11111111111111111";
	} else {
	    // The parent keeps only 3 to 10 characters from letters, digits, @, * and #, turns * into
	    // %, and returns "" when the input does not fit. This line turns % back into Lucene's
	    // wildcard. Example: "ab*" becomes "ab%" and then "ab*".
	    return super.convertCriteria(query).replace("%", "*");
	}
    }

    protected FullTextQuery createStandardFullTextQuery(String criterio, String... fieldsIndex) {
	checkRessusciteNeeded();
	MultiFieldQueryParser parser = new MultiFieldQueryParser(fieldsIndex, new StandardAnalyzer());
	// Criteria such as "*ab" pass the parent's pattern and reach the parser with a leading
	// wildcard, which the parser would otherwise reject.
	parser.setAllowLeadingWildcard(true);
	org.apache.lucene.search.Query queryParser = null;
	try {
	    queryParser = parser.parse(convertCriteria(criterio));
	} catch (ParseException e) {
	    throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.PERSISTER_LUCENE_PARSE_ERROR, new StringBuilder("Erro ao fazer o parse do critério: '").append(criterio).append("'").toString(), e);
	}
	// checkRessusciteNeeded above may call the overridden initializeDao, which also runs
	// initializeLucene and so sets ftem.
	return ftem.createFullTextQuery(queryParser, implClass);
    }

    /**
     * Inicializa as classes necessárias para fazer buscas Lucene
     *
     * @param em entidade gerenciadora de persistência
     */
    protected void initializeLucene(EntityManager em) {
	if (em == null) {
	    log.warn("Dao não pôde ser inicializado. Pesquisas Lucene ficarão inoperantes (assim como o próprio DAO)");
	    return;
	}
	if (!isInitializated()) {
	    this.setEntityManager(em);
	}
	// Must run before doIndex, because doIndex only builds the index when this check has set the
	// flag.
	checkIndexFiles();
	ftem = Search.createFullTextEntityManager(em);
	doIndex();
    }

    /**
     * Checa se o índice do objeto existe no disco
     */
    private void checkIndexFiles() {
	// The directory is named after the entity's fully qualified class name, for example
	// /var/lucene/indexes/com.x.Pessoa.
	File file = new File(new StringBuilder("/var/lucene/indexes/").append(implClass.getName()).toString());
	if (!file.exists()) {
	    createLuceneIndex = true;
	    log.info(new StringBuilder("Índice não existe para o objeto ").append(implClass.getSimpleName()).append(". Marcado para ser criado.").toString());
	}
    }

    /**
     * Indexa todos os objetos da entidade, caso o índice esteja marcado para ser criado
     */
    private void doIndex() {
	int i = 0;
	if (createLuceneIndex) {
	    log.info(new StringBuilder("Índice não existe para o objeto ").append(implClass.getSimpleName()).append(". Inicializando...").toString());
	    // Uses ILIMITADA so every row is loaded for indexing, not just maxResults rows.
	    List<T> objects = createQuery(new StringBuilder("select item from ").append(implClass.getSimpleName()).append(" as item").toString(), ILIMITADA).getResultList();
	    int numeroObjetos = objects.size();
	    log.info(new StringBuilder("Criando índice para ").append(numeroObjetos).append(" objetos...").toString());
	    if (objects.size() > 10000) {
		log.warn("O catálogo dessa tabela é grande. Aguarde, o processo demora um pouco");
	    }
	    for (T object : objects) {
		ftem.index(object);
		i++;
		// Progress is logged every 1000 objects. For 2500 objects it is logged at 1000 and at
		// 2000.
		if ((i % 1000) == 0) {
		    log.info(new StringBuilder().append(Percentage.returnPercentage(numeroObjetos, i)).append("%").toString());
		}
	    }
	    log.info("100%. Índice criado.");
	}
    }

    public void validarConsultaLucene(String name) {
	// An empty string makes charAt(0) throw StringIndexOutOfBoundsException, and a null name
	// throws NullPointerException, before the wildcard check runs.
	char firstChar = name.charAt(0);
	if ((firstChar == '*') || (firstChar == '%') || (firstChar == '?')) {
	    String mensagem = "Os caracteres '*', '%' ou '?' não são válidos no início da String de pesquisa";
	    throw ThrowMachine.levantarErrosInternoNaoChecado(SistemaError.FALHA_PERSISTENCIA, mensagem, null);
	}
    }

    @Override
    public void initializeDao() {
	EntityManager em = null;
	try {
	    // Unlike the non-paginated DAO, this looks up an EntityManager directly under
	    // "java:/EntityManagers/<name>" and not a factory.
	    em = (EntityManager) ServiceLocator.lookup(new StringBuilder("java:/EntityManagers/").append(persistenceContextName).toString());
	    if (em == null)
		throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.PERSISTER_ENTITYMANAGER_INDISPONIVEL, "Não foi possível inicializar o dao corretamente: entityManager não foi encontrado", null);
	} catch (Exception se) {
	    throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.PERSISTER_ENTITYMANAGER_INDISPONIVEL, "Não foi possível inicializar o dao corretamente: erro ao instanciar o entityManager", se);
	}
	// The order matters: attach the manager, then discovery sets the status to READY, and only
	// then the Lucene setup, whose doIndex queries through createQuery.
	this.setEntityManager(em);
	super.initializeDao();
	initializeLucene(em);
    }

    public void initializeDao(EntityManager em) {
	this.setEntityManager(em);
	super.initializeDao();
	initializeLucene(em);
    }

    @Override
    protected void checkRessusciteNeeded() {
	// Only delegates to the parent check, which calls this class's initializeDao and so also sets
	// up Lucene.
	super.checkRessusciteNeeded();
    }
}
