package br.gov.dalmezo.sql;

public final class Sqlike {

	/**
	 * Texto entre '%' para um LIKE que significa "contém".
	 */
	public static String contendo(String texto) {
		// Example: ana gives %ana%, which matches any value containing ana.
		return "%" + texto + "%";
	}
}
