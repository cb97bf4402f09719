package br.gov.dalmezo.entity;

import java.io.Serializable;

import javax.persistence.Transient;

/**
 * Entidade Abstrata a ser utilizada por todas as entidades de negócio. Devem ser definidas aqui todas as constantes, atributos, e métodos
 * <i>built-in</i> (como os métodos do objeto.
 */
public abstract class AbstractEntity implements Serializable {
	
	@Transient
	private String passaporte;
	
	/**
	 * When true, the exception handlers show errors on screen instead of rethrowing them.
	 */
	@Transient
	private boolean seamClient;
	
	/**
	 * @return the passaporte
	 */
	public String getPassaporte() {
		return passaporte;
	}
	/**
	 * @param passaporte the passaporte to set
	 */
	public void setPassaporte(String passaporte) {
		this.passaporte = passaporte;
	}
	/**
	 * @return the seamClient
	 */
	public boolean isSeamClient() {
		return seamClient;
	}
	/**
	 * @param seamClient the seamClient to set
	 */
	public void setSeamClient(boolean seamClient) {
		this.seamClient = seamClient;
	}
}
