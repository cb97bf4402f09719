/*
 * Builds the id-related answers of EntityDiscovery from the abstract lookups a subclass supplies.
 * It reflects over the id class to list the key properties, then maps each one to its column name
 * from its @Column annotation. It also pairs the identifier properties with the columns the
 * mapping gives them. Failures are reported through ThrowMachine internal errors.
 */
package br.gov.dalmezo.dao.discovery;

import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;
import br.gov.dalmezo.reflection.Property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;

import org.apache.log4j.Logger;

public abstract class BaseEntityDiscovery implements EntityDiscovery {

	Logger log = Logger.getLogger(this.getClass());

	public BaseEntityDiscovery() {

	}

	@Override
	public Map<String, Object> getRestrictions(String incrementProperty) {
		Class<?> idClass = this.findIdClass();
		List<String> lista = Property.getProperties(idClass);
		// Leaves out the incrementing property, so only the other key properties remain. A name
		// that is not in the list removes nothing.
		lista.remove(incrementProperty);
		Map<String, Object> restricoes = new HashMap<>();
		for (String coluna : lista) {
			// Values stay null; getColumnRestrictions reads only the keys.
			restricoes.put(coluna, null);
		}
		return restricoes;
	}

	@Override
	public Map<String, String> getColumnRestrictions(String incrementProperty) {
		Class<?> idClass = this.findIdClass();
		Map<String, Object> mapaRestricoes = this
				.getRestrictions(incrementProperty);
		Map<String, String> mapaRestricoesColunas = new HashMap<String, String>();
		for (String nomeRestricao : mapaRestricoes.keySet()) {
			String nomeColuna;
			try {
				// Needs a field declared directly on the id class and annotated with @Column. An
				// inherited field, or one without @Column (getAnnotation gives null, so name()
				// throws), ends in the catch below.
				nomeColuna = idClass.getDeclaredField(nomeRestricao)
						.getAnnotation(Column.class).name();
			} catch (Exception e) {
				this.log.error(new StringBuilder(
						"Erro ao tentar acessar a classe de ID ").append(idClass)
						.append(": property ").append(nomeRestricao)
						.toString());
				// Rethrown as the unchecked PROPRIEDADE_INEXISTENTE error, with the original cause
				// attached.
				throw ThrowMachine
						.levantarErrosInternoNaoChecado(
								InternalErrorDalmezo.PROPRIEDADE_INEXISTENTE,
								"", e);
			}
			mapaRestricoesColunas.put(nomeRestricao, nomeColuna);
		}
		return mapaRestricoesColunas;
	}

	@Override
	public Map<String, String> getIdentifierMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		String[] keyProperties = this.findIdentifierProperties();
		String[] keyColumns = this.findIdentifierTableColumns();
		if (keyProperties.length != keyColumns.length) {
			ThrowMachine
					.levantarErrosInternoNaoChecado(
							InternalErrorDalmezo.DISCOVERY_CHAVE_MAPEAMENTO_DISCREPANTE,
							"Propriedades diferem das colunas", null);
		}
		// Each lookup uses the dotted path from the id property and keeps only the first column
		// returned. For example, id property id with key property codigo gives the path id.codigo.
		for (String key : keyProperties) {
			// Hibernate orders the key's columns its own way: each property is paired with the column
			// that its own mapping gives.
			map.put(key, this.findTableColumns(this.findIdPropertyName() + "." + key)[0]);
		}
		return map;
	}
}
