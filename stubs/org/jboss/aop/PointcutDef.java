/*
 * Stand-in for JBoss AOP's @PointcutDef (not served by Maven Central), kept at run time.
 * Compiled with the build, left out of the library's jar.
 */
package org.jboss.aop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PointcutDef {
	String value();
}
