/*
 * Catalogue of passport security errors with one constant, numbered 1, under its own fixed
 * location. GeneralInterceptorTest expects it when a passport is missing or blank.
 */
package br.gov.dalmezo.exception.security.errors;

import br.gov.dalmezo.exception.retorno.retenum.IReturnError;

/**
 * Erros de segurança do passaporte.
 */
public enum ErroPassaporte implements IReturnError {
	PASSAPORTE_INVALIDO(1, "Passaporte inválido");

	private int codigo;
	private String mensagem;

	private ErroPassaporte(int codigo, String mensagem) {
		this.codigo = codigo;
		this.mensagem = mensagem;
	}

	public int obterCodigo() {
		return codigo;
	}

	public String obterLocalizacao() {
		return "00001003";
	}

	public String obterMensagemErro() {
		return mensagem;
	}
}
