/*
 * Contract for reading an entity's mapping from the persistence provider. instantiate binds an
 * implementation to an EntityManager and an entity class. The other methods then answer questions
 * about the table, columns, id class, key properties and property values, and give the
 * id-generation Strategy for the database in use.
 */
package br.gov.dalmezo.dao.discovery;

import br.gov.dalmezo.dao.generator.Strategy;
import br.gov.dalmezo.entity.AbstractEntity;

import java.io.Serializable;
import java.util.Map;

import javax.persistence.EntityManager;

public interface EntityDiscovery {

	public void instantiate(EntityManager em, Class<?> implClass);

	public Serializable findIdTuple(Object entity);

	public String findIdPropertyName();

	public String findTableName();

	public String[] findTableColumns(String param);

	public String[] findIdentifierTableColumns();

	public String[] findIdentifierProperties();

	public Class<?> findIdClass();

	public Map<String, Object> getRestrictions(String incrementProperty);

	public Map<String, String> getColumnRestrictions(String incrementProperty);

	public boolean hasCompositeKey();

	public boolean hasKey();

	public Map<String, String> getIdentifierMap();

	public Object getPropertyValue(AbstractEntity entidade, String property);

	public Strategy getStrategy();

	public boolean isSessionOpen(EntityManager em);
}
