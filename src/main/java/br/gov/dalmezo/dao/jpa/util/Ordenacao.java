/*
 * Maps field path to sort direction; HashMap iteration decides multi-field order.
 */
package br.gov.dalmezo.dao.jpa.util;

import java.util.HashMap;

public class Ordenacao extends HashMap<String, TipoOrdenacao> {
}
