/*
 * Routes clicks from innoInAire views to the handler matching the view's button type, passing each
 * handler the shared innoPuertoAc given at construction. Types 1, 2, 3, 4 and 6 have handlers, and
 * every other type, including 5, is ignored.
 */
package com.quatedor.homemanager;

import android.view.View;

public class OnClickListenerAc implements View.OnClickListener {

	final int CnsAcOn=1;
	final int CnsAcFan=2;
	final int CnsAcTmpUp=3;
	final int CnsAcTmpDwn =4;
	final int CnsAcBtnSwn=6;	
	innoPuertoAc inPuertoEstado ; 
	
	
	public OnClickListenerAc(innoPuertoAc inPAc) {
		this.inPuertoEstado=inPAc;
		
	}

	
	@Override
	public void onClick(View v) {
		// Any view that is not an innoInAire throws ClassCastException here.
		innoInAire aux =  (innoInAire) v;
		switch (aux.getTipoBoton()) {
		case CnsAcOn:
			aux.onClick(inPuertoEstado);
			break;
		
		case CnsAcFan:
			aux.fanClik(inPuertoEstado);
			break;

		case CnsAcTmpUp:
			aux.tmpUpClik(inPuertoEstado);
			break;

		case CnsAcTmpDwn:
			aux.tmpDwnClik(inPuertoEstado);
			break;

		case CnsAcBtnSwn:
			aux.onClickSwing(inPuertoEstado);
			break;

		default:
			break;
		}
	

	}

}
