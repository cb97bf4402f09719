/*
 * Stand-in for JBoss AOP's Scope (not served by Maven Central): only the scope the back end uses.
 * Compiled with the build, left out of the library's jar.
 */
package org.jboss.aop.advice;

public enum Scope {
	PER_VM
}
