/*
 * Stand-in for JBoss AOP's Pointcut (not served by Maven Central): the type of a pointcut field.
 * Compiled with the build, left out of the library's jar.
 */
package org.jboss.aop.pointcut;

public interface Pointcut {
}
