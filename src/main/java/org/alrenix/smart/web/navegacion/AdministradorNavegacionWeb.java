/*
 * Chooses the next view for a request and stores its name in the session under
 * org.alrenix.smart.vistas.VistaActual. init must run first, since it loads the view map that both
 * public methods read. When the URL has no navigation info, the destination URL is the view.
 * Otherwise a configured ControlNavegacion class is loaded by reflection and run through doStart,
 * procesarNavegacion and doEnd, and its result is mapped to a redirect URL. Exception views come
 * from the same map, falling back to the default error view.
 */
package org.alrenix.smart.web.navegacion;

import java.io.Serializable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.alrenix.smart.mapas.InformacionURL;
import org.alrenix.smart.mapas.InformacionVista;
import org.alrenix.smart.mapas.MapaVistas;
import org.alrenix.smart.mapas.Mapas;
import org.alrenix.util.ExceptionPrinter;
import org.alrenix.util.Log;

public class AdministradorNavegacionWeb implements Serializable
{
    private ServletContext context;
    private MapaVistas mapaVistas;

    public AdministradorNavegacionWeb() {}

    public void init(ServletContext context) {
        this.context = context;
        mapaVistas = Mapas.getInstancia().getMapaVistas();
    }

    /**
     * Returns the view configured for this exception class in the current view, or the map's
     * default error view when none matches.
     */
    public String getVistaExcepcion(String nombreClaseEx, String vistaActual) {
        InformacionVista infoVista = mapaVistas.getInformacionVistaExcepcion(nombreClaseEx, vistaActual);
        if (infoVista == null) {
            return mapaVistas.getVistaErrorPredeterminada();
        }
        return infoVista.getNombre();
    }

    public void procesar(HttpServletRequest request, InformacionURL info)
        throws NavegacionException, ControlNavegacionException {
        String vista;
        if (!info.tieneInformacionNavegacion()) {
            vista = info.getUrlDestino();
            Log.getInstance().debug(AdministradorNavegacionWeb.class,
                "seleccionando vista " + vista);
        }
        else {
            ControlNavegacion handler = null;
            String claseControlNavegacion =
                info.getInformacionNavegacion().getControl();

            Log.getInstance().debug(AdministradorNavegacionWeb.class,
                "control de navegacion detectado: " + claseControlNavegacion);

            try {
                // Loads the control by name through this class's loader, which requires a public
                // no-argument constructor; a new instance is created on every call.
                ClassLoader loader = this.getClass().getClassLoader();
                Class miClase =
                    loader.loadClass(claseControlNavegacion);
                handler = (ControlNavegacion)miClase.newInstance();
            }
            catch (Exception e) {
                Log.getInstance().fatal(AdministradorNavegacionWeb.class,
                    "Error instanciando el control de navegacion " +
                    claseControlNavegacion);
                throw new NavegacionException(new ExceptionPrinter(e).toString());
            }

            // There is no finally, so doEnd is skipped if procesarNavegacion throws
            // ControlNavegacionException, which propagates to the caller.
            handler.doStart(request);
            String nombreVista;
            nombreVista = handler.procesarNavegacion(request);
            handler.doEnd(request);

            Log.getInstance().debug(AdministradorNavegacionWeb.class,
                "control de navegacion terminado. Resultado=" + nombreVista);

            // The control's result is first used as a key for a redirect URL; if none is mapped,
            // it is used directly as the view name (e.g. result "ok" with no mapping makes "ok"
            // the view).
            vista = info.getInformacionNavegacion().getUrlRedireccion(nombreVista);
            if (vista == null)
                vista = nombreVista;
            Log.getInstance().debug(AdministradorNavegacionWeb.class,
                "seleccionando siguiente vista " + vista);
        }

        // Reached with null when the URL has no destination, or when the control's result is null
        // and has no mapping.
        if (vista == null) {
            Log.getInstance().fatal(AdministradorNavegacionWeb.class,
                "AdministradorNavegacionWeb: no se encontro la vista de destino para " +
                info.getUrlOrigen());
            throw new NavegacionException("No se encontro la vista de destino para " +
                info.getUrlOrigen());
        }

        // The view is stored only after every step succeeded, so any failure leaves the session's
        // previous view in place.
        request.getSession().setAttribute("org.alrenix.smart.vistas.VistaActual", vista);
    }
}
