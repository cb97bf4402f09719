package br.gov.dalmezo.hibernate.dialect;

import org.hibernate.dialect.Dialect;

/**
 * Dialeto do Adabas D: a descoberta escolhe por ele a estratégia de chave ADABAS.
 */
public class AdabasShadow6Dialect extends Dialect {
}
