/*
 * Client side of the monitor: connects to a publisher and hands each Notificacion it reads to the
 * registered Observers. listen() blocks its caller until a read fails or deactivate() is called,
 * then closes the socket.
 */
package org.alrenix.core.monitor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.Socket;
import java.util.Observable;

public class MonitorSuscriber  extends Observable {
	private Socket socket;
	private  ObjectInputStream ois;
	private volatile boolean active = true;
	
	public MonitorSuscriber(String host, int port) throws RuntimeException{
		try {
			socket = new Socket(host,port);
			System.out.println("se obtuvo conexion por socket a " + socket.getInetAddress().getHostName() + ":"+socket.getPort());
			// Blocks until the publisher's stream header arrives.
			ois = new ObjectInputStream(socket.getInputStream());
		} catch (IOException ioe) {
			cerrar();
			throw new RuntimeException("No es posible iniciar el suscriptor");
		}
	}
	
	public void listen(){
		System.out.println("escuchando...");
		while(isActive()){
			try {
				System.out.println("esperando por objeto en el input stream");
				Notificacion n = (Notificacion) ois.readObject();
				System.out.println("Notificacion = " + n);
				// Without setChanged, notifyObservers would not notify anyone.
				setChanged();
				notifyObservers(n);
			} catch (Exception ioe) {
				ioe.printStackTrace();
				deactivate();
			}
		}
		cerrar();
	}
	
	private void cerrar(){
		try {
			if(socket != null) socket.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	public boolean isActive() {
		return active;
	}

	/**
	 * The flag is checked only between reads, so a readObject already waiting goes on until an
	 * object arrives or the read fails.
	 */
	public synchronized void deactivate(){
		active = false;
	}

}
