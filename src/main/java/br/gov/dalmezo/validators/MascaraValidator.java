package br.gov.dalmezo.validators;

import java.util.regex.Pattern;

import org.hibernate.validator.Validator;

/**
 * Checks a value against its Mascara: the mask pattern when one is given, else that every
 * character is of the tipoMascara's class. A null value is valid.
 */
public class MascaraValidator implements Validator<Mascara> {

	private Pattern padrao;

	public void initialize(Mascara mascara) {
		// A non-empty mask takes precedence over tipoMascara.
		if (mascara.mascara().length() > 0) {
			padrao = Pattern.compile(mascara.mascara());
		} else if (mascara.tipoMascara() == TipoMascara.NUMERICO) {
			padrao = Pattern.compile("\\d*");
		} else if (mascara.tipoMascara() == TipoMascara.ALFANUMERICO) {
			padrao = Pattern.compile("[\\p{L}\\d]*");
		} else {
			// Any other tipoMascara accepts letters only.
			padrao = Pattern.compile("\\p{L}*");
		}
	}

	public boolean isValid(Object value) {
		// matches() requires the whole text to fit. The star patterns also accept an empty string.
		return value == null || padrao.matcher(value.toString()).matches();
	}
}
