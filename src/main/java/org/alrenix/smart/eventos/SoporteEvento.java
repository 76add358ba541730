/*
 * A base class for events that stores the user and the event type and derives the name from the
 * runtime class. Its three constructors fill in defaults: a new Usuario and an empty type when no
 * argument is given, and an empty type when only a user is given.
 */
package org.alrenix.smart.eventos;

import org.alrenix.core.modelo.transferObjects.Usuario;

public abstract class SoporteEvento implements Evento
{
    
    /**
     * Both field initializers are repeated or replaced by every constructor.
     */
    private Usuario usuario = new Usuario();
    
    private String tipoEvento = "";


    public SoporteEvento()
    {
        this.usuario = new Usuario();
        this.tipoEvento = "";
    }

    public SoporteEvento(final Usuario usuario)
    {
        this.usuario = usuario;
        this.tipoEvento = "";
    }

    public SoporteEvento(final Usuario usuario, final String tipo)
    {
        this.usuario = usuario;
        this.tipoEvento = tipo;
    }
    
    /**
     * Uses the concrete class, so an EventoPrueba reports
     * "org.alrenix.smart.eventos.EventoPrueba".
     */
    public String getNombre()
    {
        return this.getClass().getName();
    }
    
    public String getTipoEvento()
    {
        return this.tipoEvento;
    }

    public Usuario getUsuario()
    {
      return this.usuario;
    }

    public void setTipoEvento(final String tipo)
    {
    	this.tipoEvento = tipo;
    }
    
    public void setUsuario(final Usuario usuario)
    {
        this.usuario = usuario;
    }



}
