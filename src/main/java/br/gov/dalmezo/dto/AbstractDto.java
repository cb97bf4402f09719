package br.gov.dalmezo.dto;

import br.gov.dalmezo.exception.InternalException;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.InternalErrorDalmezo;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Classe abstrata para definir atributos e métodos comuns a todos os DTO's da aplicação.
 *
 */
public abstract class AbstractDto implements Serializable {
	
	private String passaporte;
	private boolean seamClient;  
	/**
	 * These are transient, so field initializers do not run on Java deserialization: readObject
	 * creates them again.
	 */
	private transient PropertyUtilsBean pub = new PropertyUtilsBean();
	private transient Logger log = LogManager.getLogger(getClass());
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		pub = new PropertyUtilsBean();
		log = LogManager.getLogger(getClass());
	}
	
	/**
	 * Método que realiza a injeção de dados da entidade de persistência dentro do DTO
	 * @param objeto
	 * @throws InternalException
	 */
	public void adapt(Object objeto) throws InternalException {
		// Walks this DTO's properties, including inherited ones such as passaporte. Each one the
		// source can read and this DTO can write is copied.
		PropertyDescriptor[] props = pub.getPropertyDescriptors(this);
		for (int i = 0; i < props.length; i++){
			Object valor = null;
			String nomePropriedade = "";
			try {
				nomePropriedade = props[i].getName();
				valor = pub.getSimpleProperty(objeto, nomePropriedade);
			} catch (IllegalAccessException e){
				e.printStackTrace();
				throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.PROPRIEDADE_INEXISTENTE, "Acesso ilegal à propriedade " + nomePropriedade, e);
			} catch (InvocationTargetException e){
				e.printStackTrace();
				throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.PROPRIEDADE_INEXISTENTE, "Erro ao invocar o alvo " + nomePropriedade, e);
			} catch (NoSuchMethodException e){
				// A missing source getter is only logged. isReadable below is then false, so the
				// DTO keeps its current value rather than being set to null.
				log.warn("Método inexistente no alvo (provavelmente field): " + nomePropriedade); 
			}
			try{
				// Read-only properties such as "class" are skipped by the isWriteable test.
				if (pub.isReadable(objeto, nomePropriedade) && pub.isWriteable(this, nomePropriedade)){
					pub.setSimpleProperty(this, nomePropriedade, valor);
				}
			} catch (IllegalAccessException e){
				e.printStackTrace();
				throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.PROPRIEDADE_INEXISTENTE, "Acesso ilegal à propriedade " + nomePropriedade, e);
			} catch (InvocationTargetException e){
				e.printStackTrace();
				throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.PROPRIEDADE_INEXISTENTE, "Erro ao invocar o alvo " + nomePropriedade, e);
			} catch (NoSuchMethodException e){
				log.warn("Método inexistente no alvo (provavelmente field): " + nomePropriedade); 
			}
		}
	}
	
	/**
	 * Método que realiza a injeção somente das propriedades indicadas do objeto fonte <i>objeto</i>, que deve
	 * possuir os métodos get e set das propriedades em questão.
	 * @param objeto
	 * @param propriedades
	 * @throws InternalException
	 */
	public void adapt(Object objeto, String[] propriedades) throws InternalException {
		// Unlike adapt(Object), any missing getter here aborts with an exception. Names must be
		// simple properties, because getSimpleProperty rejects nested or indexed ones. A null
		// array throws NullPointerException.
		for (int i = 0; i < propriedades.length; i++){
			Object valor = null;
			try {
				String nomePropriedade = propriedades[i];
				valor = pub.getSimpleProperty(objeto, nomePropriedade);
				if (pub.isReadable(objeto, nomePropriedade) && pub.isWriteable(this, nomePropriedade)){
					pub.setSimpleProperty(this, nomePropriedade, valor);
				}
			} catch (IllegalAccessException e){
				e.printStackTrace();
				throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.PROPRIEDADE_INEXISTENTE, "Acesso ilegal à propriedade " + propriedades[i], e);
			} catch (InvocationTargetException e){
				e.printStackTrace();
				throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.PROPRIEDADE_INEXISTENTE, "Erro ao invocar o alvo " + propriedades[i], e);
			} catch (NoSuchMethodException e){
				e.printStackTrace();
				throw ThrowMachine.levantarErrosInterno(InternalErrorDalmezo.PROPRIEDADE_INEXISTENTE, "Método inexistente no alvo (provavelmente field): " + propriedades[i], e);
			}
		}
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
	
}
