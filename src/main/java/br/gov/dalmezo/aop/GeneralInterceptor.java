/*
 * Checks the passport carried by each call into a facade method before the call may proceed. One
 * aspect instance per VM binds its advice to a pointcut that matches every method of classes in a
 * facade package. The advice reads the first argument as an AbstractEnvDto and rejects a missing
 * or blank passport with a security error. Otherwise it passes control on down the chain.
 */
package br.gov.dalmezo.aop;

import br.gov.dalmezo.dto.AbstractEnvDto;
import br.gov.dalmezo.exception.control.AnexoManipulador;
import br.gov.dalmezo.exception.security.PassaportInvalidoException;
import br.gov.dalmezo.exception.security.errors.ErroPassaporte;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.jboss.aop.Aspect;
import org.jboss.aop.Bind;
import org.jboss.aop.PointcutDef;
import org.jboss.aop.advice.Scope;
import org.jboss.aop.joinpoint.Invocation;
import org.jboss.aop.joinpoint.MethodInvocation;
import org.jboss.aop.pointcut.Pointcut;

@Aspect(scope = Scope.PER_VM)
public class GeneralInterceptor {

	private Logger log = LogManager.getLogger(this.getClass());

	@PointcutDef("execution(* *.facade.*->*(..))")
	public static Pointcut metodosDeNegocio;

	@Bind(pointcut = "br.gov.dalmezo.aop.GeneralInterceptor.metodosDeNegocio")
	public Object validarPassaport(Invocation context)
			throws PassaportInvalidoException, Exception, Throwable {
		this.log.info("Validando o passaporte...");
		AnexoManipulador anexoManipulador = new AnexoManipulador();
		// The advised method's first argument must be an AbstractEnvDto. With no arguments, or
		// another type there, this line throws before any check runs.
		AbstractEnvDto dtoEnvio = (AbstractEnvDto) ((MethodInvocation) context)
				.getArguments()[0];
		String passport = dtoEnvio.getPassaporte();
		if (!passaportValido(passport)) {
			anexoManipulador.ERRO_SEGURANCA(ErroPassaporte.PASSAPORTE_INVALIDO);
			// The exception carries the error recorded on the manipulator just above, so
			// ERRO_SEGURANCA must be called first.
			throw new PassaportInvalidoException(anexoManipulador.getRetorno());
		}
		return context.invokeNext();
	}

	public boolean passaportValido(String passaport) {
		/*
		 * Um passaporte ausente ou em branco é recusado.
		 */
		return passaport != null && passaport.trim().length() > 0;
	}

}
