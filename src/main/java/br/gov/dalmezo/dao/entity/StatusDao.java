package br.gov.dalmezo.dao.entity;

/**
 * Declaration order is relied upon: setEntityManager compares ordinals against ENABLED. Reordering
 * changes that rule.
 */
public enum StatusDao {
    /** Apenas a instância foi criada */
    CREATED,
    /** O discover da classe foi executado com sucesso */
    ENABLED,
    /** O EntityManager foi associado com sucesso ao DAO, por injeção, setter ou construtor */
    ATTACHED,
    /** DAO totalmente inicializado e disponível para ser usado */
    READY,
    /** EntityManager quebrado, não pode ser usado pelo DAO naquele momento */
    BROKEN,
}
