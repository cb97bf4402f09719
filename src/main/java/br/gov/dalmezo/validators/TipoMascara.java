/*
 * Mask kinds a Mascara annotation can select, ALFA being its default.
 */
package br.gov.dalmezo.validators;

public enum TipoMascara {
	ALFA, NUMERICO, ALFANUMERICO
}
