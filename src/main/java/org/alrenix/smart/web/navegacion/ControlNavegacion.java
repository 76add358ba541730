/*
 * Contract for a pluggable navigation control: the manager creates it by reflection and calls
 * doStart, then procesarNavegacion for the view key, then doEnd.
 */
package org.alrenix.smart.web.navegacion;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public interface ControlNavegacion extends Serializable
{
    public void doStart(HttpServletRequest request);

    public String procesarNavegacion(HttpServletRequest request)
        throws ControlNavegacionException;

    public void doEnd(HttpServletRequest request);
}
