/*
 * Framework exception a navigation control throws to abort navigation; the manager lets it pass
 * through unchanged.
 */
package org.alrenix.smart.web.navegacion;

import java.io.Serializable;

import org.alrenix.smart.SMARTException;

public class ControlNavegacionException extends SMARTException implements Serializable
{

    public ControlNavegacionException() { }

    public ControlNavegacionException(String msg) {
        super(msg);
    }
}
