package org.alrenix.core.modelo.daoObjects.oracle;

import org.alrenix.core.modelo.daoObjects.DAOException;
import org.alrenix.core.modelo.daoObjects.DAOFactory;
import org.alrenix.core.modelo.daoObjects.EstacionDAO;
import org.alrenix.core.modelo.daoObjects.JerarquiaDAO;
import org.alrenix.core.modelo.daoObjects.NivelDAO;
import org.alrenix.core.modelo.daoObjects.RolDAO;
import org.alrenix.core.modelo.daoObjects.UsuarioDAO;

/**
 * Implementación del patrón FactoryAbstract y la fábrica
 * del patrón DAOFactory
 */
public class OracleDAOFactory extends DAOFactory 
{
  /**
   * Obtiene un objeto DAO Estacion
   */ 
  public EstacionDAO getEstacionDAO() throws DAOException
  {
    // Every call builds a new DAO instance; the DAOs shown keep no fields, so sharing or
    // discarding them has no effect.
    return new OracleEstacionDAO();
  }
	
  /**
   * Obtiene un objeto DAO Rol
   **/
  public RolDAO getRolDAO() throws DAOException
  {
    return new OracleRolDAO();	
  }

  /**
   * Obtiene un objeto DAO Usuario
   **/
  public UsuarioDAO getUsuarioDAO() throws DAOException
  {
    return new OracleUsuarioDAO();
  }

  /**
   * Obtiene un objeto DAO Jerarquia
   **/
  public JerarquiaDAO getJerarquiaDAO() throws DAOException
  {
    // A new instance per call, like the other getters; connections are taken from the pool inside
    // each method, not held by the DAO.
    return new OracleJerarquiaDAO();
  }

  /**
   * Obtiene un objeto DAO Nivel
   **/
  public NivelDAO getNivelDAO() throws DAOException
  {
    return new OracleNivelDAO();
  }
  
}
