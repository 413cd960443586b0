/*
 * Signs a user in to the home server and downloads the house configuration and its images. A
 * worker thread calls ValidarUsuario, which keeps the session cookie in innoVarGlobal, then saves
 * the XML configuration through DownloadFromUrl and records the base URL for images. Back on the
 * UI thread, a DownloadFileFromURL task reads that XML and fetches the button, zone and ambiente
 * images under a progress dialog. The cookie, IDCasa and file_url are shared by the worker thread,
 * the task and the outer activity, so the XML must be saved before the task starts.
 */
package com.quatedor.homemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.xml.xpath.XPathConstants;

import org.apache.http.util.ByteArrayBuffer;

public class innoDownloadImg extends Activity {
	
	// Progress Dialog
    private ProgressDialog pDialog;
    
    // File url to download
    private String file_url;
    /**
     * Written by doInBackground while it walks the configuration, holding the image name currently
     * being fetched.
     */
    public String stFileX;
    public static final int progress_bar_type = 0; 
    /**
     * Set back to true only in onPostExecute after the image task ends.
     */
    public boolean boTermino=true;
    innoVarGlobal vGlobal;
	EditText txtUser,txtPass;
	Button btnShowProgress;
    /**
     * House ID returned by ValidarUsuario, where 0 means the sign-in failed, and used to build the
     * download URLs.
     */
    private int IDCasa;	
    ImageView my_image;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
    	
    	this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        setContentView(R.layout.inno_download_img);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Show Progress Bar Button
        btnShowProgress = findViewById(R.id.btnProgressBar);
        
        txtUser = findViewById(R.id.txtUsr);
    	txtPass = findViewById(R.id.txtPwd);
    	
    	        
        // Prefills the fields with the last credentials that signed in successfully, stored under
        // UserName and Password, or empty strings the first time.
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        String userName = sharedPref.getString("UserName", "");
        String userPass = sharedPref.getString("Password", "");
        txtUser.setText(userName);
        txtPass.setText(userPass);
        
        vGlobal = innoVarGlobal.getInstance();
        
        // The launching intent must carry a FirstRun extra; without one, getString returns null
        // and equals throws.
        if ( getIntent().getExtras().getString("FirstRun").equals("OK")){
        	
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

    		// set title
    		alertDialogBuilder.setTitle("Bienvenido");

    		// set dialog message
    		alertDialogBuilder
    				.setMessage(vGlobal.CnsMensajeFR)
    				.setCancelable(false)
    				.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog,int id) {				
    				                // sign-in and downloads use the network, which Android forbids on the UI thread
    				                new Thread(new Runnable() {
    				                public void run() {
    				                try {
    				                        				                        	
    				                    // validar Usuario    				                    	
    				                    IDCasa = ValidarUsuario(vGlobal.Udefault,vGlobal.Pdefault);
    				                    
    				                    if (IDCasa !=0){
    				                                    
    				                            file_url = vGlobal.getHomeURL() + "download/" + IDCasa + "?filename=" + vGlobal.getNameXML();
    				                        
    				                            Log.e("Direccion de SmarDomo..",file_url);
    				                                    DownloadFromUrl(file_url,vGlobal.getPathNameXML());
    				            	
    				                                    // Base URL that BajarImages prefixes to each image
    				                                    // name, so it must be stored before the task is
    				                                    // started.
    				                                    vGlobal.setUrlDown(vGlobal.getHomeURL() + "download/" + IDCasa + "?filename=");
    				                                    
    				                                    // The AsyncTask is created and executed on the UI
    				                                    // thread because execute must be called from there.
    				                                    runOnUiThread(new Runnable() {
    				                                    public void run() {
    				                                    // starting new Background Async Task
    				                                    DownloadFileFromURL downLoadImg = new DownloadFileFromURL();
    				                                    downLoadImg.execute("");
    				                                    }
    				                                    });
    				                    }              
    				                    else{
    				                            MostrarMensaje("Error en Autenticacion intentelo nuevamente...");
    				                    }
    				                    
    				                    
    				            } catch (Exception e) {
    				                    MostrarMensaje("Error en Autenticacion intentelo nuevamente..." + e.getMessage());
    				                    e.printStackTrace();
    				            } 
    				                }
    				                }).start();
    				            
    							}
    						})
    				.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog,int id) {
    								// if this button is clicked, just close
    								// the dialog box and do nothing
    								dialog.cancel();
    							}
    						});

    		// create alert dialog
    		
    		AlertDialog alertDialog = alertDialogBuilder.create();

    		// show it
    		alertDialog.show();
        	
        }
        
        // Button Click event
        btnShowProgress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
        
            	// validar usuario
            	if (txtUser.getText().toString().equals("") || txtPass.getText().toString().equals("")){
            		Toast.makeText(getApplicationContext(), "Error en Autenticacion intentelo nuevamente...",Toast.LENGTH_LONG).show();
            	}else{
            	
                // The text is read on the UI thread and copied into finals, so the worker thread
                // never touches the EditText views.
                final String stUsuario=txtUser.getText().toString(), stClave=txtPass.getText().toString();
                // sign-in and downloads use the network, which Android forbids on the UI thread
                new Thread(new Runnable() {
                public void run() {
                try {
                        				                        	
                    // validar Usuario    				                    	
                    IDCasa = ValidarUsuario(stUsuario,stClave);
                    
                    // Credentials are saved only after the server returned a non-zero house ID.
                    if (IDCasa !=0){
                    	
                    	// guardar usuario si fue correcto    				                    	
                        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor sharedEditor = sharedPref.edit();
                        sharedEditor.putString("UserName", stUsuario);
                        sharedEditor.putString("Password", stClave);
                        // commit writes synchronously, which is acceptable here because this runs
                        // on the worker thread.
                        sharedEditor.commit();                   	   
                    	// fin de guardar usuario                    	
                        
                        file_url = vGlobal.getHomeURL() + "download/" + IDCasa + "?filename=" + vGlobal.getNameXML();
                
                        Log.e("Direccion de SmarDomo..",file_url);
                            DownloadFromUrl(file_url,vGlobal.getPathNameXML());
    	
                            vGlobal.setUrlDown(vGlobal.getHomeURL() + "download/" + IDCasa + "?filename=");
                            
                            runOnUiThread(new Runnable() {
                            public void run() {
                            // starting new Background Async Task
                            DownloadFileFromURL downLoadImg = new DownloadFileFromURL();
                            downLoadImg.execute("");
                            }
                            });
                    }              
                    else{
                            MostrarMensaje("Error en Autenticacion intentelo nuevamente...");
                    }
                    
                    
            } catch (Exception e) {
                    MostrarMensaje("Error en Autenticacion intentelo nuevamente..." + e.getMessage());
                    e.printStackTrace();
            }           
                }
                }).start();
            	}
            }
        }); 
    }
    
 
	// el Toast debe mostrarse en el hilo de la interfaz
	private void MostrarMensaje(final String stMensaje) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), stMensaje,Toast.LENGTH_LONG).show();
			}
		});
	}

	// hace un GET y devuelve el cuerpo de la respuesta
	public static synchronized String doRequest(String urlRequest) throws Exception 
	{
	// Sends a plain GET without the session cookie and returns the body with every line ended by a
	// newline.
	URL url = new URL(urlRequest);
	HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	urlConnection.setRequestMethod("GET");	
	return convertStreamToString(urlConnection.getInputStream());
	}	
	
	/**
	 * Sends the user and password as query parameters and scans the reply line by line for the
	 * house ID.
	 */
	private int ValidarUsuario(String Usuario,String Password) throws Exception{
		
        // The one-argument URLEncoder.encode uses the platform default charset to escape the
        // credentials.
        String stAux = vGlobal.getHomeURL() + "files?usr=" + URLEncoder.encode(Usuario)+"&pwd=" + URLEncoder.encode(Password);
        Log.e("url", vGlobal.getHomeURL() + "files");
		URL url = new URL(stAux);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Reading a header makes the connection, and the Set-Cookie value is kept so later
        // downloads can send it back as Cookie.
        vGlobal.setCookie(urlConnection.getHeaderField("Set-Cookie"));
        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        String line;
    	int inResul=0;
    	try {
	     while ((line = reader.readLine()) != null) {
	    	 // A NO_ACCESS line ends the scan at once and returns 0, even if an ID line came
	    	 // earlier.
	    	 if (line.contains("NO_ACCESS")){
	    		 return inResul; 
	    	 }
	    	 
    		 Log.e("ID",line);
	    	 if (line.contains("ID:")){
	    		 Log.e ("ID" ,line.substring(line.indexOf(":")+1, line.indexOf("<")));
	    		 // The ID is the text between the first colon and the first less-than sign, so a
	    		 // line "ID:42<br>" gives 42. A later ID line overwrites an earlier one, and a
	    		 // line without a less-than sign makes substring throw.
	    		 inResul=Integer.valueOf(line.substring(line.indexOf(":")+1, line.indexOf("<")));
	    	 }
	     }
    	} finally {
    		reader.close();
    	}
	     
	     // A reply with neither NO_ACCESS nor an ID line also returns 0, which callers treat as
	     // failed authentication.
	     return inResul;		 		
		
		
	}
  
	
	/**
	 * Joins the stream's lines, each followed by a newline, and closes the stream after the last
	 * line.
	 */
	private static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        is.close();
        return sb.toString();
    }


/**
 * Downloads with the session cookie and stores the body at fileName. Callers use it for the XML
 * configuration.
 */
public void DownloadFromUrl(String imageURL, String fileName) throws IOException {  //this is the downloader method
    try {
        URL url = new URL(imageURL);
        File file = new File(fileName);

        long startTime = System.currentTimeMillis();
        Log.d("ImageManager", "download begining");
        Log.d("ImageManager", "download url:" + url);
        Log.d("ImageManager", "downloaded file name:" + fileName);
        /* Open a connection to that URL. */
        URLConnection ucon = url.openConnection();

        ucon.setRequestProperty("Cookie", vGlobal.getCookie());
        /*
         * Define InputStreams to read from the URLConnection.
         */
        InputStream is = ucon.getInputStream();
        // The body is read one byte at a time into a growable buffer that starts at 50 bytes, so
        // the whole file is held in memory.
        BufferedInputStream bis = new BufferedInputStream(is);

        /*
         * Read bytes to the Buffer until there is nothing more to read(-1).
         */
        ByteArrayBuffer baf = new ByteArrayBuffer(50);
        int current = 0;
        try {
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
        } finally {
            bis.close();
        }

        /* Write the bytes read to the file. */
        FileOutputStream fos = new FileOutputStream(file);
        // The file is opened only after the whole body was read, so a failed read leaves any
        // earlier copy of the file untouched.
        try {
            fos.write(baf.toByteArray());
        } finally {
            fos.close();
        }
        Log.d("ImageManager", "download ready in"
                        + ((System.currentTimeMillis() - startTime) / 1000)
                        + " sec");

    } catch (IOException e) {
        Log.d("ImageManager", "Error: " + e);
        // The error is logged and rethrown, so the caller's catch shows the authentication error
        // toast and the image task is never started.
        throw e;
    }

}
 

/**
 * Inner class that uses the activity's fields and dialog methods. It runs the image downloads in
 * doInBackground and reports progress to pDialog on the UI thread.
 */
class DownloadFileFromURL extends AsyncTask<String, String, String> {
	
    /**
     * Destination of the current download, also shown as the dialog message in onProgressUpdate.
     */
    public String stPath;

	/**
     * Before starting background thread
     * Show Progress Bar Dialog
     * */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Triggers onCreateDialog for progress_bar_type, which builds pDialog before any progress
        // is published.
        showDialog(progress_bar_type);
    }
    
	/**
	 * Copies one URL to stPath in 1024-byte chunks and publishes the percentage done after each
	 * chunk.
	 */
	protected void BajarBackground(String stUrl)
	{
		try 
		{ 
			// Create a URL for the desired page     
			URL url = new URL(stUrl);
			Log.e("sitio : ", " " + stUrl);
			URLConnection conection = url.openConnection();
			conection.setRequestProperty("Cookie", vGlobal.getCookie());

            // The percentage below depends on the server sending a Content-Length.
            int lenghtOfFile = conection.getContentLength();

                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(conection.getInputStream(), 8192);
                    try {

                    // Output stream to write file
                    OutputStream output = new
                                    FileOutputStream(stPath);
                    try {

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                            // Running total for the percentage, so with a length of 2048 the first
                            // full chunk publishes 50 and the second publishes 100.
                            total += count;
                            // publishing the progress....
                            // After this onProgressUpdate will be called
                            publishProgress(""+(int)((total*100)/lenghtOfFile));

                            Log.e("Tamanio Total ", " " + lenghtOfFile);
                            Log.d("Cargando la Image" + stPath , " Tamanio "    + total);

                            // writing data to file
                            output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams, also when the download fails
                    } finally {
                    // Both streams are closed in finally blocks, so a failed transfer still
                    // releases the file and the connection.
                    output.close();
                    }
                    } finally {
                    input.close();
                    }

		} catch (final Exception e) 
		{
			// Errors are toasted and swallowed, so one failed image does not stop the remaining
			// downloads in doInBackground.
			MostrarMensaje(e.getMessage());
			Log.e("Error: ", e.getMessage());
		} 
	}
	protected void BajarBotones(String stFileX)
	{
		// Button images come from a fixed URL base and are kept in the same folder as the house
		// images.
		file_url = vGlobal.getUrlBotones() + stFileX;
		stPath = vGlobal.getPathHomeImages() + stFileX;		
		Log.i ("Boton : " , stFileX);
		if (!isInsideFolder(vGlobal.getPathHomeImages(), stPath)) {
			Log.e("Error: ", "Nombre de archivo invalido " + stFileX);
			return;
		}
		//Bajar si no lo tengo ya								    	
		File f= new File(stPath);
		// A button image is fetched only when no file of that name exists yet, so the first copy
		// is kept.
		if (!f.exists()){	                            	
			BajarBackground(file_url);
		}		
	}
	protected void BajarImages(String stFileX)
	{
		// House images use the base stored after sign-in and are downloaded again every time,
		// overwriting older copies.
		file_url = vGlobal.getUrlDown() + stFileX;
        stPath = vGlobal.getPathHomeImages() + stFileX;
        Log.i ("Images : " , stFileX);
        // An empty name gives a stPath that resolves to the folder itself, which is not inside it,
        // so that name is logged and skipped.
        if (!isInsideFolder(vGlobal.getPathHomeImages(), stPath)) {
            Log.e("Error: ", "Nombre de archivo invalido " + stFileX);
            return;
        }
        BajarBackground(file_url);
	}	

	// comprueba que el archivo destino quede dentro de la carpeta de imagenes
	private boolean isInsideFolder(String stBase, String stTarget)
	{
		// Compares canonical paths, so ".." parts and links are resolved before the check, and an
		// IOException counts as outside the folder.
		try {
			// A null or empty base is treated as the current directory.
			String base = new File((stBase == null || stBase.isEmpty()) ? "." : stBase).getCanonicalPath();
			String target = new File(stTarget).getCanonicalPath();
			// The trailing separator stops a sibling folder from matching. With base "/a/img",
			// "/a/img2/x.png" does not start with "/a/img/" and is rejected.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

    /**
     * Downloading file in background thread
     * */
    @Override
    protected String doInBackground(String... f_url) {
            // XPath positions start at 1, so each list of nodes is walked from index 1 upward.
            int inIndex=1;
            XPathReader leerX = new XPathReader();
            String strDownAll;

            // Descarga TODO
            strDownAll= (String) leerX.read ("/SmartDomoConfig/Common/" + vGlobal.CnsDownAll , XPathConstants.STRING);
                     // These five button images are always requested, whatever the configuration
                     // lists.
                     BajarBotones ("bt_desk.png");
                    BajarBotones ("bt_dining.png");
                    BajarBotones ("bt_living.png");
                    BajarBotones ("bt_room.png");
                    BajarBotones ("bt_suit.png");

           stFileX=  (String) leerX.read ("/SmartDomoConfig/Zona[" + inIndex + "]/ImgZona", XPathConstants.STRING);

           // A missing node reads as an empty string, so the loop stops at the first Zona without
           // an ImgZona.
           while (!stFileX.equals(""))
               {
            	   BajarImages(stFileX);
            	   inIndex++;
                   stFileX=  (String) leerX.read ("/SmartDomoConfig/Zona[" + inIndex +"]/ImgZona", XPathConstants.STRING);
               }
           inIndex=1;
           // Each Ambiente gives an On and an Off image. The loop stops at the first Ambiente
           // whose On image is empty, whether or not it has an Off image.
           stFileX=  (String) leerX.read ("/SmartDomoConfig/Ambiente[" +inIndex +"]/ImgAmbienteOn", XPathConstants.STRING);                   
           while (!stFileX.equals(""))
           { 	
        	   BajarImages(stFileX);      	   
        	   Log.i ("Bajando : ",stFileX);
            	   // stFileX is reused for the Off image before the index moves on to the next On
            	   // image.
            	   stFileX=  (String) leerX.read ("/SmartDomoConfig/Ambiente[" +inIndex +"]/ImgAmbienteOff", XPathConstants.STRING);
            	   BajarImages(stFileX);
            	   Log.i ("Bajando : ",stFileX);
         	
            	   inIndex++;        	   
                       stFileX=  (String) leerX.read ("/SmartDomoConfig/Ambiente[" +inIndex +"]/ImgAmbienteOn", XPathConstants.STRING);
               }
           // The result is always null, so onPostExecute receives null as its file_url.
           return null;
    }

    /**
     * Updating progress bar
     * */
    @Override
    protected void onProgressUpdate(String... progress) {
    	
        // setting progress percentage
        pDialog.setProgress(Integer.parseInt(progress[0]));
        // Shows the destination path of the file that published this percentage.
        pDialog.setMessage(stPath);
   }

    /**
     * After completing background task
     * Dismiss the progress dialog
     * **/
    @Override
    protected void onPostExecute(String file_url) {
        
    	// dismiss the dialog after the file was downloaded
        dismissDialog(progress_bar_type);
    	Toast.makeText(getApplicationContext(), "Configuracion Cargada Correctamete",Toast.LENGTH_LONG).show();
        // Reached when doInBackground returns, even if some images failed, because BajarBackground
        // swallows its errors.
        boTermino=true;

    }

}
    
	/**
	 * The activity keeps the dialog it returns here, so later showDialog calls with the same ID
	 * reuse it. It is a horizontal bar from 0 to 100 that can't be cancelled, and unknown IDs
	 * return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case progress_bar_type:
	        pDialog = new ProgressDialog(this); 
	        pDialog.setMessage("Actualizando Configuracion Por favor espere...");
	        pDialog.setIndeterminate(false);
	        pDialog.setMax(100);
	        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        pDialog.setCancelable(false);
	        pDialog.show();

	        return pDialog;
	    default:

	        return null;
	    }
	}



}
