/*
 * Holds string constants, namespaced under org.alrenix.smart, that name the web request processor,
 * navigation and business component managers, the event proxy and processor, the user in session,
 * the current and previous views with their parameters, exception details, the session listener
 * and synchronizer. It also defines the session invalidation flag together with its two Boolean
 * values.
 */
package org.alrenix.smart;

public class SMARTKeys {

	
	
	
	public static final String PROCESADOR_SOLICITUDES_WEB = "org.alrenix.smart.web.ProcesadorSolicitudesWeb";

	public static final String ADMINISTRADOR_NAVEGACION_WEB = "org.alrenix.smart.web.navegacion.AdministradorNavegacionWeb";
	
	public static final String ADMINISTRADOR_COMPONENTES_NEGOCIO = "org.alrenix.smart.negocio.AdministradorComponentesNegocio";

	
	public static final String PROXY_WEB_EVENTOS_NEGOCIO = "org.alrenix.smart.web.ProxyEventosNegocio";
	
	
	public static final String PROCESADOR_EVENTOS_NEGOCIO = "org.alrenix.smart.negocio.ProcesadorEventosNegocio";
	
	
	public static final String USUARIO_EN_SESION = "org.alrenix.smart.web.usuarioEnSesion";
	
	public static final String VISTA_ACTUAL = "org.alrenix.smart.vistas.VistaActual";
	
	public static final String VISTA_ANTERIOR = "org.alrenix.smart.vistas.VistaAnterior";
	
	public static final String PARAMETROS_VISTA = "org.alrenix.smart.vistas.Parametros";
	
	public static final String CLASE_EXCEPCION = " org.alrenix.smart.ClaseExcepcion";
	
	
	public static final String MENSAJE_EXCEPCION = "org.alrenix.smart.MensajeExcepcion";
	public static final String ORIGEN_EXCEPCION = "org.alrenix.smart.OrigenExcepcion";
	
	public static final String EXCEPCION = "org.alrenix.smart.Excepcion";
	
	
	public static final String SESSION_LISTENER =	"org.alrenix.smart.web.SessionListener";
	
	public static final String SINCRONIZADOR =	"org.alrenix.smart.web.Sincronizador";
	
	/**
	 * Names the flag whose value is one of the two Booleans that follow.
	 */
	public static final String INVALIDAR_SESSION =	"org.alrenix.smart.web.invalidarSesion";

	/**
	 * Boolean.TRUE means the session should be invalidated and Boolean.FALSE that it should be
	 * kept.
	 */
	public static final Boolean INVALIDAR_SESSION_SI =	Boolean.TRUE;
	
	public static final Boolean INVALIDAR_SESSION_NO =	Boolean.FALSE;
	
	/**
	 * Protected, so the class can only be instantiated from its own package or by subclasses.
	 */
	protected SMARTKeys() {
		super();
	}
}
