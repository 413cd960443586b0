/*
 * Keeps one air conditioner's state in an ACStatus and sends commands to a port on the server at
 * stIpSvr. Each command opens its own ID1000A connection and closes it in finally. With boModo
 * false, no connection is made: the getters return the fixed defaults, and the setters change only
 * local state. IOExceptions are printed and swallowed, so callers cannot tell a failed command
 * from a successful one.
 */
package com.quatedor.homemanager;

import java.io.IOException;

public class innoPuertoAc {
	private String stNroPuerto;
	private String stIpSvr;
	private boolean onAc;
	private ACStatus AireStat;
	private boolean boModo;

	public innoPuertoAc(String stNroPuerto,String StIp,boolean pModo) {
		this.stNroPuerto=stNroPuerto;	
		this.stIpSvr=StIp;
		this.boModo=pModo; 
		// Fixed local status so the getters work without a device, or when reading it fails; onAc
		// keeps its default false.
		AireStat=new ACStatus();
		AireStat.setOn("#20:"+"00000000");
		AireStat.parseCurTemp("#21:"+"25"+" "+"2"+" "+"0");
		AireStat.parseTempRoom("#22:"+"32.5");
		// In live mode the device is read at once, and AireStat may be replaced by the reply.
		if (boModo) {
			GetPort();
		}
	}
	
	public boolean isOnAc() {
		return onAc;
	}

	public void setOnAc(boolean onAc) {
		this.onAc = onAc;
	}

	public String getIpSvr() {
		return stIpSvr;
	}

	public void setIpSvr(String stIpSvr) {
		this.stIpSvr = stIpSvr;
	}

	public int getTmpObj() {
		return AireStat.getTempObj();
	}

	public void setTmpObj(int TmpObj) {
		AireStat.setTempObj(TmpObj);
	}

	public int getTmpRoom() {
		return AireStat.getTempRoom();
		}

	public char getTogle() {
		return AireStat.getTogle();
	}

	public void setTogle(char togle) {
		AireStat.setTogle(togle);
	}
	
	public String getNroPuerto() {
		return stNroPuerto;
	}


	public void setCurrFan(int currFan) {
		AireStat.setCurrFan(currFan);
	}

	public int getCurrFan() {
		return AireStat.getCurrFan();
	}

	public void setNroPuerto(String stNroPuerto) {
		this.stNroPuerto = stNroPuerto;
	}		

	/**
	 * If reading fails, AireStat keeps its previous value and onAc is still taken from it.
	 */
	public void GetPort(){
		if (boModo) {
			try {	
				ID1000A vIO=new ID1000A(stIpSvr);
				try {
					AireStat=vIO.readTemp(stNroPuerto);
				} finally {
					vIO.close();
				}
			}  catch (IOException e) {
			 e.printStackTrace();
			}		
		setOnAc(AireStat.IsOn());
		} else {		
			setOnAc(false);
		}		
	}	

	/**
	 * Called with char arguments, these are boxed to Character and unboxed on assignment.
	 */
	public  static <T> T iif(boolean booCondition, T truePart, T falsePart){
		return (booCondition)?truePart:falsePart;
	}
	
	public void PutFan(int fan){
		try {			
			if (boModo) {								
				char ltogle;				
				// The swing code sent to the device is '0' for a 't' or '0' togle and 's' for '1'.
				if (AireStat.getTogle()=='t') {					
					ltogle='0';
				} else {					
					ltogle=iif(AireStat.getTogle()=='1','s','0');
				}
				ID1000A vIO=new ID1000A(stIpSvr);
				try {
					// The new fan speed is sent together with the stored target temperature, so
					// both are pushed in one configure call.
					vIO.ACConfigure(stNroPuerto,AireStat.getTempObj(),fan,ltogle);
				} finally {
					vIO.close();
				}
			} 
		}  catch (IOException e) {
			e.printStackTrace();
		}				
	}
	
	public void PutTemp(int inTemp){
		try {			
			if (boModo) {								
				char ltogle;				
				if (AireStat.getTogle()=='t') {
					ltogle='0';
				}else{
					ltogle=iif(AireStat.getTogle()=='1','s','0');	 
				}
				ID1000A vIO=new ID1000A(stIpSvr);
				try {
					// The given temperature is sent with the stored fan speed; callers update the
					// stored target first and pass that same value.
					vIO.ACConfigure(stNroPuerto,inTemp, AireStat.getCurrFan(),ltogle);
				} finally {
					vIO.close();
				}
			} 
		}  catch (IOException e) {
			e.printStackTrace();
		}				
	}
	
	/**
	 * onAc is not changed here; innoInAire.onClick sets it after this call.
	 */
	public void setAireOn(){		
		if (boModo) {		
			try {
				ID1000A vIO=new ID1000A(stIpSvr);
				try {
					vIO.ACon(stNroPuerto);
				} finally {
					vIO.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}	
	
	public void setAireOff(){		
		if (boModo) {		
			try {
				ID1000A vIO=new ID1000A(stIpSvr);
				try {
					vIO.ACoff(stNroPuerto);
				} finally {
					vIO.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
}
