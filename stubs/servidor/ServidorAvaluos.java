/*
 * Stand-in del servicio SOAP de archivo GetMsdAvaluos y de los servicios ASO de tsec y de alta de
 * avaluos, que no se pueden obtener aqui. Escucha en localhost:8085 y guarda documentos y tokens en
 * memoria.
 */
package servidor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServidorAvaluos
{
	public static final int PUERTO = 8085;
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private static final Map<String, String> documentos = new ConcurrentHashMap<String, String>();
	private static final Set<String> tokens = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws IOException
	{
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", PUERTO), 0);
		servidor.createContext("/GetMsdAvaluos", ServidorAvaluos::soap);
		servidor.createContext("/tsec", ServidorAvaluos::tsec);
		servidor.createContext("/addAppraisalDocument", ServidorAvaluos::altaAvaluos);
		servidor.start();
		System.out.println("Stand-in escuchando en http://localhost:" + PUERTO);
	}

	/**
	 * addFile y downloadfile en SOAP 1.1 rpc/encoded; los documentos se guardan bajo aplicacion,
	 * categoria y buzon.
	 */
	private static void soap(HttpExchange intercambio) throws IOException
	{
		String respuesta;
		String operacion = "";
		try
		{
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			Node nodo = fabrica.newDocumentBuilder().parse(intercambio.getRequestBody()).getElementsByTagNameNS(SOAP_ENV, "Body").item(0).getFirstChild();
			while (nodo.getNodeType() != Node.ELEMENT_NODE)
			{
				nodo = nodo.getNextSibling();
			}
			operacion = nodo.getLocalName();
			Map<String, String> parametros = new HashMap<String, String>();
			for (Node n = nodo.getFirstChild(); n != null; n = n.getNextSibling())
			{
				parametros.put(n.getLocalName(), n.getTextContent());
			}
			if (operacion.equals("addFile"))
			{
				String documento = parametros.get("psdBase64Doc");
				if (documento.isEmpty() || !esBase64(documento))
				{
					respuesta = "1 Documento vacio o no es base64";
				}
				else
				{
					documentos.put(clave(parametros.get("psdAppName"), parametros.get("pssCategory"), parametros.get("pssBuzoni")), documento);
					respuesta = "0";
				}
			}
			else if (operacion.equals("downloadfile"))
			{
				String cadena = documentos.get(clave(parametros.get("psdAppName"), parametros.get("pstServcID"), parametros.get("pstDocId")));
				respuesta = new JSONArray().put(new JSONObject()
						.put("Error", cadena == null ? "No existe documento para " + parametros.get("psdAppName") + " " + parametros.get("pstServcID") + " " + parametros.get("pstDocId") : "")
						.put("Cadena", cadena == null ? "" : cadena)).toString();
			}
			else
			{
				throw new IllegalArgumentException("Operacion no soportada: " + operacion);
			}
		}
		catch (Exception e)
		{
			responde(intercambio, 500, "text/xml; charset=utf-8", "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV + "\"><soapenv:Body><soapenv:Fault>"
					+ "<faultcode>soapenv:Server</faultcode><faultstring>" + escapa(String.valueOf(e.getMessage())) + "</faultstring>"
					+ "</soapenv:Fault></soapenv:Body></soapenv:Envelope>");
			return;
		}
		responde(intercambio, 200, "text/xml; charset=utf-8", "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV + "\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>"
				+ "<ns1:" + operacion + "Response xmlns:ns1=\"http://elnero\" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
				+ "<" + operacion + "Return xsi:type=\"xsd:string\">" + escapa(respuesta) + "</" + operacion + "Return>"
				+ "</ns1:" + operacion + "Response></soapenv:Body></soapenv:Envelope>");
	}

	/**
	 * Entrega un token nuevo en la cabecera tsec cuando el cuerpo es un objeto JSON.
	 */
	private static void tsec(HttpExchange intercambio) throws IOException
	{
		try
		{
			new JSONObject(lee(intercambio));
		}
		catch (Exception e)
		{
			responde(intercambio, 400, "application/json", error("400", "El payload del tsec no es un objeto JSON"));
			return;
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		intercambio.getResponseHeaders().add("tsec", token);
		responde(intercambio, 200, "application/json", "{}");
	}

	/**
	 * Alta del avaluo: exige un tsec emitido por tsec(), provider.id y documentFile[0].id.
	 */
	private static void altaAvaluos(HttpExchange intercambio) throws IOException
	{
		String token = intercambio.getRequestHeaders().getFirst("tsec");
		if (token == null || !tokens.contains(token))
		{
			responde(intercambio, 403, "application/json", error("403", "tsec no valido"));
			return;
		}
		JSONObject alta;
		try
		{
			alta = new JSONObject(lee(intercambio));
		}
		catch (Exception e)
		{
			responde(intercambio, 400, "application/json", error("400", "El cuerpo no es un objeto JSON"));
			return;
		}
		JSONObject proveedor = alta.optJSONObject("provider");
		JSONArray archivos = alta.optJSONArray("documentFile");
		JSONObject archivo = archivos == null ? null : archivos.optJSONObject(0);
		String falta = "";
		if (proveedor == null || proveedor.optString("id", "").isEmpty())
		{
			falta += "provider.id ";
		}
		if (archivo == null || archivo.optString("id", "").isEmpty())
		{
			falta += "documentFile[0].id ";
		}
		JSONObject respuesta = new JSONObject();
		if (falta.isEmpty())
		{
			respuesta.put("statusService", new JSONObject().put("id", "0").put("name", "Avaluo registrado"));
		}
		else
		{
			respuesta.put("statusService", new JSONObject().put("id", "1").put("name", "Avaluo no registrado"));
			respuesta.put("incident", new JSONObject().put("description", "Falta " + falta.trim()));
		}
		responde(intercambio, 200, "application/json", respuesta.toString());
	}

	/**
	 * Clave de un documento: addFile la arma con aplicacion, categoria y buzon; downloadfile con
	 * aplicacion, servicio y documento.
	 */
	private static String clave(String aplicacion, String categoria, String buzon)
	{
		return aplicacion + "/" + categoria + "/" + buzon;
	}

	private static boolean esBase64(String texto)
	{
		try
		{
			Base64.getDecoder().decode(texto);
			return true;
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	private static String error(String codigo, String mensaje)
	{
		return new JSONObject().put("error-code", codigo).put("error-message", mensaje).toString();
	}

	private static String escapa(String texto)
	{
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String lee(HttpExchange intercambio)
	{
		Scanner lector = new Scanner(intercambio.getRequestBody(), "UTF-8").useDelimiter("\\A");
		return lector.hasNext() ? lector.next() : "";
	}

	private static void responde(HttpExchange intercambio, int estado, String tipo, String cuerpo) throws IOException
	{
		byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().add("Content-Type", tipo);
		intercambio.sendResponseHeaders(estado, bytes.length);
		OutputStream salida = intercambio.getResponseBody();
		salida.write(bytes);
		salida.close();
	}
}
