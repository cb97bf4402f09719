package br.gov.dalmezo.dto;

/**
 * Classe que define um DTO que envia informação para o servidor.
 *
 */
public abstract class AbstractEnvDto extends AbstractDto {
	
}
