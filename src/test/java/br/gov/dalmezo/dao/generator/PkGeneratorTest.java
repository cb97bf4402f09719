/*
 * Tests key generation on create. A DAO told which field to increment fills it with the current
 * maximum plus one, taken over the whole table or, for a composite key, within the group set as
 * its restriction. It also covers two transactions competing for the same key, the map from key
 * properties to columns, refusal of a composite key with no restrictions, and the ADABAS strategy
 * chosen by its dialect together with the SQL it builds. The fixture holds Pessoa ids 10 and 11
 * and Item keys (1,1), (1,2), (1,3) and (2,7).
 */
package br.gov.dalmezo.dao.generator;

import static br.gov.dalmezo.exemplo.Erros.assertErro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import br.gov.dalmezo.dao.discovery.hibernate.HibernateDiscovery;
import br.gov.dalmezo.dao.entity.AbstractEntityPaginatedDao;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;
import br.gov.dalmezo.exemplo.Banco;
import br.gov.dalmezo.exemplo.Item;
import br.gov.dalmezo.exemplo.ItemId;
import br.gov.dalmezo.exemplo.Pessoa;
import br.gov.dalmezo.exemplo.PessoaDao;
import br.gov.dalmezo.hibernate.dialect.AdabasShadow6Dialect;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.Before;
import org.junit.Test;

public class PkGeneratorTest extends Banco {

	/**
	 * Restrictions are keyed by column name, not property name, so cd_grupo limits the maximum to
	 * one group.
	 */
	public static class ItemDao extends AbstractEntityPaginatedDao<Item, ItemId> {
		public void setGrupo(Integer grupo) {
			setRestrictions(Map.<String, Object>of("cd_grupo", grupo));
		}
	}

	@Before
	public void preparar() {
		em.getTransaction().begin();
		em.createQuery("delete from Pessoa").executeUpdate();
		em.createQuery("delete from Item").executeUpdate();
		em.persist(new Pessoa(10L, "ana"));
		em.persist(new Pessoa(11L, "bruno"));
		// Group 1 tops out at 3 and group 2 at 7, so the next numbers are 4 and 8.
		for (int[] chave : new int[][] {{1, 1}, {1, 2}, {1, 3}, {2, 7}}) {
			em.persist(item(chave[0], chave[1]));
		}
		em.getTransaction().commit();
	}

	private static Item item(Integer grupo, Integer numero) {
		Item item = new Item();
		item.setId(new ItemId());
		item.getId().setGrupo(grupo);
		item.getId().setNumero(numero);
		return item;
	}

	private ItemDao itemDao() {
		ItemDao dao = new ItemDao();
		dao.setEntityManager(em);
		dao.initializeDao();
		// Names the key property to increment; for Item it is the numero part of the composite id.
		dao.setIncrementationField("numero");
		return dao;
	}

	private static PessoaDao pessoaDao(EntityManager em) {
		PessoaDao dao = new PessoaDao();
		dao.setEntityManager(em);
		dao.initializeDao();
		dao.setIncrementationField("id");
		return dao;
	}

	@Test
	public void createGivesTheNextSimpleKey() {
		PessoaDao dao = pessoaDao(em);
		em.getTransaction().begin();
		// The highest id is 11, so the first create gets 12, and the second, in the same
		// transaction, sees 12 and gets 13.
		assertEquals(Long.valueOf(12), dao.create(new Pessoa(null, "carla")).getId());
		assertEquals(Long.valueOf(13), dao.create(new Pessoa(null, "davi")).getId());
		em.getTransaction().commit();
	}

	@Test
	public void concurrentTransactionsGetDistinctKeys() throws Exception {
		EntityManager outro = emf.createEntityManager();
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			em.getTransaction().begin();
			Long primeira = pessoaDao(em).create(new Pessoa(null, "carla")).getId();
			outro.getTransaction().begin();
			// The second create runs on another thread with its own EntityManager, so it can block
			// while this thread goes on.
			Future<Long> segunda = executor.submit(() -> pessoaDao(outro).create(new Pessoa(null, "davi")).getId());
			// The other transaction waits on the row the first one locked until the first commits.
			while (!segunda.isDone() && ((Number) em.createNativeQuery("select count(*) from pg_locks where not granted").getSingleResult()).intValue() == 0) {
				// Polls until PostgreSQL reports a lock that is waiting, or until the task ends,
				// so the commit below happens only once the second transaction is stuck.
				Thread.sleep(10);
			}
			// Committing releases the lock; the waiting create then finds 12 as the maximum and
			// takes 13.
			em.getTransaction().commit();
			assertEquals(Long.valueOf(12), primeira);
			// get blocks until the second create has finished.
			assertEquals(Long.valueOf(13), segunda.get());
			outro.getTransaction().commit();
		} finally {
			executor.shutdown();
			// The second transaction is still open only if the test failed before its commit.
			if (outro.getTransaction().isActive()) {
				outro.getTransaction().rollback();
			}
			outro.close();
		}
	}

	@Test
	public void createGivesTheNextCompositeKeyWithinItsGroup() {
		ItemDao dao = itemDao();
		em.getTransaction().begin();
		dao.setGrupo(1);
		// Group 1 holds 1 to 3, so its next number is 4. Switching the restriction to group 2,
		// whose maximum is 7, gives 8.
		assertEquals(Integer.valueOf(4), dao.create(item(1, null)).getId().getNumero());
		dao.setGrupo(2);
		assertEquals(Integer.valueOf(8), dao.create(item(2, null)).getId().getNumero());
		em.getTransaction().commit();
	}

	@Test
	public void identifierMapPairsEachKeyPropertyWithItsColumn() {
		HibernateDiscovery discovery = new HibernateDiscovery();
		discovery.instantiate(em, Item.class);
		// Each key property is paired with its column: numero with nr_item, grupo with cd_grupo.
		assertEquals(Map.of("numero", "nr_item", "grupo", "cd_grupo"), discovery.getIdentifierMap());
	}

	@Test
	public void compositeKeyWithoutRestrictionsIsRefused() {
		ItemDao dao = itemDao();
		em.getTransaction().begin();
		// setGrupo is never called, so the restrictions are empty and create fails with
		// AUTO_INCREMENTO_TUPLA_VAZIA.
		RuntimeException e = assertThrows(RuntimeException.class, () -> dao.create(item(1, null)));
		// Rolled back before the assertion, so the transaction is not left open if the check
		// fails.
		em.getTransaction().rollback();
		assertErro(InternalErrorDalmezo.AUTO_INCREMENTO_TUPLA_VAZIA, e);
	}

	@Test
	public void adabasStrategyChosenByItsDialectWithItsOwnSql() {
		EntityManagerFactory adabas = Persistence.createEntityManagerFactory("rh",
				Map.of("hibernate.dialect", AdabasShadow6Dialect.class.getName(), "hibernate.hbm2ddl.auto", "none"));
		try {
			HibernateDiscovery discovery = new HibernateDiscovery();
			discovery.instantiate(adabas.createEntityManager(), Item.class);
			assertEquals(Strategy.ADABAS, discovery.getStrategy());
		} finally {
			adabas.close();
		}
		GeneratorStrategy sql = Strategy.ADABAS.getGenerator();
		Map<String, Object> grupo = Map.of("cd_grupo", 1);
		// The maximum query adds one equality per restriction, each bound as a named parameter
		// with the column's name.
		assertEquals("select max(nr_item) from item where cd_grupo = :cd_grupo", sql.montaSqlMaximo("item", "nr_item", grupo));
		// The lock query selects the candidate key row under the same restrictions and ends in
		// "options hold". The value 3 does not appear in the SQL, which uses the :campo parameter
		// instead.
		assertEquals("select nr_item from item where nr_item = :campo and cd_grupo = :cd_grupo options hold",
				sql.montaSqlTrava("item", grupo, "nr_item", 3));
	}
}
