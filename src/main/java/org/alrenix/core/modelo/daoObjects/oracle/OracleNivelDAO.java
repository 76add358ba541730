/*
 * Reads and writes nivel rows in CMN_NIVEL, where each row names its parent nivel, plus the links
 * between estaciones and niveles in CMN_REL_ESTACION_NIVEL. The public methods borrow a connection
 * from AlrenixPoolDB and release it in finally. Writes commit on success or roll back on failure,
 * wrapping errors in DAOException. Nivel reads go through two protected helpers that take an
 * already open connection and build a Nivel by walking up the parent column recursively;
 * OracleJerarquiaDAO reuses one of them on its own connection. A second crearNivel creates a
 * circulo's nivel under N0, with an id drawn from a database sequence.
 */
package org.alrenix.core.modelo.daoObjects.oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.alrenix.core.modelo.daoObjects.DAOException;
import org.alrenix.core.modelo.daoObjects.NivelDAO;
import org.alrenix.core.modelo.transferObjects.Estacion;
import org.alrenix.core.modelo.transferObjects.Nivel;
import org.alrenix.core.modelo.transferObjects.RelEstacionNivel;
import org.alrenix.core.pooldb.AlrenixPoolDB;

/**
 * Título: OracleNivelDAO
 * Descripción: Clase que se comunica directamente con la tabla de Nivel de la base de datos
 * con el fin de traspasar los datos de este modelo al otro
 */
public class OracleNivelDAO implements NivelDAO
{


  /**
  * @see org.alrenix.core.modelo.daoObjects.NivelDAO#crearNivel
  */
  public void crearNivel(Nivel n) throws DAOException
  {
    Connection conn=null;
    PreparedStatement batch=null;
    PreparedStatement batchRel=null;
    try
    {
      conn=AlrenixPoolDB.getInstancia().obtenerConexion();
      // A root nivel has no parent, so the parent column is bound as null.
      String padre=null;
      if(n.getParent()!=null)
      {
        padre=n.getParent().getNivelId();
      }
      String insNivel="INSERT INTO CMN_NIVEL VALUES(?,?,?,?,?,?,?,?)";
      batch=conn.prepareStatement(insNivel);
      batch.setString(1,n.getNivelId());
      batch.setString(2,padre);
      batch.setString(3,n.getNombre());
      batch.setString(4,n.getAtributo1());
      batch.setString(5,n.getAtributo2());
      batch.setString(6,n.getAtributo3());
      batch.setString(7,n.getAtributo4());
      batch.setString(8,n.getAtributo5());
      batch.executeUpdate();
      batch.close();
      // The nivel row is inserted before its estacion links, and both go into one transaction
      // committed at the end, so a failed link insert rolls back the nivel too.
      String insRel="INSERT INTO CMN_REL_ESTACION_NIVEL VALUES (?,?)";
      batchRel=conn.prepareStatement(insRel);
      // Each link is queued with addBatch and all of them are sent together by the single
      // executeBatch call below.
      for(int i=0;i<n.getRelEstacionNivels().size();i++)
	  {
	    RelEstacionNivel rel=(RelEstacionNivel)n.getRelEstacionNivels().get(i);
	    batchRel.setString(1,rel.getEstacionId());
	    batchRel.setString(2,rel.getNivelId());
	    batchRel.addBatch();
	  }
	  batchRel.executeBatch();
	  batchRel.close();
	  conn.commit();
    }
    catch(SQLException sqle)
    {
      AlrenixPoolDB.rollback(conn);
      throw new DAOException("No se pudo crear el nivel:"+sqle.getMessage());
    }
    catch(Throwable e)
    {
      AlrenixPoolDB.rollback(conn);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      AlrenixPoolDB.cerrar(batch);
      AlrenixPoolDB.cerrar(batchRel);
      AlrenixPoolDB.getInstancia().liberarConexion(conn);
    }
  }

  /**
  * @see org.alrenix.core.modelo.daoObjects.NivelDAO#consultarNivel
  */
  public Nivel consultarNivel(String ID) throws DAOException
  {
    Connection conn=null;
    try
    {
      conn=AlrenixPoolDB.getInstancia().obtenerConexion();
      // A fresh cache is made for each call. This connection stays open for every recursive parent
      // lookup and is released only in finally.
      Nivel niv=consultarNivel(ID,new OracleCache(),conn);
      return niv;
	}
	catch(SQLException sqle)
	{
      throw new DAOException("No se pudo consultar el nivel:"+sqle.getMessage());
	}
	catch(Throwable e)
	{
      throw new DAOException(e.getMessage());
	}
    finally
    {
      AlrenixPoolDB.getInstancia().liberarConexion(conn);
    }
  }

  /**
   * @see org.alrenix.core.modelo.daoObjects.NivelDAO#consultarNivelByCirculo
  */
  public Nivel consultarNivelByCirculo(String ID) throws DAOException
  {
    Connection conn=null;
    try
    {
      conn=AlrenixPoolDB.getInstancia().obtenerConexion();
      Nivel niv=consultarNivelByCirculo(ID,new OracleCache(),conn);
      return niv;
    }
    catch(SQLException sqle)
    {
      throw new DAOException("No se pudo consultar el nivel por circulo:"+sqle.getMessage());
    }
    catch(Throwable e)
    {
      throw new DAOException(e.getMessage());
    }
    finally
    {
      AlrenixPoolDB.getInstancia().liberarConexion(conn);
    }
  }
  
  /**
  * @see org.alrenix.core.modelo.daoObjects.NivelDAO#actualizarNivel
  */
  //Actualizar
  public void actualizarNivel(Nivel n) throws DAOException
	{
	  Connection conn=null;
      // The parent id is worked out before the connection is borrowed; a null parent clears the
      // parent column.
      String padre=null;
      if(n.getParent()!=null)
      {
    	padre=n.getParent().getNivelId();
      }
      try
      {
    	conn=AlrenixPoolDB.getInstancia().obtenerConexion();
    	String update="UPDATE CMN_NIVEL SET NIVEL_SUPERIOR_ID=?,NOMBRE=?,ATRIBUTO1=?,ATRIBUTO2=?,ATRIBUTO3=?,ATRIBUTO4=?,ATRIBUTO5=? WHERE NIVEL_ID=?";
    	PreparedStatement batch=conn.prepareStatement(update);
    	batch.setString(1,padre);
    	batch.setString(2,n.getNombre());
    	batch.setString(3,n.getAtributo1());
    	batch.setString(4,n.getAtributo2());
    	batch.setString(5,n.getAtributo3());
    	batch.setString(6,n.getAtributo4());
    	batch.setString(7,n.getAtributo5());
    	// The eighth placeholder is the WHERE key, so an update never changes the nivel id itself.
    	batch.setString(8,n.getNivelId());
    	batch.executeUpdate();
    	batch.close();
		conn.commit();
      }
      catch(SQLException sqle)
      {
    	AlrenixPoolDB.rollback(conn);
    	throw new DAOException("No se pudo actualizar el nivel:"+sqle.getMessage());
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
  * @see org.alrenix.core.modelo.daoObjects.NivelDAO#eliminarNivel
  */
  //Eliminar
  public void eliminarNivel(Nivel n) throws DAOException
  {
    Connection conn=null;
    String delNivel="DELETE FROM CMN_NIVEL WHERE NIVEL_ID=?";
    String delRelEstacionNivel="DELETE FROM CMN_REL_ESTACION_NIVEL WHERE NIVEL_ID=?";
    String selNivelesHijos="SELECT NIVEL_ID FROM CMN_NIVEL WHERE NIVEL_SUPERIOR_ID=?";
    PreparedStatement consulta=null;
    PreparedStatement borrarRel=null;
    PreparedStatement borrarNivel=null;
    try
    {
      conn=AlrenixPoolDB.getInstancia().obtenerConexion();
      consulta=conn.prepareStatement(selNivelesHijos);
      consulta.setString(1,n.getNivelId());
      ResultSet rs=consulta.executeQuery();
      // A single child row is enough to refuse, and the check runs before any delete, so nothing
      // is removed. The DAOException thrown here is caught by the Throwable branch below, which
      // rolls back and throws a new DAOException with the same message.
      if(rs.next())
      {
    	rs.close();
    	consulta.close();
    	throw new DAOException("El nivel "+n.getNivelId()+" no se puede borrar porque tiene niveles hijos");
      }

      // The estacion links are deleted before the nivel row, and both deletes commit together.
      borrarRel=conn.prepareStatement(delRelEstacionNivel);
      borrarRel.setString(1,n.getNivelId());
      borrarRel.executeUpdate();
      borrarRel.close();
      borrarNivel=conn.prepareStatement(delNivel);
      borrarNivel.setString(1,n.getNivelId());
      borrarNivel.executeUpdate();
      borrarNivel.close();
      conn.commit();
    }
    catch(SQLException sqle)
    {
      AlrenixPoolDB.rollback(conn);
      throw new DAOException("No se pudo eliminar el nivel:"+sqle.getMessage());
    }
    catch(Throwable e)
    {
      AlrenixPoolDB.rollback(conn);
      throw new DAOException(e.getMessage());
    }
    finally
    {
      AlrenixPoolDB.cerrar(consulta);
      AlrenixPoolDB.cerrar(borrarRel);
      AlrenixPoolDB.cerrar(borrarNivel);
      AlrenixPoolDB.getInstancia().liberarConexion(conn);
    }
  }

  /**
  * @see org.alrenix.core.modelo.daoObjects.NivelDAO#obtenerNivelesEstacion
  */
  public List obtenerNivelesEstacion(Estacion e) throws DAOException
  {
    Connection conn=null;
    String cons="SELECT NIVEL_ID FROM CMN_REL_ESTACION_NIVEL WHERE ESTACION_ID=?";
    List niveles=new ArrayList();
    try
    {
      conn=AlrenixPoolDB.getInstancia().obtenerConexion();
      PreparedStatement pr=conn.prepareStatement(cons);
      pr.setString(1,e.getEstacionId());
      ResultSet rs=pr.executeQuery();
      while(rs.next())
	  {
	     String id=rs.getString(1);
	     // Each linked nivel is read in full, with its parent chain, on the same connection while
	     // the outer ResultSet is still open. A nivel id returned twice appears twice in the list.
	     Nivel n=consultarNivel(id,new OracleCache(),conn);
		 niveles.add(n);
	  }
      rs.close();
      pr.close();
	  return niveles;
    }
    catch(SQLException sqle)
    {
	  throw new DAOException("No se pudieron obtener los niveles de la estacion:"+sqle.getMessage());
    }
  	catch(Throwable te)
  	{
  	  throw new DAOException(te.getMessage());
  	}
    finally
    {
      AlrenixPoolDB.getInstancia().liberarConexion(conn);
    }
  }

  /**
   * Auxiliar a consultarNivel
   * @param ID Identificador del nivel
   * @param cache Cache de relaciones
   * @param conn Conexion a la base de datos
   * @return Nivel del id indicado, con su nivel superior consultado de forma recursiva
   * */
  protected Nivel consultarNivel(String ID,OracleCache cache,Connection conn) throws DAOException
  {
	  // Starts empty, so an id with no row, including a null parent id that matches nothing,
	  // returns a Nivel with no fields set. This is what ends the recursion above the root.
	  Nivel niv=new Nivel();
	  String cons="SELECT * FROM CMN_NIVEL WHERE NIVEL_ID=?";
	  PreparedStatement pre=null;
      try
      {
	    pre=conn.prepareStatement(cons);
	    pre.setString(1,ID);
	    ResultSet rs=pre.executeQuery();
	    while(rs.next())
	    {
		  // Column 2 holds the parent id; it is read below for the recursive call and is not
		  // stored as a field.
		  String id=rs.getString(1);
		  String nom=rs.getString(3);
		  String at1=rs.getString(4);
		  String at2=rs.getString(5);
		  String at3=rs.getString(6);
		  String at4=rs.getString(7);
		  String at5=rs.getString(8);
		  niv.setAtributo1(at1);
		  niv.setAtributo2(at2);
		  niv.setAtributo3(at3);
		  niv.setAtributo4(at4);
		  niv.setAtributo5(at5);
		  niv.setNombre(nom);
		  niv.setNivelId(id);
		  // Recurses upward. Take a nivel A whose parent B is a root: loading A queries B, then
		  // queries B's null parent. The result is A with parent B, whose own parent is an empty
		  // Nivel, and each level keeps its statement open until the level above returns.
		  niv.setParent(consultarNivel(rs.getString(2),cache,conn));
	    }
	    rs.close();
	    pre.close();
      }
      catch(SQLException e)
      {
        throw new DAOException("No se pudo consultar el nivel:"+e.getMessage());
      }
      finally
      {
        // Closed here as well, so the statement is released even when the query or the recursion
        // throws.
        AlrenixPoolDB.cerrar(pre);
      }
	  return niv;
  }

  /**
   * Auxiliar a consultarNivelByCirculo
   * @param ID Identificador del circulo, guardado en ATRIBUTO1
   * @param cache Cache de relaciones
   * @param conn Conexion a la base de datos
   * @return Nivel cuyo ATRIBUTO1 es el ID indicado, con su nivel superior consultado de forma recursiva
   * */
  protected Nivel consultarNivelByCirculo(String ID,OracleCache cache,Connection conn) throws DAOException
  {
	  Nivel niv=new Nivel();
	  // Matches on ATRIBUTO1, the column where the circulo variant of crearNivel stores the
	  // circulo id; if several niveles match, the fields of the last row read win.
	  String cons="SELECT * FROM CMN_NIVEL WHERE ATRIBUTO1=?";
      try
      {
	    PreparedStatement pre=conn.prepareStatement(cons);
	    pre.setString(1,ID);
	    ResultSet rs=pre.executeQuery();
	    while(rs.next())
	    {
		  String id=rs.getString(1);
		  String nom=rs.getString(3);
		  String at1=rs.getString(4);
		  String at2=rs.getString(5);
		  String at3=rs.getString(6);
		  String at4=rs.getString(7);
		  String at5=rs.getString(8);
		  niv.setAtributo1(at1);
		  niv.setAtributo2(at2);
		  niv.setAtributo3(at3);
		  niv.setAtributo4(at4);
		  niv.setAtributo5(at5);
		  niv.setNombre(nom);
		  niv.setNivelId(id);
		  // Only the match itself is found by ATRIBUTO1; its parents are resolved by id through
		  // consultarNivel on the same connection.
		  niv.setParent(consultarNivel(rs.getString(2),cache,conn));
	    }
	    rs.close();
	    pre.close();
      }
      catch(SQLException e)
      {
        throw new DAOException("No se pudo consultar el nivel del circulo:"+e.getMessage());
      }
	  return niv;
  }

  /**
   * Crea el nivel de un circulo bajo el nivel N0
   * @param idCirculo
   * @param nombreCirculo
   * @throws DAOException
   */
  public void crearNivel(String idCirculo,String nombreCirculo) throws DAOException
  {
	Connection conn=null;
    try
    {
      conn=AlrenixPoolDB.getInstancia().obtenerConexion();
      String padre="N0";
      // Draws the next value of the sequence to build the new id; if the sequence returns 7, the
      // nivel becomes N7.
      String consulta="SELECT ALRENIX_SCN_CMN_NIVEL.NEXTVAL FROM DUAL";
      Statement query=conn.createStatement();
      ResultSet rs=query.executeQuery(consulta);
      Integer nextVal=null;
      while(rs.next())
      {
        int nv=rs.getInt(1);
        // If the query returned no row, nextVal stays null and the toString call below throws,
        // which the Throwable branch turns into a rollback and a DAOException.
        nextVal=new Integer(nv);
      }
      String nivel="N"+nextVal.toString();           
      // Only id, parent, name and ATRIBUTO1 are set; attributes 2 to 5 are inserted as null.
      String insNivel="INSERT INTO CMN_NIVEL VALUES(?,?,?,?,null,null,null,null)";
      PreparedStatement batch=conn.prepareStatement(insNivel);
      batch.setString(1,nivel);
      batch.setString(2,padre);
      batch.setString(3,nombreCirculo);
      batch.setString(4,idCirculo);
      batch.executeUpdate();
      rs.close();
      query.close();
      batch.close();
	  conn.commit();
    }
    catch(SQLException sqle)
    {
      AlrenixPoolDB.rollback(conn);
      throw new DAOException("No se pudo crear el nivel:"+sqle.getMessage());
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
