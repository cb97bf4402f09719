/*
 * Tests that GeneralInterceptor's validarPassaport lets a facade call through when the DTO
 * argument holds a passport and refuses it otherwise. Each case builds a MethodInvocation on
 * PessoaFacade by hand, with the DTO as the first argument.
 */
package br.gov.dalmezo.aop;

import static br.gov.dalmezo.exemplo.Erros.assertErro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import br.gov.dalmezo.dto.AbstractEnvDto;
import br.gov.dalmezo.exception.security.PassaportInvalidoException;
import br.gov.dalmezo.exception.security.errors.ErroPassaporte;

import org.jboss.aop.joinpoint.MethodInvocation;
import org.junit.Test;

public class GeneralInterceptorTest {

	public static class PessoaFacade {
		public String saudar(AbstractEnvDto dto, String nome) {
			return "Olá, " + nome;
		}
	}

	/**
	 * The DTO is an anonymous subclass because AbstractEnvDto is abstract; the passport may be
	 * null.
	 */
	private static MethodInvocation chamada(String passaporte) throws NoSuchMethodException {
		AbstractEnvDto dto = new AbstractEnvDto() {
		};
		dto.setPassaporte(passaporte);
		return new MethodInvocation(new PessoaFacade(),
				PessoaFacade.class.getMethod("saudar", AbstractEnvDto.class, String.class), new Object[] {dto, "ana"});
	}

	@Test
	public void passportIsValidatedAroundTheFacadeMethod() throws Throwable {
		// When the passport is accepted, the facade's own result, the greeting, comes back
		// unchanged.
		assertEquals("Olá, ana", new GeneralInterceptor().validarPassaport(chamada("P-1")));
	}

	@Test
	public void missingOrBlankPassportIsRefused() throws Exception {
		// Both null and whitespace-only passports must raise PassaportInvalidoException tagged
		// PASSAPORTE_INVALIDO.
		for (String passaporte : new String[] {null, " "}) {
			// Built outside the lambda, so assertThrows covers only validarPassaport and not the
			// construction of the call.
			MethodInvocation invocation = chamada(passaporte);
			assertErro(ErroPassaporte.PASSAPORTE_INVALIDO,
					assertThrows(PassaportInvalidoException.class, () -> new GeneralInterceptor().validarPassaport(invocation)));
		}
	}
}
