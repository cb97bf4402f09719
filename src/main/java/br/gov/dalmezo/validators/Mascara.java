package br.gov.dalmezo.validators;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.hibernate.validator.ValidatorClass;

@ValidatorClass(MascaraValidator.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mascara {
	TipoMascara tipoMascara() default TipoMascara.ALFA;
	String message() default "Valor não permitido";
	/**
	 * Empty by default, meaning no explicit mask pattern is given. When given, it is a regular
	 * expression that the whole value must match, in place of tipoMascara.
	 */
	String mascara() default "";
}
