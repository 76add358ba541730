package org.alrenix.smart.web.vistas;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.alrenix.core.modelo.transferObjects.Usuario;
import org.alrenix.smart.mapas.InformacionVista;
import org.alrenix.smart.mapas.MapaVistas;
import org.alrenix.smart.mapas.Mapas;
import org.alrenix.util.Log;

/**
 * ViewServlet es el despachador central de peticiones en SMART.
 * <br>
 * El algoritmo empleado es el siguiente:
 * <ol>
 * <li>Del URI se separa la vista solicitada
 * <li>Se consulta al Mapa de Vistas para averiguar si la vista es válida y
 * obtener su definición
 * <li>Se verifica que la vista cumpla con las condiciones de autenticación
 * <li>Se colocan atributos en el <code>HttpServletRequest</code> que servirán
 * para identificar la vista seleccionada y su información.
 * <li>Se despacha la construcción de la vista a la plantilla que formará su
 * cuerpo.
 * </ol>
 *
 */
public class ViewServlet extends HttpServlet {
	
    /**
     * All of these are assigned once in init and then shared by every request thread.
     */
    private ServletConfig config;
    private ServletContext context;
    private MapaVistas mapaVistas;
    private org.alrenix.smart.web.SecurityManager sManager;
	

/** Inicializa <code>this.config</code>, <code>this.context</code>,
 * <code>this.mapaVistas</code> y <code>this.sManager</code>. */

    public void init(ServletConfig config) throws ServletException {

        // super.init must run first so that getServletConfig and the logging of the base class see
        // this config.
        super.init(config);		
        Log.getInstance().
                info(ViewServlet.class,"Iniciando ViewServlet ...");
        this.config = config;
        this.context = config.getServletContext();	
        this.mapaVistas = Mapas.getInstancia().getMapaVistas();
        this.sManager = new org.alrenix.smart.web.SecurityManager();
        Log.getInstance().
			info(ViewServlet.class,"ViewServlet iniciado");
    }
    
/** Solo registra la destrucción del servlet.*/

    public void destroy() {
        Log.getInstance().
			info(ViewServlet.class,"ViewServlet destruido");
    }

/** Invoca <code>processRequest</code>. */

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    }
    
/** Invoca <code>processRequest</code>. */

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    }
    
/** Muestra el nombre y la versión del servlet */

    public String getServletInfo() {
        return "SMART View Servlet v 1.0";
    }
    
/** Determina cuál es la vista solicitada en el URI y se despacha la 
 * construcción de la misma a la plantilla asociada en el mapa de vistas.
 * <br>
 * Si la vista es inválida, la vista cambia a la vista de error predeterminada del mapa de vistas.
 * <br>
 * Antes de la construcción de la vista se colocan en el
 * <code>HttpServletRequest</code> dos atributos conteniendo el nombre
 * de la vista actual y la información de la vista.
 */    

    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        
        String vista = null;
        String plantilla  = null;
        InformacionVista infoVista;
        String selectedUrl = request.getRequestURI();
        // The view name is the text after the last "/" of the URI, so "/app/vistas/inicio" gives
        // "inicio" and a URI ending in "/" gives an empty name.
        int lastPathSeparator;
        /*Se separa la vista solicitada del URI*/
        lastPathSeparator = selectedUrl.lastIndexOf("/") + 1;
        // lastIndexOf returns -1 when there is no "/", and the + 1 above makes that 0, so this
        // test always passes and the whole URI becomes the view name.
        if(lastPathSeparator != -1) {
        	vista = selectedUrl.substring(lastPathSeparator, selectedUrl.length());
        }	
		/* Se determina cuál es la vista solicitada*/
		Log.getInstance().
			info(ViewServlet.class,"Procesando la solicitud "+selectedUrl+" vista:"+vista);
		infoVista = mapaVistas.
			getInformacionVista(vista);
		if(infoVista == null) {
			/*Se trata de acceder a una vista inexistente*/
			Log.getInstance().
				warn(ViewServlet.class,"no se encontro la definicion de la vista "+vista);
			// Set before switching to the error view so that the error template can show which
			// view was missing.
			request.setAttribute("org.alrenix.smart.MensajeExcepcion",
				"No se encontro la definicion de la vista "+vista);
			vista = mapaVistas.
				getVistaErrorPredeterminada();
			// The default error view must itself be defined in the map, because infoVista is
			// dereferenced on the next line without a null check.
			infoVista = mapaVistas.
				getInformacionVista(vista);
			plantilla = infoVista.getPlantilla();
			if(plantilla == null) {
				plantilla = mapaVistas.
					getPlantillaPredeterminada();
			}	
			Log.getInstance().
				warn(ViewServlet.class,"vista de error:"+vista+" plantilla:"+plantilla);	
		} else {
			// May return the login view instead of the requested one, so the template and the
			// attributes below come from whatever view this returns.
			infoVista = validarAutenticacion(infoVista, request);
			Log.getInstance().
				debug(ViewServlet.class,"vista seleccionada "+infoVista.getNombre());
			plantilla = infoVista.getPlantilla();
			if(plantilla == null){
				plantilla = mapaVistas.
					getPlantillaPredeterminada();
				Log.getInstance().
					debug(ViewServlet.class,"seleccionando la plantilla predeterminada:"+plantilla);
			} else {
				Log.getInstance().
					debug(ViewServlet.class,"plantilla "+plantilla+" seleccionada");
			}	
		}	
        /*Se reemplaza la vista actual y la informacion de la vista */
        request.setAttribute("org.alrenix.smart.vistas.VistaActual", infoVista.getNombre());
        request.setAttribute("org.alrenix.smart.vistas.Parametros", infoVista);
        // The session keeps the name of the last view served, which is the error or login view
        // when a fallback was used.
        request.getSession().setAttribute("org.alrenix.smart.vistas.VistaActual", infoVista.getNombre());
        Log.getInstance().
			debug(ViewServlet.class,"despachando la construccion a la plantilla "+plantilla);
		// The fallback to the request's dispatcher only runs when init has not set context.
		if(context == null){
			Log.getInstance().
				debug(ViewServlet.class,
					"el context de ViewServlet es nulo. Se utilizara el requestDispatcher del request");
			request.getRequestDispatcher(plantilla).forward(request, response);
		} else {
			context.getRequestDispatcher(plantilla).forward(request, response);
		}	
    }	
    
/** Valida que la sesion este autenticada acorde a los requerimientos de la <code>infoVista</code>.
 * Esta información fue previamente extraída del Mapa de Vistas.
 * <br>
 * El usuario se busca en la sesion del <code>HttpServletRequest</code>.
 * <br>Si no hay un usuario en sesion o no esta autorizado para la vista
 * se colocará la vista de Log in.
 */    
	
	protected InformacionVista validarAutenticacion(InformacionVista info, HttpServletRequest request){
		// Views that do not require authentication are returned unchanged, without looking at the
		// session.
		if(info.getAutenticacion()){
			Log.getInstance().
				debug(ViewServlet.class,"La vista "+info.getNombre()+" requiere autenticacion");
			/* Se obtiene el usuario en sesion*/
			Usuario usuario = (Usuario) request.getSession().getAttribute("org.alrenix.smart.web.usuarioEnSesion");
			if(usuario == null) {
				Log.getInstance().
					warn(ViewServlet.class,"No hay un usuario en sesion para verificar el acceso a "+info.getNombre()+
						". colocando la vista "+mapaVistas.getVistaLogIn()+" como vista de log in");
				// Both the missing user and the refused user get the same login view, so the login
				// view must be defined in the map and must not require authentication, or its
				// template lookup fails.
				return mapaVistas.getInformacionVista(mapaVistas.getVistaLogIn());
			} else {
			/* Hay un usuario en sesion */
				if(sManager.autorizarVista(info.getNombre(), usuario)){
				/*Acceso autorizado*/
					return info;
				} else {
					Log.getInstance().
						warn(ViewServlet.class,"la sesion no ha sido autenticada. colocando la vista "+
							mapaVistas.getVistaLogIn()+" como vista de log in");
					return mapaVistas.getInformacionVista(mapaVistas.getVistaLogIn());	
				}
			}
		} else {
		/* No requiere autenticación*/
			return info;
		}
	}				
}
