/*
 * Receives each AbstractEntity through a JPA pre-persist callback before insertion.
 */
package br.gov.dalmezo.entity;

import javax.persistence.PrePersist;

public class EntityListener {
	@PrePersist
	public void antesDePersistir(AbstractEntity entity) {
	}
}
