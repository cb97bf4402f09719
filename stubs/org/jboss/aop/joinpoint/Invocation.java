/*
 * Stand-in for JBoss AOP's Invocation (not served by Maven Central): the intercepted call.
 * Compiled with the build, left out of the library's jar.
 */
package org.jboss.aop.joinpoint;

public interface Invocation {

	/**
	 * Goes on to the intercepted method and returns its result.
	 */
	Object invokeNext() throws Throwable;
}
