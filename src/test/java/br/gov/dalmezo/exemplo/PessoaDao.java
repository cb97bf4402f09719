/*
 * Paginated DAO for Pessoa entities keyed by Long ids.
 */
package br.gov.dalmezo.exemplo;

import br.gov.dalmezo.dao.entity.AbstractEntityPaginatedDao;

public class PessoaDao extends AbstractEntityPaginatedDao<Pessoa, Long> {
}
