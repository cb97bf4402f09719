package br.gov.dalmezo.servico;

/**
 * Códigos de localização dos serviços da aplicação.
 */
public final class LocalizacaoGeral {
	/**
	 * Location prefix passed to AnexoManipulador and combined with a three-digit error number into
	 * the final code.
	 */
	public static final String CDU_ASSUNTO = "00101001";
	public static final String CDU_DOCUMENTO = "00201001";
}
