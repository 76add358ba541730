/*
 * Decides whether a user may see a web view. When the smart.web.seguridad property is off, every
 * view is allowed. Otherwise the user is reloaded by id and their credentials are asked about the
 * view.
 */
package org.alrenix.smart.web;

import org.alrenix.core.modelo.daoObjects.DAOFactory;
import org.alrenix.core.modelo.daoObjects.UsuarioDAO;
import org.alrenix.core.modelo.transferObjects.Usuario;
import org.alrenix.smart.SMARTProperties;
import org.alrenix.smart.modelo.daoObjects.CredencialesDAO;
import org.alrenix.smart.modelo.daoObjects.SMARTDAOFactory;
import org.alrenix.smart.modelo.transferObjects.Credenciales;
import org.alrenix.util.Log;

public class SecurityManager
{
	private boolean activo;

    public SecurityManager() {
        String seguridad = SMARTProperties.getInstancia().getProperty
                ("smart.web.seguridad");
        // Only the exact string "true" turns security on; any other value, including null, leaves
        // it off.
        activo = "true".equals(seguridad);

        Log.getInstance().info(SecurityManager.class,
            "La seguridad WEB de SMART se encuentra " +
            (activo ? "ACTIVADA" : "DESACTIVADA"));
    }


    public boolean autorizarVista(String vista, Usuario usuario) {
        if (!activo) {
            return true;
        }

        try {
            UsuarioDAO dao = DAOFactory.getFactory().getUsuarioDAO();
            // Only the id of the given user is used; the stored record is reloaded before its
            // credentials are looked up.
            Usuario u = dao.consultarUsuario(usuario.getUsuarioId());

            SMARTDAOFactory daoFactory = SMARTDAOFactory.getFactory();
            CredencialesDAO credencialesDAO = daoFactory.getCredencialesDAO();
            Credenciales credenciales = credencialesDAO.obtenerCredenciales(u);

            return credenciales.tieneAccesoVista(vista);
        }
        catch (Exception e) {
            Log.getInstance().error(SecurityManager.class, e);
            return false;
        }
    }
}
