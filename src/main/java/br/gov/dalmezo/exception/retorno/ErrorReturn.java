package br.gov.dalmezo.exception.retorno;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.validator.InvalidValue;

/**
 * Retorno de erro de uma camada: os erros anexados e os valores inválidos para os controles da tela.
 */
public class ErrorReturn implements Serializable {

	private List<Erro> anexos = new ArrayList<Erro>();
	/**
	 * Starts empty rather than null, although the setter accepts null.
	 */
	private InvalidValue[] invalidValues = new InvalidValue[0];

	public void adicionarAnexo(Erro erro) {
		anexos.add(erro);
	}

	public List<Erro> obterAnexos() {
		// Returns the live list, so anything added through it reaches this retorno.
		return anexos;
	}

	public InvalidValue[] getInvalidValues() {
		return invalidValues;
	}

	public void setInvalidValues(InvalidValue[] invalidValues) {
		this.invalidValues = invalidValues;
	}
}
