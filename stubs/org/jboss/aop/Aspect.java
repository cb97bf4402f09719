/*
 * Stand-in for JBoss AOP's @Aspect (not served by Maven Central), kept at run time.
 * Compiled with the build, left out of the library's jar.
 */
package org.jboss.aop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jboss.aop.advice.Scope;

@Retention(RetentionPolicy.RUNTIME)
public @interface Aspect {
	Scope scope();
}
