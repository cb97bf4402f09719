package br.gov.dalmezo.dao.entity;

/**
 *
 * Contrato com outros objetos do tipo <b>IEntityDao</b> que serão usados para resgatar diversos campos
 * que são necessários em algum funcionalidade eventual oriunda de outros DAO's
 */
public interface IEntityDao {
    /**
     * Nome da coluna que é o campo nome. Geralmente ele pode não ser a chave, mas é a
     * propriedade que tem o nome da entidade.
     *
     * @return nome do campo que guarda o nome da entidade
     */
    public String getNameField();

    /**
     * Retorna o nome do campo que é a chave primária da entidade
     *
     * @return nome do campo que guarda a chave primária da entidade
     */
    public String getIdField();

    /**
     * Qualquer inicialização de dados do DAO que deva ser feita é executada na implementação <b>desse</b> método apenas.
     */
    public void initializeDao();
}
