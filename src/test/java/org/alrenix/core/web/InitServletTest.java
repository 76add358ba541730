/*
 * Checks through Aplicacion.Navegador that the estado page reports the framework as running,
 * including the 200 status line.
 */
package org.alrenix.core.web;

import static org.junit.Assert.assertEquals;

import org.alrenix.Aplicacion;
import org.junit.Test;

public class InitServletTest {

    @Test
    public void estadoDeAlrenixIniciado() throws Exception {
        assertEquals("200 ALRENIX corriendo ok.\n", new Aplicacion.Navegador().get("estado"));
    }
}
