/*
 * Validates a download request and fetches a stored appraisal file through DescargoArchivoAvaluos.
 * downLoadDoc reads "campo"/"valor" pairs into a map, rejects unknown or empty fields, and
 * requires both folioExpediente and tipoArchivo. It passes those two fields with the application
 * title to DowFile and returns DowFile's array. Errors come back as a one-element array holding
 * codigo, mensaje and causa.
 */
package com.rensatec.avaluos.principal;

import com.rensatec.avaluos.manager.DescargoArchivoAvaluos;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadFile {
	static private enum atributosAvaluos {
		folioExpediente,
		tipoArchivo,
	};
	/**
	 * Log lines from this class appear under AddFile's logger category.
	 */
	private static Logger log = Logger.getLogger(AddFile.class);
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static JSONArray downLoadDoc(JSONObject entrada){
		Map mapUpload = new HashMap();
		JSONArray respuesta = new JSONArray();
		String tituloAplicacion = null;
		JSONArray atributos = new JSONArray();
		JSONObject atributo = new JSONObject();
		tituloAplicacion = (String) entrada.get("tituloAplicacion");
		Map mapsError = new HashMap();
		String folioExpediente = null;
		String tipoArchivo = null;
		boolean campoInvalido = false;
		atributos = (JSONArray) entrada.get("atributos");
		for(int x=0; x<atributos.length(); x++){
			atributo = atributos.getJSONObject(x);
			log.info("Insertando al map (CAMPO): "+atributo.getString("campo")+", (VALOR): "+atributo.getString("valor"));
			// As in AddFile, a repeated campo keeps its last valor.
			mapUpload.put(atributo.getString("campo"), atributo.getString("valor"));
		}
		
		// Every attribute is checked against the known fields, up to the first one not among them
		for(int x=0; x<atributos.length() && !campoInvalido; x++){
			atributo = atributos.getJSONObject(x);
			for (atributosAvaluos avaluo : atributosAvaluos.values()) {
				// As in AddFile, an unknown field skips the download and error 002 names it.
				if(!avaluo.toString().equals(atributo.getString("campo"))){
					campoInvalido = true;
				}else{
					if(atributo.getString("valor").trim().equals("")|atributo.getString("valor").trim().equals(null)){
						mapsError.put("codigo", "002");
						mapsError.put("mensaje", "El atributo -| "+atributo.getString("campo")+" |- no viene informado");
						mapsError.put("causa", "Informacion nula");
						respuesta.put(mapsError);
						return respuesta;
					}else{
						campoInvalido = false;
						break;
					}				
				}
			}
		}
		if(!campoInvalido){
			folioExpediente = (String)mapUpload.get(atributosAvaluos.folioExpediente.toString());
			tipoArchivo = (String)mapUpload.get(atributosAvaluos.tipoArchivo.toString());
			// Both fields are needed to find the document; a missing one is error 002 too.
			for (atributosAvaluos avaluo : atributosAvaluos.values()) {
				if(mapUpload.get(avaluo.toString()) == null){
					mapsError.put("codigo", "002");
					mapsError.put("mensaje", "El atributo -| "+avaluo.toString()+" |- no viene informado");
					mapsError.put("causa", "Informacion nula");
					respuesta.put(mapsError);
					return respuesta;
				}
			}
			try {
				DescargoArchivoAvaluos downDoc = new DescargoArchivoAvaluos();
				respuesta = downDoc.DowFile(tituloAplicacion, tipoArchivo, folioExpediente);
				
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}else{
			mapsError.put("codigo", "002");
			mapsError.put("mensaje", "El atributo -| "+atributo.getString("campo")+" |- no es valido");
			mapsError.put("causa", "Campo desconocido");
			respuesta.put(mapsError);
		}
		return respuesta;
	}	
}
