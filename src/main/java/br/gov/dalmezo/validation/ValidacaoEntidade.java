/*
 * Runs Hibernate Validator annotation checks on an entity and hands every violation to an
 * AnexoManipulador as a validation error tagged with the caller's localization code.
 */
package br.gov.dalmezo.validation;

import br.gov.dalmezo.entity.AbstractEntity;
import br.gov.dalmezo.exception.control.AnexoManipulador;

import org.hibernate.validator.ClassValidator;
import org.hibernate.validator.InvalidValue;

/**
 * Classe que contém os métodos convenientes para a validação de classes com anotações.
 */
public final class ValidacaoEntidade {
	public static InvalidValue[] capturarValoresInvalidos(Class clazz, AbstractEntity entidade) {
		ClassValidator validator = new ClassValidator(clazz);
		return validator.getInvalidValues(entidade);
	}

	public static void validaErros(AnexoManipulador manipulador, AbstractEntity entidade, String localizacao) {
		// The runtime class, not the declared type, so subclass constraints are checked.
		Class clazz = entidade.getClass();
		InvalidValue[] invalidos = capturarValoresInvalidos(clazz, entidade);
		manipulador.ERRO_VALIDACAO(invalidos, localizacao);
	}
}
