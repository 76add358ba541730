/*
 * Reads and writes stations (Estacion) and their links to levels, roles and users in Oracle tables
 * through JDBC. Each public method borrows a connection from AlrenixPoolDB and releases it in
 * finally. Write methods commit once at the end and roll back on failure. Every list query first
 * collects station ids, then loads each one through the protected consultarEstacion on the same
 * connection. The hierarchy overloads of obtenerEstaciones read a jerarquia's start level and walk
 * the level tree with obtenerNivelesCriterio, obtenerHijos and cumpleCriterio. They then gather
 * the stations of each matching level.
 */
package org.alrenix.core.modelo.daoObjects.oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.alrenix.core.modelo.daoObjects.DAOException;
import org.alrenix.core.modelo.daoObjects.EstacionDAO;
import org.alrenix.core.modelo.transferObjects.Estacion;
import org.alrenix.core.modelo.transferObjects.Jerarquia;
import org.alrenix.core.modelo.transferObjects.Nivel;
import org.alrenix.core.modelo.transferObjects.RelEstacionNivel;
import org.alrenix.core.modelo.transferObjects.RelRolEstacion;
import org.alrenix.core.modelo.transferObjects.Rol;
import org.alrenix.core.modelo.transferObjects.Usuario;
import org.alrenix.core.pooldb.AlrenixPoolDB;

/**
 * Oracle implementation of EstacionDAO with no fields. Each call builds its own statements and
 * borrows its own pooled connection, so instances share no state.
 */
public class OracleEstacionDAO implements EstacionDAO {

        // Duplica las comillas simples para incrustar el valor en un literal SQL
        private static String escaparSql (Object valor) {
            // String.valueOf turns a null value into the text null, so a null field is stored as
            // that four-letter word, not as SQL NULL. A value such as it's becomes it''s, which
            // the database reads back as it's.
            return String.valueOf (valor).replace ("'", "''");
        }
    
        /**
         * Inserts the station row, then one row per level link, then one row per role link, and
         * commits once at the end. The whole set is therefore written together, or rolled back
         * together on failure. The usuario's number is stored as ID_USUARIO of each role link.
         */
        public void crearEstacion (Estacion e, Usuario usuario) throws DAOException {
            Connection conn = null;
            Statement batch = null;
            try
            {
                conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
                batch = conn.createStatement ();
                // CMN_ESTACION is filled by position, so the three values must follow the table's
                // column order: id, name, description.
                String insEstacion = new StringBuffer ("INSERT INTO CMN_ESTACION VALUES('")
                                                .append (escaparSql (e.getEstacionId ())).append ("','")
                                                .append (escaparSql (e.getNombre ())).append ("','")
                                                .append (escaparSql (e.getDescripcion ())).append ("')").toString ();
                
                // Each statement's text is printed to standard output before it runs.
                System.out.println (insEstacion);
                batch.execute (insEstacion);
                // Level-link rows take their station id from each RelEstacionNivel, not from e.
                // The list holds untyped objects, hence the cast. An empty list adds no rows.
                for (int i = 0; i < e.getRelEstacionNivels ().size (); i++)
                {
                    RelEstacionNivel rel = (RelEstacionNivel) e.getRelEstacionNivels ().get (i);
                    String insRel = new StringBuffer ("INSERT INTO CMN_REL_ESTACION_NIVEL VALUES ('")
                                    .append (escaparSql (rel.getEstacionId ())).append ("','")
                                    .append (escaparSql (rel.getNivelId ())).append ("')").toString ();
                    
                    System.out.println (insRel);
                    batch.execute (insRel);
                }
                // Role links name their columns explicitly and are always created active, with
                // ACTIVA '1'.
                for (int i = 0; i < e.getRelRolEstacions ().size (); i++)
                {
                    RelRolEstacion rel = (RelRolEstacion) e.getRelRolEstacions ().get (i);
                    String insRel = new StringBuffer ("INSERT INTO CMN_REL_ROL_ESTACION ( rol_id, estacion_id, activa, id_usuario ) VALUES ('")
                                    .append (escaparSql (rel.getRolId ())).append ("','")
                                    .append (escaparSql (rel.getEstacionId ())).append ("','")
                                    .append ("1").append ("','")
                                    .append (usuario.getUsuarioNum()).append ("')").toString ();
                    
                    System.out.println (insRel);
                    batch.execute (insRel);
                }
                // The finally block calls cerrar on this same statement again, so every exit path
                // reaches a close.
                batch.close ();
                // The commit comes only after every insert has run, so an exception in any insert
                // reaches the rollback before this method has committed anything.
                conn.commit ();

            }
            catch (SQLException sqle)
            {
                // SQL failures print their stack trace and then roll back. The message text passed
                // on does not change with which insert failed.
                sqle.printStackTrace ();
    			AlrenixPoolDB.rollback (conn);
                throw new DAOException ("No se pudo eliminar el nivel:" + sqle.getMessage ());
            }
            catch (Throwable te)
            {
                // Any non-SQL failure, such as a null list or a null user, also rolls back and is
                // rethrown carrying only its own message.
                AlrenixPoolDB.rollback (conn);
                throw new DAOException (te.getMessage ());
            }
            finally
            {
                    // Runs on every path, success or failure, closing the statement and handing
                    // the connection back through liberarConexion.
                    AlrenixPoolDB.cerrar (batch);
                    AlrenixPoolDB.getInstancia ().liberarConexion (conn);
            }
        }
    
        /**
         * Borrows a connection, delegates to the three-argument consultarEstacion with a fresh
         * OracleCache, and releases the connection afterwards. Nothing is committed or rolled back
         * because the method only reads. An id with no row yields an Estacion whose setters were
         * never called, not null.
         */
        public Estacion consultarEstacion (String ID) throws DAOException {
            Connection conn = null;
            try
            {
                conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
                Estacion est = consultarEstacion (ID, new OracleCache (), conn);
                return est;
            }
            catch (SQLException sqle)
            {
                // Read methods roll nothing back; on failure they only wrap the message and
                // release the connection in finally.
                throw new DAOException ("No se pudo consultar la estacion:" + sqle.getMessage ());
            }
            catch (Throwable te)
            {
                throw new DAOException (te.getMessage ());
            }
            finally
            {
                AlrenixPoolDB.getInstancia ().liberarConexion (conn);
            }
            
            
        }
    
        /**
         * Rewrites name and description of the row whose ESTACION_ID equals e's id; the id itself
         * is never changed. If no row matches, the update affects zero rows and no error is
         * raised.
         */
        public void actualizarEstacion (Estacion e) throws DAOException {
            Connection conn = null;
            try
            {
                conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
                Statement batch = conn.createStatement ();
                String update =     new StringBuffer ("UPDATE CMN_ESTACION SET NOMBRE='")
                                  .append (escaparSql (e.getNombre ())).append ("',DESCRIPCION='")
                                  .append (escaparSql (e.getDescripcion ())).append ("' WHERE ESTACION_ID='")
                                  .append (escaparSql (e.getEstacionId ())).append ("'").toString ();
                        
                // The affected-row count returned here is not checked.
                batch.executeUpdate (update);
                batch.close ();
                conn.commit ();
            }
            catch (SQLException sqle)
            {
    			AlrenixPoolDB.rollback (conn);
                throw new DAOException ("No se pudo actualizar la estacion:" + sqle.getMessage ());
            }
            catch (Throwable te)
            {
    			AlrenixPoolDB.rollback (conn);
                throw new DAOException (te.getMessage ());
            }
            finally
            {
                    AlrenixPoolDB.getInstancia ().liberarConexion (conn);
            }
            
            
            
        }
    
        /**
         * Deletes the station and every row naming it in the user-role-station, role-station and
         * station-level tables, as one batch followed by one commit.
         */
        public void eliminarEstacion (Estacion e) throws DAOException {
            Connection conn = null;
            // These four strings are built before the try, so a null e raises NullPointerException
            // straight to the caller instead of DAOException, and no connection is taken.
            String delete = new StringBuffer ("DELETE FROM CMN_ESTACION WHERE ESTACION_ID='")
                            .append (escaparSql (e.getEstacionId ())).append ("'").toString ();
            String delRel = new StringBuffer ("DELETE FROM CMN_REL_USU_ROL_EST WHERE ESTACION_ID='")
                            .append (escaparSql (e.getEstacionId ())).append ("'").toString ();
            String delRel3 = new StringBuffer ("DELETE FROM CMN_REL_ROL_ESTACION WHERE ESTACION_ID='")
                            .append (escaparSql (e.getEstacionId ())).append ("'").toString ();
            String delRel2 = new StringBuffer ("DELETE FROM CMN_REL_ESTACION_NIVEL WHERE ESTACION_ID='")
                            .append (escaparSql (e.getEstacionId ())).append ("'").toString ();
            try
            {
                conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
                Statement batch = conn.createStatement ();
                // executeBatch runs statements in the order they were added. The three relation
                // tables go first and CMN_ESTACION last, so no relation row still names the
                // station when its own row is deleted.
                batch.addBatch (delRel);
                batch.addBatch (delRel3);
                batch.addBatch (delRel2);
                batch.addBatch (delete);
                batch.executeBatch ();
                batch.close ();
                conn.commit ();
            }
            catch (SQLException sqle)
            {
    			AlrenixPoolDB.rollback (conn);
                throw new DAOException ("No se pudo eliminar la estacion:" + sqle.getMessage ());
            }
            catch (Throwable te)
            {
    			AlrenixPoolDB.rollback (conn);
                throw new DAOException (te.getMessage ());
            }
            finally
            {
                    AlrenixPoolDB.getInstancia ().liberarConexion (conn);
            }
            
            
        }
    
        /**
         * Reads every station id linked to the role in CMN_REL_ROL_ESTACION, active or not, and
         * loads each through consultarEstacion on the same connection. The list follows the
         * database's row order and is empty when the role has no links.
         */
        public List obtenerEstacionesRol (Rol r) throws DAOException {
            Connection conn = null;
            String cons = "SELECT ESTACION_ID FROM CMN_REL_ROL_ESTACION WHERE ROL_ID=?";
            List est = new ArrayList ();
            PreparedStatement pr = null;
            try
            {
                conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
                pr = conn.prepareStatement (cons);
                pr.setString (1, r.getRolId ());
                ResultSet rs = pr.executeQuery ();
                // Each row triggers another query on the same connection while this result set is
                // still open. A role with n stations therefore costs n+1 queries.
                while (rs.next ())
                {
                    String id = rs.getString (1);
                    Estacion e = consultarEstacion (id, new OracleCache (), conn);
                    est.add (e);    
                }
                rs.close ();
                pr.close ();
                return est;
            }
            catch (SQLException sqle)
            {
                throw new DAOException ("No se pudieron obtener las estaciones del rol:" + sqle.getMessage ());
            }
            catch (Throwable te)
            {
                throw new DAOException (te.getMessage ());
            }
            finally
            {
                // Closing in finally covers the path where the loop throws before the explicit
                // close above is reached.
                AlrenixPoolDB.cerrar (pr);
                AlrenixPoolDB.getInstancia ().liberarConexion (conn);
            }
            
            
            

        }
    
        /**
         * Returns only stations linked both to the role and to level n, by joining
         * CMN_REL_ESTACION_NIVEL on station id. ACTIVA is not checked, so inactive role links
         * count too.
         */
        public List obtenerEstacionesRolByNivel (Rol r, Nivel n) throws DAOException {
            Connection conn = null;
            String cons = "SELECT ROL_ESTACION.ESTACION_ID " +
                            "FROM CMN_REL_ROL_ESTACION ROL_ESTACION, CMN_REL_ESTACION_NIVEL ESTACION_NIVEL " +
                            "WHERE ROL_ESTACION.ROL_ID =? " +
                            "AND ROL_ESTACION.ESTACION_ID = ESTACION_NIVEL.ESTACION_ID " +
                            "AND ESTACION_NIVEL.NIVEL_ID =? ";
            
            List est = new ArrayList ();
            try
            {
                conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
                PreparedStatement pr = conn.prepareStatement (cons);
                pr.setString (1, r.getRolId ());
                pr.setString (2, n.getNivelId ());
                ResultSet rs = pr.executeQuery ();
                while (rs.next ())
                {
                    String id = rs.getString (1);
                    Estacion e = consultarEstacion (id, new OracleCache (), conn);
                    est.add (e);
                }
                rs.close ();
                pr.close ();
                return est;
            }
            catch (SQLException sqle)
            {
                throw new DAOException ("No se pudieron obtener las estaciones del rol:" + sqle.getMessage ());
            }
            catch (Throwable te)
            {
                throw new DAOException (te.getMessage ());
            }
            finally
            {
                AlrenixPoolDB.getInstancia ().liberarConexion (conn);
            }
            
            

        }
    
        /**
         * Returns the stations linked to level n. The join with CMN_ESTACION keeps only links
         * whose station row exists, and a station is listed once per link row to n.
         */
        public List obtenerEstacionesNivel (Nivel n) throws DAOException {
            Connection conn = null;
            String cons = "SELECT ESTACION.ESTACION_ID " +
                            "FROM CMN_ESTACION ESTACION, CMN_REL_ESTACION_NIVEL ESTACION_NIVEL " +
                            "WHERE ESTACION.ESTACION_ID = ESTACION_NIVEL.ESTACION_ID " +
                            "AND ESTACION_NIVEL.NIVEL_ID = ? ";
            List est = new ArrayList ();
            try
            {
                conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
                PreparedStatement pr = conn.prepareStatement (cons);
                pr.setString (1, n.getNivelId ());
                ResultSet rs = pr.executeQuery ();
                while (rs.next ())
                {
                    String id = rs.getString (1);
                    Estacion e = consultarEstacion (id, new OracleCache (), conn);
                    est.add (e);
                }
                rs.close ();
                pr.close ();
                return est;
            }
            catch (SQLException sqle)
            {
                throw new DAOException ("No se pudieron obtener las estaciones del nivel:" + sqle.getMessage ());
            }
            catch (Throwable te)
            {
                throw new DAOException (te.getMessage ());
            }
            finally
            {
                AlrenixPoolDB.getInstancia ().liberarConexion (conn);
            }
            
            
            
            
        }
    
        /**
         * DISTINCT and ORDER BY make each station the user holds under any role appear once,
         * sorted by id. The loop keeps that order in the returned list.
         */
        public List obtenerEstacionesUsuario (Usuario u) throws DAOException {
            Connection conn = null;
            String cons = "SELECT DISTINCT ESTACION_ID FROM CMN_REL_USU_ROL_EST WHERE USUARIO_ID=? ORDER BY ESTACION_ID";
            List est = new ArrayList ();
            try
            {
                conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
                PreparedStatement pr = conn.prepareStatement (cons);
                pr.setString (1, u.getUsuarioId ());
                ResultSet rs = pr.executeQuery ();
                while (rs.next ())
                {
                    String id = rs.getString (1);
                    Estacion e = consultarEstacion (id, new OracleCache (), conn);
                    est.add (e);
                }
                rs.close ();
                pr.close ();
                return est;

            }
            catch (SQLException sqle)
            {
                throw new DAOException ("No se pudieron obtener las estaciones del usuario:" + sqle.getMessage ());
            }
            catch (Throwable te)
            {
                throw new DAOException (te.getMessage ());
            }
            finally
            {
                AlrenixPoolDB.getInstancia ().liberarConexion (conn);
            }
            

            
            
        }
    
        /**
         * Same as the one-argument version, narrowed to rows for the given role, still distinct
         * and sorted by station id.
         */
        public List obtenerEstacionesUsuario (Usuario u, Rol r) throws DAOException {
            Connection conn = null;
            String cons = "SELECT DISTINCT ESTACION_ID FROM CMN_REL_USU_ROL_EST WHERE USUARIO_ID=? AND ROL_ID=? ORDER BY ESTACION_ID";
            List est = new ArrayList ();
            try
            {
                conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
                PreparedStatement pr = conn.prepareStatement (cons);
                pr.setString (1, u.getUsuarioId ());
                pr.setString (2, r.getRolId ());
                ResultSet rs = pr.executeQuery ();
                while (rs.next ())
                {
                    String id = rs.getString (1);
                    Estacion e = consultarEstacion (id, new OracleCache (), conn);
                    est.add (e);
                }
                rs.close ();
                pr.close ();
                return est;
            }
            catch (SQLException sqle)
            {
                throw new DAOException ("No se pudieron obtener las estaciones del usuario:" + sqle.getMessage ());
            }
            catch (Throwable te)
            {
                throw new DAOException (te.getMessage ());
            }
            finally
            {
                AlrenixPoolDB.getInstancia ().liberarConexion (conn);
            }
            
            
        }
        
        /**
         * Joins the user's station-role rows with CMN_REL_ROL_ESTACION. A station counts only if
         * the same role and station pair there has ACTIVA matching estado.
         */
        public List obtenerEstacionesUsuarioByEstadoRol (Usuario u, Rol r, boolean estado) throws DAOException {
            Connection conn = null;
            String cons = "SELECT DISTINCT USU_ROL_EST.ESTACION_ID " +
                            "FROM CMN_REL_USU_ROL_EST USU_ROL_EST, CMN_REL_ROL_ESTACION ROL_ESTACION " +
                            "WHERE USU_ROL_EST.USUARIO_ID = ? " +
                            "AND USU_ROL_EST.ROL_ID = ? " +
                            "AND USU_ROL_EST.ROL_ID = ROL_ESTACION.ROL_ID " +
                            "AND USU_ROL_EST.ESTACION_ID = ROL_ESTACION.ESTACION_ID " +
                            "AND ROL_ESTACION.ACTIVA = ? " ;
            List est = new ArrayList ();
            try
            {
                conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
                PreparedStatement pr = conn.prepareStatement (cons);
                pr.setString (1, u.getUsuarioId ());
                pr.setString (2, r.getRolId ());
                // estado true binds "1" and false binds "0", the same encoding that crearEstacion
                // and addRolEstacion write for active links.
                if (estado){
                    pr.setString (3, "1");
                }
                else{
                    pr.setString (3, "0");
                }
                ResultSet rs = pr.executeQuery ();
                while (rs.next ())
                {
                    String id = rs.getString (1);
                    Estacion e = consultarEstacion (id, new OracleCache (), conn);
                    est.add (e);
                }
                rs.close ();
                pr.close ();
                return est;
            }
            catch (SQLException sqle)
            {
                throw new DAOException ("No se pudieron obtener las estaciones por estado del usuario:" + sqle.getMessage ());
            }
            catch (Throwable te)
            {
                throw new DAOException (te.getMessage ());
            }
            finally
            {
                AlrenixPoolDB.getInstancia ().liberarConexion (conn);
            }
            
            
        }
    
        /**
         * Finds the start level of the jerarquia and walks the level tree from there, collecting
         * levels that match criterio. It then concatenates the stations of each matching level, in
         * walk order.
         */
        public List obtenerEstaciones (Jerarquia jerarquia, Nivel criterio, boolean descender) throws DAOException {
            Connection conn = null;
            // The five attributes of criterio form the filter; a null attribute puts no constraint
            // on its position (see cumpleCriterio).
            String atributo1 = criterio.getAtributo1 ();
            String atributo2 = criterio.getAtributo2 ();
            String atributo3 = criterio.getAtributo3 ();
            String atributo4 = criterio.getAtributo4 ();
            String atributo5 = criterio.getAtributo5 ();
            
            
            String cons = "SELECT NIVEL_INICIO " +
                            "FROM CMN_JERARQUIA " +
                            "WHERE JERARQUIA_ID=?";
            List estaciones = new ArrayList ();
            try
            {
                conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
                PreparedStatement pre = conn.prepareStatement (cons);
                pre.setString (1, jerarquia.getJerarquiaId ());
                ResultSet rs = pre.executeQuery ();
                Nivel inicio = null;
                OracleNivelDAO dao = new OracleNivelDAO ();
                estaciones = new ArrayList ();
                // If the query returns several rows, the last one wins. If it returns none, inicio
                // stays null and the walk below throws NullPointerException, whether through
                // cumpleCriterio or obtenerHijos, which reaches the caller as a DAOException.
                while (rs.next ())
                {
                    String id = rs.getString (1);
                    inicio = dao.consultarNivel (id, new OracleCache (), conn);
                    
                }
                rs.close ();
                pre.close ();
                // descender decides whether a matching level brings its whole subtree along
                // without testing criterio on it.
                List nivelesCriterio = obtenerNivelesCriterio (inicio, atributo1, atributo2, atributo3, atributo4, atributo5, descender, conn);
                Iterator it = nivelesCriterio.iterator ();
                while (it.hasNext ())
                {
                    Nivel cumple = (Nivel) it.next ();
                    // A station linked to two matching levels is returned twice, because addAll
                    // keeps duplicates.
                    List l = consultarEstaciones (cumple, conn);
                    estaciones.addAll (l);
                    
                }
                return estaciones;


            }
            catch (SQLException sqle)
            {
                throw new DAOException ("No se pudieron obtener las estaciones:" + sqle.getMessage ());
            }
            catch (Throwable te)
            {
                throw new DAOException (te.getMessage ());
            }
            finally
            {
                AlrenixPoolDB.getInstancia ().liberarConexion (conn);
            }
            
            
            
            
            
            
        }

        /**
         * Loads every station linked to level cumple through CMN_REL_ESTACION_NIVEL on the
         * caller's connection, which it neither commits nor releases. An SQLException propagates
         * to the public caller's handler.
         */
        private List consultarEstaciones (Nivel cumple, Connection conn)  throws SQLException, DAOException {
            String consEst = "SELECT ESTACION_ID FROM CMN_REL_ESTACION_NIVEL WHERE NIVEL_ID=?";
            List lista = new ArrayList ();
            PreparedStatement pr = conn.prepareStatement (consEst);
            pr.setString (1, cumple.getNivelId ());
            ResultSet rs = pr.executeQuery ();
            while (rs.next ())
            {
                String id = rs.getString (1);
                Estacion est = consultarEstacion (id, new OracleCache (), conn);
                lista.add (est);
            }
            rs.close ();
            pr.close ();
            return lista;   
        }

        // Recorre el arbol de niveles desde inicio y devuelve los que cumplen el criterio;
        // si desciende, tambien toda la descendencia de cada nivel que lo cumple
        private List obtenerNivelesCriterio (
                    Nivel inicio, 
                    String atributo1, 
                    String atributo2, 
                    String atributo3, 
                    String atributo4, 
                    String atributo5, 
                    boolean desciende,
                    Connection conn
            ) throws SQLException, DAOException {
            // Example: root R does not match; its child A matches; A has children A1 (no match)
            // and A2 (match). With desciende true the result is [A, A1, A2]. With false it is [A,
            // A2], because A's children are then tested one by one.
            List niveles = new ArrayList ();
            // A non-matching level is left out, but its children are still searched, so a match
            // deep in the tree is found even under non-matching ancestors.
            if (!cumpleCriterio (inicio, atributo1, atributo2, atributo3, atributo4, atributo5))
            {
                List hijos = obtenerHijos (inicio, false, conn);
                Iterator it = hijos.iterator ();
                while (it.hasNext ())
                {
                    Nivel hijo = (Nivel) it.next ();
                    niveles.addAll (obtenerNivelesCriterio (hijo, atributo1, atributo2, atributo3, atributo4, atributo5, desciende, conn));   
                }
                return niveles;
            }
            else
            {
                niveles.add (inicio);
                // Without descending, a matching level's children are each tested on their own,
                // exactly as in the non-matching branch.
                if (!desciende)
                {
                    List hijos = obtenerHijos (inicio, false, conn);
                    Iterator it = hijos.iterator ();
                    while (it.hasNext ())
                    {
                        Nivel hijo = (Nivel) it.next ();
                        niveles.addAll (obtenerNivelesCriterio (hijo, atributo1, atributo2, atributo3, atributo4, atributo5, desciende, conn));   

                    }
                    return niveles;
                }
                else
                {
                    // With descending, obtenerHijos(..., true) returns the whole subtree in
                    // pre-order, and all of it is added untested.
                    List hijos = obtenerHijos (inicio, true, conn);
                    niveles.addAll (hijos);
                    return niveles;
                }
            }
            
        }
        
        /**
         * Returns the direct children of inicio, meaning levels whose NIVEL_SUPERIOR_ID is
         * inicio's id, each loaded through OracleNivelDAO.consultarNivel. With descendencia true,
         * each child is followed at once by all its descendants, giving a pre-order list such as
         * [A1, A11, A12, A2]. A leaf yields an empty list.
         */
        private List obtenerHijos (Nivel inicio, boolean descendencia, Connection conn) throws SQLException, DAOException {
            List hijos = new ArrayList ();
            String getHijos = "SELECT NIVEL_ID FROM CMN_NIVEL WHERE NIVEL_SUPERIOR_ID=?";
            PreparedStatement pr = conn.prepareStatement (getHijos);
            pr.setString (1, inicio.getNivelId ());
            ResultSet rs = pr.executeQuery ();
            OracleNivelDAO dao = new OracleNivelDAO ();
            while (rs.next ())
            {
                String id = rs.getString (1);
                Nivel hijo = dao.consultarNivel (id, new OracleCache (), conn);
                hijos.add (hijo);
                if (descendencia)
                {
                    // This recursion runs while the current result set is still open, so each
                    // level of depth keeps one more statement open on the shared connection.
                    List estacionesHijo = obtenerHijos (hijo, true, conn);
                    hijos.addAll (estacionesHijo);
                }
            }
            rs.close ();
            pr.close ();
            return hijos;
            
        }

        /**
         * Returns true when every non-null attribute equals the level's attribute at the same
         * position; a null attribute is skipped, so five nulls match any level. Example: ("X",
         * null, null, null, null) matches a level whose atributo1 is "X", whatever its others
         * hold. It does not match one whose atributo1 is null, since "X".equals(null) is false.
         */
        private boolean cumpleCriterio (
                    Nivel inicio, 
                    String atributo1, 
                    String atributo2,
                    String atributo3, 
                    String atributo4, 
                    String atributo5
             ){
            // Starts true, and each failed check sets it false; all five checks run even after the
            // first failure.
            boolean cumple = true;
            if (
                    (atributo1 != null) &&
                    (!atributo1.equals (inicio.getAtributo1 ()))
                )
                cumple = false;
            if (
                    (atributo2 != null) &&
                    (!atributo2.equals (inicio.getAtributo2 ()))
                 )
                cumple = false;
            if (
                    (atributo3 != null) &&
                    (!atributo3.equals (inicio.getAtributo3 ()))
                 )
                cumple = false;
            if (
                    (atributo4 != null) &&
                    (!atributo4.equals (inicio.getAtributo4 ()))
                 )
                cumple = false;
            if (
                    (atributo5 != null) &&
                    (!atributo5.equals (inicio.getAtributo5 ()))
                ) 
                cumple = false;
            return cumple;
        } 
    
    /**
     * Runs a single join with no tree walk. It returns stations linked to any level whose
     * ATRIBUTO1 equals criterio's atributo1 and having an active link ('1') to rol. A station
     * reached through several matching levels appears once per row.
     */
    public List obtenerEstaciones(Jerarquia jerarquia, Nivel criterio, boolean descender, Rol rol) throws DAOException {
        Connection conn = null;
        String cons = "SELECT E.ESTACION_ID FROM CMN_ESTACION E, CMN_REL_ESTACION_NIVEL EN, CMN_NIVEL N, CMN_REL_ROL_ESTACION RE WHERE N.ATRIBUTO1=? AND EN.NIVEL_ID=N.NIVEL_ID AND EN.ESTACION_ID=E.ESTACION_ID AND RE.ESTACION_ID=E.ESTACION_ID AND RE.ROL_ID=? AND RE.ACTIVA='1'";
        List estaciones = new ArrayList();
        try {
            conn = AlrenixPoolDB.getInstancia().obtenerConexion();
            PreparedStatement pre = conn.prepareStatement(cons);
            pre.setString(1, criterio.getAtributo1() );
            pre.setString(2, rol.getRolId());
            ResultSet rs = pre.executeQuery();
            while (rs.next()) {
                String id = rs.getString(1);
                Estacion est = consultarEstacion(id, new OracleCache(), conn);
                estaciones.add(est);

            }
            rs.close();
            pre.close();
            return estaciones;

        } catch (SQLException sqle) {
            throw new DAOException("No se pudieron obtener las estaciones:" + sqle.getMessage());
        } catch (Throwable te) {
            throw new DAOException(te.getMessage());
        } finally {
            AlrenixPoolDB.getInstancia().liberarConexion(conn);
        }
    }
    
    /**
     * Loads stations linked to level cumple that also have an active link to rol, joining the two
     * relation tables on station id. It uses the caller's connection and turns SQLException into
     * DAOException itself.
     */
    private List consultarEstacionesActivas(Nivel cumple, Rol rol, Connection conn) throws DAOException {
        String consEst = "SELECT E.ESTACION_ID FROM CMN_REL_ESTACION_NIVEL E, CMN_REL_ROL_ESTACION R WHERE R.ACTIVA = '1' AND E.NIVEL_ID=? AND R.ROL_ID=? AND E.ESTACION_ID = R.ESTACION_ID";
        List lista = new ArrayList();
        try {
            PreparedStatement pr = conn.prepareStatement(consEst);
            pr.setString(1, cumple.getNivelId());
            pr.setString(2, rol.getRolId());
            ResultSet rs = pr.executeQuery();
            while (rs.next()) {
                String id = rs.getString(1);
                Estacion est = consultarEstacion(id, new OracleCache(), conn);
                lista.add(est);
            }
            rs.close();
            pr.close();
            return lista;
        } catch (SQLException e) {
            throw new DAOException("No se pudieron obtener las estaciones:" + e.getMessage());
        }
    }
    
    /**
     * Same start-level lookup and tree walk as the jerarquia-only overload. Here each matching
     * level contributes only the stations the user holds in CMN_REL_USU_ROL_EST.
     */
    public List obtenerEstaciones(Jerarquia jerarquia, Nivel criterio, boolean descender, Usuario usuario) throws DAOException {
        Connection conn = null;
        String atributo1 = criterio.getAtributo1();
        String atributo2 = criterio.getAtributo2();
        String atributo3 = criterio.getAtributo3();
        String atributo4 = criterio.getAtributo4();
        String atributo5 = criterio.getAtributo5();
        String cons = "SELECT NIVEL_INICIO FROM CMN_JERARQUIA WHERE JERARQUIA_ID=?";
        List estaciones = new ArrayList();
        try {
            conn = AlrenixPoolDB.getInstancia().obtenerConexion();
            PreparedStatement pre = conn.prepareStatement(cons);
            pre.setString(1, jerarquia.getJerarquiaId());
            ResultSet rs = pre.executeQuery();
            Nivel inicio = null;
            OracleNivelDAO dao = new OracleNivelDAO();
            while (rs.next()) {
                String id = rs.getString(1);
                inicio = dao.consultarNivel(id, new OracleCache(), conn);

            }
            rs.close();
            pre.close();
            List nivelesCriterio = obtenerNivelesCriterio(inicio, atributo1, atributo2, atributo3, atributo4, atributo5, descender, conn);
            Iterator it = nivelesCriterio.iterator();
            while (it.hasNext()) {
                Nivel cumple = (Nivel) it.next();
                // Overload resolution picks the Usuario version of consultarEstaciones here, so
                // each level's stations come filtered by user.
                List l = consultarEstaciones(cumple, usuario, conn);
                estaciones.addAll(l);

            }
            return estaciones;
        } catch (SQLException sqle) {
            throw new DAOException("No se pudieron obtener las estaciones:" + sqle.getMessage());
        } catch (Throwable te) {
            throw new DAOException(te.getMessage());
        } finally {
            AlrenixPoolDB.getInstancia().liberarConexion(conn);
        }
    }

    /**
     * The join has no DISTINCT, so a station the user holds under two roles comes back twice for
     * the same level.
     */
    private List consultarEstaciones(Nivel cumple, Usuario usuario, Connection conn) throws DAOException {
        String consEst = "SELECT E.ESTACION_ID FROM CMN_REL_ESTACION_NIVEL E, CMN_REL_USU_ROL_EST R WHERE E.NIVEL_ID=? AND R.USUARIO_ID=? AND E.ESTACION_ID = R.ESTACION_ID";
        List lista = new ArrayList();
        try {
            PreparedStatement pr = conn.prepareStatement(consEst);
            pr.setString(1, cumple.getNivelId());
            pr.setString(2, usuario.getUsuarioId());
            ResultSet rs = pr.executeQuery();
            while (rs.next()) {
                String id = rs.getString(1);
                Estacion est = consultarEstacion(id, new OracleCache(), conn);
                lista.add(est);
            }
            rs.close();
            pr.close();
            return lista;
        } catch (SQLException e) {
            throw new DAOException("No se pudieron obtener las estaciones:" + e.getMessage());
        }
    }
    
    /**
     * Same walk again, with each matching level's stations restricted by both the user and the
     * role.
     */
    public List obtenerEstaciones(Jerarquia jerarquia, Nivel criterio, boolean descender, Usuario usuario, Rol rol) throws DAOException {
        Connection conn = null;
        String atributo1 = criterio.getAtributo1();
        String atributo2 = criterio.getAtributo2();
        String atributo3 = criterio.getAtributo3();
        String atributo4 = criterio.getAtributo4();
        String atributo5 = criterio.getAtributo5();
        String cons = "SELECT NIVEL_INICIO FROM CMN_JERARQUIA WHERE JERARQUIA_ID=?";
        List estaciones = new ArrayList();
        try {
            conn = AlrenixPoolDB.getInstancia().obtenerConexion();
            PreparedStatement pre = conn.prepareStatement(cons);
            pre.setString(1, jerarquia.getJerarquiaId());
            ResultSet rs = pre.executeQuery();
            Nivel inicio = null;
            OracleNivelDAO dao = new OracleNivelDAO();
            while (rs.next()) {
                String id = rs.getString(1);
                inicio = dao.consultarNivel(id, new OracleCache(), conn);

            }
            rs.close();
            pre.close();
            List nivelesCriterio = obtenerNivelesCriterio(inicio, atributo1, atributo2, atributo3, atributo4, atributo5, descender, conn);
            Iterator it = nivelesCriterio.iterator();
            while (it.hasNext()) {
                Nivel cumple = (Nivel) it.next();
                List l = consultarEstaciones(cumple, usuario, rol, conn);
                estaciones.addAll(l);
                
            }
            return estaciones;
        } catch (SQLException sqle) {
            throw new DAOException("No se pudieron obtener las estaciones:" + sqle.getMessage());
        } catch (Throwable te) {
            throw new DAOException(te.getMessage());
        } finally {
            AlrenixPoolDB.getInstancia().liberarConexion(conn);
        }
    }

    private List consultarEstaciones(Nivel cumple, Usuario usuario, Rol rol, Connection conn) throws DAOException {
        // R is matched on user and station only, and RE on role and station only. A station
        // qualifies when the user holds it under any role and rol has any link to it, active or
        // not. Each combination of matching rows yields one entry.
        String consEst = "SELECT E.ESTACION_ID FROM CMN_REL_ESTACION_NIVEL E, CMN_REL_USU_ROL_EST R, CMN_REL_ROL_ESTACION RE WHERE E.NIVEL_ID=? AND R.USUARIO_ID=? AND RE.ROL_ID=? AND E.ESTACION_ID = R.ESTACION_ID AND RE.ESTACION_ID=E.ESTACION_ID";
        List lista = new ArrayList();
        try {
            PreparedStatement pr = conn.prepareStatement(consEst);
            pr.setString(1, cumple.getNivelId());
            pr.setString(2, usuario.getUsuarioId());
            pr.setString(3, rol.getRolId());
            ResultSet rs = pr.executeQuery();
            while (rs.next()) {
                String id = rs.getString(1);
                Estacion est = consultarEstacion(id, new OracleCache(), conn);
                lista.add(est);
            }
            rs.close();
            pr.close();
            return lista;
        } catch (SQLException e) {
            throw new DAOException("No se pudieron obtener las estaciones:" + e.getMessage());
        }
    }

    /**
     * Every list method funnels through here, using the caller's connection, which this method
     * does not release. Columns are read by position as id, name and description, so the table's
     * column order matters. If no row matches, the Estacion returned is the one created below,
     * with no setter called.
     */
    protected Estacion consultarEstacion (String ID, OracleCache cache, Connection conn) throws DAOException {
        Estacion est = new Estacion ();
        String cons = "SELECT * FROM CMN_ESTACION WHERE ESTACION_ID=?";
        PreparedStatement pre = null;
        try
        {
            pre = conn.prepareStatement (cons);
            pre.setString (1, ID);
            ResultSet rs = pre.executeQuery ();
            
            // If several rows matched, the last row's values would be the ones left in est.
            while (rs.next ())
            {
                String id = rs.getString (1);
                String nom = rs.getString (2);
                String desc = rs.getString (3);
                est.setDescripcion (desc);
                est.setNombre (nom);
                est.setEstacionId (id);
            }
            rs.close ();
            pre.close ();
            return est;
            
            

        }
        catch (SQLException e)
        {
            throw new DAOException ("No se pudieron obtener las estaciones:" + e.getMessage ());
        }
        finally
        {
            // Closing again in finally covers the path where executeQuery or a column read throws
            // before the explicit close.
            AlrenixPoolDB.cerrar (pre);
        }
    }
    
    /**
     * Adds an active link ('1') between rol and estacion, recording the acting user's number in
     * ID_USUARIO. No check for an existing link is made before the insert.
     */
    public void addRolEstacion (Estacion estacion, Rol rol, Usuario usuario) throws DAOException {
        Connection conn = null;
        try
        {
            conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
            String sqlString = "INSERT INTO CMN_REL_ROL_ESTACION (ROL_ID,ESTACION_ID, ACTIVA, ID_USUARIO) values(?,?,'1',?)";
            PreparedStatement ps = conn.prepareStatement (sqlString);
            ps.setString (1, rol.getRolId ());
            ps.setString (2, estacion.getEstacionId ());
            ps.setLong(3,usuario.getUsuarioNum());
            ps.executeUpdate ();
            ps.close ();
            conn.commit ();
        }
        catch (SQLException sqle)
        {
    		AlrenixPoolDB.rollback (conn);
            throw new DAOException ("No se pudo agregar el rol a la estacion:" + sqle.getMessage ());
        }
        catch (Throwable te)
        {
    		AlrenixPoolDB.rollback (conn);
            throw new DAOException (te.getMessage ());
        }
        finally
        {
            AlrenixPoolDB.getInstancia ().liberarConexion (conn);
        }
        
    }
    
    /**
     * Deletes the link between rol and estacion; a missing link affects zero rows and raises
     * nothing. Rows in CMN_REL_USU_ROL_EST for the same role and station are left untouched.
     */
    public void removeRolEstacion (Estacion estacion, Rol rol) throws DAOException {
        Connection conn = null;
        try
        {
            conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
            String sqlString = "DELETE FROM CMN_REL_ROL_ESTACION WHERE ROL_ID = ? AND ESTACION_ID = ? ";
            PreparedStatement ps = conn.prepareStatement (sqlString);
            ps.setString (1, rol.getRolId ());
            ps.setString (2, estacion.getEstacionId ());
            ps.executeUpdate ();
            ps.close ();
            conn.commit ();

        }
        catch (SQLException sqle)
        {
    		AlrenixPoolDB.rollback (conn);
            throw new DAOException ("No se pudo agregar el rol a la estacion:" + sqle.getMessage ());
        }
        catch (Throwable te)
        {
    		AlrenixPoolDB.rollback (conn);
            throw new DAOException (te.getMessage ());
        }
        finally
        {
            AlrenixPoolDB.getInstancia ().liberarConexion (conn);
        }
        
    }
    
    /**
     * Grants usuario the station under rol by inserting into CMN_REL_USU_ROL_EST. usuarioSistema
     * is a separate parameter, and its number is what gets recorded in ID_USUARIO.
     */
    public void addUsuarioEstacion (Estacion estacion, Usuario usuario, Rol rol, Usuario usuarioSistema) throws DAOException {
        Connection conn = null;
        try
        {
            conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
            String sqlString = "INSERT INTO CMN_REL_USU_ROL_EST (USUARIO_ID,ROL_ID,ESTACION_ID,ID_USUARIO) values(?,?,?,?)";
            PreparedStatement ps = conn.prepareStatement (sqlString);
            // The granted user is keyed by getUsuarioId, bound as text, while ID_USUARIO takes
            // getUsuarioNum, bound as a long.
            ps.setString (1, usuario.getUsuarioId ());
            ps.setString (2, rol.getRolId ());
            ps.setString (3, estacion.getEstacionId ());
            ps.setLong(4, usuarioSistema.getUsuarioNum());
            ps.execute ();
            ps.close ();
            conn.commit ();
        }
        catch (SQLException sqle)
        {
    		AlrenixPoolDB.rollback (conn);
            throw new DAOException ("No se pudo agregar el rol a la estacion:" + sqle.getMessage ());
        }
        catch (Throwable te)
        {
    		AlrenixPoolDB.rollback (conn);
            throw new DAOException (te.getMessage ());
        }
        finally
        {
            AlrenixPoolDB.getInstancia ().liberarConexion (conn);
        }
        
    }
    
    /**
     * Removes only the row for this user, role and station; other roles the user holds on the same
     * station remain.
     */
    public void removeUsuarioEstacion (Estacion estacion, Usuario usuario, Rol rol) throws DAOException {
        Connection conn = null;
        try
        {
            conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
            String sqlString = "DELETE FROM CMN_REL_USU_ROL_EST WHERE USUARIO_ID = ? AND ROL_ID = ? AND ESTACION_ID = ?";
            PreparedStatement ps = conn.prepareStatement (sqlString);
            ps.setString (1, usuario.getUsuarioId ());
            ps.setString (2, rol.getRolId ());
            ps.setString (3, estacion.getEstacionId ());
            ps.execute ();
            ps.close ();
            conn.commit ();
        }
        catch (SQLException sqle)
        {
    		AlrenixPoolDB.rollback (conn);
            throw new DAOException ("No se pudo agregar el rol a la estacion:" + sqle.getMessage ());
        }
        catch (Throwable te)
        {
    		AlrenixPoolDB.rollback (conn);
            throw new DAOException (te.getMessage ());
        }
        finally
        {
            AlrenixPoolDB.getInstancia ().liberarConexion (conn);
        }
        
    }
    
    
    /**
     * Returns the first station the user holds under the role, or null when there is none. Only
     * the id is set, not name or description. The query has no ORDER BY, so with several rows
     * which one comes first is not fixed.
     */
    public Estacion getEstacion (Usuario usuario, Rol rol) throws DAOException {
        Connection conn = null;
        try
        {
            conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
            String sqlString = "SELECT ESTACION_ID FROM CMN_REL_USU_ROL_EST URE WHERE USUARIO_ID = ? AND ROL_ID = ?";
            PreparedStatement ps = conn.prepareStatement (sqlString);
            ps.setString (1, usuario.getUsuarioId ());
            ps.setString (2, rol.getRolId ());
            ResultSet rs = ps.executeQuery ();
            Estacion estacion = null;
            if (rs.next ())
            {
                String auxEstacion = rs.getString (1);
                estacion = new Estacion ();
                estacion.setEstacionId (auxEstacion);
            }
            rs.close ();
            ps.close ();
            return estacion;
            
        }
        catch (SQLException sqle)
        {
            throw new DAOException ("No se pudo agregar el rol a la estacion:" + sqle.getMessage ());
        }
        catch (Throwable te)
        {
            throw new DAOException (te.getMessage ());
        }
        finally
        {
            AlrenixPoolDB.getInstancia ().liberarConexion (conn);
        }
        
    }
    
    
    /**
     * Same as getEstacion, but the station's role link must have ACTIVA equal to "1" when estado
     * is true, or "0" when it is false.
     */
    public Estacion getEstacionByEstado (Usuario usuario, Rol rol, boolean estado) throws DAOException {
        Connection conn = null;
        try
        {
            conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
            String sqlString = "SELECT URE.ESTACION_ID "+
									"FROM CMN_REL_USU_ROL_EST URE, CMN_REL_ROL_ESTACION RE "+
									"WHERE URE.USUARIO_ID = ? "+
									"AND URE.ROL_ID = ? "+
									"AND URE.ROL_ID = RE.ROL_ID "+
									"AND URE.ESTACION_ID = RE.ESTACION_ID "+
									"AND RE.ACTIVA = ? ";
            PreparedStatement ps = conn.prepareStatement (sqlString);
            ps.setString (1, usuario.getUsuarioId ());
            ps.setString (2, rol.getRolId ());
			ps.setString (3, (estado ? "1" : "0"));
            ResultSet rs = ps.executeQuery ();
            Estacion estacion = null;
            if (rs.next ())
            {
                String auxEstacion = rs.getString (1);
                estacion = new Estacion ();
                estacion.setEstacionId (auxEstacion);
            }
            rs.close ();
            ps.close ();
            return estacion;
            
        }
        catch (SQLException sqle)
        {
            throw new DAOException ("No se pudo obtener la estaci\u00f3n por estado:" + sqle.getMessage ());
        }
        catch (Throwable te)
        {
            throw new DAOException (te.getMessage ());
        }
        finally
        {
            AlrenixPoolDB.getInstancia ().liberarConexion (conn);
        }
        
    }


	/**
	 * Same join as obtenerEstacionesRolByNivel, but only role-station links whose ACTIVA is 1 are
	 * kept.
	 */
	public List obtenerEstacionesActivasRolByNivel(Rol r, Nivel n) throws DAOException{
		   Connection conn = null;
            String cons = "SELECT ROL_ESTACION.ESTACION_ID " +
                            "FROM CMN_REL_ROL_ESTACION ROL_ESTACION, CMN_REL_ESTACION_NIVEL ESTACION_NIVEL " +
                            "WHERE ROL_ESTACION.ROL_ID =? " +
                            "AND ROL_ESTACION.ESTACION_ID = ESTACION_NIVEL.ESTACION_ID " +
                            "AND ESTACION_NIVEL.NIVEL_ID =? "+
							"AND ROL_ESTACION.ACTIVA = 1 ";
            
            List est = new ArrayList ();
            try
            {
                conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
                PreparedStatement pr = conn.prepareStatement (cons);
                pr.setString (1, r.getRolId ());
                pr.setString (2, n.getNivelId ());
                ResultSet rs = pr.executeQuery ();
                while (rs.next ())
                {
                    String id = rs.getString (1);
                    Estacion e = consultarEstacion (id, new OracleCache (), conn);
                    est.add (e);
                }
                rs.close ();
                pr.close ();
                return est;
            }
            catch (SQLException sqle)
            {
                throw new DAOException ("No se pudieron obtener las estaciones activas del rol:" + sqle.getMessage ());
            }
            catch (Throwable te)
            {
                throw new DAOException (te.getMessage ());
            }
            finally
            {
                AlrenixPoolDB.getInstancia ().liberarConexion (conn);
            }
	}

    /**
     * Sets ACTIVA for the role-station pair to 1 or 0 and records the user's number in ID_USUARIO.
     * Every row for that pair is updated, and none if the pair has no link.
     */
    public void actualizarEstadoEstacionRol(Estacion estacion, Rol rol, boolean estado, Usuario usuario) throws DAOException {
		int activo=0;
        Connection conn = null;
        try
        {
			if (estado){
				activo = 1;
			}else{
				activo = 0;
			}
            conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
            Statement batch = conn.createStatement ();
			// Built by concatenation: the two ids pass through escaparSql, while activo and the
			// user number are written as their digits inside quotes.
			String update =     new StringBuffer ("UPDATE CMN_REL_ROL_ESTACION SET ACTIVA = '")
				.append(activo).append("' ,ID_USUARIO = '")				
				.append(usuario.getUsuarioNum()).append("'")
				.append("WHERE ESTACION_ID = ").append("'")
                .append (escaparSql (estacion.getEstacionId ())).append ("' ")
				.append ("AND ROL_ID = ").append("'")
				.append (escaparSql (rol.getRolId ())).append ("'").toString ();
            batch.executeUpdate (update);
            batch.close ();
            conn.commit ();
        }
        catch (SQLException sqle)
        {
			AlrenixPoolDB.rollback (conn);
            throw new DAOException ("No se pudo actualizar el estado de la estacion:" + sqle.getMessage ());
        }
        catch (Throwable te)
        {
			AlrenixPoolDB.rollback (conn);
            throw new DAOException (te.getMessage ());
        }
        finally
        {
                AlrenixPoolDB.getInstancia ().liberarConexion (conn);
        }
        
        
	}


	/**
	 * Moves the station to nivel by rewriting NIVEL_ID in all its CMN_REL_ESTACION_NIVEL rows. A
	 * station linked to several levels ends up with every row on this one. A station with no link
	 * stays without one, since nothing is inserted.
	 */
	public void cambiarEstacionNivel(Estacion estacion, Nivel nivel ) throws DAOException{
        Connection conn = null;
        try
        {
            conn = AlrenixPoolDB.getInstancia ().obtenerConexion ();
			String update = "UPDATE CMN_REL_ESTACION_NIVEL SET NIVEL_ID = ? WHERE ESTACION_ID = ?";
			PreparedStatement stmt = conn.prepareStatement(update);
			stmt.setString (1, nivel.getNivelId ());
			stmt.setString (2, estacion.getEstacionId ());
            stmt.executeUpdate ();
            stmt.close ();
            conn.commit ();
        }
        catch (SQLException sqle)
        {
			AlrenixPoolDB.rollback (conn);
            throw new DAOException ("No se pudo actualizar el estado de la estacion:" + sqle.getMessage ());
        }
        catch (Throwable te)
        {
			AlrenixPoolDB.rollback (conn);
            throw new DAOException (te.getMessage ());
        }
        finally
        {
                AlrenixPoolDB.getInstancia ().liberarConexion (conn);
        }
	}
}
