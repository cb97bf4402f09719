/*
 * Maps each supported database to one generator instance, created when the enum loads and shared
 * by every caller of getGenerator.
 */
package br.gov.dalmezo.dao.generator;

import br.gov.dalmezo.reflection.Clazz;

public enum Strategy {
	POSTGRES(GeneratorStrategyPostgres.class),
	ADABAS(GeneratorStrategyAdabas.class);
	
	private GeneratorStrategy generator;
	
	<T extends BaseGeneratorStrategy> Strategy(Class<T> genStrat) {
		generator = Clazz.newInstance(genStrat);
	}
	
	public GeneratorStrategy getGenerator() {
		return generator;
	}
}
