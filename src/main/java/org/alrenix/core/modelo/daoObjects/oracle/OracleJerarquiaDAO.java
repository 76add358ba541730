/*
 * Stores and reads hierarchy rows in CMN_JERARQUIA, each pointing to a starting nivel by its id.
 * Every method borrows a connection from the AlrenixPoolDB singleton and hands it back in finally.
 * Writes commit on success, roll back on any failure, and wrap the cause in DAOException. The read
 * resolves the starting nivel through OracleNivelDAO on the same connection, so the whole chain of
 * parent niveles is loaded with one borrowed connection.
 */
package org.alrenix.core.modelo.daoObjects.oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.alrenix.core.modelo.daoObjects.DAOException;
import org.alrenix.core.modelo.daoObjects.JerarquiaDAO;
import org.alrenix.core.modelo.transferObjects.Jerarquia;
import org.alrenix.core.pooldb.AlrenixPoolDB;

public class OracleJerarquiaDAO implements JerarquiaDAO 
{
	/**
   * @see org.alrenix.core.modelo.daoObjects.JerarquiaDAO#crearJerarquia
  */ 
  public void crearJerarquia(Jerarquia j) throws DAOException
	{
	  Connection conn=null;
	  PreparedStatement batch=null;
      try
      {
    	conn=AlrenixPoolDB.getInstancia().obtenerConexion();
        // Positional insert: the values must follow the table's column order of id, name,
        // description and starting nivel id, and that fourth column is the one the read loads as
        // the nivel.
        String insJerarquia="INSERT INTO CMN_JERARQUIA VALUES(?,?,?,?)";
        batch=conn.prepareStatement(insJerarquia);
        batch.setString(1,j.getJerarquiaId());
        batch.setString(2,j.getNombre());
        batch.setString(3,j.getDescripcion());
        // Only the id of the nivel is stored. A Jerarquia without a nivel fails here with a
        // NullPointerException, which the Throwable branch rolls back and rewraps as a
        // DAOException.
        batch.setString(4,j.getnivel().getNivelId());
        batch.executeUpdate();
        batch.close();
        conn.commit();
      }
      catch(SQLException sqle)
      {
        AlrenixPoolDB.rollback(conn);
        throw new DAOException("No se pudo crear la jerarquía: "+sqle.getMessage());
      }
      catch(Throwable e)
      {
        AlrenixPoolDB.rollback(conn);
    	throw new DAOException(e.getMessage());
      }
      finally
      {
        AlrenixPoolDB.cerrar(batch);
        AlrenixPoolDB.getInstancia().liberarConexion(conn);
      }

	}
	
	/**
   * @see org.alrenix.core.modelo.daoObjects.JerarquiaDAO#consultarJerarquia
  */
  public Jerarquia consultarJerarquia(String ID) throws DAOException
	{
	  Connection conn=null;
	  // Created before the query, so an id with no row yields an empty Jerarquia rather than null;
	  // if several rows matched, the last one read would win.
	  Jerarquia j=new Jerarquia();
	  String cons="SELECT * FROM CMN_JERARQUIA WHERE JERARQUIA_ID=?";
	  try
	  {
      conn=AlrenixPoolDB.getInstancia().obtenerConexion();
      PreparedStatement pre=conn.prepareStatement(cons);
      pre.setString(1,ID);
      ResultSet rs=pre.executeQuery();	
		  OracleNivelDAO dao=new OracleNivelDAO();
      while(rs.next())
		  {
			  String id     =rs.getString(1);
			  String nom    =rs.getString(2);
		      String desc   =rs.getString(3);
		      String inicio =rs.getString(4);
		      j.setDescripcion(desc);
              j.setNombre(nom);
		      j.setJerarquiaId(id);
              // The nivel loader is handed this same connection, which is released in finally only
              // after the whole parent chain has been read.
              j.setnivel(dao.consultarNivel(inicio,new OracleCache(),conn));
		  }
      rs.close();
      pre.close();
	  }
	  catch(SQLException sqle)
	  {
		throw new DAOException("No se pudo consultar la jerarquía:"+sqle.getMessage());
	  }
      catch(Throwable e)
      {
    	throw new DAOException(e.getMessage());
      }
      finally
      {
    	AlrenixPoolDB.getInstancia().liberarConexion(conn); 
      }		
	  return j;
	}
	
	/**
   * @see org.alrenix.core.modelo.daoObjects.JerarquiaDAO#actualizarJerarquia
  */
  public void actualizarJerarquia(Jerarquia j) throws DAOException
	{
	  Connection conn=null;
      try
      {
        conn=AlrenixPoolDB.getInstancia().obtenerConexion();
        // The id goes last because it is bound to the WHERE clause as the fourth placeholder, so
        // an update never changes the id itself.
        String update="UPDATE CMN_JERARQUIA SET NOMBRE=?,DESCRIPCION=?, NIVEL_INICIO=? WHERE JERARQUIA_ID=?";
        PreparedStatement batch=conn.prepareStatement(update);
        batch.setString(1,j.getNombre());
        batch.setString(2,j.getDescripcion());
        batch.setString(3,j.getnivel().getNivelId());
        batch.setString(4,j.getJerarquiaId());
        batch.executeUpdate();
        batch.close();
        conn.commit();
      }
      catch(SQLException sqle)
      {
        AlrenixPoolDB.rollback(conn);
        throw new DAOException("No se pudo actualizar la jerarquía:"+sqle.getMessage());
      }
      catch(Throwable e)
      {
        AlrenixPoolDB.rollback(conn);
    	throw new DAOException(e.getMessage());
      }
      finally
      {
        AlrenixPoolDB.getInstancia().liberarConexion(conn);
      }
	
	}
	
	/**
   * @see org.alrenix.core.modelo.daoObjects.JerarquiaDAO#eliminarJerarquia
  */
  public void eliminarJerarquia(Jerarquia j) throws DAOException
	{
	  Connection conn=null;
      // Deleting an id that has no row changes nothing and still commits without error.
      String delete="DELETE FROM CMN_JERARQUIA WHERE JERARQUIA_ID=?";
      try
      {
    	conn=AlrenixPoolDB.getInstancia().obtenerConexion();
    	PreparedStatement batch=conn.prepareStatement(delete);
    	batch.setString(1,j.getJerarquiaId());
    	batch.executeUpdate();
    	batch.close();
    	conn.commit();
      }
      catch(SQLException sqle)
      {
    	AlrenixPoolDB.rollback(conn);  
      	throw new DAOException("No se pudo eliminar la jerarquía:"+sqle.getMessage());
      }
      catch(Throwable e)
      {
    	AlrenixPoolDB.rollback(conn);
      	throw new DAOException(e.getMessage());
      }
      finally
      {
    	AlrenixPoolDB.getInstancia().liberarConexion(conn);
      }

	}

}
