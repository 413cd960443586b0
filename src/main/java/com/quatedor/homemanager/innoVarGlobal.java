/*
 * Holds process-wide settings shared through one lazily created instance: screen size, application
 * base path, download URL, session cookie, context and a cache of drawables keyed by name. The
 * size helpers derive button, text and position values from the stored screen size, so setScrWidth
 * and setScrHeight must run before them or they return zero. The path helpers join the application
 * path with the home folder, image folder and XML name, so setPathApp must run first. It also
 * exposes string tags and integer codes used when reading the configuration and building controls.
 */
package com.quatedor.homemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.List;

public class innoVarGlobal  {

	/**
	 * Number of button rows the screen height is split into; every height-based size helper
	 * divides by it.
	 */
	public static final int CnsNroBotones = 6;
	
	private static innoVarGlobal instance = null;
	
	private List<innoAmbienteLL> views;
	
	private String Cookie;    
	
	private 	int inScrWidth, inScrHeight;
	
	private  String PathApp;

	private  String CnsPathDwl;

    public char chModoDemo='9';

    public String Udefault="<DEMO_USER>";
    public String Pdefault="<DEMO_PASSWORD>";
    
    public String CnsMensajeFR=" HomeManager App para sistema Domotico 'SmartDomo'. \n  En este momento se esta descargando una configuracion Demo que permitira explorar la aplicacion. \n Si tiene un sistema 'SmartDomo' ingrese su Usuario y Contraseña y Presione 'Descargar Configuracion' para obtener la configuracion de su vivienda.";
    public String CnsMensajeDemo=" HomeManager App para sistema Domotico 'SmartDomo'. \n  No es posible conectarce a la Red y se activa el \n  Modo Demo que permitira explorar la aplicacion. ";
	
	private Context context;
	
	public HashMap<String, Drawable> hmImages  = new HashMap<>();
	
	private innoVarGlobal(){
		
	}

	 public void setContext(Context contextX){
	        this.context = contextX;
	    }
	
	 public int getHBtn(){
			 
		 // Integer division; for example a height of 600 gives 100.
		 return getScrHeight() / CnsNroBotones;
		 
	 } 
  
	 public int getHBtnZona(){
		 
		 // The division truncates before scaling: height 598 gives 99, then 99 * 0.8 = 79.2, cast
		 // to 79.
		 return (int) ( ( getScrHeight() / CnsNroBotones ) * 0.8 );
		 
	 } 	 
	
	 public int getTextSize(){
		 
		 // Multiplying before dividing keeps precision: a button height of 100 gives 2200 / 95 =
		 // 23.
		 return getHBtn() * 22 / 95;
		 
	 } 	 
	 
	 public int getPosX(int pX){
		 
		 // Scales an x value from a 480-wide reference layout to the real width; for example width
		 // 960 and pX 240 give 480.
		 return getScrWidth() * pX / 480;
		 
	 } 	
	 
	 public int getPosY(int pY){
		 
		 // Same scaling against a 320-high reference layout; for example height 640 and pY 100
		 // give 200.
		 return getScrHeight() * pY / 320;
		 
	 } 	 
	 
	 public int getHSeek(){
		 
		 // A button height of 100 gives 3500 / 95 = 36.
		 return getHBtn()* 35 / 95 ;
		 
	 } 
	 
	 public int getWBtn(){
		 
		 // A button height of 100 gives 125.
		 return (int) ( getHBtn() * 1.25 );
		 
	 } 
	 
	 public int getWBtnNivel(){
		 
		 // A button height of 100 gives 312.5, truncated to 312.
		 return (int) ( getHBtn() * 3.125 );
		 
	 }
	 
	 public int getScrWidth() {
		 return inScrWidth;
	 }
	
	//Global Set Screen Width
	public void setScrWidth(int inScrWidth) {
		this.inScrWidth = inScrWidth;
	}
	
	//Global Get Screen Height
	public int getScrHeight() {
		return inScrHeight;
	}

	public void setScrHeight(int inScrHeight) {
		this.inScrHeight = inScrHeight;
	}	
	
	public void setPathApp(String pathApp) {
		this.PathApp = pathApp;
	}	
		
	public String getPathNameXML() {
		
		// The pieces are joined as they are, so with the defaults and a base path of /data the
		// result is /data/innoelectro/SmartDomo.xml.
		return PathApp + CnsPathHome + "/" + CnsNameXML;
		
	}	
	
    //Constantes para Imagenes Ambiente
   	public final String CnsImagenON="ImgAmbienteOn";
   	public final String CnsImagenOFF="ImgAmbienteOff";
   			
    //Constantes para los Interruptores
	public final String CnsNroPuertoIn="VirtualPort";
	public final String CnsIpAddress="SmartDomoIP";
	
	//Constantes para Imagenes de Aire Acondicionado
	public final String CnsImgAcON="IconAcOn";
	public final String CnsImgAcOFF="IconAcOff";
	public final String CnsImgUp="IconTmpUp";
	public final String CnsImgDown="IconTmpDwn";
	public final String CnsImgFan="IconFan";
	public final String CnsImgTmp="IconTmp";
	public final String CnsImgSwnOff="IconSwOff";
	public final String CnsImgSwnOn="IconSwOn";	

    //Constante para Capturar Nro de Puerto del Aire Aconndicionado
	public final String CnsNroPuertoAc="ACPort";	
	
	public final String CnsDownAll="DownAll";
    
    //Constantes para los tipos de Interruptores
    public final int InteLuz=1;
    /**
     * Switch type codes; each value is distinct so it can be compared with a code read for a
     * control.
     */
    public final int InteDimer=2;
    public final int InteCtn=3;
    
    //Constantes para Botones de Aire Acondicionado
    public final int CnsAcOn=1;
    /**
     * Button codes for the air conditioning controls, numbered 1 to 6.
     */
    public final int CnsAcFan=2;
    public final int CnsAcTmpUp=3;
    public final int CnsAcTmpDwn=4;
    public final int CnsAcBtnTmp=5;  
    public final int CnsAcBtnSwn=6;
    
	//Nombre del Archivo xml
	private String CnsNameXML="SmartDomo.xml";
	
	//Constante con el Path en el celular para la XML e Imagenes
	private String CnsPathHome="/innoelectro";	
	
	//Nombre del Path
	private String CnsPathImg="/Images/";

	//Nombre del Path
	private String CnsPathURL="http://app.homecontrol.example/index.php/vivienda/";

	//Nombre del Path de Botones
	private String CnsPathBotones="http://app.homecontrol.example/images/";

	public String getNameXML() {
		
		return CnsNameXML;
		
	}
	
	public void setCnsNameXML(String cnsNameXML) {
		CnsNameXML = cnsNameXML;
	}
		
	public String getCnsPathHome() {
		return CnsPathHome;
	}
	
	public void setCnsPathHome(String cnsPathHome) {
		CnsPathHome = cnsPathHome;
	}

	
	public String getCnsPathImg() {
		return CnsPathImg;
	}
	
	public void setCnsPathImg(String cnsPathImg) {
		CnsPathImg = cnsPathImg;
	}
	
	public String getHomeURL(){
		
		return CnsPathURL;
		
	}	
	
	public String getPathHomeImages(){
		
		// The image folder value starts and ends with a slash, so an image file name can be
		// appended directly.
		return getPathHome() + getCnsPathImg();
		
	}	
	
	public String getPathHome(){
		
		// Base path for the configuration and images; the home folder value starts with a slash to
		// separate it from PathApp.
		return PathApp + CnsPathHome ;
		
	}	
	
	//Para establecer el Nombre de Ambiente y d la imagen como Drawable
	public void SetAmb(String amKey,Drawable amb){
		
		// A second call with the same key replaces the drawable stored earlier.
		hmImages.put(amKey, amb);
		
		}
	
	//Para saber si existe un Nombre de Ambiente
	public boolean ExiteImg(String NomAmb){
		
		// Checks only the key, so a key stored with a null drawable still counts as present.
		return (hmImages.containsKey(NomAmb));
		
		}	
	
	//Retorna la imagen grafica correspondiente al nombre del Ambiente
	public Drawable GetAmb(String amKey){
		
		// Returns null when no drawable was stored under the key.
		return hmImages.get(amKey);
		
	}		
			 
	public List<innoAmbienteLL> getAmbientes() {
		return views;
	}
	
	public static innoVarGlobal getInstance() {
		
		// The constructor is private, so this is the only way to obtain the object; the first call
		// creates it and later calls return the same one.
		if (instance == null) {
			instance = new innoVarGlobal();
		}
		return instance;
	}	
	
	public Context getContext() {
	return context;
}
	
	public String getCnsPathURL() {
		return CnsPathURL;
	}

	public String getUrlDown() {
		return CnsPathDwl;
	}
	
	public String getUrlBotones() {
		return CnsPathBotones;
	}	
	
	public void setUrlDown(String cnsPathDwl) {
		CnsPathDwl = cnsPathDwl;
	}

	public String getCookie() {
		return Cookie;
	}

	public void setCookie(String cookie) {
		Cookie = cookie;
	}


}
