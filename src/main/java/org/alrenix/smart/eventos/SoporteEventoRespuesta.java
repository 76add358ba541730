/*
 * A base class for response events that holds one payload of any type, set once in the
 * constructor, and reports the runtime class name as its name.
 */
package org.alrenix.smart.eventos;

public abstract class SoporteEventoRespuesta implements EventoRespuesta {


	private Object payload = null;
	

	public SoporteEventoRespuesta(final Object payload) {
		super();
		this.payload = payload;
	}


	public Object getPayload() {
		return this.payload;
	}

	/**
	 * Uses the concrete subclass name, not this abstract class.
	 */
	public String getNombre() {
		return this.getClass().getName();
	}
}
