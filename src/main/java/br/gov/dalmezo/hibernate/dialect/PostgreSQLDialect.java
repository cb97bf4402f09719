package br.gov.dalmezo.hibernate.dialect;

/**
 * Dialeto PostgreSQL do back end: a descoberta escolhe por ele a estratégia de chave POSTGRES.
 */
public class PostgreSQLDialect extends org.hibernate.dialect.PostgreSQLDialect {
}
