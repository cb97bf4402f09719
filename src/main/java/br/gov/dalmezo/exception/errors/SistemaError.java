/*
 * Catalogue of system errors, with one persistence-failure constant numbered 1. It reports its own
 * fixed location, which differs from the internal errors' location.
 */
package br.gov.dalmezo.exception.errors;

import br.gov.dalmezo.exception.retorno.retenum.IReturnError;

/**
 * Erros de sistema.
 */
public enum SistemaError implements IReturnError {
	FALHA_PERSISTENCIA(1, "Falha na persistência");

	private int codigo;
	private String mensagem;

	private SistemaError(int codigo, String mensagem) {
		this.codigo = codigo;
		this.mensagem = mensagem;
	}

	public int obterCodigo() {
		return codigo;
	}

	public String obterLocalizacao() {
		return "00001002";
	}

	public String obterMensagemErro() {
		return mensagem;
	}
}
