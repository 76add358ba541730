/*
 * Checks both render paths of Helper. Given a response, the request is read through setProperties
 * and output is written through drawResponse; given a JspWriter, drawGUI writes it instead.
 * Requests and responses are java.lang.reflect.Proxy stubs: only getParameter for nombre and
 * getWriter answer, and every other servlet method returns null. A step that a subclass does not
 * implement surfaces as a HelperException that names the missing method.
 */
package org.alrenix.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.JspWriterImpl;
import org.junit.Test;

public class HelperTest {

    /** Lee el parametro nombre de la peticion y lo saluda. */
    static class Saludo extends Helper {
        /**
         * Set by setProperties and read by both draw methods, so it only has a value once render
         * has read the request.
         */
        private String nombre;

        public void setProperties(HttpServletRequest pr) {
            nombre = pr.getParameter("nombre");
        }

        public void drawGUI(HttpServletRequest pr, JspWriter out) throws IOException {
            out.print("<b>hola " + nombre + "</b>");
        }

        public void drawResponse(HttpServletRequest pr, HttpServletResponse response) throws IOException {
            response.getWriter().print("hola " + nombre);
        }
    }

    /**
     * The stub answers getParameter only for the key nombre and returns null for any other call.
     * The && checks the method name first, so calls without arguments never reach args[0].
     */
    static HttpServletRequest peticion(final String nombre) {
        return (HttpServletRequest) Proxy.newProxyInstance(HelperTest.class.getClassLoader(),
            new Class[] {HttpServletRequest.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    return "getParameter".equals(m.getName()) && "nombre".equals(args[0]) ? nombre : null;
                }
            });
    }

    /**
     * Every getWriter call returns the same PrintWriter, which writes straight into salida with no
     * buffer of its own, so printed text is visible without a flush.
     */
    static HttpServletResponse respuesta(final StringWriter salida) {
        final PrintWriter pw = new PrintWriter(salida, true);
        return (HttpServletResponse) Proxy.newProxyInstance(HelperTest.class.getClassLoader(),
            new Class[] {HttpServletResponse.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    return "getWriter".equals(m.getName()) ? pw : null;
                }
            });
    }

    @Test
    public void leeLaPeticionYDibuja() throws Exception {
        StringWriter salida = new StringWriter();
        new Saludo().render(peticion("ana"), respuesta(salida));
        assertEquals("hola ana", salida.toString());

        StringWriter pagina = new StringWriter();
        // JspWriterImpl buffers up to 1024 characters and writes them through the stub response's
        // getWriter, so the page reaches pagina only after the flush below.
        JspWriter out = new JspWriterImpl(respuesta(pagina), 1024, true);
        new Saludo().render(peticion("beto"), out);
        out.flush();
        assertEquals("<b>hola beto</b>", pagina.toString());
    }

    @Test
    public void pasoNoImplementado() throws Exception {
        // Implements only setProperties, so render gets past reading the request and fails at
        // drawResponse.
        Helper soloLee = new Helper() {
            public void setProperties(HttpServletRequest pr) {
            }
        };
        try {
            soloLee.render(peticion("ana"), respuesta(new StringWriter()));
            fail("drawResponse no implementado");
        } catch (HelperException he) {
            assertEquals("drawResponse no implementado", he.getMessage());
        }
        try {
            // Implements nothing, so the first step, setProperties, is the one reported.
            new Helper() {
            }.render(peticion("ana"), respuesta(new StringWriter()));
            fail("setProperties no implementado");
        } catch (HelperException he) {
            assertEquals("setProperties no implementado", he.getMessage());
        }
    }
}
