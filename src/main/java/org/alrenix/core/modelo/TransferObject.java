package org.alrenix.core.modelo;

import java.io.Serializable;

/**
 * <p>
 * Interfaz que agrupa los objetos de transferencia de datos entre capas
 * </p>
 * 
 */
public interface TransferObject extends Serializable {
}
