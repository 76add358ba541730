/*
 * Inserts into a JSP the page named under a given parameter in the current view's definition.
 * doStartTag reads the view information that ViewServlet stored in the request and resolves the
 * parameter to a path, then doEndTag includes that path through the request dispatcher.
 */
package org.alrenix.smart.web.vistas.tags;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.alrenix.smart.mapas.InformacionVista;

public class InsertarTag extends TagSupport{

    private String parametro = null;
    private String pagina = null;
    private InformacionVista infoVista = null;


    public void setParametro(String parametro) {
        this.parametro = parametro;
    }

    public int doStartTag() throws JspTagException {
        try {
            // Flushing first keeps the template's earlier output ahead of the included page; a
            // failed flush is ignored.
            pageContext.getOut().flush();
        } catch (Exception ex) {}
        infoVista = (InformacionVista)pageContext.getRequest().getAttribute("org.alrenix.smart.vistas.Parametros");
        if (infoVista != null){                 
        	pagina = infoVista.getParametro(parametro);
        }
        else
              System.err.println("InsertarTag: ERROR");
    return SKIP_BODY;
    }


    public int doEndTag() throws JspTagException {
        try {
            pageContext.getRequest().
                getRequestDispatcher(pagina).
                include(pageContext.getRequest(),
                pageContext.getResponse());
        }catch(Exception ex){
            System.err.println("Insertar Tag:doEndTag caught: "+ex);
            ex.printStackTrace();
        }
        return EVAL_PAGE;
    }
}
