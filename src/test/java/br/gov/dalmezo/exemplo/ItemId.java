/*
 * Composite key of Item, built from a number and a group mapped to their own columns.
 */
package br.gov.dalmezo.exemplo;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Chave composta: o número conta dentro de cada grupo. */
@Embeddable
public class ItemId implements Serializable {
	@Column(name = "nr_item")
	private Integer numero;
	@Column(name = "cd_grupo")
	private Integer grupo;

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public Integer getGrupo() {
		return grupo;
	}

	public void setGrupo(Integer grupo) {
		this.grupo = grupo;
	}

	/**
	 * Two keys are equal only when both parts match, nulls included, and hashCode uses the same
	 * two fields so equal keys hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof ItemId && Objects.equals(numero, ((ItemId) o).numero) && Objects.equals(grupo, ((ItemId) o).grupo);
	}

	@Override
	public int hashCode() {
		return Objects.hash(numero, grupo);
	}
}
