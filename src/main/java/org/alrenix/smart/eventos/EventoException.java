/*
 * A checked exception for event failures, with optional message and cause.
 */
package org.alrenix.smart.eventos;

import java.io.Serializable;

public class EventoException extends Exception implements Serializable
{

    public EventoException()
    {
        super();
    }

    public EventoException(String mensaje)
    {
        super(mensaje);
    }

    /**
     * Keeps the cause so the underlying failure stays attached.
     */
    public EventoException(String mensaje, Throwable causa)
    {
        super(mensaje, causa);
    }

}
