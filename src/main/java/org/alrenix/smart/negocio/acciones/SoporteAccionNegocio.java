/*
 * Base for business actions that keeps the processor passed to init and offers empty doStart and
 * doEnd hooks for subclasses to override.
 */
package org.alrenix.smart.negocio.acciones;

import java.io.Serializable;

import org.alrenix.smart.negocio.ProcesadorEventosNegocio;

public abstract class SoporteAccionNegocio implements Serializable, AccionNegocio
{
    /**
     * Stays null until init runs, so subclasses should not use it earlier.
     */
    protected ProcesadorEventosNegocio pen = null;
    
    public void init(ProcesadorEventosNegocio em)
    {
        this.pen = em;
    }
    
    public void doStart()
    {
    }
    
    public void doEnd()
    {
    }
}
