package org.alrenix.smart.web;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.alrenix.core.monitor.MonitorPublisher;
import org.alrenix.core.monitor.NotificacionExcepcion;
import org.alrenix.smart.mapas.InformacionURL;
import org.alrenix.smart.mapas.MapaVistas;
import org.alrenix.smart.mapas.MapaWeb;
import org.alrenix.smart.mapas.Mapas;
import org.alrenix.smart.web.navegacion.AdministradorNavegacionWeb;
import org.alrenix.util.ExceptionPrinter;
import org.alrenix.util.Log;

/**
 * Su trabajo es realizar todas las acciones aquellas acciones
 * necesarias para que se despliegue al usuario una respuesta en la Web, y para ello se encarga
 * de realizar todas las operaciones derivadas del procesamiento de una petición.
 *
 */
public class JanitorServlet extends HttpServlet {
	
	private ServletContext context;
	/**
	 * Shared by all instances, so every error published by handleError goes to the same monitor.
	 */
	private static MonitorPublisher monitor = MonitorPublisher.getInstance();
	private MapaWeb mapaWeb;
	private MapaVistas mapaVistas;

	/**
	 * Inicializa el servlet.
	 */
	public void init(ServletConfig config) throws ServletException {
		Log.getInstance().info(JanitorServlet.class, "Iniciando JanitorServlet....");
		super.init(config);
		
		// Both maps are read once here and kept for the life of the servlet, so later map changes
		// are not seen by this instance.
		mapaWeb = Mapas.getInstancia().getMapaWeb();
		mapaVistas = Mapas.getInstancia().getMapaVistas();
		
		context = config.getServletContext();
		
		// Builds the shared processors at startup so the first request does not pay for their
		// init; they live in the servlet context, not in this instance.
		getProcesadorSolicitudesWeb();
		getAdministradorNavegacionWeb();
		
		Log.getInstance().info(JanitorServlet.class, "JanitorServlet iniciado");
	}

	/**
	 * Destruye el servlet.
	 */
	public void destroy() {
		Log.getInstance().info(JanitorServlet.class, "JanitorServlet destruido");
	}


	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}


	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}
	/**
	* Devuelve una cadena de carácteres que contiene la información del Servlet
	*/

	public String getServletInfo() {
		return "SMART Janitor Servlet v 1.0";
	}
	/**
	* Forma parte del núcleo de esta clase, el JanitorServlet recibe las peticiones 
	* realizadas a través del Web y se encarga de llamar a todas las 
	* clases necesarias para dar un respuesta al usuario en la Web.
	*/

	protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Creates a session if there is none, so the null check in verifySession never fires on
		// this path.
		HttpSession sesion = request.getSession();

		InformacionURL info = getInformacionUrl(request);
		
		// The view shown by the last request becomes VistaAnterior before this request can change
		// VistaActual.
		String vistaAnterior = (String)request.getSession().getAttribute("org.alrenix.smart.vistas.VistaActual");
		if (vistaAnterior !=null) 
			request.getSession().setAttribute("org.alrenix.smart.vistas.VistaAnterior", vistaAnterior);
		try {
		
			try {
			
				if (info.getSincronizacion()) startSincronizacion(sesion, info);
				mapaVistas.getInformacionVista(vistaAnterior);
				verifySession(info, sesion); 
			
				getProcesadorSolicitudesWeb().procesar(request, info);
				getAdministradorNavegacionWeb().procesar(request,info);
				
			} catch (IllegalStateException e) { // La respuesta ya ha sido enviada
				Log.getInstance().error(JanitorServlet.class, "[JanitorServlet] IllegalStateException al realizar forward. " + e.getMessage());
			} catch (Throwable e) {
				// Any other failure is turned into an error view via handleError, so normal
				// processing continues and forwards to that view.
				handleError(e, sesion);			
			}
		
		} catch (Throwable e) { // Excepcion fatal
		
			if (info.getSincronizacion() && isHiloArranque(sesion)) endSincronizacion(sesion, info);
				
			String vista = (String) sesion.getAttribute("org.alrenix.smart.vistas.VistaActual");
			// Throws NullPointerException if no view was ever set in the session.
			vista=vista.trim();
			// An action asks for logout by setting this request attribute to TRUE; the session is
			// dropped before the forward.
			Boolean invalidar=(Boolean)request.getAttribute("org.alrenix.smart.web.invalidarSesion");
				if (invalidar!=null) {
						if (invalidar.booleanValue()) {
							sesion.invalidate();
							Log.getInstance().debug(JanitorServlet.class, "-->> Invalidar Sesion... ");
						}
				}
			try {
				request.getRequestDispatcher(vista).forward(request, response);
			} catch (IllegalStateException ise) { // La respuesta ya ha sido enviada
				Log.getInstance().error(JanitorServlet.class, "[JanitorServlet] IllegalStateException al realizar forward. " + ise.getMessage());
			}
			
			throw e;
		}
		
		
		// Normal path: forward to the view left in the session by the action, navigation or error
		// handling.
		if (info.getSincronizacion() && isHiloArranque(sesion)) endSincronizacion(sesion, info);
				
		String vista = (String) sesion.getAttribute("org.alrenix.smart.vistas.VistaActual");
		vista=vista.trim();
		Boolean invalidar=(Boolean)request.getAttribute("org.alrenix.smart.web.invalidarSesion");
			if (invalidar!=null) {
					if (invalidar.booleanValue()) {
						sesion.invalidate();
						Log.getInstance().debug(JanitorServlet.class, "-->> Invalidar Sesion... ");
					}
			}
		try {
			request.getRequestDispatcher(vista).forward(request, response);
		} catch (IllegalStateException e) { // La respuesta ya ha sido enviada
			Log.getInstance().error(JanitorServlet.class, "[JanitorServlet] IllegalStateException al realizar forward. " + e.getMessage());
		}
	}

	/**
	 * Lazily creates one processor per servlet context and stores it there; the check and set are
	 * not synchronized, so two first requests may each build one.
	 */
	private ProcesadorSolicitudesWeb getProcesadorSolicitudesWeb() {
		ProcesadorSolicitudesWeb psw = (ProcesadorSolicitudesWeb) 
			context.getAttribute("org.alrenix.smart.web.ProcesadorSolicitudesWeb");
		if (psw == null) {
			psw = new ProcesadorSolicitudesWeb();
			psw.init(context);
			context.setAttribute(
				"org.alrenix.smart.web.ProcesadorSolicitudesWeb", psw);
		}
		return psw;
	}
	
	private AdministradorNavegacionWeb getAdministradorNavegacionWeb() {
		AdministradorNavegacionWeb anw = 
			(AdministradorNavegacionWeb) context.getAttribute("org.alrenix.smart.web.navegacion.AdministradorNavegacionWeb");
		if (anw == null) {
			anw = new AdministradorNavegacionWeb();
			anw.init(context);
			context.setAttribute(
					"org.alrenix.smart.web.navegacion.AdministradorNavegacionWeb", anw);
		}
		return anw;
	}
	
	/**
	* Método auxiliar que extrae la información de la petición que se recibió a través del Servlet.
	*/
	private InformacionURL getInformacionUrl(HttpServletRequest request) {
		// Only the last path segment selects the map entry, e.g. "/app/x/alta.do" gives "alta.do";
		// an URI ending in "/" gives "".
		String fullURL = request.getRequestURI();
		String selectedURL = null;
		int lastPathSeparator = fullURL.lastIndexOf("/") + 1;
	
		// lastIndexOf plus one is never -1, so this branch always runs.
		if (lastPathSeparator != -1)
			selectedURL = fullURL.substring(lastPathSeparator, fullURL.length());
		
		return mapaWeb.getInformacionURL(selectedURL);
	}
	
	/**
	* Método auxiliar que verifica si la sesión sigue siendo válida.
	*/
	private void verifySession(InformacionURL info, HttpSession sesion) throws SesionException {
		if (sesion == null) {
			throw new SesionException("La sesion ha expirado");
		} else {
			if (info.getSesion() != null) { // La informacionURL tiene un valor para la sesion
				if (info.getSesion().equals("true")) {
					if (sesion.getAttribute("org.alrenix.smart.web.usuarioEnSesion") == null)
						throw new SesionException("La sesion ha expirado");
				}
			} else {
				if (mapaWeb.getSesion() != null) {
					if (mapaWeb.getSesion().equals("true")) {
						if (sesion.getAttribute("org.alrenix.smart.web.usuarioEnSesion") == null)
							throw new SesionException("La sesion ha expirado");	
					}
				}
			}
		}
	}
	
	/**
	 * Publishes the error, stores its class, message, trace and object in the session for the
	 * error view, and points VistaActual at the view mapped for that exception class and current
	 * view.
	 */
	private void handleError(Throwable t, HttpSession sesion) {
		    
		NotificacionExcepcion ne = new NotificacionExcepcion(String.valueOf(System.currentTimeMillis()), t);
		monitor.publish(ne);
		String stackTrace = new ExceptionPrinter(t).toString();
		String nombreClase = t.getClass().getName();
		
		String nombreVistaActual = (String) sesion.getAttribute("org.alrenix.smart.vistas.VistaActual");
		String siguienteVista = getAdministradorNavegacionWeb().getVistaExcepcion(nombreClase, nombreVistaActual);
		
		// The key starts with a space, so a view must read it with that exact name.
		sesion.setAttribute(" org.alrenix.smart.ClaseExcepcion", nombreClase);
		sesion.setAttribute("org.alrenix.smart.MensajeExcepcion", t.getMessage());
		sesion.setAttribute("org.alrenix.smart.OrigenExcepcion", stackTrace);
		sesion.setAttribute("org.alrenix.smart.Excepcion", t);
		
		sesion.setAttribute("org.alrenix.smart.vistas.VistaActual", siguienteVista);

		Log.getInstance().error(JanitorServlet.class, "---------------------------------------------------------");
		Log.getInstance().error(JanitorServlet.class, "Error del Sistema. Ha ocurrido la sigiente excepcion::::", t);

	}
	
	/**
	 * One Sincronizador per session serializes requests: a request for a URL still in progress
	 * waits instead of running twice.
	 */
	private void startSincronizacion(HttpSession sesion, InformacionURL info) throws IOException {
		// Reads the key from the class name but stores under a literal one; they match only while
		// the class stays in org.alrenix.smart.web.
		Sincronizador s;
		boolean anteriorEnCurso;
		// The session's first requests share one Sincronizador, and only one of two requests for
		// the same URL takes it
		synchronized (sesion) {
			s = (Sincronizador) sesion.getAttribute(Sincronizador.class.getName());
			
			if (s == null) {
				s = new Sincronizador();
				sesion.setAttribute("org.alrenix.smart.web.Sincronizador", s);
			}
			
			anteriorEnCurso = s.isPeticionAnteriorEnCurso(info);
			if (!anteriorEnCurso)
				s.setPeticionEnCurso(info.getUrlOrigen());
		}
		if (anteriorEnCurso)
			s.esperar();
		
	}

	private void endSincronizacion(HttpSession sesion, InformacionURL info) {
		Sincronizador s = (Sincronizador) sesion.getAttribute("org.alrenix.smart.web.Sincronizador");
		// Only wakes waiting threads when a request was actually removed.
		if (s.removePeticionEnCurso())
			s.despertar();
	}
	
	private boolean isHiloArranque(HttpSession sesion) {
		Sincronizador s = (Sincronizador) sesion.getAttribute(Sincronizador.class.getName());
		return s.isHiloArranque(Thread.currentThread());
	}
}
