/*
 * Validates @Mascara fields through ValidacaoEntidade and compares the set of property names that
 * fail.
 */
package br.gov.dalmezo.validators;

import static org.junit.Assert.assertEquals;

import br.gov.dalmezo.entity.AbstractEntity;
import br.gov.dalmezo.validation.ValidacaoEntidade;

import java.util.Set;
import java.util.TreeSet;

import org.hibernate.validator.InvalidValue;
import org.junit.Test;

public class MascaraTest {

	/**
	 * Three fields exercise a type mask, an explicit regular expression and the annotation's
	 * defaults.
	 */
	public static class Endereco extends AbstractEntity {
		@Mascara(tipoMascara = TipoMascara.NUMERICO)
		private String numero;
		@Mascara(mascara = "\\d{5}-\\d{3}")
		private String cep;
		@Mascara
		private String uf;

		public Endereco(String numero, String cep, String uf) {
			this.numero = numero;
			this.cep = cep;
			this.uf = uf;
		}
	}

	private static Set<String> invalidos(Endereco endereco) {
		// A TreeSet drops repeated names and compares equal to Set.of by content.
		Set<String> propriedades = new TreeSet<String>();
		for (InvalidValue invalido : ValidacaoEntidade.capturarValoresInvalidos(Endereco.class, endereco)) {
			propriedades.add(invalido.getPropertyName());
		}
		return propriedades;
	}

	@Test
	public void maskedFieldsAreValidated() {
		assertEquals(Set.of(), invalidos(new Endereco("120", "70040-010", "DF")));
		// "12a" is not numeric, "70040010" lacks the hyphen the pattern demands, and "D1" fails
		// the default mask that "DF" passes.
		assertEquals(Set.of("cep", "numero", "uf"), invalidos(new Endereco("12a", "70040010", "D1")));
	}
}
