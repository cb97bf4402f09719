/*
 * Runs the "rh" persistence unit end to end: a PessoaDao is wired to an EntityManager, and three
 * people are created in one transaction. All of them are then listed, and the ones whose name
 * matches the pattern "Ana*" are searched.
 */
package br.gov.dalmezo.exemplo;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/** Exemplo: cria pessoas por um DAO, busca-as e as imprime. */
public class Exemplo {
	public static void main(String[] args) {
		EntityManagerFactory emf = Persistence.createEntityManagerFactory("rh");
		try {
			EntityManager em = emf.createEntityManager();
			PessoaDao dao = new PessoaDao();
			dao.setEntityManager(em);
			dao.initializeDao();
			dao.setIncrementationField("id");
			em.getTransaction().begin();
			for (String nome : new String[] {"Ana", "Anabela", "Bruno"}) {
				System.out.println("Criada: " + dao.create(new Pessoa(null, nome)));
			}
			em.getTransaction().commit();
			System.out.println("Todas: " + dao.findAll());
			System.out.println("Nome 'Ana*': " + dao.findByName("Ana*"));
			em.close();
		} finally {
			// The factory is closed even when a step throws.
			emf.close();
		}
	}
}
