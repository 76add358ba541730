package org.alrenix.core.web;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.alrenix.util.ExceptionPrinter;
import org.alrenix.util.Log;

/**
 * Servlet de Inicializacion del ALRENIX
 * Este servlet es utilizado para cargar cierta informacion en memoria y
 * en el contexto del contenedor de servlets en los cuales se almacenan datos
 * generales de la aplicacion como ser el pool de conexiones, las propiedades,
 * etc.
 * Tambien es utilizado para detener estos mismos servicios al terminar la
 * aplicacion.
 */
public class InitServlet extends HttpServlet {
    
    private ServletContext context;
    
    //----------------------------------------------------------------------------
    // Campos estaticos
    //----------------------------------------------------------------------------
   
    private static boolean ALRENIX_OK = false;
    private static String ULTIMO_ERROR = "";
    
    //----------------------------------------------------------------------------
    // Metodos de javax.servlet.Servlet.init y javax.servlet.Servlet.destroy    
    //----------------------------------------------------------------------------
    
    public void init(ServletConfig config) throws ServletException{
        super.init(config);
        //se cachea el contexto de la aplicacion
        this.context = config.getServletContext();
        
        // The lock is on the class, not the instance, because ALRENIX_OK and ULTIMO_ERROR are
        // static; two instances starting at once would otherwise both see ALRENIX_OK false and
        // start everything twice.
        synchronized (InitServlet.class){
           this.iniciarServicios();
        }
    }
    
    /**
     * Only the connection pool is stopped; the objects stored in the context and the sockets
     * server are not shut down here.
     */
    public void destroy(){
        detenerServicios();
    }
    
    //----------------------------------------------------------------------------
    // Metodos de javax.servlet.http.HttpServlet
    //----------------------------------------------------------------------------
    
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        PrintWriter pw = response.getWriter();
        // The content type is set after getWriter, so the writer's encoding is already fixed by
        // then; only the type itself is changed.
        response.setContentType("text/plain");
        
        // Exactly one of the two blocks below prints, since ALRENIX_OK is read twice but both reads
        // test the same value unless a restart changes it in between.
        if (ALRENIX_OK) {
            pw.println(new StringBuffer()
                .append("ALRENIX corriendo ok.")
                .toString());
        };        

        if (!ALRENIX_OK) {
            pw.println(new StringBuffer()
                .append("ALRENIX no esta disponible:")
                .toString());
            pw.println(new StringBuffer()
                .append(ULTIMO_ERROR)
                .toString());
        };
        
        pw.flush();
        pw.close();
    }

    public String getServletInfo() {
        return "Servlet de Inicializacion del ALRENIX: InitServlet v.1.0";
    }    
 
    
    //----------------------------------------------------------------------------
    // metodos propios.
    //----------------------------------------------------------------------------
    
    /**
     * Inicializa los diferentes objetos java que actuan como servicios del
     * ALRENIX. La tarea principal de este metodo es cargar propiedades en
     * memoria e iniciar todos los managers de ALRENIX.
     */
    private synchronized void iniciarServicios() {
        // Guards against a second start: ALRENIX_OK is static, so it is shared by every instance of
        // this servlet in the class loader, and once true this method returns without reloading
        // properties or services.
        if (InitServlet.ALRENIX_OK == true) {            
            Log.getInstance().info(InitServlet.class, "ALRENIX ya ha sido iniciado");
            return;
        };
        
        // Properties load outside the try block, so a failure here propagates out of init instead
        // of being recorded in ULTIMO_ERROR.
        this.cargarPropiedadesServicios();        
        Log.getInstance().info(InitServlet.class, "----------------------------------------------------");
        Log.getInstance().info(InitServlet.class, "                       ALRENIX                       ");
        Log.getInstance().info(InitServlet.class, "----------------------------------------------------");
        Log.getInstance().info(InitServlet.class, new StringBuffer()
            .append("Built:")
            .append(this.getBuilt())
            .toString());
        Log.getInstance().info(InitServlet.class, "Iniciando servicios de aplicacion....");
        
        // The steps run in this order and the first one to throw skips the rest, including the
        // sockets server; ALRENIX_OK then stays false. Any Throwable is caught, so init itself
        // never fails and the container keeps the servlet deployed even when startup failed.
        try {
            //se inician los servicios.            
            iniciarPoolConexiones();
            iniciarProcesadorWeb();
            iniciarAdministradorNavegacion();
            iniciarProxyEventosNegocio();
            iniciarJMXManager();
            
            // The sockets server starts only after all other services, so it never runs when any
            // earlier step failed.
            org.alrenix.smart.servicio.sockets.Server.getInstance();
            Log.getInstance().info(InitServlet.class, "Alrenix ha iniciado correctamente.");
            Log.getInstance().info(InitServlet.class, "----------------------------------------------------");            
            //ok
            ALRENIX_OK = true;
            ULTIMO_ERROR = "";
            return;
        } catch (Throwable t){
            ExceptionPrinter pe = new ExceptionPrinter(t);
            // ULTIMO_ERROR keeps the text of the latest failure, which doGet shows after the "no
            // esta disponible" line.
            ALRENIX_OK = false;
            ULTIMO_ERROR = pe.toString();
            Log.getInstance().fatal(InitServlet.class, 
                new StringBuffer()
                    .append("Alrenix no ha podido iniciar correctamente. Por favor revise las excepciones:")
                    .append(pe.toString())
                    .toString());
        };
    }
    
    /**
     * Detiene todos los servicios cargados al iniciar el ALRENIX. Si esta operacion
     * falla se envia un log en FATAL.
     */
    private synchronized void detenerServicios() {
        Log.getInstance().info(InitServlet.class, "----------------------------------------------------");
        Log.getInstance().info(InitServlet.class, "                       ALRENIX                       ");
        Log.getInstance().info(InitServlet.class, "----------------------------------------------------");
        Log.getInstance().info(InitServlet.class, new StringBuffer()
            .append("Built:")
            .append(this.getBuilt())
            .toString());
        Log.getInstance().info(InitServlet.class, "Deteniendo servicios de aplicacion....");        
        
        try {
            //se detienen los servicios.
            detenerPoolConexiones();
            // A later init starts the services again
            ALRENIX_OK = false;
            Log.getInstance().info(InitServlet.class, "Alrenix se ha detenido correctamente");
            Log.getInstance().info(InitServlet.class, "----------------------------------------------------");  
        } catch (Throwable t) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            
            Log.getInstance().fatal(InitServlet.class, 
                new StringBuffer()
                    .append("Alrenix no se ha podido detener correctamente. Por favor revise las excepciones:")
                    .append(sw.toString())
                    .toString());
        };
    }
    
    /**
     * Inicia todas las propiedades del ALRENIX.
     */
    private void cargarPropiedadesServicios() {
        Log.getInstance().info(InitServlet.class, "Cargando propiedades...");
        org.alrenix.core.properties.AlrenixProperties.getInstancia();
        Log.getInstance().info(InitServlet.class, "AlrenixProperties cargado.");
        org.alrenix.smart.SMARTProperties.getInstancia();
        Log.getInstance().info(InitServlet.class, "SMARTProperties cargado.");
        org.alrenix.smart.mapas.Mapas.getInstancia();
        Log.getInstance().info(InitServlet.class, "Mapas cargados");
        Log.getInstance().info(InitServlet.class, "propiedades OK.");
    };
    
    /**
     * Inicia las mbeans del JMX de Alrenix en el caso de que la propiedad lo
     * indique.
     */
    private void iniciarJMXManager() {        
        // Only the exact text "true" turns on the JMX mbeans; a missing property (null) or any
        // other value leaves them off.
        String jmxEnabled = org.alrenix.core.properties.AlrenixProperties.getInstancia().getProperty("alrenix.mbeans.enabled");
        if ("true".equals(jmxEnabled)){
            org.alrenix.core.mbeans.Manager.getInstance();
        };
    }
    
    /**
     * Inicia el procesador de peticiones Web.
     * @throws org.alrenix.smart.SMARTException en el caso de que la instancia
     * del procesador no se haya podido iniciar.
     */
    private void iniciarProcesadorWeb() throws org.alrenix.smart.SMARTException {
        Log.getInstance().info(InitServlet.class, "Iniciando Procesador de Peticiones Web...");
        
        try {
            org.alrenix.smart.web.ProcesadorSolicitudesWeb psw = new org.alrenix.smart.web.ProcesadorSolicitudesWeb();
            psw.init(this.context);
            // The attribute names below are the keys other components use to find these objects in
            // the ServletContext; changing one means changing every lookup.
            this.context.setAttribute("org.alrenix.smart.web.ProcesadorSolicitudesWeb", psw);
            
            Log.getInstance().info(InitServlet.class, "Procesador de Peticiones Web iniciado.");
        } catch (Exception se) {
            Log.getInstance().fatal(InitServlet.class, 
                new StringBuffer()
                    .append("El Procesador de Peticiones Web no se pudo iniciar correctamente:")
                    .append(se)
                    .toString());
            // Wraps any Exception from init so the caller sees a single SMARTException type; only
            // the exception's toString text is kept, not its stack trace.
            throw new org.alrenix.smart.SMARTException(new StringBuffer()
                .append("Procesador de Peticiones Web No Disponible.")
                .append(se)
                .toString());            
        };
    }
    
    /**
     * Inicia el servicio de navegacion.
     * @throws org.alrenix.smart.SMARTException en el caso de que la instancia
     * del administrador no se haya podido iniciar.
     */
    private void iniciarAdministradorNavegacion() throws org.alrenix.smart.SMARTException {
        Log.getInstance().info(InitServlet.class, "Iniciando Administrador de Navegacion...");
        
        try {
            org.alrenix.smart.web.navegacion.AdministradorNavegacionWeb anw = new org.alrenix.smart.web.navegacion.AdministradorNavegacionWeb();
            anw.init(this.context);
            this.context.setAttribute("org.alrenix.smart.web.navegacion.AdministradorNavegacionWeb", anw);
            
            Log.getInstance().info(InitServlet.class, "Administrador de Navegacion iniciado.");
        } catch (Exception se) {
            Log.getInstance().fatal(InitServlet.class, 
                new StringBuffer()
                    .append("El Administrador de Navegacion no se pudo iniciar correctamente:")
                    .append(se)
                    .toString());
            throw new org.alrenix.smart.SMARTException(new StringBuffer()
                .append("Administrador de Navegacion No Disponible.")
                .append(se)
                .toString());            
        };
    }
    
    /**
     * Inicia el proxy de eventos de negocio.
     * @throws org.alrenix.smart.SMARTException en el caso de que la instancia
     * del proxy no se haya podido iniciar.
     */
    private void iniciarProxyEventosNegocio() throws org.alrenix.smart.SMARTException {
        Log.getInstance().info(InitServlet.class, "Iniciando Proxy de Eventos de Negocio...");
        
        try {
            org.alrenix.smart.web.ProcesadorEventosNegocioProxy proxy = new org.alrenix.smart.web.ProcesadorEventosNegocioProxy();            
            proxy.init(this.context);
            // This key differs from the class name ProcesadorEventosNegocioProxy; lookups must use
            // "org.alrenix.smart.web.ProxyEventosNegocio".
            this.context.setAttribute("org.alrenix.smart.web.ProxyEventosNegocio", proxy);
            
            Log.getInstance().info(InitServlet.class, "Proxy de Eventos de Negocio iniciado.");
        } catch (Exception se) {
            Log.getInstance().fatal(InitServlet.class, 
                new StringBuffer()
                    .append("El Proxy de Eventos de Negocio no se pudo iniciar correctamente:")
                    .append(se)
                    .toString());
            throw new org.alrenix.smart.SMARTException(new StringBuffer()
                .append("Proxy de Eventos de Negocio No Disponible.")
                .append(se)
                .toString());            
        };
    }
    
    /**
     * Inicia el pool de conexiones.
     */
    private void iniciarPoolConexiones() {
        Log.getInstance().info(InitServlet.class, "Iniciando pool de conexiones de ALRENIX...");
        //se inicia la instancia.
        org.alrenix.core.pooldb.AlrenixPoolDB.getInstancia();
        Log.getInstance().info(InitServlet.class, "Pool de conexiones de ALRENIX iniciado.");
    }
    
    /**
     * Detiene el pool de conexiones del ALRENIX.
     */
    private void detenerPoolConexiones() {
        Log.getInstance().info(InitServlet.class, "Deteniendo pool de conexiones de ALRENIX...");
        org.alrenix.core.pooldb.AlrenixPoolDB.getInstancia().terminar();
        Log.getInstance().info(InitServlet.class, "Pool de conexiones de ALRENIX detenido.");
    }
    
    /**
     * Devuelve la version de ALRENIX.
     * @return la version de ALRENIX.
     */
    private String getBuilt() {
        // Returns null if the "alrenix.version" property is not set, and the log line then shows
        // "Built:null".
        return org.alrenix.core.properties.AlrenixProperties.getInstancia().getProperty("alrenix.version");
    }
    
}
