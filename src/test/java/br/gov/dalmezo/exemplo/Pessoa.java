/*
 * Person entity checked by Hibernate Validator and indexed by Hibernate Search. The name is
 * required, at most 30 characters and searchable, and the email, when present, must be an address.
 */
package br.gov.dalmezo.exemplo;

import br.gov.dalmezo.entity.AbstractEntity;

import javax.persistence.Entity;
import javax.persistence.Id;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Email;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/** Entidade de uma aplicação, usada pelos testes e pelo exemplo. */
@Entity
@Indexed
public class Pessoa extends AbstractEntity {
	@Id
	private Long id;
	@NotNull
	@Length(max = 30)
	@Field
	private String nome;
	@Email
	private String email;

	/**
	 * No-argument constructor that JPA needs to build instances.
	 */
	public Pessoa() {
	}

	public Pessoa(Long id, String nome) {
		this.id = id;
		this.nome = nome;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Prints id then name, e.g. "1 ana", or "null Ana" before an id is assigned.
	 */
	@Override
	public String toString() {
		return id + " " + nome;
	}
}
