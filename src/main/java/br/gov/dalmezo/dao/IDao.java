/*
 * Generic data-access contract for entities of type T keyed by ID: lookups, create, update and
 * delete.
 */
package br.gov.dalmezo.dao;

import java.util.List;

public interface IDao<T, ID> {
	public List<T> findAll();

	public List<T> findByName(String name);

	public T findById(ID entityIdentity);

	public T create(T entity);

	public T update(T entity);

	public void delete(T entity);
}
