/*
 * Exercises BasicProperties loaded from prueba.properties, both through its plain getters and
 * through its DynamicMBean invoke entry point. Each test builds a fresh instance with propiedades,
 * so unsaved setProperty changes do not carry over between tests. storeProperties does write to
 * the backing file, and a later fresh instance reads that value back.
 */
package org.alrenix.core.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.management.MBeanException;

import org.junit.Test;

public class BasicPropertiesTest {

    /**
     * The instance is an empty anonymous subclass, so the resource name is all that configures it.
     */
    private static BasicProperties propiedades() {
        return new BasicProperties("prueba.properties") {
        };
    }

    @Test
    public void valoresListasYLlavesNumeradas() {
        BasicProperties p = propiedades();
        assertEquals("a;b;;c", p.getProperty("lista"));
        // The list value a;b;;c splits on semicolons, and the empty entry between the two
        // separators is dropped, leaving three items.
        assertEquals("[a, b, c]", p.getPropertyValues("lista").toString());
        // An empty value and a missing key both give an empty list rather than null.
        assertEquals("[]", p.getPropertyValues("vacia").toString());
        assertEquals("[]", p.getPropertyValues("no.existe").toString());
        // Numbered keys under prefix n come back in order as n.0 and n.1.
        assertEquals("{n.0=cero, n.1=uno}", p.getOrderedProperties("n").toString());
        // A missing resource file is not an error; lookups just return null.
        assertNull(new BasicProperties("no.existe.properties") {
        }.getProperty("lista"));
    }

    @Test
    public void operacionesDelMBean() throws Exception {
        BasicProperties p = propiedades();
        assertEquals(4, p.getMBeanInfo().getOperations().length);
        p.invoke("setProperty", new Object[] {"n.0", "otro"}, null);
        assertEquals("otro", p.invoke("getProperty", new Object[] {"n.0"}, null));
        // loadProperties rereads the file and discards the unsaved value otro, so n.0 is back to
        // cero.
        p.invoke("loadProperties", new Object[0], null);
        assertEquals("cero", p.getProperty("n.0"));

        // A nanoTime stamp differs on each run, so the check cannot pass on a value left in the
        // file by an earlier run.
        String marca = String.valueOf(System.nanoTime());
        p.invoke("setProperty", new Object[] {"guardada", marca}, null);
        p.invoke("storeProperties", new Object[0], null);
        assertEquals(marca, propiedades().getProperty("guardada"));
        // A null operation name returns null instead of throwing.
        assertNull(p.invoke(null, null, null));
    }

    @Test
    public void operacionDesconocidaOParametrosDeMas() {
        BasicProperties p = propiedades();
        try {
            p.invoke("borrarTodo", new Object[0], null);
            fail("operacion desconocida");
        } catch (MBeanException mbe) {
            assertEquals("la operaci\u00f3n borrarTodo no se encuentra definida en este DynamicMBean", mbe.getMessage());
        }
        try {
            // Two arguments for a one-parameter operation are rejected with MBeanException.
            p.invoke("getProperty", new Object[] {"a", "b"}, null);
            fail("getProperty lleva un parametro");
        } catch (MBeanException mbe) {
        }
    }
}
