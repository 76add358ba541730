/*
 * An empty class in the manager business package, with no state or behavior.
 */
package org.alrenix.manager.negocio;

public class AccionNegocioSas {

	
	
}
