/*
 * Shared core of the key-generating strategies: it builds WHERE fragments from a map of column
 * restrictions, runs native queries with those restrictions bound as named parameters, reads a
 * column's maximum and locks the row holding a value. Subclasses supply the SQL text through
 * montaSqlMaximo and montaSqlTrava, so only the dialect differs between them.
 */
package br.gov.dalmezo.dao.generator;

import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.log4j.Logger;

public abstract class BaseGeneratorStrategy implements GeneratorStrategy {

	Logger log = Logger.getLogger(GeneratorStrategyPostgres.class);
	
	/**
	 * Joins each key as "key = :key", separated by " and ", after palavraChave; e.g. keys a and b
	 * with " where " give " where a = :a and b = :b", in keySet order. A null or empty map gives
	 * "".
	 */
	protected String montaRestricao(Map<String, Object> restricoes, String palavraChave) {
		
		if (restricoes == null) {
			return "";
		} else if (restricoes.size() == 0) {
			return "";
		}
		
		String montagem = palavraChave;
		int i = 0;
		for (String campo : restricoes.keySet()) {
			montagem += campo + " = :" + campo;
			++i;
			
			if (i < restricoes.keySet().size())
				montagem += " and ";
		}
		
		return montagem;
	}
	
	private Query getQueryRestrictions(EntityManager em, String sql, Map<String, Object> restricoes) {
		
		Query query = em.createNativeQuery(sql);
		log.debug("Sql: " + sql);
		
		// Each map key is bound under its own name, which matches the placeholders that
		// montaRestricao wrote.
		if (restricoes != null) {
			for (String campoAtual : restricoes.keySet()) {
				Object valorAtual = restricoes.get(campoAtual);
				query.setParameter(campoAtual, valorAtual);
				log.trace("SET - Campo atual: " + campoAtual + ", Valor Atual: " + valorAtual);
			}
		}
		
		return query;
	}
	
	public Object obtemMaximo(EntityManager em, String tabela, String campo, Map<String, Object> restricoes) {
		log.debug("Obtendo último valor");
		Object ultimoValor = getQueryRestrictions(em, montaSqlMaximo(tabela, campo, restricoes), restricoes).getSingleResult();
		log.debug("Último valor encontrado: " + ultimoValor);

		if (ultimoValor == null) {
			log.debug("Como o último valor não foi encontrado, devolvendo o valor 1");
			return 1; // sem registros: devolve 1 por padrão
		}

		return ultimoValor;
	}

	public void travaRegistro(EntityManager em, String tabela, Map<String, Object> restricoes, String campo, Object valor) {
	
		// Integer 1 is what obtemMaximo returns when there are no rows, so there is no row to lock
		// and no query runs.
		if (valor instanceof Integer) {
			if ((Integer) valor == 1) {
				log.debug("Não é necessário travar registro: não há último campo");
				return;
			}
		}
		
		log.debug("Lock em contador na tabela: " + tabela + ", campo: " + campo + ", valor: " + valor);
		// Besides the restrictions, the lock query's own :campo placeholder is bound to the value
		// being locked.
		getQueryRestrictions(em, montaSqlTrava(tabela, restricoes, campo, valor), restricoes).setParameter("campo", valor).getSingleResult();
	}
}
