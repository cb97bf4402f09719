package br.gov.dalmezo.reflection;

import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public final class Property {

	/**
	 * Nomes dos campos de instância declarados na própria classe, numa lista nova e modificável.
	 */
	public static List<String> getProperties(Class<?> clazz) {
		List<String> lista = new ArrayList<String>();
		// Only the class's own fields, not inherited ones. The order is whatever reflection
		// returns.
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				lista.add(field.getName());
			}
		}
		return lista;
	}

	public static Object getPropertyValue(Object objeto, String propriedade) {
		try {
			// Reads through getters, so a field without a getter fails here with
			// PROPRIEDADE_INEXISTENTE.
			return PropertyUtils.getProperty(objeto, propriedade);
		} catch (Exception e) {
			throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.PROPRIEDADE_INEXISTENTE, propriedade, e);
		}
	}

	/**
	 * Converte o valor para o tipo da propriedade: um max() nativo volta como BigInteger para uma chave Long.
	 */
	public static void setPropertyValue(Object objeto, String propriedade, Object valor) {
		try {
			BeanUtils.setProperty(objeto, propriedade, valor);
		} catch (Exception e) {
			// Any exception BeanUtils throws is rethrown unchecked under PROPRIEDADE_INEXISTENTE,
			// with the property name.
			throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.PROPRIEDADE_INEXISTENTE, propriedade, e);
		}
	}
}
