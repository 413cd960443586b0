/*
 * Routes innoInterruptor clicks with the shared innoPuertoIn. Type 2 goes to ClickBotonDime, and
 * every other type, including 1 and 3, goes to ClickLuz.
 */
package com.quatedor.homemanager;

import android.view.View;

public class OnClickListenerIn implements View.OnClickListener {

	final int InteLuz=1;
	final int InteDimer=2;
	final int InteCtn=3;
	innoPuertoIn inEstado ; 
	
	public OnClickListenerIn(innoPuertoIn psEstado) {
		this.inEstado=psEstado;
		
	}

	
	@Override
	public void onClick(View v) {
		innoInterruptor aux =  (innoInterruptor) v;
		if (aux.getInTipoIn()==InteDimer)
			aux.ClickBotonDime(inEstado);
		else
			aux.ClickLuz(inEstado);		
	}

}
