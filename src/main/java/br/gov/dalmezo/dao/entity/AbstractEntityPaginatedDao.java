package br.gov.dalmezo.dao.entity;

import br.gov.dalmezo.entity.AbstractEntity;

/**
 * DAO genérico criado a partir de um EntityManager não setado pelo construtor
 *
 * @param <T> entidade a ser gerenciada
 * @param <ID> chave primária da entidade
 */
public abstract class AbstractEntityPaginatedDao<T extends AbstractEntity, ID> extends AbstractEntityDao<T, ID> {

    /** Quantidade padrão de objetos que serão mostrados em uma lista */
    private int pageLenght;

    /**
     * Retorna o tamanho da lista
     *
     * @return tamanho da lista
     */
    public int getPageLenght() {
	// Stored only. No query in this class uses it.
	return pageLenght;
    }

    /**
     * Modifica o tamanho da lista
     *
     * @param pageLenght novo tamanho da lista
     */
    public void setPageLenght(int pageLenght) {
	this.pageLenght = pageLenght;
    }

}
