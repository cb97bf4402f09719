/*
 * Reflection helpers that resolve a class's generic type argument and create instances. A failed
 * instantiation is reported as an unchecked internal error.
 */
package br.gov.dalmezo.reflection;

import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class Clazz {

	/**
	 * Classe ligada ao argumento de tipo indicado da superclasse parametrizada mais próxima; null se não houver.
	 */
	public static Class<?> typeForGenericSuperclass(Class<?> clazz, int indice) {
		// Walks up from the class itself, so a subclass several levels below the parameterized
		// type still resolves it; the first parameterized superclass found wins.
		for (Class<?> atual = clazz; atual != null; atual = atual.getSuperclass()) {
			if (atual.getGenericSuperclass() instanceof ParameterizedType) {
				Type tipo = ((ParameterizedType) atual.getGenericSuperclass()).getActualTypeArguments()[indice];
				// An argument that is a type variable or a parameterized type gives null; an index
				// past the argument list throws ArrayIndexOutOfBoundsException.
				return tipo instanceof Class ? (Class<?>) tipo : null;
			}
		}
		return null;
	}

	public static <T> T newInstance(Class<T> clazz) {
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			// Needs a no-argument constructor it can call. Any failure becomes a RuntimeException
			// whose cause is an InternalException tagged MANIPULACAO_REFLECTION, with the class
			// name as detail.
			throw ThrowMachine.levantarErrosInternoNaoChecado(InternalErrorDalmezo.MANIPULACAO_REFLECTION, clazz.getName(), e);
		}
	}
}
