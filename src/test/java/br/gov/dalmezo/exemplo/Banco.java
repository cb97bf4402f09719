package br.gov.dalmezo.exemplo;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base dos testes que usam o banco: a unidade "rh" por classe de teste e um EntityManager por
 * teste, cuja transação é desfeita se o teste a deixar aberta.
 */
public abstract class Banco {
	protected static EntityManagerFactory emf;
	protected EntityManager em;

	@BeforeClass
	public static void abrirUnidade() {
		emf = Persistence.createEntityManagerFactory("rh");
	}

	@AfterClass
	public static void fecharUnidade() {
		emf.close();
	}

	@Before
	public void abrirEntityManager() {
		em = emf.createEntityManager();
	}

	@After
	public void fecharEntityManager() {
		// JPA's rollback throws IllegalStateException on an inactive transaction, hence the check.
		if (em.getTransaction().isActive()) {
			em.getTransaction().rollback();
		}
		em.close();
	}
}
