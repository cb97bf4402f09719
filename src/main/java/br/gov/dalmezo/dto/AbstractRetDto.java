package br.gov.dalmezo.dto;

/**
 * Classe que define um DTO que retorna informação do servidor.
 *
 */
public abstract class AbstractRetDto extends AbstractDto {
	
}
