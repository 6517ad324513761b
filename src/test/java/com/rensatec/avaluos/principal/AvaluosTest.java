/*
 * Drives the upload, download and appraisal-registration paths end to end against ServidorAvaluos,
 * which is started once for the class. entrada builds every request as JSON with tituloAplicacion
 * PRUEBAS, a byteFile and an atributos array of campo/valor objects. Tests that upload use their
 * own archivingId, so entries kept in the server's in-memory map by one test don't meet another's
 * lookups, whatever order JUnit runs them in.
 */
package com.rensatec.avaluos.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.rensatec.avaluos.manager.AddAppraisalDocument;
import com.rensatec.avaluos.parametros.ParametrosAvaluos;

import servidor.ServidorAvaluos;

public class AvaluosTest
{
	/**
	 * Valid base64 text, which the server accepts for addFile.
	 */
	private static final String DOCUMENTO = "UHJ1ZWJhIGRlIGF2YWx1bw==";

	@BeforeClass
	public static void iniciaStandIn() throws Exception
	{
		// If port 8085 is taken, HttpServer.create throws, and every test in the class fails.
		ServidorAvaluos.main(new String[0]);
		ParametrosAvaluos.wsAvaluos[ParametrosAvaluos.entorno] = "http://localhost:" + ServidorAvaluos.PUERTO + "/GetMsdAvaluos";
	}

	/**
	 * camposValores alternates name and value. For example, ("archivingId", "F1", "documentId",
	 * "D1") gives two attributes, and an odd count throws at the last name. With org.json, a null
	 * byteFile leaves the key out, which is how download requests are built.
	 */
	private static JSONObject entrada(String byteFile, String... camposValores)
	{
		JSONArray atributos = new JSONArray();
		for (int i = 0; i < camposValores.length; i += 2)
		{
			atributos.put(new JSONObject().put("campo", camposValores[i]).put("valor", camposValores[i + 1]));
		}
		return new JSONObject().put("tituloAplicacion", "PRUEBAS").put("byteFile", byteFile).put("atributos", atributos);
	}

	private static JSONObject sube(String byteFile, String folio, String documentId)
	{
		// Sends internalServiceId 7, the same value the download tests pass as tipoArchivo.
		return AddFile.addFileArchiving(entrada(byteFile, "archivingId", folio, "internalServiceId", "7", "providerId", "PRV",
				"documentExtension", "pdf", "documentId", documentId));
	}

	@Test
	public void subidaDevuelveFolioCero()
	{
		// On success, exito.folioDigitalizacion is "0" and the error object is empty.
		JSONObject respuesta = sube(DOCUMENTO, "F-SUBIDA", "D1");
		assertEquals("0", respuesta.getJSONObject("exito").getString("folioDigitalizacion"));
		assertEquals(0, respuesta.getJSONObject("error").length());
	}

	@Test
	public void descargaDevuelveElDocumentoSubido()
	{
		sube(DOCUMENTO, "F-DESCARGA", "D1");
		// The document must come back under the same folio, in archivo inside exito of the first
		// array element.
		JSONArray respuesta = DownloadFile.downLoadDoc(entrada(null, "folioExpediente", "F-DESCARGA", "tipoArchivo", "7"));
		assertEquals(DOCUMENTO, respuesta.getJSONObject(0).getJSONObject("exito").getString("archivo"));
	}

	@Test
	public void altaAvaluosDevuelveElEstatusDelServicio()
	{
		// AltaAvaluos takes the registration JSON as a string and returns the statusService name
		// from the server.
		String respuesta = new AddAppraisalDocument().AltaAvaluos("{\"provider\":{\"id\":\"PRV\"},\"documentFile\":[{\"id\":\"D1\"}]}");
		assertEquals("Avaluo registrado", respuesta);
	}

	@Test
	public void valorEnBlancoDaError002()
	{
		JSONObject subida = AddFile.addFileArchiving(entrada(DOCUMENTO, "archivingId", "F-BLANCO", "documentId", " "));
		// Upload errors sit in an error object, while download errors put codigo directly on the
		// first array element.
		assertEquals("002", subida.getJSONObject("error").getString("codigo"));
		JSONArray descarga = DownloadFile.downLoadDoc(entrada(null, "folioExpediente", "F-BLANCO", "tipoArchivo", ""));
		assertEquals("002", descarga.getJSONObject(0).getString("codigo"));
		// Un atributo en blanco antes del ultimo, y un folio que falta, tambien son 002
		subida = AddFile.addFileArchiving(entrada(DOCUMENTO, "documentId", " ", "archivingId", "F-BLANCO"));
		assertEquals("002", subida.getJSONObject("error").getString("codigo"));
		descarga = DownloadFile.downLoadDoc(entrada(null, "folioExpediente", " ", "tipoArchivo", "7"));
		assertEquals("002", descarga.getJSONObject(0).getString("codigo"));
		descarga = DownloadFile.downLoadDoc(entrada(null, "tipoArchivo", "7"));
		assertEquals("002", descarga.getJSONObject(0).getString("codigo"));
	}

	@Test
	public void campoDesconocidoDaError002()
	{
		// An unknown campo gives 002 whether it comes first, as in this upload, or last, as in the
		// download below.
		JSONObject subida = AddFile.addFileArchiving(entrada(DOCUMENTO, "otroCampo", "x", "archivingId", "F-DESCONOCIDO", "documentId", "D1"));
		assertEquals("002", subida.getJSONObject("error").getString("codigo"));
		JSONArray descarga = DownloadFile.downLoadDoc(entrada(null, "folioExpediente", "F-DESCONOCIDO", "tipoArchivo", "7", "otroCampo", "x"));
		assertEquals("002", descarga.getJSONObject(0).getString("codigo"));
	}

	@Test
	public void documentoRechazadoDaError005()
	{
		// The server answers "1 ..." for text that is not base64, which surfaces as 005 with an
		// empty exito.
		JSONObject respuesta = sube("no es base64", "F-RECHAZO", "D1");
		JSONObject error = respuesta.getJSONObject("error");
		assertEquals("005", error.getString("codigo"));
		assertEquals("Error al almacenar Documento", error.getString("mensaje"));
		assertEquals(0, respuesta.getJSONObject("exito").length());
	}

	@Test
	public void incidenciaAsoDaError005ConSuCausa()
	{
		JSONObject error = AddFile.addFileArchiving(entrada(DOCUMENTO, "archivingId", "F-INCIDENCIA", "internalServiceId", "7")).getJSONObject("error");
		assertEquals("005", error.getString("codigo"));
		assertEquals("Error al resguardar Folio", error.getString("mensaje"));
		// The causa string is also the failure message, so a mismatch shows what the server
		// reported.
		assertTrue(error.getString("causa"), error.getString("causa").contains("documentFile[0].id"));
		// Sin atributos la subida tambien llega al ASO, que no recibe el id del documento
		error = AddFile.addFileArchiving(entrada(DOCUMENTO)).getJSONObject("error");
		assertEquals("Error al resguardar Folio", error.getString("mensaje"));
	}

	@Test
	public void descargaSinDocumentoDaErrorConLaCausa()
	{
		// A folio that was never uploaded gives codigo "1", unlike the 002 for bad input, with the
		// server's text in causa.
		JSONObject error = DownloadFile.downLoadDoc(entrada(null, "folioExpediente", "F-NUNCA", "tipoArchivo", "7")).getJSONObject(0).getJSONObject("error");
		assertEquals("1", error.getString("codigo"));
		assertTrue(error.getString("causa"), error.getString("causa").contains("No existe documento"));
	}
}
