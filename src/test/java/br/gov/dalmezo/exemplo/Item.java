/*
 * Entity whose identity is the composite ItemId, mapped as an embedded key.
 */
package br.gov.dalmezo.exemplo;

import br.gov.dalmezo.entity.AbstractEntity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

@Entity
public class Item extends AbstractEntity {
	@EmbeddedId
	private ItemId id;

	public ItemId getId() {
		return id;
	}

	public void setId(ItemId id) {
		this.id = id;
	}
}
