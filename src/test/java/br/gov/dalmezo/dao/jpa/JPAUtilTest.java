/*
 * Tests the generic DAO that AbstractServico hands out. Results are filtered by a Parametros map
 * and ordered either by an Ordenacao or by plain field strings. Each test starts from three
 * people, one without an e-mail, created through that DAO and then detached by clearing the
 * EntityManager. Counting, merge, refresh and delete are also covered, as is the refusal of field
 * names that are not plain names.
 */
package br.gov.dalmezo.dao.jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import br.gov.dalmezo.dao.jpa.util.IJPA;
import br.gov.dalmezo.dao.jpa.util.Ordenacao;
import br.gov.dalmezo.dao.jpa.util.Parametros;
import br.gov.dalmezo.dao.jpa.util.TipoCampo;
import br.gov.dalmezo.dao.jpa.util.TipoOrdenacao;
import br.gov.dalmezo.exemplo.Banco;
import br.gov.dalmezo.exemplo.Pessoa;
import br.gov.dalmezo.servico.AbstractServico;

import java.util.List;

import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;

public class JPAUtilTest extends Banco {

	public static class PessoaServico extends AbstractServico<Pessoa, Long> {
		/**
		 * Fills the inherited em and classe fields directly, before getDao is called.
		 */
		public PessoaServico(EntityManager em) {
			this.em = em;
			this.classe = Pessoa.class;
		}
	}

	private IJPA<Pessoa, Long> dao;

	@Before
	public void preparar() {
		dao = new PessoaServico(em).getDao();
		em.getTransaction().begin();
		em.createQuery("delete from Pessoa").executeUpdate();
		// Anabela has no e-mail; the NULL and NOT_NULL filters below depend on that.
		String[][] pessoas = {{"Ana Maria", "ana@dalmezo.gov.br"}, {"Anabela", null}, {"Bruno", "bruno@dalmezo.gov.br"}};
		for (int i = 0; i < pessoas.length; i++) {
			Pessoa pessoa = new Pessoa(i + 1L, pessoas[i][0]);
			pessoa.setEmail(pessoas[i][1]);
			dao.create(pessoa);
		}
		em.getTransaction().commit();
		// Detaches the created entities, so later queries read from the database.
		em.clear();
	}

	private static Parametros filtro(String campo, Object valor) {
		Parametros parametros = new Parametros();
		parametros.put(campo, valor);
		return parametros;
	}

	private static String nomes(List<Pessoa> pessoas) {
		StringBuilder nomes = new StringBuilder();
		for (Pessoa pessoa : pessoas) {
			nomes.append(pessoa.getNome()).append(';');
		}
		return nomes.toString();
	}

	@Test
	public void serviceDaoFindsCountsAndChanges() {
		// A string value is matched as a case-insensitive substring: "ANA" finds Ana Maria and
		// Anabela, and "bel" counts one row.
		assertEquals("Ana Maria;Anabela;", nomes(dao.findByParametros(filtro("nome", "ANA"), new String[] {"nome"})));
		Ordenacao decrescente = new Ordenacao();
		decrescente.put("nome", TipoOrdenacao.DECRESCENTE);
		// A collection value becomes a membership test, here on ids 1 and 3, ordered by name
		// descending.
		assertEquals("Bruno;Ana Maria;", nomes(dao.findByParametros(filtro("id", List.of(1L, 3L)), decrescente)));
		// TipoCampo filters on nullity: NULL keeps only Anabela, and NOT_NULL keeps the other two.
		assertEquals("Anabela;", nomes(dao.findByParametros(filtro("email", TipoCampo.NULL))));
		assertEquals(2, dao.findAll(filtro("email", TipoCampo.NOT_NULL)).size());
		// Any other value is matched by equality.
		assertEquals("Bruno;", nomes(dao.findByParametros(filtro("id", 3L))));
		assertEquals(3, dao.count());
		assertEquals(1, dao.count(filtro("nome", "bel")));

		em.getTransaction().begin();
		// merge returns the managed copy. The flush writes "Bruna", so the refresh brings it back
		// over the in-memory "Bruno".
		Pessoa bruno = dao.merge(new Pessoa(3L, "Bruna"));
		dao.flush();
		bruno.setNome("Bruno");
		dao.refresh(bruno);
		assertEquals("Bruna", bruno.getNome());
		dao.delete(dao.findById(1L));
		em.getTransaction().commit();
		// A null Parametros means no filter, and an ordering string may carry its own direction.
		assertEquals("Bruna;Anabela;", nomes(dao.findByParametros(null, new String[] {"nome desc"})));
	}

	@Test
	public void blankTextEmptyCollectionAndEmptyOrderingAddNothing() {
		// A blank string, an empty list and an empty Ordenacao each add no condition, so all three
		// rows come back.
		Parametros parametros = filtro("nome", "  ");
		parametros.put("id", List.of());
		assertEquals(3, dao.findByParametros(parametros).size());
		assertEquals(3, dao.findByParametros(parametros, new Ordenacao()).size());
		assertEquals(3, dao.count(parametros));
	}

	@Test
	public void malformedFieldNamesAreRefused() {
		// A field written as an expression or with a statement separator raises
		// IllegalArgumentException instead of reaching the query.
		assertThrows(IllegalArgumentException.class, () -> dao.findByParametros(filtro("nome = nome or 1", "x")));
		assertThrows(IllegalArgumentException.class, () -> dao.findByParametros(null, new String[] {"nome; delete"}));
	}
}
