package org.alrenix.core.modelo.daoObjects.oracle;

import java.util.Hashtable;
import java.util.Set;

/**
 * Título: OracleCache
 * Descripción: Clase cuya función es la de llevar el control de las relaciones ya cargadas.
 */
public class OracleCache 
{
  /**
   *  Atributo que lleva el control de las relaciones que se han cargado previamente
  */	
  private Hashtable tabla;
  
  /**
   * The table is per instance; each query in the DAOs builds a new cache, so nothing is shared
   * between calls.
   */
  public OracleCache()
  {
    tabla=new Hashtable();
  }

  /**
   * Agrega a la tabla interna un set, identificando con una llave especifica
   * @param llave es el id con el que se guardará al set
   * @param set contiene al set que se guardara
  */
  public void agregarSet(String llave,Set set)
  {
	  tabla.put(llave,set);
  }
  
  /**
   * Agrega a un set previamente indexado dentro de esta clase, un objeto dado
   * @param llave identifica al set previamente guardado
   * @param o es el objeto que se agregara al set
  */
  public void agregarRelacion(String llave,Object o)
  {
	// There is no check that the key was registered first; a key never passed to agregarSet leaves
	// set null and the add call fails.
	Set set=(Set)tabla.get(llave);
	set.add(o);
  }

  /**
   * Verifica si una relacion especifica ya se encuentra en el cache
   * @param llave que hace referencia a una relación o a un atributo de un objeto
  */
  public boolean contieneRelacion(String llave)
  {
	  // Only the presence of the key is checked, so a key registered with a null set still counts
	  // as contained.
	  return tabla.containsKey(llave);
  }

  /**
   * Obtiene a un set que se ha cargado previamente en el cache
   * @param llave que hace referencia al set que se quiere obtener
  */
  public Set obtenerSet(String llave)
  {
	// Returns null when the key was never registered, so callers should check contieneRelacion
	// first.
	Set set=(Set)tabla.get(llave);
	return set;
  }

}
