package org.alrenix.core.modelo;

import java.io.Serializable;

/**
 * <p>
 * Interfaz que agrupa los servicios dentro de la aplicacion
 * </p>
 * 
 */
public interface Servicio extends Serializable {
}
