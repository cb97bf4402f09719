/*
 * Postgres dialect: a maximum query, and a lock query ending in for update, so the selected row
 * stays locked until the transaction ends.
 */
package br.gov.dalmezo.dao.generator;

import java.util.Map;

public class GeneratorStrategyPostgres extends BaseGeneratorStrategy implements GeneratorStrategy {  
	
	public String montaSqlTrava(String tabela, Map<String, Object> restricoes, String campo, Object lastObject) {
		
		String sqlTrava =	"select " + campo + " from " + tabela + " " +
							"where " + campo + " = :campo" + 
							montaRestricao(restricoes, " and ") + 
							" for update";
		log.debug("Sql lock: " + sqlTrava);
		return sqlTrava;
	}
	
	public String montaSqlMaximo(String tabela, String campo, Map<String, Object> restricoes) {
		// With campo id, table t and restriction ano, this yields "select max(id) from t where ano
		// = :ano"; with no restrictions it is just "select max(id) from t".
		String sqlValorMaximo = "select max(" + campo + ")" + " from " + tabela 
				+ montaRestricao(restricoes, " where ");
		log.debug("Sql valor máximo: " + sqlValorMaximo);
		return sqlValorMaximo;
	}
}
