/*
 * Contract for handling one Evento and answering with an EventoRespuesta, or throwing
 * EventoException instead.
 */
package org.alrenix.smart.negocio.interfaz;

import org.alrenix.smart.eventos.Evento;
import org.alrenix.smart.eventos.EventoException;
import org.alrenix.smart.eventos.EventoRespuesta;

public interface ProcesadorEventos
{
  public EventoRespuesta procesarEvento(Evento evento) throws EventoException;
}
