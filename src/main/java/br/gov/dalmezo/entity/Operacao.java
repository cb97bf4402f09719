/*
 * Kinds of operation an AuditableEntity can record in its operacao field.
 */
package br.gov.dalmezo.entity;

public enum Operacao {
	CRIACAO, ALTERACAO, EXCLUSAO, CONSULTA
}
