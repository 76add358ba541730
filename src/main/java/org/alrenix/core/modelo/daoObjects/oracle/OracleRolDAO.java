/*
 * Stores and reads roles and their links to users and stations in Oracle tables through JDBC,
 * using connections borrowed from the AlrenixPoolDB pool. Each public method takes its own
 * connection, runs one or more prepared statements on it, and hands the connection back to the
 * pool in a finally block, so no connection is shared between calls. Methods that write run a
 * single commit after all their statements and ask the pool to roll back on any failure. Every
 * public method turns any error into a DAOException. Lookups that return several roles first
 * collect ROL_IDs and then load each Rol through the protected consultarRol on the same
 * connection. The user-role-station methods keep CMN_REL_USU_ROL in step with CMN_REL_USU_ROL_EST:
 * a user-role row is created with the first station link if missing, and removed once the last
 * station link is gone.
 */
package org.alrenix.core.modelo.daoObjects.oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.alrenix.core.modelo.daoObjects.DAOException;
import org.alrenix.core.modelo.daoObjects.RolDAO;
import org.alrenix.core.modelo.transferObjects.Estacion;
import org.alrenix.core.modelo.transferObjects.RelRolEstacion;
import org.alrenix.core.modelo.transferObjects.RelUsuRol;
import org.alrenix.core.modelo.transferObjects.Rol;
import org.alrenix.core.modelo.transferObjects.Usuario;
import org.alrenix.core.pooldb.AlrenixPoolDB;

/**
 * Implements RolDAO for Oracle with no fields of its own, so all state lives in the borrowed
 * connection and in the Rol, Usuario and Estacion objects passed in.
 */
public class OracleRolDAO implements RolDAO {
    /**
     *<p>
     * M&eacute;todo que me crea el rol con sus relaciones a usuarios y estaciones
     *</p>
     *@param r rol
     *@param usuario que ingresa
     */
    public void crearRol(Rol r, Usuario usuario) throws DAOException {
            // The three statement references start as null so the finally block can hand each one
            // to AlrenixPoolDB.cerrar whether or not it was ever prepared.
            Connection conn = null;
            PreparedStatement insRol = null;
            PreparedStatement batchUsuRol = null;
            PreparedStatement batchRolEst = null;

            try {
                conn = AlrenixPoolDB.getInstancia().obtenerConexion();

                // The positional VALUES list relies on CMN_ROL columns being ordered id, name,
                // description, which is the same order consultarRol reads back by index.
                insRol = conn.prepareStatement("INSERT INTO CMN_ROL VALUES(?,?,?)");
                insRol.setString(1, r.getRolId());
                insRol.setString(2, r.getNombre());
                insRol.setString(3, r.getDescripcion());
                insRol.executeUpdate();
                insRol.close();

                // Every user link held by the role is queued and sent in one executeBatch call;
                // the third column records getUsuarioNum of the acting usuario, not of the linked
                // user.
                batchUsuRol = conn.prepareStatement(
                    "INSERT INTO CMN_REL_USU_ROL VALUES (?,?,?)");

                for (int i = 0; i < r.getRelUsuRols().size(); i++) {
                    // The role id is taken from each RelUsuRol rather than from r, so each row
                    // points at whatever role the relation carries and matches the new role only
                    // if the caller set that id.
                    RelUsuRol rel = (RelUsuRol) r.getRelUsuRols().get(i);
                    batchUsuRol.setString(1, String.valueOf(rel.getUsuarioId()));
                    batchUsuRol.setString(2, String.valueOf(rel.getRolId()));
                    batchUsuRol.setString(3, String.valueOf(usuario.getUsuarioNum()));

                    batchUsuRol.addBatch();
                }

                batchUsuRol.executeBatch();
                batchUsuRol.close();

                batchRolEst = conn.prepareStatement(
                    "INSERT INTO CMN_REL_ROL_ESTACION ( rol_id, estacion_id, activa, id_usuario ) VALUES (?,?,?,?)");

                for (int i = 0; i < r.getRelRolEstacions().size(); i++) {
                    RelRolEstacion rel = (RelRolEstacion) r.getRelRolEstacions()
                                                           .get(i);
                    batchRolEst.setString(1, String.valueOf(rel.getRolId()));
                    batchRolEst.setString(2, String.valueOf(rel.getEstacionId()));
                    // New station links are always created active with '1'; estadoRelRolEstacion
                    // later reads this column and reports true only for the value 1.
                    batchRolEst.setString(3, "1");
                    batchRolEst.setString(4, String.valueOf(usuario.getUsuarioNum()));

                    batchRolEst.addBatch();
                }

                batchRolEst.executeBatch();

                batchRolEst.close();
                // The commit is reached only after the role insert and both batches succeed, so a
                // failure at any step goes to the rollback instead of this commit.
                conn.commit();
            } catch (SQLException sqle) {
                AlrenixPoolDB.rollback(conn);

                throw new DAOException("No se pudo crear el rol:" +
                    sqle.getMessage());
            } catch (Throwable e) {
                // Failures other than SQLException, such as a null relation list or a failed cast
                // of a list element, are also rolled back, but they are wrapped with only their
                // own message.
                AlrenixPoolDB.rollback(conn);
                throw new DAOException(e.getMessage());
            } finally {
            	 // Statements already closed in the try are passed to cerrar again so that any
            	 // left open by an exception still reach it; the connection is released last.
            	 AlrenixPoolDB.cerrar(insRol);
            	 AlrenixPoolDB.cerrar(batchUsuRol);
            	 AlrenixPoolDB.cerrar(batchRolEst);
            	 AlrenixPoolDB.getInstancia().liberarConexion(conn);
            }
    }

    /**
     *<p>
     * M&eacute;todo que me consulta el rol;
     *</p>
     *@param ID String
     */
    public Rol consultarRol(String ID) throws DAOException {
            Connection conn = null;

            try {

            	conn = AlrenixPoolDB.getInstancia().obtenerConexion();

                // A fresh OracleCache is passed on each call; the connection is only read from
                // here, so the finally block releases it without any commit or rollback.
                Rol rol = consultarRol(ID, new OracleCache(), conn);


                return rol;
            } catch (SQLException sqle) {
                throw new DAOException("No se pudo consultar el rol:" +
                    sqle.getMessage());
            } catch (Throwable e) {
                throw new DAOException(e.getMessage());
            } finally {
                AlrenixPoolDB.getInstancia().liberarConexion(conn);
            }

    }

    protected Rol consultarRolViejo(String ID, OracleCache cache, Connection conn)
        throws DAOException {
        // Runs the same query and column mapping as consultarRol below, wrapping any SQLException
        // in a DAOException with the driver's message.
        Rol rol = new Rol();

        String cons = "SELECT * FROM CMN_ROL WHERE ROL_ID=?";

        try {
            PreparedStatement pre = conn.prepareStatement(cons);
            pre.setString(1, ID);
            ResultSet rs = pre.executeQuery();

            while (rs.next()) {
                String id = rs.getString(1);
                String nom = rs.getString(2);
                String desc = rs.getString(3);


                rol.setDescripcion(desc);
                rol.setNombre(nom);
                rol.setRolId(id);
            }

            rs.close();
            pre.close();

            return rol;
        } catch (SQLException e) {
            throw new DAOException("No se pudo consultar el rol:" +
                e.getMessage());
        }
    }
    
    protected Rol consultarRol(String ID, OracleCache cache, Connection conn)
            throws DAOException {
        // Starts from an empty Rol, so an ID with no CMN_ROL row yields a Rol whose fields stay
        // unset rather than a null result.
        Rol rol = new Rol();

        String cons = "SELECT * FROM CMN_ROL WHERE ROL_ID=?";
        PreparedStatement pre = null;

        try {
            pre = conn.prepareStatement(cons);
            pre.setString(1, ID);
            ResultSet rs = pre.executeQuery();

            while (rs.next()) {
                // Columns are read by position under SELECT *, as 1 id, 2 name and 3 description;
                // each row read overwrites the fields, so if several rows match, the last one
                // wins.
                String id = rs.getString(1);
                String nom = rs.getString(2);
                String desc = rs.getString(3);


                rol.setDescripcion(desc);
                rol.setNombre(nom);
                rol.setRolId(id);
            }

            rs.close();
            pre.close();

            return rol;
        } catch (SQLException e) {
            throw new DAOException("No se pudo consultar el rol:" +
                e.getMessage());
        } finally {
            // Passing pre to cerrar after the explicit close also covers the path where
            // executeQuery or a getter throws before the close is reached.
            AlrenixPoolDB.cerrar(pre);
        }
    }

    /**
     *<p>
     *  M&eacute;todo que me actualiza el rol
     *</p>
     *@param r Rol
     */
    public void actualizarRol(Rol r, Usuario usuario) throws DAOException {
            Connection conn = null;

            try {
            	conn = AlrenixPoolDB.getInstancia().obtenerConexion();

                // Only NOMBRE and DESCRIPCION change and the user and station links are left
                // alone; an unknown ROL_ID updates zero rows and still commits without error.
                String update = "UPDATE CMN_ROL SET NOMBRE=?,DESCRIPCION=? WHERE ROL_ID=?";

                PreparedStatement batch = conn.prepareStatement(update);
                batch.setString(1, r.getNombre());
                batch.setString(2, r.getDescripcion());
                batch.setString(3, r.getRolId());

                batch.executeUpdate();
                batch.close();
                conn.commit();
            } catch (SQLException sqle) {
                AlrenixPoolDB.rollback(conn);

                throw new DAOException("No se pudo actualizar el rol:" +
                    sqle.getMessage());
            } catch (Throwable e) {
                AlrenixPoolDB.rollback(conn);
                throw new DAOException(e.getMessage());
            } finally {
            	AlrenixPoolDB.getInstancia().liberarConexion(conn);
            }
    }

    /**
     *<p>
     * M&eacute;todo que me actualiz la relacion del rol y la estacion
     *</p>
     *@param rolEstacion RelRolEstacion
     */
    public void actualizarRolEstacion(RelRolEstacion rolEstacion)
        throws DAOException {
            Connection conn = null;

            try {
            	 conn = AlrenixPoolDB.getInstancia().obtenerConexion();

                // Targets one role-station pair; if that pair has no row, zero rows change and the
                // method still commits without raising an error.
                String update = "UPDATE CMN_REL_ROL_ESTACION SET ACTIVA=? WHERE ROL_ID=? AND ESTACION_ID = ?";

                PreparedStatement batch = conn.prepareStatement(update);
                // ACTIVA is written as '1' or '0', like every other statement on this table.
                batch.setString(1, rolEstacion.isActiva() ? "1" : "0");
                batch.setString(2, String.valueOf(rolEstacion.getRolId()));
                batch.setString(3, String.valueOf(rolEstacion.getEstacionId()));

                batch.executeUpdate();
                batch.close();
                conn.commit();
            } catch (SQLException sqle) {
                AlrenixPoolDB.rollback(conn);

                throw new DAOException("No se pudo actualizar la relacion rol estacion: " +
                    sqle.getMessage());
            } catch (Throwable e) {
                AlrenixPoolDB.rollback(conn);
                throw new DAOException(e.getMessage());
            } finally {
            	AlrenixPoolDB.getInstancia().liberarConexion(conn);
            }
    }

    /**
     *<p>
     * M&eacute;todo que me elimina el rol y sus relaciones
     *</p>
     *@param r Rol
     */
    public void eliminarRol(Rol r) throws DAOException {
            Connection conn = null;
            // The same rolId binds the single parameter of all four delete statements.
            String rolId = r.getRolId();
            String delete = "DELETE FROM CMN_ROL WHERE ROL_ID=?";
            String delRel = "DELETE FROM CMN_REL_ROL_RESPONSABILIDAD WHERE ROL_ID=?";
            String delRel2 = "DELETE FROM CMN_REL_USU_ROL WHERE ROL_ID=?";

            String delRel3 = "DELETE FROM CMN_REL_ROL_ESTACION WHERE ROL_ID=?";

            try {
                conn = AlrenixPoolDB.getInstancia().obtenerConexion();

                // Las relaciones se borran antes que el rol
                String[] borrados = { delRel, delRel2, delRel3, delete };

                // Each delete is prepared, run and closed in turn on the one connection; if any
                // throws, the loop stops and the rollback runs in place of the commit.
                for (int i = 0; i < borrados.length; i++) {
                    PreparedStatement batch = conn.prepareStatement(borrados[i]);
                    batch.setString(1, rolId);
                    batch.executeUpdate();
                    batch.close();
                }

                conn.commit();
            } catch (SQLException sqle) {
                AlrenixPoolDB.rollback(conn);

                throw new DAOException("No se pudo eliminar el rol:" +
                    sqle.getMessage());
            } catch (Throwable e) {
                AlrenixPoolDB.rollback(conn);
                throw new DAOException(e.getMessage());
            } finally {
            	AlrenixPoolDB.getInstancia().liberarConexion(conn);
            }
    }

    /**
    *<p>
    *  M&eacute;todo que me obtiene los roles del usuario
    *</p>
    *@param u Usuario
    */
    public List obtenerRolesUsuario(Usuario u) throws DAOException {
            Connection conn = null;
            String cons = "SELECT ROL_ID FROM CMN_REL_USU_ROL WHERE USUARIO_ID=?";
            // The list starts empty, so a user with no roles gets an empty list rather than null.
            List roles = new ArrayList();
            try {
            	conn = AlrenixPoolDB.getInstancia().obtenerConexion();

                PreparedStatement pr = conn.prepareStatement(cons);
                pr.setString(1, u.getUsuarioId());

                ResultSet rs = pr.executeQuery();

                while (rs.next()) {
                    String id = rs.getString(1);
                    // Each ROL_ID is loaded in full with consultarRol on the same connection while
                    // rs is still open, giving one extra query per role found.
                    Rol rol = consultarRol(id, new OracleCache(), conn);

                    roles.add(rol);
                }

                rs.close();
                pr.close();

                return roles;
            }
            catch (SQLException sqle) {
               sqle.printStackTrace();
              throw new DAOException("No se pudieron obtener los roles del usuario:" +
                  sqle.getMessage());
          }
          catch (Throwable e) {
              throw new DAOException(e.getMessage());
          } finally {
        	   AlrenixPoolDB.getInstancia().liberarConexion(conn);
          }
    }

    /**
     *<p>
     * M&eacute;todo que me obtiene los roles de la estacion
     *</p>
     *@param e Estacion
     */
    public List obtenerRolesEstacion(Estacion e) throws DAOException {
            Connection conn = null;
            // Works like obtenerRolesUsuario but is keyed by station; ACTIVA is not filtered, so
            // inactive station links are returned as well.
            String cons = "SELECT ROL_ID FROM CMN_REL_ROL_ESTACION WHERE ESTACION_ID=?";
            List roles = new ArrayList();

            try {
            	conn = AlrenixPoolDB.getInstancia().obtenerConexion();

                PreparedStatement pr = conn.prepareStatement(cons);
                pr.setString(1, e.getEstacionId());

                ResultSet rs = pr.executeQuery();

                while (rs.next()) {
                    String id = rs.getString(1);
                    Rol rol = consultarRol(id, new OracleCache(), conn);

                    roles.add(rol);
                }

                rs.close();
                pr.close();

                return roles;
            } catch (SQLException sqle) {
                throw new DAOException("No se pudieron obtener los roles de la estacion:" +
                    sqle.getMessage());
            } catch (Throwable te) {
                throw new DAOException(te.getMessage());
            } finally {
            	 AlrenixPoolDB.getInstancia().liberarConexion(conn);
            }
    }

    /**
     *<p>
     * M&eacute;todo que me obtiene los roles que aun no estan asociados a la estacion
     *</p>
     *@param estacion Estacion
     */
    public List obtenerRolesPotencialesEstacion(Estacion estacion)
        throws DAOException {
            Connection conn = null;
            // NOT IN keeps every CMN_ROL row that has no CMN_REL_ROL_ESTACION row for this
            // station, active or not. For example, with roles A, B and C and only B linked, A and
            // C are loaded.
            String cons = "SELECT R.ROL_ID " +
                "FROM CMN_ROL R WHERE R.ROL_ID NOT IN " +
                "\t(SELECT RE.ROL_ID " +
                "\tFROM CMN_REL_ROL_ESTACION RE " +
                "\tWHERE RE.ESTACION_ID = ?" +
                "\t)";
            List roles = new ArrayList();

            try {
            	 conn = AlrenixPoolDB.getInstancia().obtenerConexion();

                PreparedStatement pr = conn.prepareStatement(cons);
                pr.setString(1, estacion.getEstacionId());

                ResultSet rs = pr.executeQuery();

                while (rs.next()) {
                    String id = rs.getString(1);

                    Rol rol = consultarRol(id, new OracleCache(), conn);

                    roles.add(rol);
                }

                rs.close();
                pr.close();

                return roles;
            } catch (SQLException sqle) {
                throw new DAOException("No se pudieron obtener los roles de la estacion:" +
                    sqle.getMessage());
            } catch (Throwable e) {
                throw new DAOException(e.getMessage());
            } finally {
            	 AlrenixPoolDB.getInstancia().liberarConexion(conn);
            }
    }

    /**
     *<p>
     * M&eacute;todo que me agrega un Rol al Usuario
     *</p>
     *@param r Rol
     *@param u Usuario
     */
    public void agregarRolUsuario(Rol r, Usuario u, Usuario usuarioSistema)
        throws DAOException {
            Connection conn = null;
            try {
                conn = AlrenixPoolDB.getInstancia().obtenerConexion();
                // Inserts the link without first checking for an existing one; a repeated pair is
                // accepted or rejected by the table's own constraints, and an SQLException is
                // rolled back and wrapped.
                String sqlString = "INSERT INTO CMN_REL_USU_ROL (USUARIO_ID,ROL_ID,ID_USUARIO) values(?,?,?)";
                PreparedStatement ps = conn.prepareStatement(sqlString);
                ps.setString(1, u.getUsuarioId());
                ps.setString(2, r.getRolId());
                // ID_USUARIO is bound as a long from the acting usuarioSistema, while crearRol
                // writes the same column as a string.
                ps.setLong(3, usuarioSistema.getUsuarioNum());
                ps.executeUpdate();
                ps.close();

                conn.commit();
            } catch (SQLException sqle) {
                AlrenixPoolDB.rollback(conn);

                throw new DAOException("No se pudo agregar el rol al usuario:" +
                    sqle.getMessage());
            } catch (Throwable te) {
                AlrenixPoolDB.rollback(conn);
                throw new DAOException(te.getMessage());
            } finally {
            	 AlrenixPoolDB.getInstancia().liberarConexion(conn);
            }
    }

    /**
     *<p>
     * M&eacute;todo que me elimina un Rol del Usuario
     *</p>
     *@param r Rol
     *@param u Usuario
     */
    public void eliminarRolUsuario(Rol r, Usuario u) throws DAOException {
        Connection conn = null;

        try {
            conn = AlrenixPoolDB.getInstancia().obtenerConexion();

            // Removes only the user-role row; any CMN_REL_USU_ROL_EST rows for the same user and
            // role are left in place.
            String sqlString = "DELETE FROM CMN_REL_USU_ROL WHERE ROL_ID = ? AND USUARIO_ID = ? ";
            PreparedStatement ps = conn.prepareStatement(sqlString);
            ps.setString(1, r.getRolId());
            ps.setString(2, u.getUsuarioId());
            ps.executeUpdate();
            ps.close();

            conn.commit();

        } catch (SQLException sqle) {
            AlrenixPoolDB.rollback(conn);

              throw new DAOException("No se pudo eliminar el rol del usuario:" +
                  sqle.getMessage());
          } catch (Throwable te) {
              AlrenixPoolDB.rollback(conn);
              throw new DAOException(te.getMessage());
          } finally {
        	  AlrenixPoolDB.getInstancia().liberarConexion(conn);
        }
    }

    /**
     *<p>
     * M&eacute;todo que me elimina un Rol de la Estacion del Usuario
     *</p>
     *@param usuario Usuario
     *@param rol Rol
     *@param estacion Estacion
     */
    public void eliminarUsuarioRolEstacion(Usuario usuario, Rol rol,
							        		Estacion estacion) throws DAOException {
	   Connection conn = null;
	
	   try {
	       conn = AlrenixPoolDB.getInstancia().obtenerConexion();
	
	       // The station link is deleted before the check below, so ultimaRelUsuRol, querying on
	       // the same connection, no longer counts it.
	       String sqlString = "DELETE FROM CMN_REL_USU_ROL_EST WHERE USUARIO_ID = ? AND ROL_ID = ? AND ESTACION_ID = ?";
	       PreparedStatement ps = conn.prepareStatement(sqlString);
	       ps.setString(1, usuario.getUsuarioId());
	       ps.setString(2, rol.getRolId());
	       ps.setString(3, estacion.getEstacionId());
	       ps.execute();
	       ps.close();
	
	       // Si no tiene mas roles de estos estaciones elimino el rol.
	       if (ultimaRelUsuRol(usuario, rol, conn)) {
	           // Example: a user holds role R at stations E1 and E2. Removing E1 leaves E2, so the
	           // check is false and R stays. Removing E2 next leaves none, so this delete drops
	           // the user's link to R.
	           String sqlString2 = "DELETE FROM CMN_REL_USU_ROL WHERE ROL_ID = ? AND USUARIO_ID = ? ";
	           PreparedStatement ps2 = conn.prepareStatement(sqlString2);
	           ps2.setString(1, rol.getRolId());
	           ps2.setString(2, usuario.getUsuarioId());
	           ps2.executeUpdate();
	           ps2.close();
	       }
	
	       conn.commit();
	
	   } catch (SQLException sqle) {
	       AlrenixPoolDB.rollback(conn);
	
	       throw new DAOException("No se pudo agregar el rol a la estacion:" +
	           sqle.getMessage());
	   } catch (Throwable te) {
	       AlrenixPoolDB.rollback(conn);
	       throw new DAOException(te.getMessage());
	   } finally {
		   AlrenixPoolDB.getInstancia().liberarConexion(conn);
	   }
    }

   /**
    *<p>
    *  M&eacute;todo que me determina si la rol asociado al Usuario lo deberia eliminar o no
    *</p>
    *@param rol Rol
    *@param usuario Usuario
    */
   private boolean ultimaRelUsuRol(Usuario usuario, Rol rol, Connection conn)
        throws SQLException {
       // Returns true when no CMN_REL_USU_ROL_EST row remains for the user and role; the selected
       // ESTACION_ID is never read, only whether a first row exists. Any SQLException goes up to
       // the caller's catch, which rolls back.
       String cons = "SELECT ESTACION_ID FROM CMN_REL_USU_ROL_EST WHERE ROL_ID=? AND USUARIO_ID=?";

       PreparedStatement pr = conn.prepareStatement(cons);
       pr.setString(1, rol.getRolId());
       pr.setString(2, usuario.getUsuarioId());
       ResultSet rs = pr.executeQuery();

       // Both return paths close the result set and the statement before answering.
       if (rs.next()) {
           rs.close();
           pr.close();

           return false;
       }

       rs.close();
       pr.close();

       return true;
   }

    /**
     *<p>
     * M&eacute;todo que me agrega un Rol a la Estacion del Usuario
     *</p>
     *@param usuario Usuario
     *@param rol Rol
     *@param estacion Estacion
     */
    public void agregarUsuarioRolEstacion(Usuario usuario, Rol rol,
        Estacion estacion, Usuario usuarioSistema) throws DAOException {
            Connection conn = null;

            try {
                conn = AlrenixPoolDB.getInstancia().obtenerConexion();

                //relacion rol usuario
                // Si no existe la rel del rol al usuario la creo
                if (!existeRelUsuRol(usuario, rol, conn)) {
                		// The user-role row is inserted only when missing, so the first station
                		// link for a user and role creates it and later links reuse it, which is
                		// the row eliminarUsuarioRolEstacion removes after the last station goes.
                		String sqlString = "INSERT INTO CMN_REL_USU_ROL (USUARIO_ID,ROL_ID, ID_USUARIO) values(?,?,?)";
                		PreparedStatement ps = conn.prepareStatement(sqlString);
	                    ps.setString(1, usuario.getUsuarioId());
	                    ps.setString(2, rol.getRolId());
	                    ps.setLong(3, usuarioSistema.getUsuarioNum());
	                    ps.executeUpdate();
	                    ps.close();
                }

                //relacion rol, usuario, estacion
                String sqlString = "INSERT INTO CMN_REL_USU_ROL_EST (USUARIO_ID,ROL_ID,ESTACION_ID, ID_USUARIO) values(?,?,?,?)";
                PreparedStatement ps = conn.prepareStatement(sqlString);
                ps.setString(1, usuario.getUsuarioId());
                ps.setString(2, rol.getRolId());
                ps.setString(3, estacion.getEstacionId());
                ps.setLong(4, usuarioSistema.getUsuarioNum());
                ps.execute();
                ps.close();

                conn.commit();
            } catch (SQLException sqle) {
                AlrenixPoolDB.rollback(conn);

                throw new DAOException("No se pudo agregar el rol a la estacion:" +
                    sqle.getMessage());
            } catch (Throwable te) {
                AlrenixPoolDB.rollback(conn);
                throw new DAOException(te.getMessage());
            } finally {
            	 AlrenixPoolDB.getInstancia().liberarConexion(conn);
            }
    }

   /**
    *<p>
    *  M&eacute;todo que me determina si existe la relacion lel rol al usuario
    *</p>
    *@param rol Rol
    *@param usuario Usuario
    */
    private boolean existeRelUsuRol(Usuario usuario, Rol rol, Connection conn)
        throws SQLException {
        // A single matching row is enough for true; no column is read and duplicates are not
        // counted.
        String cons = "SELECT ROL_ID FROM CMN_REL_USU_ROL WHERE ROL_ID=? AND USUARIO_ID=?";

        PreparedStatement pr = conn.prepareStatement(cons);
        pr.setString(1, rol.getRolId());
        pr.setString(2, usuario.getUsuarioId());
        ResultSet rs = pr.executeQuery();

        if (rs.next()) {
            rs.close();
            pr.close();

            return true;
        }

        rs.close();
        pr.close();

        return false;
    }

    /**
     *<p>
     * M&eacute;todo que me verificar el estado de una realcion rol-estacion
     *</p>
     *@param rol Rol
     *@param estacion Estacion
     */
    public boolean estadoRelRolEstacion(Rol rol, Estacion estacion)
        throws DAOException {
            Connection conn = null;

            String cons = "SELECT ACTIVA FROM CMN_REL_ROL_ESTACION WHERE ROL_ID=? AND ESTACION_ID=?";
            // Stays false when no row matches the role and station, so a missing relation reads
            // the same as an inactive one.
            boolean activa = false;

            try {
                conn = AlrenixPoolDB.getInstancia().obtenerConexion();

                PreparedStatement pr = conn.prepareStatement(cons);
                pr.setString(1,rol.getRolId());
                pr.setString(2,estacion.getEstacionId());
                ResultSet rs = pr.executeQuery();
                if (rs.next()) {
                    // Only the first matching row is read; a value of 1 makes the relation active,
                    // and 0 or any other number gives false.
                    int valor = rs.getInt(1);
                    if(valor == 1)
                    	activa = true;
                    else
                    	activa = false;
                }

                rs.close();
                pr.close();

                return activa;
            } catch (SQLException sqle) {
                throw new DAOException("No se pudo obtener estado de la realcion del rol y la estacion:" + sqle.getMessage());
            } catch (Throwable te) {
                throw new DAOException(te.getMessage());
            } finally {
            	 AlrenixPoolDB.getInstancia().liberarConexion(conn);
            }
    }
}
