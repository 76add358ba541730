/*
 * Contract for a serializable web action with three request hooks: a start hook, perform (which
 * builds an Evento or throws AccionWebException), and an end hook that also receives the response
 * event.
 */
package org.alrenix.smart.web.acciones;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.alrenix.smart.eventos.Evento;
import org.alrenix.smart.eventos.EventoRespuesta;

public interface AccionWeb extends Serializable
{
    public void doStart(HttpServletRequest request);

    public Evento perform(HttpServletRequest request) throws AccionWebException;

	public void doEnd(HttpServletRequest request, EventoRespuesta eventoRespuesta);
}
