/*
 * Drives a controller through a line-based text protocol over TCP. Each command method writes a
 * CRLF-terminated command, flushes it, then reads a fixed number of reply lines from the shared
 * reader. Replies are consumed by count, not by content, so a method that reads too few or too
 * many lines shifts every later reply. Calls on one instance share pw and br and must not
 * interleave. The String constructor connects and skips the greeting, and close sends "exit" and
 * releases the streams.
 */
package com.quatedor.homemanager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ID1000A {
	
	private String serverIPname = "192.168.100.254";
    /**
     * 23 is the standard telnet port.
     */
    int serverPort =23;
    private Socket sock = null;
    private Writer pw = null;
    private BufferedReader br =null;
    
    
    String mensaje = "nijao\r\n\r\n.................";
    
	/**
	 * Compared with startsWith against the text after the colon, to detect the controller
	 * rejecting a parameter.
	 */
	private String unknownPar="Parametro desconocido";
	
	/**
	 * Returned by readPort(String, char) in place of the rejection text.
	 */
	private String nullString="00000000";

	
	public ID1000A() throws IOException
	{
	}

	// Constructor de la clase ID1000A
	public ID1000A(String ip) throws IOException {		
		this.serverIPname = ip;		
		OnConexion();
    }
	
	// Verifica que la direccion del servidor (Domotica) se pueda resolver
	public boolean IsConexionOk() throws IOException
	{
		// Name resolution happens when the address is built. This only checks that the host
		// resolves and opens no connection.
		InetSocketAddress endPoint= new InetSocketAddress(serverIPname, serverPort);
		boolean boResul=endPoint.isUnresolved();
		return !boResul;
		
	}
	
	// Crea un socket y se conecta con el ID1000A
	private void OnConexion() throws IOException
	{
		// Conexion con el servidor
        sock = new Socket();
        // Waits at most 3000 ms, otherwise it throws SocketTimeoutException.
        sock.connect(new InetSocketAddress(serverIPname, serverPort), 3000);
        
        
		// If stream setup or the greeting read fails, the socket is closed before the exception is
		// rethrown so it is not left open.
		try{
			
			sock.setKeepAlive(true);
	        pw = new BufferedWriter(new OutputStreamWriter(sock.getOutputStream(), "UTF-8"));
	        br  = new BufferedReader(new InputStreamReader(sock.getInputStream()));
	
		    //leer mensaje de bienvenida y log in
	        System.out.println("TR: "+ br.readLine()); 
	        System.out.println("TR: "+ br.readLine());
	        
		}catch (IOException e){
			sock.close();
			throw e;
		}
	}

	
	// Metodo para cerrar la conexion de este socket
	public void close() {
		// Sends "exit" before closing. If any step fails, the socket is still closed in the catch
		// block.
		try {
			pw.write("exit\r\n");
	        //luego enviamos el buffer al medidor
	     	pw.flush();
			pw.close();
	        br.close();
	        sock.close();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				sock.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
	}

	@Deprecated
//  Ecribe un 1 o 0 dentro del puerto A
	public String writePort(int portA,int bit,boolean biton) throws IOException {
		try {
			String rst ="s";
			if (!biton)
			   rst = "c";
		
            // For example, writePort(3, 5, true) sends "port w i 3 5 s", and false sends "c". The
            // method then reads two reply lines and returns readPort's result, or null if the
            // sleep is interrupted.
            pw.write("port w i " + portA + " " + bit + " " + rst + "\r\n");
	        //luego enviamos el buffer al medidor
	     	pw.flush();
            Thread.sleep(400);
            System.out.println("TR: "+ br.readLine());
            System.out.println("TR: "+ br.readLine());
            
            return readPort(portA);
            
            
        } catch (InterruptedException e) {
		}
		
		return null;
	}


    @Deprecated
	public String readPort(int portA) throws IOException
	{			
        try {
			pw.write("port r i "+portA+"\r\n");
			//luego enviamos el buffer al medidor
		 	pw.flush();	
			// The reply is read as three lines, and the value is the text after the first colon on
			// the middle line.
			Thread.sleep(100);
	        br.readLine();
	        String status = br.readLine();
			br.readLine();
			return status.split(":")[1] ;	        
	    } catch (InterruptedException e) {
				e.printStackTrace();
		}        
	    return null;
			
	}

    public String  writePort(String portNr,int pinNr, boolean on, char portType) throws IOException, InterruptedException
    {
        String  rst = "s"; if (!on) rst = "c";
        // A literal "2" is prepended to portNr, so ("1", 4, false, 'o') sends "port w o 21 4 c".
        // The method always returns an empty string.
        pw.write("port w " + portType + " 2" + portNr + " " + 
           pinNr + " " + rst + "\r\n");
            //luego enviamos el buffer al medidor
         pw.flush();   
        Thread.sleep(400);
        System.out.println("TR: " + br.readLine());
        System.out.println("TR: " + br.readLine());
        return "";
    }

    // Escribe en el Pwm
    public void WritePwm(int NrPwm,boolean biton) throws IOException, InterruptedException
    {			
        String rst = "1"; if (!biton) rst = "0";
        // For example, WritePwm(3, true) sends "pwm 1 3", and then one reply line is read.
        pw.write("pwm "+rst+" "+String.valueOf(NrPwm)+"\r\n");
	    pw.flush();   
        br.readLine();
        
    }
 
    // Lee el estado del puerto especificado
    public String  readPort(String portNr,char portType) throws IOException
    {
        try{
        	pw.write("port r "+portType+" "+portNr+"\r\n");
            //luego enviamos el buffer al medidor
         	pw.flush();   
        	Thread.sleep(100);
	        br.readLine(); 
	        String status =br.readLine();
	        
	        
	        br.readLine();
           
            String[] tmp=status.split(":");
            // A rejected parameter yields "00000000", otherwise the raw text after the colon is
            // returned.
            return tmp[1].startsWith(unknownPar)? nullString:tmp[1]; 
	        
	    } catch (InterruptedException e) {
				e.printStackTrace();
		} 
		
     
        return null;
    }
    
    
	public void ACon(String airNO) throws IOException{
		// Sends "ac 1 <airNO>" and reads no reply line.
		pw.write("ac 1 "+airNO+"\r\n");
		pw.flush();   
	}

	public void ACConfigure(String airNO,int level, int fan, char chSwing) throws IOException {

		// Quita los ceros a la izquierda del numero de aire
		String sinCeros= airNO.replaceFirst("^0*", "");
		// Leading zeros are stripped, so "007" becomes "7", while "000" becomes "" and then "0".
		// With level 24, fan 2 and swing '1', this sends "ac s 7 24 2 1" and consumes two reply
		// lines.
		String nroAire= (sinCeros.isEmpty()?"0":sinCeros);
		pw.write("ac s "+nroAire+" "+level+" "+ fan +" " +chSwing +"\r\n");
		pw.flush();   
		br.readLine();
		br.readLine();
		
	}

	public int GetDimer(int NrPwm) throws IOException {
		pw.write("pwm r "+ NrPwm + "\r\n");
		//luego enviamos el buffer al medidor
     	pw.flush();
        br.readLine();
        String status = br.readLine();
        br.readLine(); 
        
        
        String[] tmp=status.split(":");
            
		// Returns 0 on a rejected parameter. Non-numeric text makes Integer.valueOf throw
		// NumberFormatException.
		return (tmp[1].startsWith(unknownPar))? 0:Integer.valueOf(tmp[1]);
	}
	

    public void PutDimer(int NrPwm,int level) throws IOException
    {			
        // For example, (2, 80) sends "pwm s 2 80" and consumes one reply line.
        pw.write("pwm s "+ NrPwm +" "+ level +"\r\n");
            //luego enviamos el buffer al medidor
        pw.flush();   
        br.readLine();
    }
	
	public void ACoff(String airNO) throws IOException {

		// Sends "ac 0 <airNO>" and reads no reply line.
		pw.write("ac 0 "+airNO+"\r\n");
		pw.flush(); 

	}
	
	
	

	public ACStatus readTemp(String airNO) throws IOException 
	{		

		 ACStatus stat= new ACStatus();
		
		  
        pw.write("ac r " + airNO + "\r\n");
        pw.flush(); 
 	

        // Reply layout: the first line is skipped, the second is the on flag, the third holds
        // setpoint, fan and swing, the fourth is the room temperature, and the fifth is discarded.
        br.readLine();        
        stat.setOn( br.readLine());
        stat.parseCurTemp( br.readLine()); 		
        stat.parseTempRoom(br.readLine());
		br.readLine();

        return stat;		

	}
}
