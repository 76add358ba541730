package org.alrenix.smart.modelo.transferObjects;

import org.alrenix.core.modelo.TransferObject;

/**
 * Informacion sobre un tipo de evento autorizado a responsabilidades del usuario.
 * 
 */
public class Permiso implements TransferObject {

	private String id;
	private String descripcion;
	private String claseEvento;
	private String tipoEvento;
		
	public Permiso(String id, String descripcion, String claseEvento,
			String tipoEvento) {
		super();
		this.id = id;
		this.descripcion = descripcion;
		this.claseEvento = claseEvento;
		this.tipoEvento = tipoEvento;
	}
	/**
	 * Builds a lookup key. The id and description are empty because equals ignores them.
	 */
	public Permiso(String claseEvento, String tipoEvento) {
		this("","",claseEvento,tipoEvento);
	}
	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return Returns the descripcion.
	 */
	public String getDescripcion() {
		return descripcion;
	}
	/**
	 * @param descripcion The descripcion to set.
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	/**
	 * @return Returns the claseEvento.
	 */
	public String getClaseEvento() {
		return claseEvento;
	}
	/**
	 * @param claseEvento The claseEvento to set.
	 */
	public void setClaseEvento(String claseEvento) {
		this.claseEvento = claseEvento;
	}
	/**
	 * @return Returns the tipoEvento.
	 */
	public String getTipoEvento() {
		return tipoEvento;
	}
	/**
	 * @param tipoEvento The tipoEvento to set.
	 */
	public void setTipoEvento(String tipoEvento) {
		this.tipoEvento = tipoEvento;
	}	
	
	/**
	 * Equality uses only claseEvento and tipoEvento. This is what lets List.contains in
	 * Credenciales match a permission by event.
	 */
	public boolean equals(Object o){
		if(!(o instanceof Permiso)){
			return false;
		}
		Permiso p = (Permiso) o;
		if(p.getClaseEvento().equals(claseEvento) && p.getTipoEvento().equals(tipoEvento)){
			return true;
		}
		return false;
	}
}
