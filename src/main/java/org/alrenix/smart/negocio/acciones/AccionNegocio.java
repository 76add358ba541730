package org.alrenix.smart.negocio.acciones;

import org.alrenix.smart.eventos.Evento;
import org.alrenix.smart.eventos.EventoException;
import org.alrenix.smart.eventos.EventoRespuesta;
import org.alrenix.smart.negocio.ProcesadorEventosNegocio;

/**
 * Accion de negocio que responde a un evento especifico.
 * <p>
 * Para cada accion debe definirse un metodo perform(), que ejecuta
 * las instrucciones para responder al evento recibido, ademas de los
 * metodos doStart() y doEnd().
 */

public interface AccionNegocio
{
  /**
   * Receives the processor that runs this action. SoporteAccionNegocio keeps it in its pen field,
   * where subclasses can reach it.
   */
  public void init(ProcesadorEventosNegocio em);
  
  public void doStart();

  public EventoRespuesta perform(Evento evento) throws EventoException;
  
  public void doEnd();
}
