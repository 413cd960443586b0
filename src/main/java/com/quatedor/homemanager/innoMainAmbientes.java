/*
 * An Activity that shows one room page, chosen by the "nroPage" extra. It reads the room count,
 * the demo flag and the server address from the XML configuration through XPathReader. When the
 * configuration asks for live mode, it tests the server by opening and closing an ID1000A
 * connection; if that fails, it switches to demo and shows an alert. It then builds an
 * innoAmbienteLL for a page in range, or otherwise shows a plain layout and a toast.
 */
package com.quatedor.homemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import java.io.IOException;

import javax.xml.xpath.XPathConstants;

public class innoMainAmbientes extends Activity {
	
	private innoVarGlobal vGlobal=innoVarGlobal.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The intent must carry extras holding "nroPage" as a decimal string; getExtras returns
		// null without extras, and a non-numeric value makes parseInt throw.
		Bundle extras = getIntent().getExtras();		
		String stNroPage=extras.getString("nroPage");	
		XPathReader leerX=new XPathReader();
		String stNroAmb=(String)leerX.read("/SmartDomoConfig/Common/NroAmbientes", XPathConstants.STRING);
		String stModo=(String)leerX.read("/SmartDomoConfig/Common/DemoMode", XPathConstants.STRING);
		String stIpSvr=(String)leerX.read("/SmartDomoConfig/Common/"+vGlobal.CnsIpAddress, XPathConstants.STRING);
		// Verifica Modo de Trabjo Automatizado o Demo
			if (stModo.equals("0")) {
				try {
					vGlobal.chModoDemo='9';
					ID1000A vIO= new ID1000A(stIpSvr);	
					vIO.close();
				} catch (IOException ie) {
					vGlobal.chModoDemo='1';
						// setup the alert builder
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setTitle("Modo Demo");
					alertDialogBuilder.setMessage(vGlobal.CnsMensajeDemo)
						.setCancelable(false)
						.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							  }
							});
						// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();
				}
			}
			boolean boModo;
		// Live mode is used only when the configuration asks for it and the connection test did
		// not fall back; this flag is handed to innoAmbienteLL.
		if (stModo.equals("0")  && vGlobal.chModoDemo!='1'){ 
			boModo=true;
		} else{
			boModo=false;
		}
		
		int linNroAmbientes=Integer.parseInt(stNroAmb);
		int linNroPage=Integer.parseInt(stNroPage);
		Log.e("cargardo Ambiente",stNroPage);
		// Pages are 1-based: with NroAmbientes at 3, pages 1 to 3 load, while 0 or 4 show the
		// fallback layout and the toast.
		if (linNroPage>0 && linNroPage <=linNroAmbientes) {
			innoAmbienteLL Ambiente = new innoAmbienteLL(this,linNroPage,boModo,leerX);
			Ambiente.UpdateFondo();	
			setContentView(Ambiente);				
		} else {
			setContentView(R.layout.inno_main_ambiente);
			Toast objMensaje=Toast.makeText(this,"Numero "+stNroPage+" de Ambiente no Existe ",Toast.LENGTH_SHORT);
			objMensaje.show();
		}
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}	
}
