/*
 * Serializable description of one service call: service name, method name, parameter types and
 * argument values, all set through plain setters.
 */
package org.alrenix.smart.servicio.sockets;

import java.io.Serializable;

/**
 * Invocacion de un metodo de un servicio, enviada por socket del SocketDelegate al Worker.
 */
public class Mensaje implements Serializable {

	private String servicio;
	private String metodo;
	/**
	 * Kept as a separate array from parameters; entry i describes argument i, and neither setter
	 * checks that the two arrays have the same length.
	 */
	private Class[] parameterTypes;
	private Object[] parameters;

	public String getServicio() {
		return servicio;
	}

	public void setServicio(String servicio) {
		this.servicio = servicio;
	}

	public String getMetodo() {
		return metodo;
	}

	public void setMetodo(String metodo) {
		this.metodo = metodo;
	}

	public Class[] getParameterTypes() {
		return parameterTypes;
	}

	public void setParameterTypes(Class[] parameterTypes) {
		this.parameterTypes = parameterTypes;
	}

	public Object[] getParameters() {
		return parameters;
	}

	public void setParameters(Object[] parameters) {
		this.parameters = parameters;
	}
}
