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
        BaseDatos.ejecutar(
            "INSERT INTO CMN_USUARIO VALUES ('C-eva','Eva',NULL)",
            "INSERT INTO CMN_REL_USU_ROL VALUES ('C-eva','C-R1',0)",
            "INSERT INTO CMN_RESPONSABILIDAD VALUES ('C-RS1','Altas',NULL)",
            "INSERT INTO CMN_REL_ROL_RESPONSABILIDAD VALUES ('C-R1','C-RS1')",
            "INSERT INTO CMN_PERMISO VALUES ('C-P1','C-RS1','alta de pruebas','org.alrenix.smart.eventos.EventoPrueba','alta')",
            "INSERT INTO CMN_REL_RESPONSABILIDAD_VISTA VALUES ('C-RS1','altas.vista')");
        Usuario u = new Usuario();
        u.setUsuarioId("C-eva");

        Credenciales c = SMARTDAOFactory.getFactory().getCredencialesDAO().obtenerCredenciales(u);

        assertTrue(c.tieneAccesoVista("altas.vista"));
        assertFalse(c.tieneAccesoVista("bajas.vista"));
        assertTrue(c.tienePrivilegio(new Permiso("org.alrenix.smart.eventos.EventoPrueba", "alta")));
        assertFalse(c.tienePrivilegio(new Permiso("org.alrenix.smart.eventos.EventoPrueba", "baja")));
    }
}
