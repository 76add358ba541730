/*
 * Loads a user's credentials from three database views over one pooled connection. For each
 * responsibility row it runs a second query for that responsibility's permissions and collects
 * them as a list of Permiso. It then reads the IDs of the views the user can access. The result
 * wraps the user, the list of permission lists and the list of view ID strings in a Credenciales.
 * Any failure is rethrown as SMARTDAOException carrying only the original message.
 */
package org.alrenix.smart.modelo.daoObjects.oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.alrenix.core.modelo.transferObjects.Usuario;
import org.alrenix.core.pooldb.AlrenixPoolDB;
import org.alrenix.smart.modelo.daoObjects.CredencialesDAO;
import org.alrenix.smart.modelo.daoObjects.SMARTDAOException;
import org.alrenix.smart.modelo.transferObjects.Credenciales;
import org.alrenix.smart.modelo.transferObjects.Permiso;

public class OracleCredencialesDAO implements CredencialesDAO {

	public static final String OBTENER_RESPONSABILIDADES = "SELECT * FROM SMART_RESPONSABILIDADES_V WHERE USUARIO_ID = ?";
	public static final String OBTENER_PERMISOS = "SELECT * FROM SMART_CREDENCIALES_V WHERE USUARIO_ID = ? AND RESPONSABILIDAD_ID = ?";
	public static final String OBTENER_VISTAS = "SELECT * FROM SMART_ACCESO_VISTAS_V WHERE USUARIO_ID = ?";

	public boolean actualizarCredenciales(Credenciales credenciales) throws SMARTDAOException {        
		//TODO: implementar
		return false;
	}

	public Credenciales obtenerCredenciales(Usuario usuario) throws SMARTDAOException {

		Connection c = null;
		PreparedStatement ps = null;
		PreparedStatement ps2 = null;
		PreparedStatement ps3 = null;
		try {
			// Responsabilidades
			c = AlrenixPoolDB.getInstancia().obtenerConexion();
			ps = c.prepareStatement(OBTENER_RESPONSABILIDADES);
			ps.setString(1, usuario.getUsuarioId());
			
			ResultSet rs = ps.executeQuery();
			// Holds one List of Permiso per responsibility row; responsibility IDs and names are
			// not kept, so Credenciales sees only the grouped permissions.
			List responsabilidades = new ArrayList();
			while (rs.next()) {
				String id = rs.getString("RESPONSABILIDAD_ID");
				rs.getString("NOMBRE_RESPONSABILIDAD");
				rs.getString("DESCRIPCION_RESPONSABILIDAD");

				// Permisos
				ps2 = c.prepareStatement(OBTENER_PERMISOS);
				ps2.setString(1, usuario.getUsuarioId());
				ps2.setString(2, id);	
				
				ResultSet rs2 = ps2.executeQuery();
				List permisos = new ArrayList();
				while(rs2.next()) {
					String permisoID= rs2.getString("PERMISO_ID");
					String permisoDE = rs2.getString("DESCRIPCION_PERMISO");
					String claseEvento = rs2.getString("CLASE_EVENTO");
					String tipoEvento = rs2.getString("TIPO_EVENTO");
					
					Permiso p = new Permiso(permisoID,permisoDE,claseEvento,tipoEvento);
					
					permisos.add(p);
				}
				rs2.close();
				ps2.close();
				responsabilidades.add(permisos);
			}
			rs.close();
			ps.close();		
	    
			// Vistas Accesibles
			List vistas = new ArrayList();
			ps3 = c.prepareStatement(OBTENER_VISTAS);
			ps3.setString(1, usuario.getUsuarioId());
	    
			ResultSet rs3 = ps3.executeQuery();
			while (rs3.next()) {
				String vista = rs3.getString("VISTA_ID");
				vistas.add(vista);
			}
			rs3.close();
			ps3.close();
	    
			// With no responsibility rows the permission list is empty, and tienePrivilegio then
			// returns false for every event.
			Credenciales credenciales = new Credenciales(usuario,responsabilidades,vistas);
			return credenciales;			
	        
		} catch (SQLException sqle) {
			throw new SMARTDAOException(sqle.getMessage());
		} catch (Throwable e) {
			// Any other failure, such as a null usuario, is also wrapped, keeping only its
			// message.
			throw new SMARTDAOException(e.getMessage());
		} finally {
			// Runs on success and on failure, closing the statements before the connection goes
			// back to the pool.
			AlrenixPoolDB.cerrar(ps);
			AlrenixPoolDB.cerrar(ps2);
			AlrenixPoolDB.cerrar(ps3);
			AlrenixPoolDB.getInstancia().liberarConexion(c);
		}
	}
}
