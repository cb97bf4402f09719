/*
 * Contract for a generic entity repository: create, merge, refresh, delete and flush on the
 * persistence context, lookup by id, and list or count queries filtered by a Parametros map and
 * optionally ordered by field names or an Ordenacao map.
 */
package br.gov.dalmezo.dao.jpa.util;

import java.util.List;

public interface IJPA<TipoObject, TipoID> {

	TipoObject create(TipoObject o);

    TipoObject merge(TipoObject o);

    TipoObject refresh(TipoObject o);

    void delete(TipoObject o);

    void flush();

    TipoObject findById(TipoID id);

    List<TipoObject> findAll();

    List<TipoObject> findAll(Parametros parametros);

    List<TipoObject> findByParametros(Parametros parametros);

    List<TipoObject> findByParametros(Parametros parametros,
                                                String[] ordenacao);

    List<TipoObject> findByParametros(Parametros parametros,
                                                Ordenacao ordenacao);

    long count();

    long count(Parametros parametros);
}
