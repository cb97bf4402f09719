package br.gov.dalmezo.aop;

import static org.junit.Assert.assertEquals;

import br.gov.dalmezo.dto.AbstractEnvDto;

import org.jboss.aop.joinpoint.MethodInvocation;
import org.junit.Test;

public class GeneralInterceptorTest {

	public static class PessoaFacade {
		public String saudar(AbstractEnvDto dto, String nome) {
			return "Olá, " + nome;
		}
	}

	@Test
	public void passportIsValidatedAroundTheFacadeMethod() throws Throwable {
		AbstractEnvDto dto = new AbstractEnvDto() {
		};
		dto.setPassaporte("P-1");
		MethodInvocation invocation = new MethodInvocation(new PessoaFacade(),
				PessoaFacade.class.getMethod("saudar", AbstractEnvDto.class, String.class), new Object[] {dto, "ana"});
		assertEquals("Olá, ana", new GeneralInterceptor().validarPassaport(invocation));
	}
}
