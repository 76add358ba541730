/*
 * Notification pairing an Evento with the EventoRespuesta given for it, exposing both and
 * summarising them in one line.
 */
package org.alrenix.core.monitor;

import org.alrenix.smart.eventos.Evento;
import org.alrenix.smart.eventos.EventoRespuesta;

public class NotificacionEvento extends Notificacion {
	private Evento evento;
	private EventoRespuesta respuesta;
	public NotificacionEvento(String id,Evento evento, EventoRespuesta respuesta) {
		super(id);
		this.evento = evento;
		this.respuesta = respuesta;
	}

	public Evento getEvento(){
		return this.evento;
	}
	
	public EventoRespuesta getEventoRespuesta(){
		return this.respuesta;
	}
	
	/**
	 * Reads the event's user, its name and type, and the response's name, so the event, its user
	 * and the response must all be non-null; the result has the form "Notificacion de Evento [
	 * usuario=…, evento=…, tipo de evento=…, respuesta=… ]".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Notificacion de Evento");
		sb.append(" [ ");
		sb.append("usuario=");
		sb.append(this.evento.getUsuario().getNombre());
		sb.append(", ");
		sb.append("evento=");
		sb.append(this.evento.getNombre());
		sb.append(", ");
		sb.append("tipo de evento=");
		sb.append(this.evento.getTipoEvento());
		sb.append(", ");
		sb.append("respuesta=");
		sb.append(this.respuesta.getNombre());
		sb.append(" ]");
		return sb.toString();
	}
}
