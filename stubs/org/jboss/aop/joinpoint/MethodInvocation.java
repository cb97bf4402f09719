/*
 * Stand-in for JBoss AOP's MethodInvocation (not served by Maven Central): a method call on a
 * target with its arguments. Compiled with the build, left out of the library's jar.
 */
package org.jboss.aop.joinpoint;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvocation implements Invocation {

	private Object target;
	private Method method;
	private Object[] arguments;

	public MethodInvocation(Object target, Method method, Object[] arguments) {
		this.target = target;
		this.method = method;
		this.arguments = arguments;
	}

	public Object[] getArguments() {
		return arguments;
	}

	/**
	 * Calls the target method directly; JBoss AOP runs any remaining interceptors first.
	 */
	public Object invokeNext() throws Throwable {
		try {
			return method.invoke(target, arguments);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
