package br.gov.dalmezo.dao.jpa.util;

/**
 * Filtro de nulidade: getTipo() vem logo após o campo.
 */
public enum TipoCampo {
	/**
	 * Example: email followed by NULL gives "email IS NULL".
	 */
	NULL(" IS NULL"), NOT_NULL(" IS NOT NULL");

	private String tipo;

	private TipoCampo(String tipo) {
		this.tipo = tipo;
	}

	public String getTipo() {
		return tipo;
	}
}
