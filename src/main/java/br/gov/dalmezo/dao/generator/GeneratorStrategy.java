/*
 * Contract for one database dialect: build the SQL that reads a column's maximum and the SQL that
 * locks the row with a given value, and run both through an EntityManager with restrictions bound
 * by name.
 */
package br.gov.dalmezo.dao.generator;

import java.util.Map;

import javax.persistence.EntityManager;

public interface GeneratorStrategy {  
	
	public abstract Object obtemMaximo(EntityManager em, String tabela, String campo, Map<String,Object> restricoes);

	public abstract void travaRegistro(EntityManager em, String tabela, Map<String, Object> restricoes, String campo, Object lastObject);

	public abstract String montaSqlTrava(String tabela, Map<String, Object> restricoes, String campo, Object lastObject);

	public abstract String montaSqlMaximo(String tabela, String campo, Map<String, Object>restricoes);

}
