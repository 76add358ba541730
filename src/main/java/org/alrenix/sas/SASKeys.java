/*
 * Holds string constants, each namespaced under org.alrenix.sas, that name values for the SAS
 * component, such as the request in session, execution, request, user and administrator ids,
 * station, payload, event result, and request scheduling fields (format, schedule type, start and
 * end dates, interval type and interval), plus redirection, service and debug.
 */
package org.alrenix.sas;

public class SASKeys {

	

	public static final String SOLICITUD_EN_SESION = "org.alrenix.sas.solicitudEnSesion";

	public static final String NOMBRE_PARAMETRO = "org.alrenix.sas.nombreParametro";
		
	
	/**
	 * Unlike the other constants this is not a key but the character placed between parameters.
	 */
	public static final String SEPARADOR_PARAMETROS = ";";
	
	public static final String SAS_ID_EJECUCION = "org.alrenix.sas.id.ejecucion"; 
	
	public static final String SAS_ID_SOLICITUD = "org.alrenix.sas.id.solicitud";
	
	public static final String SAS_ID_USUARIO = "org.alrenix.sas.id.usuario";
	
	public static final String SAS_ID_ADMINISTRADOR = "org.alrenix.sas.id.administrador";
		
	public static final String SAS_ESTACION = "org.alrenix.sas.estacion";
	
	public static final String SAS_PAYLOAD = "org.alrenix.sas.payload";
	
	public static final String SAS_RESULTADO_EVENTO = "org.alrenix.sas.resultado.evento";
	
	public static final String SAS_FORMATO_SOLICITUD = "org.alrenix.sas.solicitud.formato";
	
	public static final String SAS_TIPO_PROGRAMACION = "org.alrenix.sas.solicitud.tipoProgramacion";
	
	public static final String SAS_FECHA_PROGRAMADA_INICIO = "org.alrenix.sas.solicitud.fechaProgramadaInicio";
	
	public static final String SAS_TIPO_INTERVALO = "org.alrenix.sas.solicitud.tipoIntervalo";
	
	public static final String SAS_INTERVALO = "org.alrenix.sas.solicitud.intervalo";
	
	public static final String SAS_FECHA_PROGRAMADA_FIN = "org.alrenix.sas.solicitud.fechaProgramadaFin";
	
	public static final String SAS_REDIRECCION = "org.alrenix.sas.redireccion";
	
	public static final String SAS_SERVICIO = "org.alrenix.sas.SAS";
	
	public static final String SAS_DEBUG_SOLICITUD = "org.alrenix.sas.debug.solicitud";		
	
	/**
	 * Protected, so the class can only be instantiated from its own package or by subclasses.
	 */
	protected SASKeys() {
		super();
	}
}
