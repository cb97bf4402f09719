/*
 * Adabas dialect of the maximum and lock queries; it differs from the Postgres one only in ending
 * the lock query with options hold.
 */
package br.gov.dalmezo.dao.generator;

import java.util.Map;

public class GeneratorStrategyAdabas extends BaseGeneratorStrategy implements GeneratorStrategy {
	public String montaSqlTrava(String tabela, Map<String, Object> restricoes, String campo, Object lastObject) {
		
		// With campo id, table t and restriction ano, this yields "select id from t where id =
		// :campo and ano = :ano options hold".
		String sqlTrava =	"select " + campo + " from " + tabela + " " + "where " + campo + " = :campo" +
							montaRestricao(restricoes, " and ") +
							" options hold";
		log.debug("Sql lock: " + sqlTrava);
		return sqlTrava;
	}
	
	public String montaSqlMaximo(String tabela, String campo, Map<String, Object> restricoes) {
		String sqlValorMaximo = "select max(" + campo + ")" + " from " + tabela 
				+ montaRestricao(restricoes, " where ");
		log.debug("Sql valor máximo: " + sqlValorMaximo);
		return sqlValorMaximo;
	}
}
