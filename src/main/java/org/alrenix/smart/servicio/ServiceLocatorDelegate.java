package org.alrenix.smart.servicio;

import org.alrenix.smart.mapas.InformacionServicio;

/**
 * Esta interfaz es utilizada por el ServiceLocator para obtener referencias a
 * servicios. La clase ServiceLocator recibe el nombre del servicio que se desea
 * obtener y delega en una implementacion de esta interfaz la obtencion de la
 * referencia. Si ocurre una falla al obtener dicha referencia se lanza la
 * excepcion ServiceLocatorException.
 * <p>
 *
 * El servicio localizador obtendrá del mapa de servicios cual es
 * la clase de delegado que instanciará.
 * Inmediatamente el delegado obteniendo la informacion sobre el servicio a instanciar, obtendrá
 * la referencia deseada.
 * <p>
 *
 * La información sobre los servicios es almacenada en un objeto org.alrenix.smart.mapas.MapaServicios
 * @see org.alrenix.smart.servicio.ServiceLocator
 * @see org.alrenix.smart.mapas.MapaServicios
 */
public interface ServiceLocatorDelegate
{
	/**
	 * Método que se encarga de retornar una referencia a un servicio
	 * que se define en el objeto <i>servicio</i> que se recibe como
	 * parametro.
	 *
	 * @param servicio Información sobre el servicio que se necesita instanciar.
	 * @exception ServiceLocatorException Si se produce alguna falla al acceder
	 * al servicio.
	 */
	public Object getService(InformacionServicio servicio) throws ServiceLocatorException;
}
