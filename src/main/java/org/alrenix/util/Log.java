/*
 * Singleton that maps each logging method to a java.util.logging Level and hands everything to
 * escribir, which looks up the Logger named after the caller's class. debug logs at FINE, info at
 * INFO and warn at WARNING, while error and fatal both log at SEVERE and cannot be told apart in
 * the output.
 */
package org.alrenix.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Bitacora de ALRENIX. Escribe a traves de java.util.logging, con un logger por clase.
 */
public class Log {

    private static final Log INSTANCIA = new Log();

    private Log() {
    }

    public static Log getInstance() {
        return INSTANCIA;
    }

    /**
     * With no class given, the message goes to the logger named after Log itself.
     */
    public void debug(Object mensaje) {
        escribir(Log.class, Level.FINE, mensaje, null);
    }

    public void debug(Class clase, Object mensaje) {
        escribir(clase, Level.FINE, mensaje, null);
    }

    public void info(Class clase, Object mensaje) {
        escribir(clase, Level.INFO, mensaje, null);
    }

    public void warn(Class clase, Object mensaje) {
        escribir(clase, Level.WARNING, mensaje, null);
    }

    public void error(Class clase, Object mensaje) {
        escribir(clase, Level.SEVERE, mensaje, null);
    }

    public void error(Class clase, Object mensaje, Throwable t) {
        escribir(clase, Level.SEVERE, mensaje, t);
    }

    public void fatal(Class clase, Object mensaje) {
        escribir(clase, Level.SEVERE, mensaje, null);
    }

    public void fatal(Class clase, Object mensaje, Throwable t) {
        escribir(clase, Level.SEVERE, mensaje, t);
    }

    private void escribir(Class clase, Level nivel, Object mensaje, Throwable t) {
        // String.valueOf turns a null message into the text null; the class name is also passed as
        // the source class, with a null method name.
        Logger.getLogger(clase.getName()).logp(nivel, clase.getName(), null, String.valueOf(mensaje), t);
    }
}
