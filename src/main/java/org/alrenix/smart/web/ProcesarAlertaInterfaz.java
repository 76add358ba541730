package org.alrenix.smart.web;

import javax.servlet.http.HttpServletRequest;

/**
 *  Esta interfaz definira la metodos para procesar Alertas de las acciones web.
 */
public interface ProcesarAlertaInterfaz {
	/**
	 * May return a request, but the caller ignores it; throwing is the only way to affect
	 * processing.
	 */
	public HttpServletRequest procesarAlerta(HttpServletRequest request) throws Throwable;
}
