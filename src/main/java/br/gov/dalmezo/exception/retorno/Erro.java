package br.gov.dalmezo.exception.retorno;

import java.io.Serializable;

/**
 * Um erro anexado a um retorno: código final (localização e número), mensagem e tipo.
 */
public class Erro implements Serializable {

	public enum TipoErro {
		VALIDACAO, SISTEMA, SEGURANCA
	}

	private String codigo;
	private String mensagem;
	private TipoErro tipo;

	public Erro(String codigo, String mensagem, TipoErro tipo) {
		this.codigo = codigo;
		this.mensagem = mensagem;
		this.tipo = tipo;
	}

	public String getCodigo() {
		return codigo;
	}

	public TipoErro getTipo() {
		return tipo;
	}

	/**
	 * Texto mostrado na tela: o código seguido da mensagem.
	 */
	@Override
	public String toString() {
		// Example: code C and message M give "C - M". A null message prints as null.
		return codigo + " - " + mensagem;
	}
}
