/*
 * Abstract AccionWeb base whose doStart and doEnd do nothing, so subclasses override only the
 * hooks they use.
 */
package org.alrenix.smart.web.acciones;

import javax.servlet.http.HttpServletRequest;

import org.alrenix.smart.eventos.EventoRespuesta;

public abstract class SoporteAccionWeb implements AccionWeb
{
    public void doStart(HttpServletRequest request)
    {
    }

    public void doEnd(HttpServletRequest request, EventoRespuesta eventoRespuesta)
    {
    }
}
