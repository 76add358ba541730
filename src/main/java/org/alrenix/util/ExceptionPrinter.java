package org.alrenix.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Da la traza completa de una excepcion como texto.
 */
public class ExceptionPrinter {

    private Throwable t;

    public ExceptionPrinter(Throwable t) {
        this.t = t;
    }

    /**
     * The trace is rebuilt on each call. A null throwable fails here, not in the constructor.
     */
    public String toString() {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
