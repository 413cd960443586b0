/*
 * Builds one room's panel as a RelativeLayout from an XML configuration read through XPathReader.
 * The panel has a title bar, a left column of switch buttons with a hidden slider over each dimmer
 * button, and, when an AC port is configured, a right column of air-conditioning controls. The
 * four-argument constructor must run ParametrosGenerales first, because it fills the port numbers,
 * server IP, image folder and download flag that CargarInterruptores and CargarAire read.
 * Drawables are shared between rooms through the innoVarGlobal singleton, keyed by name. Both
 * columns draw view ids from the single counter inIdObjAnt, so each BELOW rule can chain a control
 * under the previous one.
 */
package com.quatedor.homemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.xml.xpath.XPathConstants;

public class innoAmbienteLL extends RelativeLayout {

	/**
	 * Seed for generated view ids. The constructor multiplies it by the room number, so room 3
	 * numbers its controls 300, 301, 302 and so on, which keeps ids of different rooms apart while
	 * a room has fewer than 100 controls.
	 */
	private int inIdObjAnt = 100;//para la carga
	
	/**
	 * Switch-port state created in CargarInterruptores; the switch listeners and UpdateFondo read
	 * it.
	 */
	private innoPuertoIn psEstado;
	/**
	 * AC port state, created in CargarAire only when ACPort is non-empty, and shared by every AC
	 * button's listener.
	 */
	private innoPuertoAc acEstado;
	private int inNroPuerto;
	/**
	 * Always set to 'v' in ParametrosGenerales before it is passed to the innoPuertoIn
	 * constructor.
	 */
	private char chTipoPuertoIn;
	private String stNroPuertoAC;
	private String stIpSvr;
	private String stEtiquetaAmbiente;
	private String stImgOn;
	private String stImgOff;
	/**
	 * When this equals "S", CargarAire loads AC icons from files under stPath; any other value
	 * makes it use the bundled drawables.
	 */
	private String stDownAll;
	
	private int inAmbiente;
	private innoVarGlobal vGlobal = innoVarGlobal.getInstance();
	
	private Drawable imgOn;
	private Drawable imgOff;

	private String stPath;
	
	public innoAmbienteLL(Context context,int pAmbiente, boolean pModo,XPathReader pleerX) 
	{
		super(context);
		// The multiplication happens before any control is placed, so every id in this room
		// carries the room's hundreds value.
		inIdObjAnt = inIdObjAnt*pAmbiente;
				
		this.inAmbiente = pAmbiente;
		
		// Must come first: it sets inNroPuerto, stIpSvr, stPath, stDownAll and stNroPuertoAC,
		// which the next calls use.
		ParametrosGenerales(pleerX,pModo);		
		CargarInterruptores(pModo,pleerX);
		// XPath returns "" for a missing ACPort node, and in that case the room gets no AC
		// controls at all.
		if (stNroPuertoAC.equals("")==false) {
			CargarAire(pModo, pleerX);
		}
		Log.e("Ambiente ",String.valueOf(pAmbiente));
	}
	
	/**
	 * The constructor used for layout inflation builds no children and loads no images or port
	 * state, so psEstado stays null here.
	 */
	public innoAmbienteLL(Context context, AttributeSet attrs) 
	{
		super(context,attrs);	
	}
	
	public int getInAmbiente() {
		return inAmbiente;
	}

	public void setInAmbiente(int inAmbiente) {
		this.inAmbiente = inAmbiente;
	}
	
	@SuppressLint("ResourceAsColor")
	private void ParametrosGenerales(XPathReader leerX, boolean pModo)
	{
		// Cargar los parametros Generales del Ambiente
		stPath = vGlobal.getPathHomeImages();		
		
		// Nombre del Ambiente
		String srEtiqueta =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/EtiquetaAmbiente",XPathConstants.STRING);
		// With pModo false, a label "Cocina" is shown as "Cocina (MODO DEMO)"; with pModo true the
		// label is shown unchanged.
		stEtiquetaAmbiente =  srEtiqueta + iif(pModo, "", " (MODO DEMO)");
	
		// Path Imagen de fondo encendido
		String srImgOn =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/ImgAmbienteOn",XPathConstants.STRING);
		String stPathImg = stPath  +srImgOn;
		// Each background is decoded from its file only the first time its name is seen; later
		// rooms with the same name reuse the drawable cached in vGlobal.
		if (vGlobal.ExiteImg(srImgOn)==false) {
			vGlobal.SetAmb(srImgOn, Drawable.createFromPath(stPathImg ));				
		}
		imgOn = vGlobal.GetAmb(srImgOn);
		// Path Imagen Fondo apagado
		String srImgOff =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/ImgAmbienteOff",XPathConstants.STRING);
		stPathImg = stPath  +srImgOff;
		if (vGlobal.ExiteImg(srImgOff)==false) {
			vGlobal.SetAmb(srImgOff, Drawable.createFromPath(stPathImg ));
		}
		imgOff = vGlobal.GetAmb(srImgOff);
		//Parent Port
		String srVirtualPort = (String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/VirtualPort",XPathConstants.STRING);
		// An empty or non-numeric VirtualPort value throws NumberFormatException here and aborts
		// construction of the whole panel.
		inNroPuerto = Integer.parseInt(srVirtualPort);
		chTipoPuertoIn = 'v';
		// Port AC
		stNroPuertoAC =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/ACPort",XPathConstants.STRING);
		// IP Home
		stIpSvr =(String) leerX.read("/SmartDomoConfig/Common/SmartDomoIP",XPathConstants.STRING);
		stDownAll =(String) leerX.read("/SmartDomoConfig/Common/DownAll",XPathConstants.STRING);
		// Crear el texto con la etiqueta del Ambiente
		TextView txtEtiqueta = new TextView(this.getContext());
		// The title spans the full width and sits at the top, drawn over the first row of buttons.
		RelativeLayout.LayoutParams rpTxt = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rpTxt.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rpTxt.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		txtEtiqueta.setText(stEtiquetaAmbiente);
		txtEtiqueta.setBackgroundColor( getResources().getColor(R.color.Color180));
		txtEtiqueta.setGravity(Gravity.CENTER_HORIZONTAL);
		this.addView(txtEtiqueta, rpTxt);
	}
	
	/**
	 * Adds a switch to the left column. Dimmer buttons use the wider getWBtnNivel width. The view
	 * must be an innoInterruptor, because it is cast before the type check.
	 */
	private void CargarObjetoLeft(View pObjeto,boolean boFirst)
	{
		RelativeLayout.LayoutParams lp;
		// Tipo 2: boton con nivel (dimer)
		if (((innoInterruptor)pObjeto).getInTipoIn() == vGlobal.InteDimer){
			lp = new RelativeLayout.LayoutParams( vGlobal.getWBtnNivel(),vGlobal.getHBtn());
		} else{
			lp = new RelativeLayout.LayoutParams(vGlobal.getWBtn(),vGlobal.getHBtn());
		}			 	
		
		// The first row is pinned to the top and keeps the current counter value as its id. Each
		// later row is placed BELOW the previous id and then takes the next number. For example,
		// in room 2 the ids are 200, then 201 (below 200), then 202 (below 201).
		if (boFirst==true) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);			
		} else {
			lp.addRule( RelativeLayout.BELOW , inIdObjAnt) ; 
			inIdObjAnt++;
		}
		  
		pObjeto.setId(inIdObjAnt); 
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  			
		this.addView(pObjeto,lp);
	}
	
	private void CargarObjetoRight(View pObjeto,boolean boFirst)
	{
		RelativeLayout.LayoutParams rpBtn = new RelativeLayout.LayoutParams(vGlobal.getWBtn(),vGlobal.getHBtn());
		if (boFirst==true) {
			rpBtn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// The first AC button still advances the counter, so it never reuses the last
			// left-column id. With two left buttons at 200 and 201, the AC On button becomes 202
			// and the fan button 203, placed below 202.
			inIdObjAnt++;
		} else {
			rpBtn.addRule( RelativeLayout.BELOW , inIdObjAnt) ; 
			inIdObjAnt++;
		}
		  
		pObjeto.setId(inIdObjAnt); 
		rpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.addView(pObjeto,rpBtn);
	}
	
	/**
	 * Places a view vertically centred against the right edge. It is given no id, so no other
	 * control can be positioned relative to it.
	 */
	private void CargarObjetoRightCenter( View pObjeto  )
	{
		RelativeLayout.LayoutParams rpObj = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
	  	rpObj.addRule(  RelativeLayout.CENTER_VERTICAL );		
	  	rpObj.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	  	pObjeto.setPadding(0, 0, 0, 1);
	   	this.addView(pObjeto,rpObj);
	}
		
	/**
	 * Pins a button to the bottom-right corner. It takes the current counter value without
	 * advancing it, so its id matches the most recently placed control.
	 */
	private void CargarObjetoRightDown(View pObjeto)
	{
		RelativeLayout.LayoutParams rpBtn = new RelativeLayout.LayoutParams(vGlobal.getWBtn(),vGlobal.getHBtn());
		rpBtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			 
		pObjeto.setId(inIdObjAnt); 
		this.addView(pObjeto,rpBtn);
	}
	
	/**
	 * Lays a slider over the button whose id is inObjBtn, matching that button's top, left and
	 * right edges, with the button height.
	 */
	private void CargarObjetoSeek(innoDimer pObjeto,int inObjBtn)
	{
	  	RelativeLayout.LayoutParams rpObS = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,vGlobal.getHBtn());
	    
	    rpObS.addRule(RelativeLayout.ALIGN_TOP, inObjBtn);		    			 
	    rpObS.addRule(RelativeLayout.ALIGN_LEFT, inObjBtn);
	    rpObS.addRule(RelativeLayout.ALIGN_RIGHT, inObjBtn);
	    // The right margin is the button width minus 10, which shortens the slider from the right
	    // side of the button it covers. The left margin insets it by 10.
	    rpObS.rightMargin = vGlobal.getWBtn()-10;
	    rpObS.leftMargin = 10;
	    Log.e("getHBtn" , " "+ vGlobal.getHBtn());
	    pObjeto.setPadding(15,vGlobal.getHSeek(), 15,vGlobal.getHSeek());
	   	this.addView(pObjeto,rpObS);			

	}

	/**
	 * Builds the right-hand AC column in a fixed top-to-bottom order: On/Off, fan, temperature up,
	 * temperature down, swing, and room temperature. A target-temperature label sits centred on
	 * the right. For every icon, an empty XML value falls back to a default file name, and the
	 * drawable is created only when vGlobal does not yet hold that name.
	 */
	public void CargarAire(boolean pModo,XPathReader leerX)
	{
		Log.e("Ambiente ", " inicio Aires ");
		
		acEstado = new innoPuertoAc(stNroPuertoAC,stIpSvr,pModo);//Cargar estados Inciales del Puerto
		innoInAire btnAcOn = new innoInAire(getContext(), vGlobal.CnsAcOn,inAmbiente);
		String srIconOn =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/IconAcOn" ,XPathConstants.STRING);
		// Example: an empty IconAcOn uses the key "bt_ac_on.png". That key is used both for the
		// file path and as the cache name.
		String srIconName = iif(srIconOn.equals("") , "bt_ac_on.png", srIconOn);
		String stPathImg = stPath  +srIconName;
		if (vGlobal.ExiteImg(srIconName)==false) {			
			if (stDownAll.equals("S")) {
				vGlobal.SetAmb(srIconName, Drawable.createFromPath(stPathImg ));
			} else {
				vGlobal.SetAmb(srIconName, getResources().getDrawable(R.drawable.bt_ac_on));
			}			
		}
		btnAcOn.setImgOn(vGlobal.GetAmb(srIconName));
		String srIconOff =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/IconAcOff",XPathConstants.STRING);
		srIconName = iif(srIconOff.equals("") , "bt_ac_off.png", srIconOff);
		stPathImg = stPath  +srIconName;
		if (vGlobal.ExiteImg(srIconName)==false) {			
			if (stDownAll.equals("S")) {
				vGlobal.SetAmb(srIconName, Drawable.createFromPath(stPathImg ));
			} else {
				vGlobal.SetAmb(srIconName, getResources().getDrawable(R.drawable.bt_ac_off));
			}
			
		}
		btnAcOn.setImgOff(vGlobal.GetAmb(srIconName));
		// Every AC control gets its own OnClickListenerAc, but all of them wrap the same acEstado.
		btnAcOn.setOnClickListener(new OnClickListenerAc(acEstado));    
    	btnAcOn.setTag("AC");
    	// This is the only AC call with boFirst true, so the AC column starts at the top and every
    	// later AC button chains below it.
    	CargarObjetoRight(btnAcOn,true);
    	btnAcOn.UpdateStatus(acEstado);
    	
    	innoInAire btnAcFan = new innoInAire(getContext(), vGlobal.CnsAcFan,inAmbiente); 
		// Four images, one per fan speed, indexed 0 to 3 for the files numbered 1 to 4.
		Drawable[] ImgFan = new Drawable[4];
		String stNombre =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/IconFan" ,XPathConstants.STRING);
    	stNombre= iif( stNombre.equals(""),"bt_ac_fan_.png", stNombre);
    	// Separar la extension para agregar el numero de cada imagen
    	String stExt = stNombre.substring(stNombre.length()-4);
    	stNombre = stNombre.substring(0, stNombre.length()-4); 
		stPathImg = stPath + stNombre + "1" + stExt;
		if (vGlobal.ExiteImg(stNombre + "1" + stExt)==false) {			
			if (stDownAll.equals("S")) {
				vGlobal.SetAmb(stNombre + "1" + stExt ,  Drawable.createFromPath(stPathImg ));	
			} else {
				vGlobal.SetAmb(stNombre + "1" + stExt ,  getResources().getDrawable(R.drawable.bt_ac_fan_1));	
			}
		}
		ImgFan[0] =  vGlobal.GetAmb(stNombre + "1" + stExt);	
		stPathImg = stPath + stNombre + "2" + stExt;
		if (vGlobal.ExiteImg(stNombre + "2" + stExt)==false) {			
			if (stDownAll.equals("S")) {
				vGlobal.SetAmb(stNombre + "2" + stExt ,  Drawable.createFromPath(stPathImg ));				
			} else {
				vGlobal.SetAmb(stNombre + "2" + stExt ,  getResources().getDrawable(R.drawable.bt_ac_fan_2));	
			}
		}
		ImgFan[1] =  vGlobal.GetAmb( stNombre  + "2" + stExt);						
		stPathImg = stPath + stNombre + "3" + stExt;
		if (vGlobal.ExiteImg(stNombre + "3" + stExt)==false) {			
			if (stDownAll.equals("S")) {
				vGlobal.SetAmb(stNombre + "3" + stExt ,  Drawable.createFromPath(stPathImg ));						
			} else {
				vGlobal.SetAmb(stNombre + "3" + stExt ,  getResources().getDrawable(R.drawable.bt_ac_fan_3));	
			}
		}
		ImgFan[2] =  vGlobal.GetAmb( stNombre  + "3" + stExt);	
		stPathImg = stPath + stNombre + "4" + stExt;
		if (vGlobal.ExiteImg(stNombre + "4" + stExt)==false) {			
			if (stDownAll.equals("S")) {
				vGlobal.SetAmb(stNombre + "4" + stExt ,  Drawable.createFromPath(stPathImg ));											
			} else {
				vGlobal.SetAmb(stNombre + "4" + stExt ,  getResources().getDrawable(R.drawable.bt_ac_fan_4));	
			}
		}
		ImgFan[3] =  vGlobal.GetAmb( stNombre  + "4" + stExt);			
		btnAcFan.setImgFan(ImgFan);
		btnAcFan.setOnClickListener(new OnClickListenerAc(acEstado));
		btnAcFan.setTag("AC");	   
    	CargarObjetoRight(btnAcFan,false);
    	btnAcFan.UpdateFanStatus(acEstado);
		
    	innoInAire btnAcTmpUp = new innoInAire(getContext(), vGlobal.CnsAcTmpUp,inAmbiente);
    	String srIconTmpUp =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/IconTmpUp" ,XPathConstants.STRING);
    	srIconName = iif(srIconTmpUp.equals("") , "ac_temp_plus.png", srIconTmpUp);
    	stPathImg = stPath  +srIconName;
		if (vGlobal.ExiteImg(srIconName)==false) {			
			if (stDownAll.equals("S")) {
				vGlobal.SetAmb(srIconName, Drawable.createFromPath(stPathImg ));
			} else {
				vGlobal.SetAmb(srIconName, getResources().getDrawable(R.drawable.ac_temp_plus));											
			}			
		}
		btnAcTmpUp.setImgOn(vGlobal.GetAmb(srIconName));
		// The up and down buttons show their icon as the view background as well as through
		// setImgOn or setImgOff.
		btnAcTmpUp.setBackgroundDrawable(vGlobal.GetAmb(srIconName));
		btnAcTmpUp.setOnClickListener(new OnClickListenerAc(acEstado));
		btnAcTmpUp.setTag("AC");
    	CargarObjetoRight(btnAcTmpUp,false);
    	
    	
    	innoInAire btnAcTmpDwn = new innoInAire(getContext(), vGlobal.CnsAcTmpDwn,inAmbiente);
    	String srIconTmpDwn =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/IconTmpDwn" ,XPathConstants.STRING);
    	srIconName = iif(srIconTmpDwn.equals("") , "ac_temp_subt.png", srIconTmpDwn);
    	stPathImg = stPath + srIconName;
		if (vGlobal.ExiteImg(srIconName)==false) {			
			if (stDownAll.equals("S")) {
				vGlobal.SetAmb(srIconName, Drawable.createFromPath(stPathImg ));
			} else {							
				vGlobal.SetAmb(srIconName, getResources().getDrawable(R.drawable.ac_temp_subt));
			}			
		}
		btnAcTmpDwn.setImgOff(vGlobal.GetAmb(srIconName));
		btnAcTmpDwn.setBackgroundDrawable(vGlobal.GetAmb(srIconName));
		btnAcTmpDwn.setOnClickListener(new OnClickListenerAc(acEstado));   
    	btnAcTmpDwn.setTag("AC");
    	CargarObjetoRight(btnAcTmpDwn,false);
    	
    	TextView txtTemp = new TextView(getContext());		
    	txtTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, vGlobal.getTextSize());
    	// Shows the value from getTmpObj with a degree sign. The trailing spaces pad the centred
    	// label's text.
    	txtTemp.setText( String.valueOf(acEstado.getTmpObj()) +  " \u00B0C      ");
    	CargarObjetoRightCenter(txtTemp);				
    	
		innoInAire btnAcBtnSwn = new innoInAire(getContext(), vGlobal.CnsAcBtnSwn,inAmbiente);
		String srIconSwOn =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/IconSwOn" ,XPathConstants.STRING);
		srIconName = iif(srIconSwOn.equals("") , "bt_ac_swing_on.png", srIconSwOn);
		stPathImg = stPath + srIconName;
		if (vGlobal.ExiteImg(srIconName)==false) {			
			if (stDownAll.equals("S")) {
				vGlobal.SetAmb(srIconName, Drawable.createFromPath(stPathImg ));
			} else {							
				vGlobal.SetAmb(srIconName, getResources().getDrawable(R.drawable.bt_ac_swing_on));
			}
		}
		btnAcBtnSwn.setImgOn(vGlobal.GetAmb(srIconName));
		String srIconSwOff =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/IconSwOff" ,XPathConstants.STRING);
		srIconName = iif(srIconSwOff.equals("") , "bt_ac_swing_off.png", srIconSwOff);
		stPathImg = stPath + srIconName;
		if (vGlobal.ExiteImg(srIconName)==false) {			
			if (stDownAll.equals("S")) {
				vGlobal.SetAmb(srIconName, Drawable.createFromPath(stPathImg ));
			} else {							
				vGlobal.SetAmb(srIconName, getResources().getDrawable(R.drawable.bt_ac_swing_off));
			}
		}
		btnAcBtnSwn.setImgOff(vGlobal.GetAmb(srIconName));
		btnAcBtnSwn.setOnClickListener(new OnClickListenerAc(acEstado));    
		btnAcBtnSwn.setTag("AC");
		// The swing image is chosen from acEstado before the button is added to the layout.
		btnAcBtnSwn.UpdateSwing(acEstado);
		CargarObjetoRight(btnAcBtnSwn,false);
		    	   
		innoInAire btnAcBtnTmp = new innoInAire(getContext(), vGlobal.CnsAcBtnTmp,inAmbiente);
		String srIconTmp =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/IconTmp" ,XPathConstants.STRING);
		srIconName = iif(srIconTmp.equals("") , "ac_temp.png", srIconTmp);
		stPathImg = stPath + srIconName;
		if (vGlobal.ExiteImg(srIconName)==false) {			
			if (stDownAll.equals("S")) {
				vGlobal.SetAmb( srIconName   , Drawable.createFromPath(stPathImg ));	
			} else {												
				vGlobal.SetAmb( srIconName   , getResources().getDrawable(R.drawable.ac_temp));
			}		
		}			
		btnAcBtnTmp.setImgOn( vGlobal.GetAmb(srIconName));		
		btnAcBtnTmp.setBackgroundDrawable(vGlobal.GetAmb(srIconName));
		btnAcBtnTmp.setTag("AC");
		CargarObjetoRight(btnAcBtnTmp,false);
		    	
		// The room temperature from getTmpRoom is drawn as left-aligned text over this button's
		// background icon.
		btnAcBtnTmp.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		btnAcBtnTmp.setPadding(10, 0, 0, 0);
		btnAcBtnTmp.setText( String.valueOf(acEstado.getTmpRoom()) +  " \u00B0C");
		btnAcBtnTmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, vGlobal.getTextSize());
		    	
		// Both temperature buttons receive the same centred label, so that label must be created
		// before these calls.
		btnAcTmpUp.setObjBtnTmp(txtTemp);
		btnAcTmpDwn.setObjBtnTmp(txtTemp);
		Log.e("Ambiente ", " Fin Aires ");
	}
	
	/**
	 * Both branch values are evaluated before the call, so neither argument is skipped, unlike the
	 * ?: operator written inline.
	 */
	public static <T> T iif(boolean test, T ifTrue, T ifFalse) {
	    return test ? ifTrue : ifFalse;
	}
	
	
	/**
	 * Switches the panel background between the on and off images loaded in ParametrosGenerales.
	 */
	public void SetFondo(boolean pOn)
	{		
		if (pOn == true){
			this.setBackgroundDrawable( imgOn );
		} else {
			this.setBackgroundDrawable(  imgOff );	
		}
	} 
	
	/**
	 * Reads BotonAmbiente entries 1, 2, 3 and so on, and builds a switch for each one. Dimmer
	 * entries also get a slider, and entries of type 0 get no view. All the switches share
	 * psEstado.
	 */
	public void CargarInterruptores(boolean pModo,XPathReader leerX) 
	{
		String srBusca  ; 
		int inCont=1,inTipoIn;
		//Cargar estados Inciales del Puerto
		psEstado = new innoPuertoIn(inNroPuerto, chTipoPuertoIn,stIpSvr,pModo);
		
		// XPath positions start at 1, which is why inCont begins at 1.
		String srResulX =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/BotonAmbiente["+inCont+"]/Tipo", XPathConstants.STRING);
	
		
		// The loop ends at the first index whose Tipo is missing, because XPath returns "" for it.
		// A gap in the numbering therefore hides every later button.
		while (!srResulX.equals("")) 
		{
		    // A non-numeric Tipo throws NumberFormatException and stops loading the room.
		    inTipoIn = Integer.parseInt(srResulX);
		 		
		    // Tipo 2: dimer, tipo 0: sin boton
		    if (inTipoIn==vGlobal.InteDimer) {
		    	
		    	Log.e("Ambiente " + inAmbiente, " Boton " + inCont + " Tipo " + inTipoIn);		 
		    	
		    	innoInterruptor swBD= new innoInterruptor(getContext(),inCont,inTipoIn,inAmbiente  );
		    	
		    	srBusca = srResulX;
		    	// The on and off images are stored under the same key, the Tipo text, so each
		    	// GetAmb must follow its own SetAmb before the next store reuses that key.
		    	vGlobal.SetAmb(srBusca  , getResources().getDrawable(R.drawable.bt_luz_nivel_on));
		    	swBD.setImgOn( vGlobal.GetAmb(srBusca ));
		    			    	
		    	vGlobal.SetAmb(srBusca   , getResources().getDrawable(R.drawable.bt_luz_off));
		    	swBD.setImgOff(vGlobal.GetAmb(srBusca ));
		    			    	
		    	swBD.setOnClickListener(new OnClickListenerIn(psEstado));    
		    	swBD.setTag("IN");
		    	CargarObjetoLeft(swBD,inCont==1);
		    			    	
		    	innoDimer swD= new innoDimer(getContext(),inCont,inAmbiente,stIpSvr,pModo  );
		    	swD.setOnSeekBarChangeListener(new OnClickListenerSeek());
		    	swD.setThumb(getResources().getDrawable(R.drawable.bt_slider30));
		    	swD.setProgressDrawable(getResources().getDrawable(R.drawable.seek_left));
		    	// The slider starts hidden; only its tag "SK" and its link to the button identify
		    	// it later.
		    	swD.setVisibility(View.INVISIBLE);		    				    				    			    	
		    	swD.setTag("SK");
		    	// The button's id is assigned inside CargarObjetoLeft, so the slider must be
		    	// placed after that call to align with it.
		    	CargarObjetoSeek(swD,swBD.getId());
		    	
		    	// Links the button to its slider so the button can reach the slider.
		    	swBD.setpID(swD);
		    	swBD.UpdateStatus(psEstado);

		    	
	        } else if (inTipoIn != 0  ) {
	        	
	        	
	        	Log.e("Ambiente " + inAmbiente, " Boton " + inCont + " Tipo " + inTipoIn);
	        	
	        	innoInterruptor swI= new innoInterruptor(getContext(),inCont,inTipoIn,inAmbiente );
	        	// Cargar imagen de Boton encendido (tipo 1: luz, otro: cortina)
	        	srBusca = srResulX;
	        	if (inTipoIn==vGlobal.InteLuz) {
	        		vGlobal.SetAmb(srBusca, getResources().getDrawable(R.drawable.bt_luz_on)); 
	        	} else {
	        		vGlobal.SetAmb(srBusca, getResources().getDrawable(R.drawable.bt_cort_on));
	        	}		    	
	        	swI.setImgOn( vGlobal.GetAmb(srBusca));		    
	        	
	        	// Cargar imagen de Boton apagado. The key carries the type, so an IconOff named like a
	        	// room background or AC icon does not replace that image in the shared cache.
	        	srBusca = srResulX + ":" + leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/BotonAmbiente["+inCont+"]/IconOff",XPathConstants.STRING);
	        	if (inTipoIn==vGlobal.InteLuz) {
	        		vGlobal.SetAmb(srBusca, getResources().getDrawable(R.drawable.bt_luz_off));
	        	} else{
	        		vGlobal.SetAmb(srBusca, getResources().getDrawable(R.drawable.bt_cort_off));
	        	}    	
	        	swI.setImgOff(vGlobal.GetAmb(srBusca));
	        	
	        	swI.UpdateStatus(psEstado);
              
    		    swI.setOnClickListener(new OnClickListenerIn(psEstado));     
    		    swI.setTag("IN");       
    		    CargarObjetoLeft(swI,inCont==1);
	         }		 	       	         
		     // The index advances for type 0 entries too. This keeps the XPath positions and the
		     // inCont passed to the views in step with the XML.
		     inCont++;
		     srResulX =(String) leerX.read("/SmartDomoConfig/Ambiente["+inAmbiente+"]/BotonAmbiente["+inCont+"]/Tipo", XPathConstants.STRING);
		}
	}
	
	/**
	 * Chooses the background from psEstado.isOnAmbiente, which exists only after the four-argument
	 * constructor has run CargarInterruptores.
	 */
	public void UpdateFondo()
	{
		// Cambiar fondo 
		this.SetFondo(this.psEstado.isOnAmbiente());		
	}	
	
}
