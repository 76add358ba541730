/*
 * Checked exception that ServiceLocator and its delegates throw when a service cannot be obtained.
 */
package org.alrenix.smart.servicio;

/**
 * Excepción de ServiceLocator
 */
public class ServiceLocatorException extends Exception
{
    public ServiceLocatorException()
    {
        super();
    }
    
    public ServiceLocatorException( String s )
    {
        super( s );
    }
}
