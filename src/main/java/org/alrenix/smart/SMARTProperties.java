/*
 * Provides lazily created, single-instance access to the SMART configuration loaded by
 * BasicProperties under the name org.alrenix.smart.properties, along with the property key names
 * it recognises.
 */
package org.alrenix.smart;

import java.util.Properties;

import org.alrenix.core.properties.BasicProperties;

public class SMARTProperties extends BasicProperties {

	
	
	/**
	 * Stays null until the first call to getInstancia.
	 */
	private static SMARTProperties INSTANCIA = null;

	
	public static final String P_DAO_FACTORY = "smart.dao.factory";

	public static final String P_NEGOCIO_SEGURIDAD = "smart.negocio.seguridad";

	public static final String P_WEB_SEGURIDAD = "smart.web.seguridad";

	public static final String P_NEGOCIO_PUERTO = "smart.negocio.puerto";
	
	
	private Properties prop;
	

	private SMARTProperties() {
		super("org.alrenix.smart.properties");
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized SMARTProperties getInstancia() {

		if (INSTANCIA == null) {
			INSTANCIA = new SMARTProperties();
		}
		return INSTANCIA;
	}
	
}
