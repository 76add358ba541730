/*
 * Checked exception for socket failures; the Throwable constructor keeps only the cause's message.
 */
package org.alrenix.smart.servicio.sockets;

 
public class CommunicationException extends Exception{
	
	public CommunicationException(){
		super();
	}
	
	public CommunicationException(Throwable t){
		super(t.getMessage());
	}
	
	public CommunicationException(String m){
		super(m);
	}
}
