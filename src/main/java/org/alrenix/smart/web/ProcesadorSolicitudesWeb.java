package org.alrenix.smart.web;

import java.io.Serializable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.alrenix.core.properties.AlrenixProperties;
import org.alrenix.smart.SMARTProperties;
import org.alrenix.smart.eventos.Evento;
import org.alrenix.smart.eventos.EventoException;
import org.alrenix.smart.eventos.EventoRespuesta;
import org.alrenix.smart.mapas.InformacionURL;
import org.alrenix.smart.web.acciones.AccionWeb;
import org.alrenix.smart.web.acciones.AccionWebException;
import org.alrenix.util.Log;

/**
 * <p>Clase encargada de procesar todas las solicitudes web de la aplicación.  Esta
 * clase se encarga de iniciar cualquier accion web relacionada con la solicitud
 * recibida.</p>
 */
public class ProcesadorSolicitudesWeb implements Serializable {

	private ServletContext contexto = null;
	
	/**
	 * Inicializa el objeto en el contexto de la aplicacion.
	 * @param contexto Contexto de la aplicación.
	 */	
	public void init(ServletContext contexto) {
		this.contexto = contexto;
		
		// Inicia las propiedades globlales de la aplicación SMART.
		SMARTProperties.getInstancia();
		
		Log.getInstance().info(ProcesadorSolicitudesWeb.class, "ProcesadorSolicitudesWeb iniciado");
	}
	
	/**
	 * Procesa una solicitud web desde su acción, hasta el evento 
	 * correspondiente que entregara una respuesta a la capa negocio.
	 * @param request Solicitud del usuario.
	 * @param info Información de la URL que ingreso el usuario.
	 */	
	public void procesar(HttpServletRequest request, InformacionURL info) throws AccionWebException, EventoException {
		// obtiene la sesión.
		request.getSession();

		Evento evento = null;
		
		/*
		 * Si se ha definido una clase de accion web, la instanciamos y ejecutamos
		 */
		verificarAlertas(request);
		
		AccionWeb accion = crearAccionWeb(info);
		if (accion != null) {
			Log.getInstance().debug(ProcesadorSolicitudesWeb.class, "ejecutando accion web " + info.getAccionWeb());
			accion.doStart(request); 
			// perform may return null; then no business call is made and doEnd receives a null
			// response.
			evento = accion.perform(request);
			
			EventoRespuesta eventoRespuesta = null;
			if (evento != null) {
				Log.getInstance().debug(ProcesadorSolicitudesWeb.class, "se genero el evento de negocio " + evento.getNombre());

				eventoRespuesta = getProxyNegocio().manejarEvento(evento);
			}
			
			accion.doEnd(request, eventoRespuesta);
			Log.getInstance().debug(ProcesadorSolicitudesWeb.class, "accion web " + info.getAccionWeb() + " ejecutada");
		}	
	}
	/**
	 * Uses the class named by alrenix.impl.alertas, or the default one if unset or not found; if it
	 * cannot be created, alerts are skipped for this request.
	 */
	private void verificarAlertas(HttpServletRequest request) 
	{
		AlrenixProperties alrenixProp = AlrenixProperties.getInstancia();
		String nombreClase = alrenixProp.getProperty("alrenix.impl.alertas");
		Class implementacion =null;

		if (nombreClase == null) {
			implementacion = org.alrenix.smart.web.ProcesarAlertasImpl.class;
		}
		else{			
			try{
				implementacion = Class.forName(nombreClase);
			}
			catch (ClassNotFoundException e) {
				String mensaje = "No se encontro la clase "+nombreClase+", se utilizara la implementacion por defecto";
				Log.getInstance().error(ProcesadorSolicitudesWeb.class, mensaje);				
				implementacion = org.alrenix.smart.web.ProcesarAlertasImpl.class;
			}
		}
				
			ProcesarAlertaInterfaz alertas;
			try 
			{
				alertas = (ProcesarAlertaInterfaz)implementacion.newInstance();
			}
			catch (Throwable e) {
				String mensaje = "Ocurrio un error al momento de hacer la instanciacion de la clase";
				Log.getInstance().error(ProcesadorSolicitudesWeb.class, mensaje);
				return;
			}
			try 
			{
				alertas.procesarAlerta(request);
			}
			catch (RuntimeException e) {
				Log.getInstance().error(ProcesadorSolicitudesWeb.class, "Ocurrio un error de negocio al procesar las alertas");
				throw e;
			}
			catch (Error e) {
				Log.getInstance().error(ProcesadorSolicitudesWeb.class, "Ocurrio un error de negocio al procesar las alertas");
				throw e;
			}
			catch (Throwable e) {
				Log.getInstance().error(ProcesadorSolicitudesWeb.class, "Ocurrio un error de negocio al procesar las alertas");
				// Checked throwables are wrapped so the caller only sees unchecked exceptions,
				// with the cause kept.
				throw new RuntimeException(e.getMessage(), e);
			}
	}

	/*
	 * Metodos auxiliares, sirven para contruir las clases correspondientes 
	 * a cada Mapa.
	 */
	private AccionWeb crearAccionWeb(InformacionURL infoUrl) {
		AccionWeb handler = null;
		String actionClassString = null;

		if (infoUrl.getAccionWeb() != null) {
			actionClassString = infoUrl.getAccionWeb();
			try {
				// A missing or wrong action class is only logged and returns null, so the request
				// goes on to navigation with no action run.
				handler = (AccionWeb)getClass().getClassLoader().loadClass(actionClassString).newInstance();
			} catch (Exception ex) {
				Log.getInstance().error(ProcesadorSolicitudesWeb.class, "Excepcion al crear la accion web " + actionClassString + ": " + ex);
			}
		}

		return handler;
	}

	/*
	 * Recupera el proxy al procesador de eventos de negocio
	 */
	private ProcesadorEventosNegocioProxy getProxyNegocio() {
		ProcesadorEventosNegocioProxy proxyNegocio = 
			(ProcesadorEventosNegocioProxy) 
			contexto.getAttribute("org.alrenix.smart.web.ProxyEventosNegocio");

		if (proxyNegocio == null) {
			proxyNegocio = new ProcesadorEventosNegocioProxy();
			proxyNegocio.init(contexto);
			contexto.setAttribute("org.alrenix.smart.web.ProxyEventosNegocio", proxyNegocio);
		}
		
		return proxyNegocio;
	}

}
