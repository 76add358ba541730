package org.alrenix.smart.negocio;

import java.util.HashMap;

import org.alrenix.core.modelo.Servicio;
import org.alrenix.core.monitor.MonitorPublisher;
import org.alrenix.core.monitor.NotificacionEvento;
import org.alrenix.smart.eventos.Evento;
import org.alrenix.smart.eventos.EventoException;
import org.alrenix.smart.eventos.EventoRespuesta;
import org.alrenix.smart.mapas.InformacionEvento;
import org.alrenix.smart.mapas.MapaNegocio;
import org.alrenix.smart.mapas.Mapas;
import org.alrenix.smart.negocio.acciones.AccionNegocio;
import org.alrenix.smart.negocio.interfaz.ProcesadorEventos;
import org.alrenix.util.Log;

/**
 * Procesador de Eventos del Nivel de Negocio. Cada vez que se detecta un evento 
 * negocio desde la capa de presentacion, se ejecutan los siguientes pasos:
 * 	1) acceso al mapa de negocio para determinar la Accion de Negocio que interactua
 * 	   con el controlador de la aplicacion.
 * 	2) invocacion dinamica de la Accion de Negocio
 * 
 * Esta clase cumple con el patron SINGLETON
 * 
 */
public final class ProcesadorEventosNegocio implements Servicio, ProcesadorEventos {
    private static MapaNegocio mapaNegocio;
    private static HashMap acciones;
    private static SecurityManager sManager;
    private static MonitorPublisher monitor;
    private static ProcesadorEventosNegocio INSTANCE;

    static {
        // Order matters: the fields the instance depends on are set before INSTANCE is created.
        // SecurityManager reads its on/off setting only here, so changing the property later has
        // no effect.
        mapaNegocio = Mapas.getInstancia().getMapaNegocio();
        acciones = new HashMap();
        sManager = new SecurityManager();
        monitor = MonitorPublisher.getInstance();
        INSTANCE = new ProcesadorEventosNegocio();
    }

    /**
     * Constructor privado de la clase
     */
    private ProcesadorEventosNegocio() {
        final Log LOG = Log.getInstance();
        LOG.debug(ProcesadorEventosNegocio.class, "Instanciando el Procesador de Eventos de Negocio");
    } // ProcesadorEventosNegocio


    /**
     * Metodo de acceso a la instancia unica de ProcesadorEventosNegocio
     * @return instancia unica
     */
    public static ProcesadorEventosNegocio getInstance() {
        return INSTANCE;
    } // getInstance


    /**
     * Procesa el evento recibido
     * @param evento 
     * @return la respuesta de la accion de negocio
     * @throws EventoException 
     */
    public EventoRespuesta procesarEvento(Evento evento)
        throws EventoException {
        // Authorization runs first, so an unauthorized event throws before any action is loaded or
        // any notification is published.
        preProceso(evento);
        EventoRespuesta respuesta = proceso(evento);
        // Reached only when proceso returns normally; failed events are never published to the
        // monitor.
        postProceso(evento,respuesta);


        return respuesta;
    } // procesarEvento


    /**
     * Pre-proceso del evento recibido
     * @param evento
     * @throws EventoException si el usuario no esta autorizado
     */
    protected void preProceso(Evento evento)
        throws EventoException {
        if(!sManager.autorizarEvento(evento)) {
            throw new EventoException("El evento no se puede procesar debido a credenciales insuficientes.");
        }
    } // preProceso


    /**
     * Procesa el evento
     * @param evento 
     * @return la respuesta de la accion de negocio
     * @throws EventoException 
     */
    protected EventoRespuesta proceso(Evento evento)
        throws EventoException {
        EventoRespuesta respuesta = null;
        Log.getInstance().debug(ProcesadorEventosNegocio.class, new StringBuffer().append("procesando evento ").append(evento.getNombre()).toString());


        InformacionEvento infoEvento = mapaNegocio.getInformacionEvento(evento.getNombre());
        String nombreAccionNegocio = null;


        if(infoEvento != null) {
            nombreAccionNegocio = infoEvento.getAccionNegocio();
        }


        // Covers both an event missing from the map and an event mapped without an action name.
        if(nombreAccionNegocio == null) {
            throw new EventoException(new StringBuffer().append("No se encontro informacion sobre el evento de negocio ").append(evento.getNombre()).append(" en el mapa de negocio de la aplicacion").toString());
        }


        Log.getInstance().debug(ProcesadorEventosNegocio.class, new StringBuffer().append("procesando la accion de negocio ").append(nombreAccionNegocio).toString());
        AccionNegocio accion = null;


        try {
            // Las acciones se instancian una sola vez y se reutilizan
            synchronized(acciones) {
                // The lock makes lookup and creation one step, so concurrent first calls for the
                // same name create a single instance. That instance is then shared by every
                // thread.
                if(acciones.get(nombreAccionNegocio) != null) {
                    accion = (AccionNegocio) acciones.get(nombreAccionNegocio);
                } else {
                    // The name must be a class with a public no-argument constructor that
                    // implements AccionNegocio. Any failure here becomes an EventoException.
                    Class cAccion = Class.forName(nombreAccionNegocio);
                    accion = (AccionNegocio) cAccion.newInstance();
                    acciones.put(nombreAccionNegocio,accion);
                }
            }
        } catch(Exception ex) {
            Log.getInstance().fatal(ProcesadorEventosNegocio.class, new StringBuffer().append("ProcesadorEventosNegocio: error cargando ").append(nombreAccionNegocio).append(" :").append(ex).toString());
            throw new EventoException(new StringBuffer().append("No fue posible cargar la Accion de Negocio ").append(nombreAccionNegocio).append(" correspondiente al evento ").append(evento.getNombre()).toString());
        }


        if(accion != null) {
            Log.getInstance().debug(ProcesadorEventosNegocio.class, new StringBuffer().append("ejecutando accion de negocio (").append(nombreAccionNegocio).append(")").toString());
            // init, doStart, perform and doEnd run on the shared cached instance on every call,
            // outside the lock.
            accion.init(this);
            accion.doStart();
            respuesta = accion.perform(evento);
            accion.doEnd();
            Log.getInstance().debug(ProcesadorEventosNegocio.class, new StringBuffer().append("accion de negocio ejecutada (").append(nombreAccionNegocio).append(")").toString());
        }


        return respuesta;
    } // proceso


    /**
     * Post-proceso del evento recibido
     * @param evento
     * @throws EventoException 
     */
    protected void postProceso(Evento evento, EventoRespuesta respuesta)
        throws EventoException {
        NotificacionEvento notificacion = new NotificacionEvento(String.valueOf(System.currentTimeMillis()),evento,respuesta);
        monitor.publish(notificacion);
    } // postProceso
} // ProcesadorEventosNegocio
