/*
 * Catalogue of the back end's internal errors, each constant pairing a number with its message.
 * Numbers run from 1 to 14 with no repeats. Every constant reports the same fixed location, so
 * within this enum the number alone tells two errors apart. A new constant needs a number not
 * already used here.
 */
package br.gov.dalmezo.exception.errors;

import br.gov.dalmezo.exception.retorno.retenum.IReturnError;

/**
 * Erros internos do próprio back end.
 */
public enum InternalErrorDalmezo implements IReturnError {
	/**
	 * These numbers are matched by the tests' assertErro, so renumbering a constant changes what
	 * callers and tests see.
	 */
	PROPRIEDADE_INEXISTENTE(1, "Propriedade inexistente"),
	DISCOVERY_CHAVE_MAPEAMENTO_DISCREPANTE(2, "Propriedades da chave diferem de suas colunas"),
	DISCOVERY_HIBERNATE_ERRO(3, "Erro do hibernate na descoberta da entidade"),
	DISCOVERY_JPA_INDISPONIVEL(4, "Descoberta da entidade indisponível"),
	DISCOVERY_NAO_E_PERSISTENTE(5, "Propriedade não persistente"),
	MANIPULACAO_REFLECTION(6, "Erro de reflexão"),
	PERSISTER_DAO_NAO_DESCOBERTO(7, "Dao ainda não descoberto"),
	PERSISTER_ENTITYMANAGER_INDISPONIVEL(8, "EntityManager indisponível"),
	PERSISTER_PERSISTENCE_NAME_UNDECLARED(9, "Persistence unit não declarada"),
	PERSISTER_LUCENE_PARSE_ERROR(10, "Critério de pesquisa inválido"),
	PERSISTER_ENTIDADE_SEM_CHAVE(11, "Entidade sem chave"),
	AUTO_INCREMENTO_TUPLA_VAZIA(12, "Chave composta sem tupla ou sem restrições"),
	AUTO_INCREMENTO_VALOR_NULO(13, "Valor nulo para incremento"),
	AUTO_INCREMENTO_CLASSE_NAO_CATALOGADA(14, "Classe sem incremento catalogado");

	private int codigo;
	private String mensagem;

	private InternalErrorDalmezo(int codigo, String mensagem) {
		this.codigo = codigo;
		this.mensagem = mensagem;
	}

	public int obterCodigo() {
		return codigo;
	}

	/**
	 * Fixed for every constant, unlike ValidacaoError, whose location is supplied when it is
	 * built.
	 */
	public String obterLocalizacao() {
		return "00001001";
	}

	public String obterMensagemErro() {
		return mensagem;
	}
}
