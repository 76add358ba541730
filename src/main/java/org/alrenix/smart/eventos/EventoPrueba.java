/*
 * A concrete event that carries a single string payload, fixed at construction.
 */
package org.alrenix.smart.eventos;

public class EventoPrueba extends SoporteEvento {


	private String carga;

	

	public EventoPrueba(String carga) {
		super();
		this.carga = carga;
	}


	public String getCarga() {
		return carga;
	}
	
}
