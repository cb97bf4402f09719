/*
 * Turns a map of field paths to filter values, plus an optional ordering, into JPQL for one
 * entity, binds the values as named parameters and runs it as a list or a count. Queries start
 * with "WHERE 0 = 0" so that each filter can append " AND ...". buildQuery writes the conditions
 * and setParameters binds them, so both must skip exactly the same entries.
 */
package br.gov.dalmezo.dao.jpa.util;

import br.gov.dalmezo.sql.Sqlike;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.Query;

public abstract class AbstractQuery<TipoObject> {
	
	/**
	 * Accepts a dotted path of Java identifiers such as "cliente.nome"; field names are spliced
	 * into the JPQL text, so anything else is rejected.
	 */
	private static final Pattern CAMPO = Pattern.compile(
			"\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*(\\.\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)*");
	/**
	 * Accepts the same path, optionally followed by whitespace and ASC or DESC in any case, e.g.
	 * "nome desc".
	 */
	private static final Pattern CAMPO_ORDENACAO = Pattern.compile(CAMPO.pattern() + "(\\s+(?i:ASC|DESC))?");
	
	protected EntityManager em;
	protected Class<TipoObject> classe;

	/**
	 * Holds the last JPQL text built by createQuery; baseCount without parameters does not update
	 * it.
	 */
	protected String queryJQL;
	
	protected AbstractQuery(EntityManager em, Class<TipoObject> classe){
		this.em = em;
		this.classe = classe;
	}
	
	protected Query createQuery(String jql, Map<String, Object> parametros, String[] ordenacao, Map<String, TipoOrdenacao> ordenacaoPorTipo){
		// A non-null String[] wins even when it is empty; in that case no ORDER BY is added and
		// the map is ignored.
		if (ordenacao != null){
			jql += this.buildQuery(parametros) + this.buildOrdenacao(ordenacao);
		} else {
			jql += this.buildQuery(parametros) + this.buildOrdenacao(ordenacaoPorTipo);
		}
		queryJQL = jql;
		return this.setParameters(parametros, jql);
	}
	
	/**
	 * Validates the name after trimming but returns it unchanged; a null or non-matching name
	 * throws IllegalArgumentException.
	 */
	private static String campo(String field, Pattern padrao){
		if (field == null || !padrao.matcher(field.trim()).matches()){
			throw new IllegalArgumentException("Campo inválido: " + field);
		}
		return field;
	}
	
	String buildQuery(Map<String, Object> parametros){
		String jql="";
		if (parametros != null) {
			Iterator<String> itParam = parametros.keySet().iterator();
			while (itParam.hasNext()){
				String field = campo(itParam.next(), CAMPO);
				if (parametros.get(field) == TipoCampo.NULL){
					jql+=" AND o."+field+TipoCampo.NULL.getTipo();
				} else if (parametros.get(field) == TipoCampo.NOT_NULL){
					jql+=" AND o."+field+TipoCampo.NOT_NULL.getTipo();
				} else if (parametros.get(field) instanceof String) {
					if (((String)parametros.get(field)).trim().length() > 0){
						// The parameter name swaps dots for underscores, e.g. "cliente.nome" binds
						// as :cliente_nome; blank strings add no condition.
						jql+= " AND LOWER(o."+field+") LIKE :" + field.replace('.', '_'); 
					}
				} else if (parametros.get(field) instanceof Collection<?>) {
					Collection<?> lis = (Collection<?>) parametros.get(field);
					// Empty collections add no condition, so that filter is dropped rather than
					// matching nothing.
					if (lis.size() > 0){
						jql+= " AND o."+field+" IN (:" + field.replace('.', '_') + ")"; 
					}
				} else {
					// Any other value, including null, becomes an equality test.
					jql+=" AND o."+field+" = :"+ field.replace('.', '_');
				}
			}
		}
		return jql;
	}

	String buildOrdenacao(String[] ordenacao){
		String jql = "";
		if (ordenacao != null && ordenacao.length > 0){
			jql += " ORDER BY";
			for (int i = 0; i < ordenacao.length; i++){
				String campoOrdenacao = campo(ordenacao[i], CAMPO_ORDENACAO);
				if (i == 0){
					jql += " o." + campoOrdenacao;
				} else {
					jql += ", o." + campoOrdenacao;
				}
			}
		}
		return jql;
	}
	
	String buildOrdenacao(Map<String, TipoOrdenacao> ordenacao){
		String jql = "";
		if (ordenacao != null && ordenacao.size() > 0){
			boolean primeiro = true;
			jql += " ORDER BY";
			Iterator<String> itOrden = ordenacao.keySet().iterator();
			while (itOrden.hasNext()){
				String field = campo(itOrden.next(), CAMPO);
				// A null direction defaults to CRESCENTE; keys come in the map's iteration order.
				TipoOrdenacao tipo = (ordenacao.get(field) == null? TipoOrdenacao.CRESCENTE: ordenacao.get(field));
				if (primeiro){
					jql += " o." + field + tipo.getTipo();
					primeiro = false;
				} else {
					jql += ", o." + field + tipo.getTipo();
				}
			}
		}
		return jql;
	}
	
	Query setParameters(Map<String, Object> parametros, String jql){
		Query query = em.createQuery(jql); 
		if (parametros != null) {
			Iterator<String> itParam = parametros.keySet().iterator();
			while (itParam.hasNext()){
				String field = itParam.next();
				// buildQuery already wrote these markers into the text, and they take no
				// parameter.
				if (parametros.get(field) == TipoCampo.NULL || parametros.get(field) == TipoCampo.NOT_NULL){
					// Não faz nada
				} else if (parametros.get(field) instanceof String) {
					if (((String)parametros.get(field)).trim().length() > 0){
						// The value goes through Sqlike.contendo, then is trimmed and lowercased
						// to match the LOWER(...) applied to the column.
						query.setParameter(field.replace('.', '_'), Sqlike.contendo((String)parametros.get(field)).trim().toLowerCase()); 
					}
				} else if (parametros.get(field) instanceof Collection<?>) {
					Collection<?> lis = (Collection<?>) parametros.get(field);
					if (lis.size() > 0){
						query.setParameter(field.replace('.', '_'), parametros.get(field));
					}
				} else {
					query.setParameter(field.replace('.', '_'), parametros.get(field));
				}
			}
		}
		return query;
	}
	
	
	@SuppressWarnings("unchecked")
	protected List<TipoObject> baseFind(Class<TipoObject> c, Map<String, Object> parametros, String[] ordenacao, Map<String, TipoOrdenacao> ordenacaoPorTipo){
		List<TipoObject> list = null; 
		try{
			String jql = "SELECT o FROM " + c.getSimpleName() + " o WHERE 0 = 0";
			Query query = this.createQuery(jql, parametros, ordenacao, ordenacaoPorTipo);
			list = query.getResultList();
		} catch (NoResultException e){
			return null;
		}
		return list;
	}
	
	protected long baseCount(Class<TipoObject> c, Map<String, Object> parametros){
		Long count = null;
		String jql = "SELECT count(o) FROM " + c.getSimpleName() + " o WHERE 0 = 0";
		// Without parameters the base text runs directly and skips createQuery.
		if (parametros == null){
			count = (Long)em.createQuery(jql).getSingleResult();
		} else {
			count = (Long)this.createQuery(jql, parametros, null, null).getSingleResult();
		}
		
		return count;
	}
}
