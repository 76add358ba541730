/*
 * Notification with a connection pool's maximum, busy and free counts, fixed at construction and
 * stored as given, without checking that they add up.
 */
package org.alrenix.core.monitor;

public class NotificacionPoolBD extends Notificacion{
	private final int conexionesMaximas;
	private final int conexionesOcupadas;
	private final int conexionesLibres;
	public NotificacionPoolBD(String id, int conexionesMaximas, int conexionesOcupadas, int conexionesLibres) {
		super(id);
		this.conexionesMaximas = conexionesMaximas;
		this.conexionesOcupadas = conexionesOcupadas;
		this.conexionesLibres = conexionesLibres;
	}

	public int getConexionesLibres(){
		return conexionesLibres;
	}

	public int getConexionesOcupadas(){
		return conexionesOcupadas;
	}
	
	public int getConexionesMaximas(){
		return conexionesMaximas;
	}
	
	/**
	 * Fields are printed free, busy, maximum, the reverse of the constructor's order; for 10, 3
	 * and 7 this gives "Notificacion de Pool de Conexiones [libres:7, ocupadas:3, maximas:10 ]".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Notificacion de Pool de Conexiones");
		sb.append(" [");
		sb.append("libres");
		sb.append(":");
		sb.append(conexionesLibres);
		sb.append(", ");
		sb.append("ocupadas");
		sb.append(":");
		sb.append(conexionesOcupadas);
		sb.append(", ");
		sb.append("maximas");
		sb.append(":");
		sb.append(conexionesMaximas);
		sb.append(" ]");
		return sb.toString();
	}
}
