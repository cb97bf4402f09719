package br.gov.dalmezo.validators;

public @interface Mascara {
	TipoMascara tipoMascara() default TipoMascara.ALFA;
	String message() default "Valor não permitido";
	/**
	 * Empty by default, meaning no explicit mask pattern is given.
	 */
	String mascara() default "";
}
