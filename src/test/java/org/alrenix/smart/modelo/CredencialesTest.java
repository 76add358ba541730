/*
 * Checks that credentials loaded by CredencialesDAO follow the user's responsibilities: access
 * only to the view granted, and privilege only for the granted event class and type.
 */
package org.alrenix.smart.modelo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.alrenix.BaseDatos;
import org.alrenix.core.modelo.transferObjects.Usuario;
import org.alrenix.smart.modelo.daoObjects.SMARTDAOFactory;
import org.alrenix.smart.modelo.transferObjects.Credenciales;
import org.alrenix.smart.modelo.transferObjects.Permiso;
import org.junit.Test;

public class CredencialesTest {

    @Test
    public void vistasYPermisosDeLasResponsabilidadesDelUsuario() throws Exception {
        // Seeds a user with a single permission, alta on EventoPrueba, and a single view,
        // altas.vista. The negative checks rely on nothing else being granted to this id.
        BaseDatos.usuarioConPermiso("C-eva", "org.alrenix.smart.eventos.EventoPrueba", "alta", "altas.vista");
        Usuario u = new Usuario();
        u.setUsuarioId("C-eva");

        Credenciales c = SMARTDAOFactory.getFactory().getCredencialesDAO().obtenerCredenciales(u);

        assertTrue(c.tieneAccesoVista("altas.vista"));
        assertFalse(c.tieneAccesoVista("bajas.vista"));
        assertTrue(c.tienePrivilegio(new Permiso("org.alrenix.smart.eventos.EventoPrueba", "alta")));
        assertFalse(c.tienePrivilegio(new Permiso("org.alrenix.smart.eventos.EventoPrueba", "baja")));
    }
}
