/*
 * Tests the full-text DAO. Initializing it must index rows already in the table, whether its
 * EntityManager is handed over or found in JNDI, and a query that starts with a wildcard is
 * refused. The fixture inserts rows with native SQL, so only the DAO's initialization can put them
 * in the index.
 */
package br.gov.dalmezo.dao.entity;

import static br.gov.dalmezo.exemplo.Erros.assertErro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import br.gov.dalmezo.exception.errors.SistemaError;
import br.gov.dalmezo.exemplo.Banco;
import br.gov.dalmezo.exemplo.Pessoa;

import java.util.List;

import javax.naming.InitialContext;
import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;

public class LuceneEntityDaoTest extends Banco {

	public static class PessoaLuceneDao extends AbstractLuceneEntityDao<Pessoa, Long> {
		public PessoaLuceneDao() {
		}

		public PessoaLuceneDao(String unidade) {
			super(unidade);
		}

		@SuppressWarnings("unchecked")
		public List<Pessoa> buscar(String criterio) {
			// Searches the nome field; the criterion uses Lucene query syntax.
			return createStandardFullTextQuery(criterio, "nome").getResultList();
		}
	}

	/**
	 * Rows written by SQL, so that nothing has indexed them. Hibernate Search writes the index when
	 * the transaction that initializes the DAO commits.
	 */
	@Before
	public void preparar() {
		em.getTransaction().begin();
		em.createQuery("delete from Pessoa").executeUpdate();
		// Two of the names start with "ana", which is what the "ana*" searches below count.
		String[] nomes = {"ana maria", "anabela", "bruno"};
		for (int i = 0; i < nomes.length; i++) {
			em.createNativeQuery("insert into Pessoa (id, nome) values (?, ?)").setParameter(1, i + 1L).setParameter(2, nomes[i]).executeUpdate();
		}
		em.getTransaction().commit();
	}

	@Test
	public void initializeDaoWithEntityManagerIndexesTheTable() {
		PessoaLuceneDao dao = new PessoaLuceneDao();
		// initializeDao runs inside a transaction because the index is written when that
		// transaction commits.
		em.getTransaction().begin();
		dao.initializeDao(em);
		em.getTransaction().commit();
		// "ana*" matches "ana maria" and "anabela", but not "bruno".
		assertEquals(2, dao.buscar("ana*").size());
		assertEquals("bruno", dao.buscar("bruno").get(0).getNome());
	}

	@Test
	public void initializeDaoFindsItsEntityManagerInJndi() throws Exception {
		// Bound under the JNDI name that the DAO builds from the unit "rh".
		new InitialContext().rebind("java:/EntityManagers/rh", em);
		PessoaLuceneDao dao = new PessoaLuceneDao("rh");
		em.getTransaction().begin();
		dao.initializeDao();
		em.getTransaction().commit();
		assertEquals(2, dao.buscar("ana*").size());
	}

	@Test
	public void leadingWildcardIsRefused() {
		PessoaLuceneDao dao = new PessoaLuceneDao();
		// Validation needs no initialized DAO. A trailing wildcard passes; a leading one fails as
		// a RuntimeException tagged FALHA_PERSISTENCIA.
		dao.validarConsultaLucene("ana*");
		RuntimeException e = assertThrows(RuntimeException.class, () -> dao.validarConsultaLucene("*ana"));
		assertErro(SistemaError.FALHA_PERSISTENCIA, e);
	}
}
