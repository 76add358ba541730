package org.alrenix.smart.web;

import javax.servlet.http.HttpServletRequest;

import org.alrenix.smart.eventos.EventoException;

/**
 * La clase imlementara la interfaz  ProcesarAlertaInterfaz. <br>
 * El objetivo es que procese las alertas que haya en session, es decir con ello el
 * implementador podra validar si su session aun es valida. <br>
 * Ademas es encargo no deberá implementar su propia session solo debera Validar la existente
 * segun su necesidad.
 */

public class ProcesarAlertasImpl implements ProcesarAlertaInterfaz{

	public ProcesarAlertasImpl() throws EventoException {
	}
	public HttpServletRequest procesarAlerta(HttpServletRequest request) throws Throwable
	{
	return request;
	}
	
}
