<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/alrenix.tld" prefix="smart" %>
<html>
<head><title><smart:mostrar parametro="titulo" resources="org.alrenix.smart.web.vistas.mensajes" lenguaje="es" pais="MX"/></title></head>
<body>
<h1><smart:mostrar parametro="titulo" resources="org.alrenix.smart.web.vistas.mensajes" lenguaje="es" pais="MX"/></h1>
<smart:insertar parametro="cuerpo"/>
</body>
</html>
