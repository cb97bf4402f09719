package br.gov.dalmezo.exception.control;

import br.gov.dalmezo.entity.AbstractEntity;
import br.gov.dalmezo.exception.InternalException;
import br.gov.dalmezo.exception.NegocioException;
import br.gov.dalmezo.exception.SistemaException;
import br.gov.dalmezo.exception.ThrowMachine;
import br.gov.dalmezo.exception.errors.ValidacaoError;
import br.gov.dalmezo.exception.retorno.Erro;
import br.gov.dalmezo.exception.retorno.ErrorReturn;
import br.gov.dalmezo.exception.retorno.retenum.IReturnError;
import br.gov.dalmezo.validation.ValidacaoEntidade;

import java.text.DecimalFormat;

import org.hibernate.validator.InvalidValue;

/**
 * Classe utilitária para o controle dos erros gerados em uma camada. Esta classe auxiliará bastante o acréscimo de erros, e o
 * levantamento de exceções de negócio e sistema. Deve-se criar um AnexoManipulador em cada método da camada de serviço que propaga uma
 * exceção de negócio ou de sistema.
 */
public class AnexoManipulador {
	/**
	 * Accumulates every error added through this instance; each service method should use its own
	 * manipulator so errors do not leak between calls.
	 */
	private ErrorReturn retorno = new ErrorReturn();

	/**
	 * Verifica se houve algum erro acrescentado
	 * 
	 * @return verdadeiro, se houver algum erro
	 */
	public boolean haErros() {
		// Any attachment counts, whatever its type (validation, system or security).
		if (retorno.obterAnexos().size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Obtém o objeto de retorno
	 * 
	 * @return erro retornado
	 */
	public ErrorReturn getRetorno() {
		return this.retorno;
	}

	/**
	 * Builds the final code as the location followed by the number padded to three digits, e.g.
	 * "00101001" and 7 give "00101001007".
	 */
	private static String codigoFinal(IReturnError erro) {
		int numero = erro.obterCodigo();
		String localizacao = erro.obterLocalizacao();
		// localização seguida do código do erro com três dígitos
		StringBuilder builder = new StringBuilder(String.valueOf(localizacao));
		// Numbers above 999 keep all their digits, so the code gets longer than three digits.
		builder.append(new DecimalFormat("000").format(numero));
		return builder.toString();
	}

	/**
	 * Stores the raw InvalidValues for display next to screen controls and also adds one
	 * validation error per value, all with code 1 and the same location.
	 */
	public void ERRO_VALIDACAO(InvalidValue[] invalidos, String localizacao) {
		// Replaces any InvalidValues set by an earlier call on this manipulator.
		retorno.setInvalidValues(invalidos);
		for (InvalidValue invalido : invalidos) {
			ERRO_VALIDACAO(new ValidacaoError(1, invalido.getMessage(), localizacao));
		}
	}
	
	public void ERRO_VALIDACAO(IReturnError erro) {
		retorno.adicionarAnexo(new Erro(codigoFinal(erro), erro.obterMensagemErro(), Erro.TipoErro.VALIDACAO));
	}

	public void ERRO_SISTEMA(IReturnError erro) {
		retorno.adicionarAnexo(new Erro(codigoFinal(erro), erro.obterMensagemErro(), Erro.TipoErro.SISTEMA));
	}

	public void ERRO_SEGURANCA(IReturnError erro) {
		retorno.adicionarAnexo(new Erro(codigoFinal(erro), erro.obterMensagemErro(), Erro.TipoErro.SEGURANCA));
	}

	/**
	 * Lança a exceção de negócio ao fim do processamento de uma camada.
	 * 
	 * @throws NegocioException Exceção de negócio
	 */
	public void levantarErrosNegocio() throws NegocioException {
		// Throws only when something was added; with no errors the call returns normally.
		if (haErros()) {
			throw new NegocioException(retorno);
		}
	}

	/**
	 * Captura os erros formando a exceção de sistema ao fim do processamento de uma camada
	 * 
	 * @throws SistemaException Exceção de Sistema
	 */
	public void levantarErrosSistema() throws SistemaException {
		// Throws with the same accumulated return object, so validation errors added earlier are
		// carried into the system exception too.
		if (haErros()) {
			throw new SistemaException(retorno);
		}
	}

	/**
	 * Cria uma exceção de sistema com o erro e o detalhe informados.
	 * 
	 * @param erro o erro a ser considerado como motivo
	 * @param detalhe o detalhe do erro
	 * @return a exceção para ser lançada na camada de serviço
	 */
	public static SistemaException levantarErrosSistema(IReturnError erro, String detalhe) {
		// Returns the exception rather than throwing it, so the caller must write throw.
		return ThrowMachine.levantarErrosSistema(erro, detalhe);
	}
	
	/**
	 * Cria uma exceção de sistema com o erro, o detalhe e a causa informados.
	 * 
	 * @param erro o erro a ser considerado como motivo
	 * @param causa a causa para ser armazenada
	 * @return a exceção para ser lançada na camada de serviço
	 */
	public static SistemaException levantarErrosSistema(IReturnError erro, String detalhe, Throwable causa) {
		return ThrowMachine.levantarErrosSistema(erro, detalhe, causa);
	}

	public static InternalException levantarErrosInterno(IReturnError erro, String detalhe, Throwable causa) {
		return ThrowMachine.levantarErrosInterno(erro, detalhe, causa);
	}

	
	
	/**
	 * Lança as exceções de negócio automaticamente a partir de uma entidade anotada
	 * 
	 * @param objeto Objeto de entrada para o CRUD
	 * @param localizacao da camada de serviço correspondente (CDU ou outra)
	 * @throws NegocioException
	 */
	public static void levantarErrosNegocioAnotado(AbstractEntity objeto, String localizacao) throws NegocioException {
		// Uses a fresh manipulator, so errors from any other manipulator are not included.
		AnexoManipulador manipulador = new AnexoManipulador();
		// Validates the entity's runtime class, so annotations on subclasses are checked.
		ValidacaoEntidade.validaErros(manipulador, objeto, localizacao);
		if(manipulador.haErros()) {
			throw new NegocioException(manipulador.getRetorno());
		}
	}

	/**
	 * Cria uma exceção de negócio com um erro somente e o detalhe informado.
	 */
	public static NegocioException levantarErrosNegocio(IReturnError erro, String detalhe) {
		return ThrowMachine.levantarErrosNegocio(erro, detalhe);
	}

	/**
	 * Cria uma exceção de negócio com um erro somente, sem detalhe.
	 */
	public static NegocioException levantarErrosNegocio(IReturnError erro) {
		return ThrowMachine.levantarErrosNegocio(erro);
	}

}
