package br.gov.dalmezo.exception.retorno.retenum;

/**
 * Erro catalogado: seu número, a localização (oito dígitos) de quem o define e sua mensagem.
 */
public interface IReturnError {
	public int obterCodigo();

	/**
	 * Constant per catalogue in the enums. ValidacaoError takes the location from its caller.
	 */
	public String obterLocalizacao();

	public String obterMensagemErro();
}
