/*
 * Validates an appraisal-document upload request, sends the file to a remote store, then registers
 * the stored document's metadata. addFileArchiving copies each "campo"/"valor" pair of the
 * "atributos" array into a map and checks every field name against the enum. It then fills a
 * BeanAvaluos and hands it, with the base64 content and application title, to enviaAvaluos.
 * enviaAvaluos calls addFile on the RPC port and, only on a "0" reply, builds a JSON text from the
 * bean for AltaAvaluos. Both return an object with "exito" and "error" members, using code 002 for
 * input problems and 005 for service problems.
 */
package com.rensatec.avaluos.principal;

import com.rensatec.avaluos.bean.BeanAvaluos;
import com.rensatec.avaluos.manager.AddAppraisalDocument;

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

public class AddFile {
	/**
	 * The constant names are the exact accepted "campo" strings, matched through toString and used
	 * as map keys. Renaming one, including the capitalised ServiceReference, changes which input
	 * field is accepted and which value its setter reads.
	 */
	static private enum atributosAvaluos {
		archivingId,
		internalServiceId,
		documentExtension,
		providerId,
		ServiceReference,
		documentId,
		documentType,
		typeAssigment,
		extendedDataDocumentType,
	};
	private static Logger log = Logger.getLogger(AddFile.class);
	/**
	 * Expects "tituloAplicacion", "byteFile" and "atributos". An empty "atributos" array runs
	 * neither loop and leaves the flag false, so a bean with every field null is still sent to
	 * enviaAvaluos.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static JSONObject addFileArchiving(JSONObject informacion){
		Map mapUpload = new HashMap();
		JSONObject atributo = new JSONObject();
		JSONObject respuesta = new JSONObject();
		JSONArray atributos = new JSONArray();
		JSONObject error = new JSONObject();
		JSONObject exito = new JSONObject();
		
		String tituloAplicacion = null;
		String base64File = null;

		boolean campoInvalido = false;

		tituloAplicacion = (String) informacion.get("tituloAplicacion");
		// toString is used rather than a cast, so a non-string byteFile is still sent as text; a
		// missing key throws here.
		base64File = informacion.get("byteFile").toString();		
		atributos = (JSONArray) informacion.get("atributos");
		BeanAvaluos aval = new BeanAvaluos();
		
		for(int x=0; x<atributos.length(); x++){
			atributo = atributos.getJSONObject(x);
			log.info("Insertando al map (CAMPO): "+atributo.getString("campo")+", (VALOR): "+atributo.getString("valor"));
			// A repeated campo keeps its last valor in the map, but the check below still returns
			// 002 if an earlier copy of a known field is empty.
			mapUpload.put(atributo.getString("campo"), atributo.getString("valor"));
		}
		
		// Every attribute is checked against the known fields, up to the first one not among them
		for(int x=0; x<atributos.length() && !campoInvalido; x++){
			atributo = atributos.getJSONObject(x);
			for(atributosAvaluos avaluo : atributosAvaluos.values()){
				// A match with any enum constant ends the loop, so the flag stays true only when the
				// attribute's field is not among the known names; then no request is sent and error
				// 002 names the field.
				if(!avaluo.toString().equals(atributo.getString("campo"))){
					campoInvalido = true;
				}else{
					if(atributo.getString("valor").trim().equals("")|atributo.getString("valor").trim().equals(null)){
						error.put("codigo", "002");
						error.put("mensaje", "El atributo -| "+atributo.getString("campo")+" |- no viene informado");
						error.put("causa", "Informacion nula");
						respuesta.put("exito", exito);
						respuesta.put("error", error);
						return respuesta;
					}else{
						campoInvalido = false;
						break;
					}				
				}
			}
		}
		if(!campoInvalido){
			// Known fields absent from the input reach the bean as null; the JSON builder then
			// writes them as the quoted text "null" or a bare null.
			aval.setArchivingId((String)mapUpload.get(atributosAvaluos.archivingId.toString()));
			aval.setInternalServiceId((String)mapUpload.get(atributosAvaluos.internalServiceId.toString()));
			aval.setDocumentExtension((String)mapUpload.get(atributosAvaluos.documentExtension.toString()));
			
			aval.setProviderId((String)mapUpload.get(atributosAvaluos.providerId.toString()));
			aval.setServiceReference((String)mapUpload.get(atributosAvaluos.ServiceReference.toString()));
			aval.setDocumentId((String)mapUpload.get(atributosAvaluos.documentId.toString()));
			aval.setDocumentType((String)mapUpload.get(atributosAvaluos.documentType.toString()));
			aval.setTypeAssigment((String)mapUpload.get(atributosAvaluos.typeAssigment.toString()));
			aval.setExtendedDataDocumentType((String)mapUpload.get(atributosAvaluos.extendedDataDocumentType.toString()));
			
			respuesta = enviaAvaluos(tituloAplicacion, aval, base64File);
		}else{
			error.put("codigo", "002");
			error.put("mensaje", "El atributo -| "+atributo.getString("campo")+" |- no es valido");
			error.put("causa", "Campo desconocido");
			respuesta.put("exito", exito);
			respuesta.put("error", error);
		}		
		return respuesta;
	}
	
	/**
	 * Builds its own error and success objects, so the result does not depend on any state left by
	 * addFileArchiving.
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject enviaAvaluos(String titulo, BeanAvaluos bean, String base64File){
		JSONObject respuesta = new JSONObject();
		JSONObject error = new JSONObject();
		JSONObject exito = new JSONObject();
		String respuestaAval = null;
		log.info("Enviando  Avaluos resguardo: \n"+titulo+"\n"+bean.getArchivingId()+"\n"+bean.getInternalServiceId()+"\n"+bean.getInternalServiceId());
		GetMsdAvaluosService locator = new GetMsdAvaluosServiceLocator();
		String respAddDoc = "";		
		
		try {
			GetMsdAvaluos getMsd = locator.getGetMsdAvaluos();
			// The bean's archivingId and internalServiceId fill the port's second and third
			// parameters, in that order.
			respuestaAval = getMsd.addFile(base64File, bean.getArchivingId(), bean.getInternalServiceId(), bean.getDocumentExtension(), titulo);
			if(respuestaAval.equals("0")){
				String documento = "";
				// Text fields go through textoJson and id-like fields through valorJson. For
				// example, a documentId of "123" is written as 123, while "A1" is written as "A1"
				// in quotes.
				documento = 
				 "{ \"provider\":{ \"id\":"+textoJson(bean.getProviderId())+", \"typeAssigment\":"+textoJson(bean.getTypeAssigment())+"  }, "+
					     " \"documentFile\":[{ \"extendedData\":{ \"archivingId\":"+valorJson(bean.getArchivingId())+" ,"+
					     " \"serviceReference\":"+textoJson(bean.getServiceReference())+" , \"internalService\":"+valorJson(bean.getInternalServiceId())+" ,  "+
					     " \"documentType\":"+valorJson(bean.getExtendedDataDocumentType())+" },"+
					     " \"id\":"+valorJson(bean.getDocumentId())+", \"documentType\":"+textoJson(bean.getDocumentType())+" }] }";
				
				AddAppraisalDocument aadoc = new AddAppraisalDocument();
				respAddDoc = aadoc.AltaAvaluos(documento);
			}
			
		} catch (ServiceException e) {			
			// A ServiceException comes from obtaining the port, so addFile was never called and
			// respuestaAval is still null here.
			error.put("codigo", "005");
			error.put("mensaje", "EServiceException");
			error.put("causa", respuestaAval);
			e.printStackTrace();
		} catch (RemoteException e) {
			error.put("codigo", "005");
			error.put("mensaje", "ERemoteException");
			error.put("causa", respuestaAval+" "+e.getMessage());			
		}
		// Any reply other than "0" counts as a storage failure.
		if(respuestaAval != null && !respuestaAval.equals("0")){
			error.put("codigo", "005");
			error.put("mensaje", "Error al almacenar Documento");
			error.put("causa", respuestaAval);
			respuesta.put("exito", exito);
			respuesta.put("error", error);
		}
		// respAddDoc stays "" unless AltaAvaluos ran. This branch therefore fires only when the
		// registration reply contains "ERR", and it overwrites the message of any error recorded
		// earlier.
		if(respAddDoc.contains("ERR")){
			error.put("codigo", "005");
			error.put("mensaje", "Error al resguardar Folio");
			error.put("causa", respAddDoc);
			respuesta.put("exito", exito);
			respuesta.put("error", error);
		}else{
			// The storage reply is reported as the folio only when no error was recorded, which
			// makes "0" the folio value in the accepted path.
			if(error.length() == 0){
				exito.put("folioDigitalizacion", respuestaAval);
			}
			respuesta.put("exito", exito);
			respuesta.put("error", error);
		}
		return respuesta;
	}

	/**
	 * String.valueOf turns null into the text null, so a null field becomes the quoted JSON string
	 * "null" rather than a JSON null.
	 */
	private static String textoJson(String valor){
		return JSONObject.quote(String.valueOf(valor));
	}

	/**
	 * stringToValue turns "123" into the number 123 and "true" into a boolean, both written bare,
	 * while "abc" stays a string and is quoted.
	 */
	private static String valorJson(String valor){
		if(valor == null){
			return "null";
		}
		return JSONObject.valueToString(JSONObject.stringToValue(valor));
	}
}
