package com.rensatec.avaluos.parametros;

public class ParametrosAvaluos 
{	
	/**
	 * Index into wsAvaluos: 0 development, 1 acceptance, 2 production.
	 */
	public static final int entorno = 2; // 0 = dev /1 = acep /// 2= produccion
	/**
	 * Selects the connection source in ConfASO; only "T" and "P" are handled.
	 */
	public static final String AMBIENTE  = "P";// T= prueba P= produccion 
	public static  String []  wsAvaluos =
		{
			"http://203.0.113.11:36051/WSAvaluosAxis/services/GetMsdAvaluos",//Desarrollo
			"http://203.0.113.12:36051/gesavaluos_mx_web/services/GetMsdAvaluos",//Aceptacion
			"http://203.0.113.13:36081/gesavaluos_mx_web/services/GetMsdAvaluos"//Produccion
		};
}
