/*
 * Builds one zone screen as a RelativeLayout from the XML configuration, where the zone number
 * selects which Zona element is read. The full constructor first reads the zone's background
 * image, label and the shared room count, then adds a centered label and the background, then
 * places one image button per linked entry at scaled coordinates. Each button's tag holds its
 * LinkAmbiente value and its clicks go to OnClickListenerBtn. Paths and sizes come from the shared
 * innoVarGlobal instance, so its paths and screen size must be set before a zone is constructed.
 */
package com.quatedor.homemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.xml.xpath.XPathConstants;

public class innoZonaLL extends RelativeLayout {

  
    final String CnsImagen="ImgZona";
    final String CnsEtiqueta="EtiquetaZona";
    
    private String stImgZona;
    private String stEtiqueta;  
    private String stPath;  

    private int inIdZona;
    
    private int inNroAmbientes;
    
    innoVarGlobal vGlobal = innoVarGlobal.getInstance(); 
        
    private Context mycontext;
    
    private Drawable imgZona;    
    
    public innoZonaLL(Context context , int pIdZona ) {
        super(context);
    	
    	 mycontext=context;
    	 inIdZona=pIdZona;
         
         // Order matters: the label, background image and count read here are used by the two
         // calls that follow.
         ParametrosGenerales();
         CargarFondoPantalla();
         CargarBotones();
    }
    
    /**
     * Stores only the context; it reads no configuration and adds no views.
     */
    public innoZonaLL(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mycontext=context;
        
    }

    private void ParametrosGenerales() {
    	
    	XPathReader leerX= new XPathReader();
        
        stPath=vGlobal.getPathHomeImages();
            
        String srResulX;
        
        // XPath positions start at 1, so an inIdZona of 1 selects the first Zona element.
        srResulX = (String)leerX.read("/SmartDomoConfig/Zona[" +  inIdZona + "]/" + CnsImagen, XPathConstants.STRING);
         
        stImgZona= stPath +  srResulX;
              
        stEtiqueta = (String)leerX.read("/SmartDomoConfig/Zona[" +  inIdZona + "]/" + CnsEtiqueta , XPathConstants.STRING);
        
        imgZona=Drawable.createFromPath(stImgZona); 
        
        String stNroAmb = (String)leerX.read("/SmartDomoConfig/Common/NroAmbientes" , XPathConstants.STRING);
        
        // The loop in CargarBotones is bounded by this count; Integer.parseInt throws
        // NumberFormatException if the element is missing and reads as an empty string.
        inNroAmbientes = Integer.parseInt( stNroAmb ); 
        
	}

	public void CargarFondoPantalla(){
    	
    	//Etiqueta con el Nombre de la Zona
        TextView txtEtiqueta=new TextView(getContext());
        LayoutParams params = new LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        txtEtiqueta.setText(stEtiqueta);
        this.addView(txtEtiqueta, params);         
    	
    	setBackgroundDrawable(imgZona);
	}   

  private void CargarObjetoPosXPosY(View pObjeto,int pintX,int pintY) {
    	
    	LayoutParams params;
	    
   	 	// Each button is a square sized at 80% of one button row.
   	 	params=new LayoutParams (vGlobal.getHBtnZona(), vGlobal.getHBtnZona());
	        
	    // Anchored to the parent's top-left corner, the margins act as absolute x and y offsets.
	    params.addRule(ALIGN_PARENT_LEFT);
	    params.addRule(ALIGN_PARENT_TOP);
	    
	    params.leftMargin = pintX;
	    params.topMargin = pintY;
	      
	    this.addView(pObjeto, params);		
	}
  
    //Crea e inserta los botones de enlace a cada Ambiente de la Zona
    private void CargarBotones(){
    	
    	// Starts at 1 to match XPath's 1-based positions.
    	int inCont=1;
        String srResulX;
        
 	   XPathReader leerX= new XPathReader();
 	   
 	  stPath=vGlobal.getPathHomeImages();
 	   
 	   //Obtener el Ambiente enlazado al primer Boton
 	   
 	   String srResulXp= "/SmartDomoConfig/Zona[" +  inIdZona + "]/BotonZona[" + inCont + "]/LinkAmbiente";
 	   
 	   srResulX = (String) leerX.read(srResulXp, XPathConstants.STRING);
       
 	   // Runs over slots 1 to NroAmbientes. The count comes from the common section, so a zone
 	   // with fewer BotonZona elements reads empty links for the extra slots and skips them.
 	   while(inCont<=inNroAmbientes){ 

 		   // An empty or "0" link leaves the slot without a button; for example, with a count of 4
 		   // and slot 2 empty, buttons are made for slots 1, 3 and 4.
 		   if(!srResulX.equals("") && !srResulX.equals("0")){
 		   
 		   Button btnLink = new Button(getContext());
 		  
 		   // The link is stored now because srResulX is reused next for the icon and position
 		   // values.
 		   btnLink.setTag(srResulX);
 		    
 		   btnLink.setOnClickListener(new OnClickListenerBtn(mycontext));
 		   
 		   srResulX = (String) leerX.read("/SmartDomoConfig/Zona[" +  inIdZona + "]/BotonZona[" + inCont + "]/Icon", XPathConstants.STRING);
 		   
 		   btnLink.setBackgroundDrawable(Drawable.createFromPath(stPath + srResulX));
 		   
 		   //Obtener la posicion del objeto en la pantalla
           srResulX = (String) leerX.read("/SmartDomoConfig/Zona[" +  inIdZona + "]/BotonZona[" + inCont + "]/PosX", XPathConstants.STRING);
           
           // PosX and PosY use the 480 by 320 reference grid and are scaled to the screen at the
           // placement call below.
           int inPosX =  Integer.parseInt(srResulX);
           
           srResulX = (String) leerX.read("/SmartDomoConfig/Zona[" +  inIdZona + "]/BotonZona[" + inCont + "]/PosY", XPathConstants.STRING);
           
           int inPosY =  Integer.parseInt(srResulX); 

 		   CargarObjetoPosXPosY(btnLink,vGlobal.getPosX(inPosX),vGlobal.getPosY(inPosY));		   
 		   
 		    
 		   }
 		   // Desplacarse al siguiente Boton
 		   inCont++;
 		   
 		  //Obtener el siguiente Boton  
 		  srResulXp= "/SmartDomoConfig/Zona[" +  inIdZona + "]/BotonZona[" + inCont + "]/LinkAmbiente";
     
          // The next link is read before the loop test, so each pass starts with its own slot's
          // link.
          srResulX = (String) leerX.read(srResulXp, XPathConstants.STRING);

 	   }
 	     
    }
}
