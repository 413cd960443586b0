package com.quatedor.homemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;

/**
 * Start screen. It stores the app path and screen size globally, then either launches the image
 * download on first run or shows the zones from the XML file.
 */
public class MainActivity extends Activity {
	private ProgressDialog pDialog;
	private ViewPager vp;
	private innoZonaPA adapter;
	private innoVarGlobal vGlobal =innoVarGlobal.getInstance();
	
	// Id del dialogo de progreso
	public static final int progress_bar_type = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Fija la orientacion horizontal
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// Mantiene la pantalla encendida y oculta la barra de titulo
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView, or Android throws because content was already added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// Almacena la Ruta en donde se encuentra la aplicacion en una variable Global
		vGlobal.setPathApp(getFilesDir().getAbsolutePath());
		
		// Permite guarda el alto y el ancho del la ventana
		int statusBarHeight = getStatusBarHeight();
	    vGlobal.setScrWidth(getWindowManager().getDefaultDisplay().getWidth());
 		// The stored height leaves out the status bar: an 800 px display with a 50 px bar stores
 		// 750.
 		vGlobal.setScrHeight(getWindowManager().getDefaultDisplay().getHeight()-statusBarHeight);
 		vGlobal.setContext(this);

 		
 		// Criterio para determinar si la aplicacion es la primera vez que se inicia
		String stPath = vGlobal.getPathHomeImages();
		File myFilesDir = new File(stPath); // Obtenemos el folder en donde se crea la carpeta
		boolean boFirstRun=false;
		
		// A first run is detected only by the images folder being missing; an existing but empty
		// folder skips the download.
		if ( !myFilesDir.isDirectory() ) // Si el directorio no existe entonces se procede a crear la carpeta
        	   boFirstRun=true;
		if  (boFirstRun)
		{	
		
        	   // If the folder cannot be created, only the toast appears and the layout stays
        	   // empty.
        	   if (!myFilesDir.mkdirs())		   
        	   	{   Toast.makeText(getApplicationContext(),"No Es Posible Crear La Carpeta:"+ stPath, Toast.LENGTH_LONG).show();
        	   		Log.e("Error Creando Carpeta", "No se tiene permisos "+ vGlobal.getPathHome());
        	   	
        	   	}
        	   else
        	   {							       	  
        	   		Bundle bundle = new Bundle();
				    // "OK" marks a first run for innoDownloadImg; the menu's home entry sends
				    // "NO".
				    bundle.putString( "FirstRun", "OK" );
				    Intent intent = new Intent(this, innoDownloadImg.class);
				    intent.putExtras( bundle );				    				    
				    startActivity(intent);       	   			
        	   }					

		}	
		else
		{
			File  myFilesXML= new File(vGlobal.getPathNameXML());
			// The pager is set up only when the XML file exists; otherwise vp and adapter stay
			// null.
			if (myFilesXML.isFile())
			{			
				vp = findViewById(R.id.vpZonas);
				adapter = new innoZonaPA(this);
				vp.setAdapter(adapter);
			}	
			else
			{
				Toast.makeText(getApplicationContext()," No existe al Archivo:"+ vGlobal.getPathNameXML(), Toast.LENGTH_LONG).show();			
			}		
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	     // Handle item selection
		 boolean bo=true;
		
	     switch (item.getItemId()) {
	         
	         case R.id.home:
	        	 
	        	 	Bundle bundle = new Bundle();
	        	 	bundle.putString( "FirstRun", "NO" );
				    Intent intent = new Intent(this, innoDownloadImg.class);
				    intent.putExtras( bundle );				    				    
				    startActivity(intent);
	        	 
	        	 
	              break;
	              
	         case R.id.about:
	        	 AlertDialog.Builder About = new AlertDialog.Builder(this);
	        	 About.setView(getLayoutInflater().inflate(R.layout.about, null));
	        	 About.show();
	        	 
	         break;
	     
	         case R.id.exit:
	        	 finish();
	        	 break;
	         default:
	        	 bo= super.onOptionsItemSelected(item);
	         break;
	     }
	     return bo;
	 }
	
	public int getStatusBarHeight() {
	      int result = 0;
	      // Looks up the platform dimension and returns 0 when the id is not found.
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      }
	      return result;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
        switch (id) {
        // Only progress_bar_type creates a dialog; any other id returns null.
        case progress_bar_type: // we set this to 0
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Actualizando Configuracion Por favor espere...");
            pDialog.setIndeterminate(true);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(true);
            pDialog.show();
            return pDialog;
        default:
            return null;
        }
    }
	
}
