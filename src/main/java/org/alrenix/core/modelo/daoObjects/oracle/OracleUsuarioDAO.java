/*
 * Reads and writes users and their role and per-station role assignments in the Oracle tables
 * CMN_USUARIO, CMN_REL_USU_ROL and CMN_REL_USU_ROL_EST. Write methods run all their statements on
 * one pooled connection and commit once at the end, calling AlrenixPoolDB.rollback on any failure.
 * List queries first select matching user IDs, then load each user with the protected
 * consultarUsuario on that same connection, so each listed Usuario carries only its own row and no
 * relations. consultarUsuarioConRelaciones also fills role relations, sharing an OracleCache with
 * OracleRolDAO.
 */
package org.alrenix.core.modelo.daoObjects.oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.alrenix.core.modelo.daoObjects.DAOException;
import org.alrenix.core.modelo.daoObjects.UsuarioDAO;
import org.alrenix.core.modelo.transferObjects.Estacion;
import org.alrenix.core.modelo.transferObjects.RelUsuRol;
import org.alrenix.core.modelo.transferObjects.RelUsuRolEst;
import org.alrenix.core.modelo.transferObjects.Rol;
import org.alrenix.core.modelo.transferObjects.Usuario;
import org.alrenix.core.pooldb.AlrenixPoolDB;

/**
 * Oracle implementation of UsuarioDAO. Every public method takes its own connection from
 * AlrenixPoolDB and always hands it back in finally, even on failure; the protected overloads use a
 * caller-supplied connection and neither commit nor release it.
 */
public class OracleUsuarioDAO implements UsuarioDAO{

	/**
	 * Inserts the user row, then one CMN_REL_USU_ROL row per RelUsuRol and one CMN_REL_USU_ROL_EST
	 * row per nested RelUsuRolEst, stamping each relation row with usuarioSistema's number. For
	 * example, a user with two roles, the first at three stations, gives one user insert, a batch
	 * of two and a batch of three.
	 */
	public void crearUsuario(Usuario u, Usuario usuarioSistema) throws DAOException {
		Connection conn= null;
		PreparedStatement insUsuario = null;
		PreparedStatement insRel = null;
		PreparedStatement insRel2 = null;
		try{
			conn= AlrenixPoolDB.getInstancia().obtenerConexion();
			
			insUsuario = conn.prepareStatement("INSERT INTO CMN_USUARIO VALUES(?,?,?)");
			// A null name or description is stored as SQL NULL
			insUsuario.setString(1, String.valueOf(u.getUsuarioId()));
			insUsuario.setString(2, u.getNombre());
			insUsuario.setString(3, u.getDescripcion());
			insUsuario.executeUpdate();
			insUsuario.close();
			
			// Both relation statements are prepared before the loops, so the nested loops only add
			// to their batches. An empty relation list leaves both batches empty.
			insRel = conn.prepareStatement("INSERT INTO CMN_REL_USU_ROL VALUES (?,?,?)");
			insRel2 = conn.prepareStatement("INSERT INTO CMN_REL_USU_ROL_EST VALUES (?,?,?,?)");
			for(int i=0;i<u.getRelUsuRols().size();i++){
				RelUsuRol rel = (RelUsuRol)u.getRelUsuRols().get(i);  
				// Relation IDs come from the RelUsuRol itself, not from u, so the caller must keep
				// them consistent with u.getUsuarioId().
				insRel.setString(1, String.valueOf(rel.getUsuarioId()));
				insRel.setString(2, String.valueOf(rel.getRolId()));
				insRel.setString(3, String.valueOf(usuarioSistema.getUsuarioNum()));
				insRel.addBatch();
				
				for(int j=0;j<rel.getRelUsuRolEsts().size();j++){
					RelUsuRolEst rel2 = (RelUsuRolEst)rel.getRelUsuRolEsts().get(j);
					
					insRel2.setString(1, String.valueOf(rel2.getUsuarioId()));
					insRel2.setString(2, String.valueOf(rel2.getRolId()));
					insRel2.setString(3, String.valueOf(rel2.getEstacionId()));
					insRel2.setString(4, String.valueOf(usuarioSistema.getUsuarioNum()));
					insRel2.addBatch();
				}
			}
			
			// The role batch runs before the station batch, so user-role rows are written before
			// any user-role-station row.
			insRel.executeBatch();
			insRel2.executeBatch();
			insRel.close();
			insRel2.close();
			// One commit covers the user and all relations. If any insert throws, the catch blocks
			// roll back instead.
			conn.commit();
		}catch(SQLException sqle){
			AlrenixPoolDB.rollback(conn);
			throw new DAOException("No se pudo crear el usuario:"+sqle.getMessage());
		}catch(Throwable e){
			AlrenixPoolDB.rollback(conn);
			throw new DAOException(e.getMessage());
		}finally{
			// Statements already closed on the success path are closed again here, which covers a
			// failure before the inline close calls.
			AlrenixPoolDB.cerrar(insUsuario);
			AlrenixPoolDB.cerrar(insRel);
			AlrenixPoolDB.cerrar(insRel2);
			AlrenixPoolDB.getInstancia().liberarConexion(conn);
		}
		
	}

	/* (non-Javadoc)
	 * @see org.alrenix.core.modelo.daoObjects.UsuarioDAO#consultarUsuario(java.lang.String)
	 */
	public Usuario consultarUsuario(String ID) throws DAOException {
		Connection conn= null;
		try{
			conn= AlrenixPoolDB.getInstancia().obtenerConexion();
			// A fresh cache is created per call, so nothing is shared between separate lookups.
			Usuario u = consultarUsuario(ID,new OracleCache(), conn);
			return u;
		}catch(SQLException sqle){
			throw new DAOException("No se pudo consultar el usuario:"+sqle.getMessage());
		}catch(Throwable e){
			throw new DAOException(e.getMessage());
		}finally{
			AlrenixPoolDB.getInstancia().liberarConexion(conn);
		}
	}
	/**
	 * Runs on the caller's connection without committing or releasing it. If no row matches, the
	 * returned Usuario is as newly constructed rather than null; if several match, the last row's
	 * values win.
	 */
	protected Usuario consultarUsuario(String ID,OracleCache cache,Connection conn) throws DAOException{
		Usuario us = new Usuario();
		String cons = "SELECT * FROM CMN_USUARIO WHERE USUARIO_ID=?";
		PreparedStatement pre = null;
		try{
			
			pre = conn.prepareStatement(cons);
			pre.setString(1, ID);
			ResultSet rs = pre.executeQuery();
			while(rs.next()){
				String id = rs.getString(1);
				String nom=rs.getString(2);
				String desc=rs.getString(3);
				us.setDescripcion(desc);
				us.setNombre(nom);
				us.setUsuarioId(id);
			}
			rs.close();
			pre.close();
			return us;
		}
		catch (SQLException e)
		{
			throw new DAOException("No se pudo consultar el usuario:"+e.getMessage()); 
		}
		finally
		{
			AlrenixPoolDB.cerrar(pre);
		}
	}
	
	/**
	 * Updates name and description by ID and commits. An ID with no row updates nothing and raises
	 * no error.
	 */
	public void actualizarUsuario(Usuario u) throws DAOException {
		Connection conn= null;
		try{
			conn= AlrenixPoolDB.getInstancia().obtenerConexion();
			
			PreparedStatement update = conn.prepareStatement(
				"UPDATE CMN_USUARIO SET NOMBRE=?,DESCRIPCION=? WHERE USUARIO_ID=?");
			update.setString(1, u.getNombre());
			update.setString(2, u.getDescripcion());
			update.setString(3, String.valueOf(u.getUsuarioId()));
			
			update.executeUpdate();
			update.close();
			conn.commit();
		}catch(SQLException sqle){
			AlrenixPoolDB.rollback(conn);
			throw new DAOException("No se pudo actualizar el usuario:"+sqle.getMessage());
		}catch(Throwable e){
			AlrenixPoolDB.rollback(conn);
			throw new DAOException(e.getMessage());
		}finally{
			AlrenixPoolDB.getInstancia().liberarConexion(conn);
		}
	
	}

	/**
	 * Removes the user's station assignments, then role assignments, then the user row, all under
	 * one commit.
	 */
	public void eliminarUsuario(Usuario u) throws DAOException {

		Connection conn= null;
		
		String usuarioId = String.valueOf(u.getUsuarioId());
		String delete = "DELETE FROM CMN_USUARIO WHERE USUARIO_ID=?";
		String delRel3 = "DELETE FROM CMN_REL_USU_ROL_EST WHERE USUARIO_ID=?";
		String delRel2 = "DELETE FROM CMN_REL_USU_ROL WHERE USUARIO_ID=?";
		try{
			conn= AlrenixPoolDB.getInstancia().obtenerConexion();
			// relations first, then the user itself
			String[] deletes = {delRel3, delRel2, delete};
			// The array order puts station rows before role rows, and a failure at any of the
			// three steps rolls back all of them.
			for(int i=0;i<deletes.length;i++){
				PreparedStatement pre = conn.prepareStatement(deletes[i]);
				pre.setString(1, usuarioId);
				pre.executeUpdate();
				pre.close();
			}
			
			conn.commit();
		}catch(SQLException sqle){
			AlrenixPoolDB.rollback(conn);
			throw new DAOException("No se pudo actualizar el usuario:"+sqle.getMessage());
		}catch(Throwable e){
			AlrenixPoolDB.rollback(conn);
			throw new DAOException(e.getMessage());
		}finally{
			AlrenixPoolDB.getInstancia().liberarConexion(conn);
		}
		
	}

	/**
	 * Returns users with at least one role at the station. DISTINCT keeps a user with two roles
	 * there from appearing twice, and each user is loaded by a separate query on the same
	 * connection.
	 */
	public List obtenerUsuariosEstacion(Estacion e) throws DAOException {
		
		Connection conn= null;
		
		List list = new ArrayList();
		
		String cons = "SELECT DISTINCT USUARIO_ID FROM CMN_REL_USU_ROL_EST WHERE ESTACION_ID=?";
		try{
			
			conn= AlrenixPoolDB.getInstancia().obtenerConexion();
		
			PreparedStatement pre = conn.prepareStatement(cons);
			pre.setString(1, e.getEstacionId());
			ResultSet rs = pre.executeQuery();
			while(rs.next()){
				String id = rs.getString(1);
				Usuario u = consultarUsuario(id,new OracleCache(),conn);
				list.add(u);
			}
			rs.close();
			pre.close();
			return list;
		}catch (SQLException sqle){
			throw new DAOException("No se pudieron obtener los usuarios de la estacion:"+sqle.getMessage());
		}catch(Throwable te){
			throw new DAOException(te.getMessage());
		}finally{
			AlrenixPoolDB.getInstancia().liberarConexion(conn);
		}

		
	}

	/**
	 * Adds one Usuario per CMN_REL_USU_ROL row for the role, with no DISTINCT applied.
	 */
	public List obtenerUsuariosRol(Rol r) throws DAOException {
		
		Connection conn= null;
		
		List list = new ArrayList();
		
		String cons = "SELECT USUARIO_ID FROM CMN_REL_USU_ROL WHERE ROL_ID=?";
		try{
			
			conn= AlrenixPoolDB.getInstancia().obtenerConexion();
		 

			PreparedStatement pre = conn.prepareStatement(cons);
			pre.setString(1, r.getRolId());
			ResultSet rs = pre.executeQuery();
			while(rs.next()){
				String id = rs.getString(1);
				Usuario u = consultarUsuario(id,new OracleCache(),conn);
				list.add(u);
			}
			rs.close();
			pre.close();
			return list;
		}catch (SQLException sqle){
			throw new DAOException("No se pudieron obtener los usuarios del rol:"+sqle.getMessage());
		}catch(Throwable e){
			throw new DAOException(e.getMessage());
		}finally{
			AlrenixPoolDB.getInstancia().liberarConexion(conn);
		}
	}

	/**
	 * Lists users holding a role that CMN_REL_ROL_ESTACION links to the station but who have no
	 * assignment at that station yet. For example, if user U has role R, R is linked to station S,
	 * and U has no CMN_REL_USU_ROL_EST row for S, then U is listed; once U is assigned to S, the
	 * subquery excludes U.
	 */
	public List obtenerUsuariosPotencialesEstacion(Estacion e)
			throws DAOException {
		Connection conn= null;
		
		List list = new ArrayList();
		
		String cons = "SELECT DISTINCT UR.USUARIO_ID FROM CMN_REL_USU_ROL UR, CMN_REL_ROL_ESTACION RE WHERE "+
		"UR.ROL_ID = RE.ROL_ID AND RE.ESTACION_ID = ? AND UR.USUARIO_ID NOT IN "+
		"\t(SELECT DISTINCT URE.USUARIO_ID "+
		"\tFROM CMN_REL_USU_ROL_EST URE "+
		"\tWHERE URE.ESTACION_ID = ? "+
		"\t)";
		try{
			
			conn= AlrenixPoolDB.getInstancia().obtenerConexion();
		
			PreparedStatement pre = conn.prepareStatement(cons);
			pre.setString(1, e.getEstacionId());
			// The same station ID fills both the join condition and the subquery.
			pre.setString(2, e.getEstacionId());
			ResultSet rs = pre.executeQuery();
			while(rs.next()){
				String id = rs.getString(1);
				Usuario u = consultarUsuario(id,new OracleCache(),conn);
				list.add(u);
			}
			rs.close();
			pre.close();
			return list;
		}catch (SQLException sqle){
			throw new DAOException("No se pudieron obtener los usuarios de la estacion:"+sqle.getMessage());
		}catch(Throwable te){
			throw new DAOException(te.getMessage());
		}finally{
			AlrenixPoolDB.getInstancia().liberarConexion(conn);
		}
	}

	/**
	 * Lists users assigned to exactly this role at this station, one entry per matching row.
	 */
	public List obtenerUsuarioRolEstacion(Rol rol, Estacion estacion)
			throws DAOException {
	Connection conn = null;
		
		List list = new ArrayList();
		
		String cons = "SELECT USUARIO_ID FROM CMN_REL_USU_ROL_EST WHERE ROL_ID=? "+
				"AND ESTACION_ID=?";
		try
		{
			
			conn= AlrenixPoolDB.getInstancia().obtenerConexion();		
			PreparedStatement pre = conn.prepareStatement(cons);
			pre.setString(1, rol.getRolId());
			pre.setString(2, estacion.getEstacionId());
			
			ResultSet rs = pre.executeQuery();
			while(rs.next()){
				String id = rs.getString(1);
				Usuario u = consultarUsuario(id,new OracleCache(),conn);
				list.add(u);
			}
			rs.close();
			pre.close();
			return list;
		}catch (SQLException sqle){
			throw new DAOException("No se pudieron obtener los usuarios del rol:"+sqle.getMessage());
		}catch(Throwable e){
			throw new DAOException(e.getMessage());
		}finally{
			AlrenixPoolDB.getInstancia().liberarConexion(conn);
		}
		
	}
	public Usuario consultarUsuarioConRelaciones(String ID) throws DAOException {

	Connection conn= null;
	try{
		conn= AlrenixPoolDB.getInstancia().obtenerConexion();
		Usuario u = consultarUsuarioConRelaciones(ID,new OracleCache(), conn);
		return u;
	}catch(SQLException sqle){
		throw new DAOException("No se pudo consultar el usuario:"+sqle.getMessage());
	}catch(Throwable e){
		throw new DAOException(e.getMessage());
	}finally{
		AlrenixPoolDB.getInstancia().liberarConexion(conn);
	}
	}

	/**
	 * Loads the user row as consultarUsuario does, then attaches role relations through the shared
	 * cache, on the caller's connection.
	 */
	protected Usuario consultarUsuarioConRelaciones(String ID,OracleCache cache, Connection conn) throws DAOException {
		Usuario us = new Usuario();
		String cons = "SELECT * FROM CMN_USUARIO WHERE USUARIO_ID=?";
		try{
			PreparedStatement pre = conn.prepareStatement(cons);
			pre.setString(1, ID);
			ResultSet rs = pre.executeQuery();
			while(rs.next()){
				String id = rs.getString(1);
				String nom=rs.getString(2);
				String desc=rs.getString(3);
				us.setDescripcion(desc);
				us.setNombre(nom);
				us.setUsuarioId(id);
			}
			rs.close();
			pre.close();

			// The cache key is the class name alone, not the user ID, so a cache already holding
			// relations hands them to whatever user is asked for. The public overload avoids
			// mixing users by passing a fresh cache.
			if(!cache.contieneRelacion(RelUsuRol.class.getName())){
				Set set = new HashSet();
				// The empty set is registered before any row is read, so any lookup on this cache
				// made while the loop runs, such as one reached through consultarRol, finds the
				// key present.
				cache.agregarSet(RelUsuRol.class.getName(),set);
				String consRel= "SELECT * FROM CMN_REL_USU_ROL WHERE USUARIO_ID=?";
				PreparedStatement prep2 = conn.prepareStatement(consRel);
				prep2.setString(1, us.getUsuarioId());
				ResultSet rs2 = prep2.executeQuery();
				OracleRolDAO dao = new OracleRolDAO();
				while(rs2.next()){
					// Column 1 is the user ID and column 2 is the role ID.
					String idUsu = rs2.getString(1);
					String idRol=rs2.getString(2);
					RelUsuRol rel = new RelUsuRol();
					rel.setRolId(idRol);
					rel.setUsuarioId(idUsu);
					rel.setUsuario(us);
					// The relation is cached and linked to the user before its Rol is loaded, so
					// the Rol lookup runs with the relation already in place.
					cache.agregarRelacion(RelUsuRol.class.getName(),rel);
					us.addRelUsuRol(rel);
					rel.setRol(dao.consultarRol(idRol,cache,conn));
				}
				rs2.close();
				prep2.close();
			}
			else {
				// Cached relations are added as the same objects, so they keep the Usuario set on
				// them when first loaded rather than us.
				Set set = (Set)cache.obtenerSet(RelUsuRol.class.getName());
				Iterator it = set.iterator();
				while(it.hasNext()){
					RelUsuRol rel = (RelUsuRol)it.next();
					us.addRelUsuRol(rel);
				}
			}
			return us;
		}
		catch (SQLException e){
			throw new DAOException("No se pudo consultar el usuario:"+e.getMessage());
		}
	}

	
	
}
