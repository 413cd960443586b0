/*
 * Opens innoMainAmbientes from the stored context, passing the clicked view's tag as the "nroPage"
 * extra.
 */
package com.quatedor.homemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class OnClickListenerBtn implements View.OnClickListener{
	
	//Contexto de la actividad
    private Context act_parent;


	  
	public OnClickListenerBtn(Context mycontext) {
	    this.act_parent = mycontext;
	  }
	
	@Override
	public void onClick(View v) {
		// The tag must be non-null, and its toString becomes the page, so an Integer tag 3 gives
		// "3".
		ShowArea(v.getTag().toString());
		
	}
	
	
	public void ShowArea(String NroPage){		   
		        
		        Bundle bundle = new Bundle();
		   	    bundle.putString( "nroPage", NroPage );
		   	    Intent newACtivity = new Intent(act_parent, innoMainAmbientes.class);
		   	    newACtivity.putExtras( bundle );
		   	    
		   	 act_parent.startActivity(newACtivity);
	        
	    }
	
	

}
