package br.gov.dalmezo.entity;

import java.util.Date;

import javax.persistence.Transient;

/**
 * Entidade que auditoria.
 */
public abstract class AuditableEntity extends AbstractEntity {
	
	@Transient
	private String usuario;
	
	@Transient	
	private String transacao;
	
	@Transient	
	private Date timeStamp;
	
	@Transient	
	private String systemIdentifier;
	
	/**
	 * Kind of operation being audited; null when no caller has set it.
	 */
	@Transient	
	private Operacao operacao;
	
	
	/**
	 * @return the usuario
	 */
	public String getUsuario() {
		return usuario;
	}
	/**
	 * @param usuario the usuario to set
	 */
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	/**
	 * @return the transacao
	 */
	public String getTransacao() {
		return transacao;
	}
	/**
	 * @param transacao the transacao to set
	 */
	public void setTransacao(String transacao) {
		this.transacao = transacao;
	}
	/**
	 * @return the timeStamp
	 */
	public Date getTimeStamp() {
		return timeStamp;
	}
	/**
	 * @param timeStamp the timeStamp to set
	 */
	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}
	/**
	 * @return the systemIdentifier
	 */
	public String getSystemIdentifier() {
		return systemIdentifier;
	}
	/**
	 * @param systemIdentifier the systemIdentifier to set
	 */
	public void setSystemIdentifier(String systemIdentifier) {
		this.systemIdentifier = systemIdentifier;
	}
	/**
	 * @return the operacao
	 */
	public Operacao getOperacao() {
		return operacao;
	}
	/**
	 * @param operacao the operacao to set
	 */
	public void setOperacao(Operacao operacao) {
		this.operacao = operacao;
	}
}
