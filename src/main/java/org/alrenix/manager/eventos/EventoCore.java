/*
 * An empty class in the manager events package, with no state or behavior.
 */
package org.alrenix.manager.eventos;

public class EventoCore {

	
}
