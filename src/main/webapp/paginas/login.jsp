<%@ page contentType="text/html; charset=UTF-8" %>
<p class="login">Debe identificarse para ver esta pagina.</p>
