/*
 * Runs one socket listener on a background thread that the private constructor starts. run()
 * binds, retrying on higher ports, then loops accepting one connection at a time and handing each
 * one to a new Worker thread. doReceive stores the accepted socket in the shared sock field and
 * doProcess consumes it, so they must run in that order on the listening thread. stop() sets the
 * flag and closes the listener so a blocked accept ends, and the finally block in run() then stops
 * every Worker and closes the listener.
 */
package org.alrenix.smart.servicio.sockets;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.alrenix.smart.SMARTProperties;
import org.alrenix.util.Log;


public class Server 
	implements Runnable {
	
    /**
     * Starts as the configured port and is raised by one after each failed bind in run().
     */
    private int port = 0;
    
    /**
     * Volatile because stop() writes it from another thread while the listening loop reads it.
     */
    private volatile boolean stopRequested;
    
    /**
     * Holds Worker instances, touched only from the listening thread in doProcess and doUnbind.
     */
    private List suscribers = new ArrayList();
    
    private transient Thread mainThread;
    
    private transient ServerSocket sockListen;
    
    private transient Socket sock;
    
    private static Server INSTANCE;
    
    /**
     * Static: set by doBind and cleared by doUnbind, and read through esActivo().
     */
    private static boolean activo = false;    

    private Server() {
        // The property must parse as an int, or the NumberFormatException leaves INSTANCE null in
        // getInstance.
        port = Integer.parseInt(SMARTProperties.getInstancia().getProperty("smart.negocio.puerto"));
        
        // Binding happens on this thread, so it may still be in progress after getInstance
        // returns.
        new Thread(this,"SocketAdaptor Server").start();
    }
    
    public static synchronized Server getInstance(){
    	if (INSTANCE == null){
    		INSTANCE = new Server();
    	}    	
    	return INSTANCE;
    }
    
    /**
     * Needs a completed bind; after retries the value can exceed the configured port.
     */
    public int getPort() {
        return sockListen.getLocalPort();
    }
 
    public String getHost() {
        return sockListen.getInetAddress().getHostAddress();
    }
    
    public void run() {
        
        int cuenta = 0;
        boolean alcanzado = false;

        try {
            // Try up to 50 consecutive ports until one can be bound
            while ((cuenta < 50) && !alcanzado) {
                try {
                    doBind();
                    alcanzado = true;
                }
                catch (CommunicationException ce) {
                    cuenta++;
                    try {
                        // For example, with 5000 configured, if 5000 and 5001 are taken, the third
                        // attempt binds 5002.
                        port++;
                        Thread.sleep(100);
                    }
                    catch (InterruptedException ie) {
                        throw ie;
                    }
                }
            }
            
            // After 50 failures, one last attempt is made on the configured port plus 50, and a
            // failure is only logged below.
            if (alcanzado == false) {
                doBind();
            }
        } 
        catch (Exception ex) {
            Log.getInstance().error(Server.class, "Excepcion inesperada = " + ex);
        }
        
        // Kept so the thread still dies with the same ThreadDeath once cleanup has run.
        ThreadDeath td = null;
        
        try {
            Log.getInstance().debug(Server.class, "Server ONLINE");
            
            while (!stopRequested) {
                doReceive();
                doProcess();
            }
            
            Log.getInstance().debug(Server.class, "Stop has been requested");
        } 
        catch (InterruptedException ie) {
            Log.getInstance().debug(Server.class, "Interrupt caught");
        } 
        catch (Exception ex) {
            Log.getInstance().debug(Server.class, "Unexpected exception = " + ex);
        } 
        catch (ThreadDeath thDeath) {
            Log.getInstance().debug(Server.class, "ThreadDeath caught");
            td = thDeath;
        } 
        finally {
            // Clears the interrupt status so the cleanup below starts with the flag reset.
            Thread.interrupted();
            
            try {
                doUnbind();
                Log.getInstance().debug(Server.class, "Server OFFLINE");
            }
            catch (Exception ex) {
                Log.getInstance().debug(Server.class, "Unexpected exception = " + ex);
            }
            
            if (td != null) {
                throw td;
            }
        }
    }
    
    /**
     * The closed listener makes accept throw a SocketException, which doReceive wraps in
     * CommunicationException, ending the loop through the generic catch in run().
     */
    public synchronized void stop() {
        stopRequested = true;
        // Closing the listener ends a wait in accept
        try {
            if (sockListen != null) sockListen.close();
        }
        catch (IOException ioe) {
            Log.getInstance().debug(Server.class, "Unexpected exception = " + ioe);
        }
    }
    
    public boolean esActivo(){
    	return activo;
    }

    protected void doBind() throws CommunicationException, InterruptedException {
    	Log.getInstance().debug(Server.class, "Publicando el SocketAdaptor Server de ALRENIX en [" + port + "]");
        
        try {
            sockListen = new ServerSocket(port);
            Log.getInstance().debug(Server.class, "SocketAdaptor Server de ALRENIX Publicado en  [" + "Address=" + sockListen.getInetAddress() + ", " + "Port=" + sockListen.getLocalPort() + "]");
            
            // Wakes any thread waiting on this server's monitor for the bind.
            synchronized(this) {
                activo = true;
                notifyAll();
            }
        }
        catch (SocketException se) {
            // This message is mapped to InterruptedException, and other socket errors become
            // CommunicationException.
            if (se.getMessage().equals("Interrupted system call")) {
                throw new InterruptedException(se.toString());
            }
            else {
                throw new CommunicationException(se);
            }
        } 
        catch (InterruptedIOException iioe) {
            throw new InterruptedException(iioe.toString());
        } 
        catch (IOException ioe) {
            throw new CommunicationException(ioe);
        }
    }

    protected void doReceive() throws CommunicationException, InterruptedException {
    	Log.getInstance().debug(Server.class, "Escuchando por conexiones en [" + sockListen + "]");
        
        try {
            // Blocks until a client connects or the listener is closed.
            sock = sockListen.accept();
            Log.getInstance().debug(Server.class, "Conexion aceptada en [" + sock + "]");
        } 
        catch (SocketException se) {
            if (se.getMessage().equals("Interrupted system call")) {
                throw new InterruptedException(se.toString());
            }
            else {
                throw new CommunicationException(se);
            }
        } 
        catch (InterruptedIOException iioe) {
            throw new InterruptedException(iioe.toString());
        } 
        catch (IOException ioe) {
            throw new CommunicationException(ioe);
        }
    }
 


    protected void doProcess() throws IOException {
        Worker w = null;
        
        try {
    		
    		// Workers whose client is gone leave the list
    		for (Iterator iter = suscribers.iterator(); iter.hasNext();) {
    			if (((Worker) iter.next()).isDetenido()) iter.remove();
    		}
    		// The ObjectInputStream constructor reads the stream header, so this waits on the
    		// listening thread until the client sends it.
    		w = new Worker(sock);
    		Log.getInstance().debug(Server.class, "Adicionando un suscriptor  ubicado en " + sock.getRemoteSocketAddress());
    		suscribers.add(w);
    		Log.getInstance().debug(Server.class, "Hay " + suscribers.size() + " suscriptores");
    		new Thread(w).start();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Cleared so the next iteration does not reuse this connection.
        sock = null;
    }
    protected void doUnbind()
        throws CommunicationException, InterruptedException {
    	Log.getInstance().debug(Server.class, "Cerrando el socket [Listener="+sockListen+"]");
        
        try {
        	
        	if(!suscribers.isEmpty()){
        		for (Iterator iter = suscribers.iterator(); iter.hasNext();) {
  					Worker w = (Worker) iter.next();
  					// Only sets the Worker's flag, which it checks after each message it handles.
  					w.detener();
        		}
        	}
        	sockListen.close();
        	// Reset only when the close succeeded.
        	activo = false;
            
        } 
        catch (SocketException se) {
            if (se.getMessage().equals("Interrupted system call")) {
                throw new InterruptedException(se.toString());
            }
            else {
                throw new CommunicationException(se);
            }
        } 
        catch (InterruptedIOException iioe) {
            throw new InterruptedException(iioe.toString());
        } 
        catch (IOException ioe) {
            throw new CommunicationException(ioe);
        }
    }
}
