/*
 * Fetches an appraisal file from the GetMsdAvaluos SOAP service and wraps the outcome in a
 * one-element JSON array. DowFile calls downloadAvaluos, which gets the port from
 * GetMsdAvaluosServiceLocator and calls downloadfile. DowFile then parses the reply as a JSON
 * array and reads "Error" and "Cadena" from its first element. The result object carries an
 * "exito" entry, an "error" entry, or neither.
 */
package com.rensatec.avaluos.manager;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import elnero.GetMsdAvaluos;
import elnero.GetMsdAvaluosService;
import elnero.GetMsdAvaluosServiceLocator;

public class DescargoArchivoAvaluos 
{
	private static Logger log = Logger.getLogger(DescargoArchivoAvaluos.class);

	/**
	 * Descarga un archivo del servicio de avaluos.
	 * @param aplicacion aplicacion
	 * @param tipoArchivo tipo de archivo
	 * @param folioExpediente folio del expediente
	 * @return JSONArray con el exito o el error
	 */
	public JSONArray DowFile (String aplicacion, String  tipoArchivo, String folioExpediente) throws Exception
	{		
		JSONObject respuestaASO = new JSONObject();
		JSONObject exito = new JSONObject();
		JSONArray respAvaluos = new JSONArray();
		JSONArray resp= new JSONArray();
		JSONObject jrespAvaluos = new JSONObject();
		Map<String, Object> mapsError = new HashMap<String, Object>();
		String respWSAvaluos=null;



		log.info("Entrando a Buscar Aplicacion :  "+aplicacion + "folioExpediente  :"+folioExpediente+" tipoArchivo  :"+tipoArchivo);

		try
		{
			// The arguments are passed in a different order than DowFile receives them;
			// downloadAvaluos restores the order aplicacion, tipoArchivo, folioExpediente for the
			// service.
			respWSAvaluos = downloadAvaluos(aplicacion, folioExpediente, tipoArchivo);
			respAvaluos = new JSONArray(respWSAvaluos);		
			jrespAvaluos=respAvaluos.getJSONObject(0);
			// A non-empty "Error" takes precedence over "Cadena". For
			// [{"Error":"","Cadena":"abc"}] the result is [{"exito":{"url":"","archivo":"abc"}}].
			// If both are empty, the result is [{}].
			if(!jrespAvaluos.get("Error").equals(""))
			{
				mapsError.put("codigo", "1");
				mapsError.put("mensaje", "ERROR al RECUPERAR ARCHIVO ");
				mapsError.put("causa", jrespAvaluos.get("Error"));		
			}
			else if(!jrespAvaluos.get("Cadena").equals(""))
			{
				exito.put("url", "");
				exito.put("archivo",jrespAvaluos.get("Cadena"));		
			}
		}
		catch (Exception e)
		{
			log.info("ERROR AL DESCARGAR DE ARCHIVING ", e);
			mapsError.put("codigo", "1");
			mapsError.put("mensaje", "ERROR");
			mapsError.put("causa", respWSAvaluos);		
		}
		finally
		{			
			// This runs on every path, so the returned array always holds exactly one object.
			if (exito.length()!= 0)
			{
				respuestaASO.put("exito", exito);
			}

			if (mapsError.size() !=0)
			{
				respuestaASO.put("error", mapsError);
			}

			resp.put(respuestaASO);
		}
		System.out.println("ANTES DE RETURN "+resp);
		return resp;
	}



	/**
	 * @param aplicacion
	 * @param folioExpediente
	 * @param tipoArchivo
	 * @return respuesta del servicio o el mensaje de error
	 */
	public static String downloadAvaluos(String aplicacion, String folioExpediente, String tipoArchivo)
	{
		GetMsdAvaluos avaluos; 	
		String respuesta = null;
		log.info("Enviando a   Avaluos consulta: \n" + aplicacion  +"\n" + folioExpediente +"\n" + tipoArchivo+ "\n");
		GetMsdAvaluosService service = new GetMsdAvaluosServiceLocator();
		try 
		{
			avaluos = service.getGetMsdAvaluos();
			respuesta = avaluos.downloadfile(aplicacion, tipoArchivo, folioExpediente);

		} 

		catch (ServiceException e) 
		{
			// Service and remote failures are both turned into "ERROR <message>" instead of being
			// thrown.
			respuesta = "ERROR " +e.getMessage();
			e.printStackTrace();
		} 

		catch (RemoteException e)
		{
			respuesta = "ERROR "+e.getMessage();
		}
		return respuesta;
	}
}
