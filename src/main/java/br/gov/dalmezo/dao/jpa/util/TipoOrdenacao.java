package br.gov.dalmezo.dao.jpa.util;

/**
 * Direção da ordenação: getTipo() vem logo após o campo.
 */
public enum TipoOrdenacao {
	/**
	 * Example: nome followed by DECRESCENTE gives "nome DESC". The leading space is required.
	 */
	CRESCENTE(" ASC"), DECRESCENTE(" DESC");

	private String tipo;

	private TipoOrdenacao(String tipo) {
		this.tipo = tipo;
	}

	public String getTipo() {
		return tipo;
	}
}
