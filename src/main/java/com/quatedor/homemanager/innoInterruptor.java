/*
 * A Button for one bit of an innoPuertoIn port, acting as a light (1), a dimmer (2) or a contact
 * (3). UpdateStatus reads the bit from the port and repaints. ClickLuz handles lights and
 * contacts, and ClickBotonDime handles dimmers; each flips booOn, writes the bit and repaints the
 * parent innoAmbienteLL from whether any light flag in the port is on. Dimmer buttons resize using
 * widths from the shared innoVarGlobal and show or hide the innoDimer given through setpID, so
 * setpID must run before a dimmer is updated or clicked. The layout params must be
 * RelativeLayout.LayoutParams and the parent an innoAmbienteLL, or the casts throw.
 */
package com.quatedor.homemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class innoInterruptor extends Button {
	final int InteLuz=1;
	final int InteDimer=2;
	final int InteCtn=3;
	/**
	 * A 1-based bit number within the port, from 1 to 8, because innoPuertoIn subtracts one for
	 * its indexes.
	 */
	private int inIdInteruptor;
	private int inTipoIn;
	
	Drawable imgOn;
	Drawable imgOff;
	private boolean booOn=false;
	private innoDimer pID;
		
	public innoInterruptor(Context pContext) {
		super(pContext);
	}
 
	public innoInterruptor(Context pContext,int inIDIn,int inTipoIn, int inAmb) {
		super(pContext);
		this.inIdInteruptor=inIDIn;
		this.inTipoIn=inTipoIn;
		
		Log.e("Boton del Abiente ",String.valueOf(inAmb)+" Nro "+String.valueOf(inIDIn));
	}
	
	public int getInTipoIn() {
		return inTipoIn;
	}

	public void setImgOn(Drawable imgOn) {
		this.imgOn = imgOn;
	}

	public void setImgOff(Drawable imgOff) {
		this.imgOff = imgOff;
	}
	
	public void setpID(innoDimer pID) {
		this.pID = pID;
	}

	public void setPuntoTecnico(String pUb) {
		this.setTag(pUb);
	}

	public void UpdateStatus(innoPuertoIn psEstado){
		innoVarGlobal vGlobal=innoVarGlobal.getInstance();
		// Only a light passes true here, so getStatBit also records its light flag; dimmers record
		// theirs only when clicked through setOnLuz in ClickBotonDime.
		booOn=psEstado.getStatBit(inIdInteruptor,inTipoIn==InteLuz);
		if (booOn) {
			// An on dimmer widens to getWBtnNivel and shows its level control; an off dimmer
			// shrinks back to getWBtn and hides it.
			if (inTipoIn==InteDimer){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams(); 
				params.width = vGlobal.getWBtnNivel();   
				this.setLayoutParams(params); 				
				pID.setVisibility(View.VISIBLE);
			}
			this.setBackgroundDrawable(imgOn);			
		} else {
			if (inTipoIn==InteDimer) {				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams(); 
				params.width = vGlobal.getWBtn();   
				this.setLayoutParams(params); 
				pID.setVisibility(View.INVISIBLE);
			}				
			this.setBackgroundDrawable(imgOff);
		}
		
	}
	
	public void ClickLuz(innoPuertoIn psEstado){	
		// Clicks on dimmers are ignored here. Both branches reset the width to getWBtn and differ
		// only in the image.
		if (inTipoIn!=InteDimer) {
			if (booOn) {	
				innoVarGlobal vGlobal=innoVarGlobal.getInstance();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams(); 
				params.width = vGlobal.getWBtn();   
				this.setLayoutParams(params); 
				this.setBackgroundDrawable(imgOff);			
			} else {	
				innoVarGlobal vGlobal=innoVarGlobal.getInstance();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams(); 
				params.width = vGlobal.getWBtn();   
				this.setLayoutParams(params); 
				this.setBackgroundDrawable(imgOn);
			}
		// The flag is flipped after repainting. PutPort then writes the new value to the device in
		// live mode and always updates the cached port string.
		booOn=!booOn;
		psEstado.PutPort(inIdInteruptor,booOn);
		
		// Contacts never set a light flag, so they do not affect isOnAmbiente or the room
		// background.
		if (inTipoIn!=InteCtn) {			
			psEstado.setOnLuz(inIdInteruptor,booOn);
		}
		((innoAmbienteLL) this.getParent()).SetFondo(psEstado.isOnAmbiente());
	  }		
	}
	
	public void ClickBotonDime(innoPuertoIn psEstado){
		if (inTipoIn==InteDimer) {
			if (booOn) {
				innoVarGlobal vGlobal=innoVarGlobal.getInstance();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams(); 
				params.width = vGlobal.getWBtn();   
				this.setLayoutParams(params); 
				this.setBackgroundDrawable(imgOff);
				pID.setVisibility(View.INVISIBLE);				
			} else {	
				innoVarGlobal vGlobal=innoVarGlobal.getInstance();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams(); 
				params.width = vGlobal.getWBtnNivel();   
				this.setLayoutParams(params); 
				this.setBackgroundDrawable(imgOn);
				pID.setVisibility(View.VISIBLE);				
			}
		booOn=!booOn;
		// The PWM command goes to the dimmer's own port number from pID, while the cached bit that
		// is updated is this button's inIdInteruptor.
		psEstado.PutPortDimer(inIdInteruptor,pID.getNroPuerto(),booOn);
		psEstado.setOnLuz(inIdInteruptor,booOn);
		((innoAmbienteLL) this.getParent()).SetFondo(psEstado.isOnAmbiente());
	  }
	}
}
