/*
 * Maps field path to filter value, read by buildQuery and setParameters.
 */
package br.gov.dalmezo.dao.jpa.util;

import java.util.HashMap;

public class Parametros extends HashMap<String, Object> {
}
