/*
 * A Button that shows and drives one air conditioner whose state lives in the innoPuertoAc passed
 * to each call. UpdateStatus, UpdateSwing and UpdateFanStatus only repaint the background from
 * that state. onClick, onClickSwing, fanClik, tmpUpClik and tmpDwnClik change the state and then
 * send it to the unit through innoPuertoAc. The images and the temperature TextView are used
 * directly by these methods, so their setters must run before the matching methods are called.
 */
package com.quatedor.homemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;

public class innoInAire extends Button {
	private String strNombre;
	// AC
	final int CnsAcOn=1;
	final int CnsAcFan=2;
	final int CnsAcTmpUp=3;
	final int CnsAcTmpDwn=4;
	final int CnsAcBtnTmp=5;
	final int CnsAcBtnSwn=6;
	/**
	 * Inclusive bounds for the target temperature in tmpUpClik and tmpDwnClik: it can move only
	 * within 15 to 30.
	 */
	final int CnsLmtIniTmp=15;
	final int CnsLmtFinTmp=30;
	/**
	 * Fan speeds cycle from 1 to 4, and ImgFan is indexed by speed minus one, so it needs at least
	 * four drawables.
	 */
	final int CnsLmtFan=4;
	final String CnsImgAcON="IconAcOn";
	final String CnsImgAcOFF="IconAcOff";
	final String CnsImgUp="IconTmpUp";
	final String CnsImgDown="IconTmpDwn";
	final String CnsImgFan="IconFan";
	final String CnsImgTmp="IconTmp";
	Drawable ImgOn;
	Drawable ImgOff;
	Drawable ImgFan[];
	private TextView objBtnTmp;
	private int inIdTipoBoton;
	private boolean booOn;
	
	public innoInAire(Context pContext) {
		super(pContext);
	}
	 
	public innoInAire(Context pContext,int inIDIn, int inAmb) {
		super(pContext);
		this.inIdTipoBoton=inIDIn;	 
		
	}
	
	public int getTipoBoton() {
		return inIdTipoBoton;
	}
	public void setTipoBoton(int inIdTipoBoton) {
		this.inIdTipoBoton = inIdTipoBoton;
	}

	public static <T> T iif(boolean booCondition, T truePart, T falsePart){
		return (booCondition)?truePart:falsePart;
	}
	
	// Configurar Imagen
		public void setImgOn(Drawable ImgOn){
			this.ImgOn=ImgOn;
		}
		
		public void setImgOff(Drawable ImgOff){
			this.ImgOff=ImgOff;
		}
			
		public void setImgFan(Drawable ImgFan[]){
			this.ImgFan=ImgFan;
		}		
		// Botones
		public void setObjBtnTmp(TextView objBtnTmp) {
			this.objBtnTmp = objBtnTmp;
		}
		
	// Actualiza Status
		public void UpdateStatus(innoPuertoAc inPAc){
		if (!inPAc.isOnAc())
			this.setBackgroundDrawable(ImgOff);
		 else 
			this.setBackgroundDrawable(ImgOn);
			
		}
	// Encendido y Apagado del Aire
	public void onClick(innoPuertoAc inPAc){
		// The image is chosen from the state before it is flipped, and onAc is flipped after the
		// device call whatever its outcome, because setAireOn and setAireOff swallow IOException.
		if (inPAc.isOnAc()) {
			this.setBackgroundDrawable(ImgOff);						
			inPAc.setAireOff();
		} else {
			this.setBackgroundDrawable(ImgOn);			
			inPAc.setAireOn();
		}
		inPAc.setOnAc(!inPAc.isOnAc());
	}
	
	// Activa o desactiva el Swing del Aire
		public void onClickSwing(innoPuertoAc inPAc){
			// When the togle is 't', the togle and the image stay as they are; otherwise '0' and
			// '1' swap, with '1' shown as the on image.
			if (inPAc.getTogle()!='t') {
				if (inPAc.getTogle()=='0') {
					inPAc.setTogle('1');
					this.setBackgroundDrawable(ImgOn);
				} else {							
					inPAc.setTogle('0');
					this.setBackgroundDrawable(ImgOff);
				}
			}
			// The swing change reaches the unit by resending the current fan speed, because PutFan
			// carries the swing code in the same configure call; a 't' togle is sent as '0'.
			inPAc.PutFan(inPAc.getCurrFan());
		}
			
	// Actualizar Swing
		public void UpdateSwing(innoPuertoAc inPAc){
			if (inPAc.getTogle()!='t') {
				if (inPAc.getTogle()=='0')			 
						this.setBackgroundDrawable(ImgOff);
				else
						this.setBackgroundDrawable(ImgOn);					
			} else {
				this.setBackgroundDrawable(ImgOff);			
			}				
		}
		public void UpdateFanStatus(innoPuertoAc inPAc){
				// getCurrFan must be 1 to 4, or the array index falls outside ImgFan.
				this.setBackgroundDrawable(ImgFan[inPAc.getCurrFan()-1]);
		}	

	// Click Velocidad del ventilador
		public void fanClik(innoPuertoAc inPAc){
			// A speed of 4 or more wraps to 1, and any lower speed steps up by one; for example, 2
			// becomes 3 and 4 becomes 1.
			if (inPAc.getCurrFan()>=CnsLmtFan)
			inPAc.setCurrFan(1);
		else
			inPAc.setCurrFan(inPAc.getCurrFan()+1);
			this.setBackgroundDrawable(ImgFan[inPAc.getCurrFan()-1]);
			inPAc.PutFan(inPAc.getCurrFan());
		}
		
		public void tmpUpClik(innoPuertoAc inPAc){
			// Example: at 29 the target becomes 30, is sent with PutTemp and is shown as "30 °C"
			// plus padding spaces; at 30 nothing happens.
			if (inPAc.getTmpObj()<CnsLmtFinTmp) {		
				inPAc.setTmpObj(inPAc.getTmpObj()+1);
				inPAc.PutTemp(inPAc.getTmpObj());		
				objBtnTmp.setText(String.valueOf(inPAc.getTmpObj())+" \u00b0C      ");			
			}
		}
		public void tmpDwnClik(innoPuertoAc inPAc){
			// Mirrors tmpUpClik at the lower bound: 16 becomes 15 and is sent, while 15 is left as
			// it is.
			if (inPAc.getTmpObj()>CnsLmtIniTmp) {
				inPAc.setTmpObj(inPAc.getTmpObj()-1);
				inPAc.PutTemp(inPAc.getTmpObj());
				objBtnTmp.setText(String.valueOf(inPAc.getTmpObj())+" \u00b0C      ");
			}
			}

		public boolean isOn() {
			return booOn;
		}

		public String getStrNombre() {
			return strNombre;
		}

		public void setNombre(String pNombre) {
			strNombre = pNombre;			
		}
	
		
	}
