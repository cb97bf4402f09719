/*
 * Runs the entity DAOs against the database that Banco supplies. It covers a paginated DAO given
 * an EntityManager, a non-paginated DAO built with one, a DAO that initializes itself on its first
 * query, a DAO that looks up its factory in JNDI by persistence-unit name, and refusal when no
 * unit is named. Each test starts from an empty Pessoa table and creates its rows in one
 * transaction, with ids in argument order.
 */
package br.gov.dalmezo.dao.entity;

import static br.gov.dalmezo.exemplo.Erros.assertErro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;
import br.gov.dalmezo.exemplo.Banco;
import br.gov.dalmezo.exemplo.Pessoa;
import br.gov.dalmezo.exemplo.PessoaDao;

import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;
import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;

public class EntityDaoTest extends Banco {

	/**
	 * The three constructors cover the ways a DAO can get its EntityManager: not at all, handed
	 * over directly, or through a persistence-unit name.
	 */
	public static class PessoaUnidadeDao extends AbstractEntityNonPaginatedDao<Pessoa, Long> {
		public PessoaUnidadeDao() {
		}

		public PessoaUnidadeDao(EntityManager em) {
			super(em);
		}

		public PessoaUnidadeDao(String unidade) {
			super(unidade);
		}
	}

	/**
	 * Runs before each test, so the ids that criar assigns from 1 upward never clash with earlier
	 * rows.
	 */
	@Before
	public void limpar() {
		em.getTransaction().begin();
		em.createQuery("delete from Pessoa").executeUpdate();
		em.getTransaction().commit();
	}

	private void criar(AbstractEntityDao<Pessoa, Long> dao, String... nomes) {
		em.getTransaction().begin();
		// Ids follow argument position, so criar(dao, "ana", "bruno") gives ana id 1 and bruno id
		// 2.
		for (int i = 0; i < nomes.length; i++) {
			dao.create(new Pessoa(i + 1L, nomes[i]));
		}
		em.getTransaction().commit();
	}

	private static List<String> nomes(List<Pessoa> pessoas) {
		List<String> nomes = new ArrayList<String>();
		for (Pessoa pessoa : pessoas) {
			nomes.add(pessoa.getNome());
		}
		return nomes;
	}

	@Test
	public void paginatedDaoGivenItsEntityManager() {
		PessoaDao dao = new PessoaDao();
		dao.setEntityManager(em);
		dao.initializeDao();
		criar(dao, "ana", "anabela", "bruno");

		assertEquals(3, dao.findAll().size());
		assertEquals("bruno", dao.findById(3L).getNome());
		assertNull(dao.findById(9L));
		// A trailing asterisk matches by prefix: "ana*" finds ana and anabela but not bruno. An
		// empty pattern returns all three rows. "ab", which no name equals or starts with, returns
		// none even though anabela contains it.
		assertEquals(List.of("ana", "anabela"), nomes(dao.findByName("ana*")));
		assertEquals(3, dao.findByName("").size());
		assertEquals(0, dao.findByName("ab").size());

		em.getTransaction().begin();
		dao.update(new Pessoa(3L, "bruna"));
		dao.flush();
		em.getTransaction().commit();
		// Clearing the persistence context makes the next find read the row from the database
		// instead of returning the cached instance.
		dao.clear();
		// find takes an example entity that carries only the id; its null name does not narrow the
		// lookup.
		assertEquals("bruna", dao.find(new Pessoa(3L, null)).getNome());

		em.getTransaction().begin();
		dao.delete(dao.findById(1L));
		em.getTransaction().commit();
		// A null pattern behaves like an empty one and returns every remaining row.
		assertEquals(List.of("anabela", "bruna"), nomes(dao.findByName(null)));
	}

	@Test
	public void nonPaginatedDaoBuiltWithEntityManager() {
		PessoaUnidadeDao dao = new PessoaUnidadeDao(em);
		criar(dao, "ana", "bruno");
		assertEquals(List.of("bruno"), nomes(dao.findByName("bru*")));
	}

	@Test
	public void daoNotReadyInitializesOnFirstQuery() {
		// Rows are created through a separate DAO, so initializeDao is never called on the
		// PessoaDao under test.
		criar(new PessoaUnidadeDao(em), "ana");
		PessoaDao dao = new PessoaDao();
		dao.setEntityManager(em);
		// The first query has to initialize the DAO on its own.
		assertEquals("ana", dao.findById(1L).getNome());
	}

	@Test
	public void daoFromPersistenceUnitNameLooksUpItsFactory() throws Exception {
		criar(new PessoaUnidadeDao(em), "ana", "bruno");
		// The factory is bound under the JNDI name that the DAO builds from the unit "rh".
		new InitialContext().rebind("java:/EntityManagerFactories/rhFactory", emf);
		PessoaUnidadeDao dao = new PessoaUnidadeDao("rh");
		assertEquals("bruno", dao.findById(2L).getNome());
		assertEquals(2, dao.findAll().size());
		dao.clear();
	}

	@Test
	public void daoWithoutUnitNameRefusesToQuery() {
		// With neither a unit name nor an EntityManager, the first query raises an unchecked error
		// tagged PERSISTER_PERSISTENCE_NAME_UNDECLARED.
		RuntimeException e = assertThrows(RuntimeException.class, () -> new PessoaUnidadeDao().findAll());
		assertErro(InternalErrorDalmezo.PERSISTER_PERSISTENCE_NAME_UNDECLARED, e);
	}
}
