/*
 * Validation error assembled at run time from whatever number, message and location the caller
 * passes, with no fixed catalogue behind it. Nothing is checked, so the caller is responsible for
 * the location's format.
 */
package br.gov.dalmezo.exception.errors;

import br.gov.dalmezo.exception.retorno.retenum.IReturnError;

/**
 * Erro de validação montado em tempo de execução.
 */
public class ValidacaoError implements IReturnError {

	private int codigo;
	private String mensagem;
	private String localizacao;

	public ValidacaoError(int codigo, String mensagem, String localizacao) {
		this.codigo = codigo;
		this.mensagem = mensagem;
		this.localizacao = localizacao;
	}

	public int obterCodigo() {
		return codigo;
	}

	public String obterLocalizacao() {
		return localizacao;
	}

	public String obterMensagemErro() {
		return mensagem;
	}
}
