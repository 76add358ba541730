/*
 * Prints into a JSP the value held under a given parameter in the current view's definition,
 * translated when a bundle and locale are given. doStartTag looks up the value in the view
 * information that ViewServlet stored in the request, and doEndTag writes it, so the valor field
 * carries state between the two calls.
 */
package org.alrenix.smart.web.vistas.tags;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.alrenix.smart.mapas.InformacionVista;

public class MostrarTag extends TagSupport {

    private String parametro = null;
    private String valor = null;
    private InformacionVista infoVista = null;
    private String resources = null;
    private String lenguaje = null;
    private String pais = null;



    public void setParametro(String parametro) {
        this.parametro = parametro;
    }

    public void setResources(String resources){
    	this.resources = resources;
    }
    
    public String getResources(){
    	return resources;
    }
    
    public void setLenguaje(String lenguaje){
    	this.lenguaje = lenguaje;
    }
    
    public String getLenguaje(){
    	return lenguaje;
    }
    
    public void setPais(String pais){
    	this.pais = pais;
    }
    
    public String getPais(){
    	return pais;
    }

    public int doStartTag() throws JspTagException {
        try {
            pageContext.getOut().flush();
        } catch (Exception ex) {}
        infoVista = (InformacionVista)pageContext.getRequest().getAttribute("org.alrenix.smart.vistas.Parametros");
        // A reused handler does not keep the value of its previous page
        valor = null;
        if (infoVista != null){                 
        	valor = infoVista.getParametro(parametro);
        }
        else
              System.err.println("InsertarTag: ERROR");
    return SKIP_BODY;
    }


    public int doEndTag() throws JspTagException {
        try {
        	// Translation needs all three of resources, pais and lenguaje; if any of them is null,
        	// the raw value is printed.
        	if(resources != null && pais != null && lenguaje != null){
				Locale locale = new Locale(lenguaje, pais);
				try{
					// The parameter value serves as the bundle key: a value saludo with lenguaje
					// es and pais MX prints the es_MX entry for saludo.
					String respuesta = ResourceBundle.getBundle(resources,locale).getString(valor);
					pageContext.getOut().print(respuesta);
					}
				catch(MissingResourceException mre){
					// A missing bundle or key falls back to printing the untranslated value.
					pageContext.getOut().print(valor);	
				}
        	} else pageContext.getOut().print(valor);
        }catch(Exception ex){
            System.err.println("MostrarTag:doEndTag caught: "+ex);
            ex.printStackTrace();
        }
        return EVAL_PAGE;
    }
}
