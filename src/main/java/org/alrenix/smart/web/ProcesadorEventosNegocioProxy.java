package org.alrenix.smart.web;

import javax.servlet.ServletContext;

import org.alrenix.smart.SMARTProperties;
import org.alrenix.smart.eventos.Evento;
import org.alrenix.smart.eventos.EventoException;
import org.alrenix.smart.eventos.EventoRespuesta;
import org.alrenix.smart.negocio.interfaz.ProcesadorEventos;
import org.alrenix.smart.servicio.ServiceLocator;
import org.alrenix.util.ExceptionPrinter;
import org.alrenix.util.Log;

/**
 * Clase a traves de la cual se comunican los eventos provenientes de la capa
 * web con la capa de negocio.<br><br>
 * Esta clase actua como proxy de una implementación de la interfaz ProcesadorEventos,
 * que es responsable de procesar los eventos generados por la capa web.
 */
public class ProcesadorEventosNegocioProxy {
	
	/**
	 * Procesador de eventos de negocio
	 */
	private ProcesadorEventos p = null;

	/**
	 * Constructor de la clase.
	 */
	public ProcesadorEventosNegocioProxy() {
		Log.getInstance().info(ProcesadorEventosNegocioProxy.class, 
							   "instanciando proxy web del ProcesadorEventosNegocio ");
		
		ServiceLocator sl = ServiceLocator.getInstancia();
		// Called for its side effect of loading the global SMART properties before the lookup.
		SMARTProperties.getInstancia();
		
		/*
		 * Obtenemos el servicio.
		 */
		try {
			p = (ProcesadorEventos)sl.getServicio("org.alrenix.smart.negocio.ProcesadorEventosNegocio");
			
			Log.getInstance().debug(ProcesadorEventosNegocioProxy.class, "se ha obtenido el procesador de eventos de negocio");
		}
		catch(Exception e) {
			Log.getInstance().fatal(ProcesadorEventosNegocioProxy.class, new ExceptionPrinter(e));
			// Lookup failure is fatal: no proxy is built, so callers get a RuntimeException
			// instead of a half-built object.
			throw new RuntimeException("Error Grave: No es posible obtener una instancia del procesador de eventos de negocio de smart.");
		}
	}	
	
	/*
	 * Metodos de ciclo de vida
	 */
	
	/**
	 * Inicializa el objeto en el contexto de la aplicacion.
	 * @param contexto Contexto de la aplicación.
	 */
	public void init(ServletContext contexto) {
		Log.getInstance().info(ProcesadorEventosNegocioProxy.class, "iniciando proxy web del ProcesadorEventosNegocio ");
		contexto.setAttribute("org.alrenix.smart.web.ProxyEventosNegocio", this);
	}
	
	/**
	 * Envía un evento al procesador de eventos de negocio y regresa
	 * su respuesta.
	 * @param evento Evento a procesar.
	 */	
	public EventoRespuesta manejarEvento(Evento evento) throws EventoException {
		// EventoException goes back unchanged so the web action can handle it; anything else
		// becomes a RuntimeException carrying only the message, dropping the original cause.
		try {
			return p.procesarEvento(evento);
		}
		catch(EventoException ee) {
			Log.getInstance().fatal(ProcesadorEventosNegocioProxy.class, new ExceptionPrinter(ee));
			throw ee;
		}
		catch(Throwable t) {
			/*
			 * La excepcion no es EventoException, por lo que se envuelve
			 * en una RuntimeException con su mensaje.
			 */
			Log.getInstance().fatal(ProcesadorEventosNegocioProxy.class, new ExceptionPrinter(t));
			throw new RuntimeException(t.getMessage());
		}
	}
	
	/**
	 * Elimina este objeto de la memoria de la aplicación.
	 * @param contexto Contexto de la aplicación.
	 */		
	public synchronized void destroy(ServletContext contexto) {
		contexto.removeAttribute("org.alrenix.smart.web.ProxyEventosNegocio");
	}
	
	public static void main(String[] args) throws Exception {
		new ProcesadorEventosNegocioProxy();
	}
}
