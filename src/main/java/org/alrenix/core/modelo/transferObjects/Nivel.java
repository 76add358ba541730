/*
 * Serializable data holder for one level of a tree: identifier, name, five free text attributes, a
 * link upward to the parent level, and a list of station links that starts empty. The tree is kept
 * only through parent references, so a level can reach its ancestors but not its children.
 */
package org.alrenix.core.modelo.transferObjects;

import java.util.ArrayList;
import java.util.List;

import org.alrenix.core.modelo.TransferObject;

/**
 * Nivel de una jerarquia: su nivel superior, cinco atributos y sus relaciones a estaciones.
 */
public class Nivel implements TransferObject {

	private String nivelId;
	private String nombre;
	/**
	 * No attribute has a meaning inside this class; DAOFactoryTest filters stations with a Nivel
	 * whose only field set is atributo2.
	 */
	private String atributo1;
	private String atributo2;
	private String atributo3;
	private String atributo4;
	private String atributo5;
	/**
	 * Null marks a root level, as in nivel(id, null) in DAOFactoryTest.
	 */
	private Nivel parent;
	private List relEstacionNivels = new ArrayList();

	public String getNivelId() {
		return nivelId;
	}
	public void setNivelId(String nivelId) {
		this.nivelId = nivelId;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getAtributo1() {
		return atributo1;
	}
	public void setAtributo1(String atributo1) {
		this.atributo1 = atributo1;
	}
	public String getAtributo2() {
		return atributo2;
	}
	public void setAtributo2(String atributo2) {
		this.atributo2 = atributo2;
	}
	public String getAtributo3() {
		return atributo3;
	}
	public void setAtributo3(String atributo3) {
		this.atributo3 = atributo3;
	}
	public String getAtributo4() {
		return atributo4;
	}
	public void setAtributo4(String atributo4) {
		this.atributo4 = atributo4;
	}
	public String getAtributo5() {
		return atributo5;
	}
	public void setAtributo5(String atributo5) {
		this.atributo5 = atributo5;
	}
	public Nivel getParent() {
		return parent;
	}
	public void setParent(Nivel parent) {
		this.parent = parent;
	}
	public List getRelEstacionNivels() {
		return relEstacionNivels;
	}
}
