/*
 * Mirrors one 8-bit port of the server as an eight-character string of '0' and '1', with bit 1 in
 * the last character and bit 8 in the first, plus a light flag per bit. The constructor reads the
 * port at once, and in demo mode the string is all zeros. PutPort and PutPortDimer write to the
 * device only in live mode, but they always update the cached string, even when the write fails.
 */
package com.quatedor.homemanager;

import java.io.IOException;

public class innoPuertoIn{
	private String stPuerto="00000000";
	private int inNroPuerto;
	private char chTipoPuerto;
	/**
	 * Light flags indexed by bit minus one; they are filled by setOnLuz and getStatBit and
	 * combined by isOnAmbiente.
	 */
	private boolean boOn[]={false,false,false,false,false,false,false,false};
	private String stIpSvr;
	private boolean boModo;
		
	public innoPuertoIn(int inNroPuerto,char chTipoPuerto,String StIp,boolean pModo) {
		this.inNroPuerto=inNroPuerto;	
		this.chTipoPuerto=chTipoPuerto;
		this.stIpSvr=StIp;
		this.boModo=pModo;
		GetPort();
	}

	public String getIpSvr() {
		return stIpSvr;
	}

	public void setIpSvr(String stIpSvr) {
		this.stIpSvr = stIpSvr;
	}

	public String getPuerto() {
		return stPuerto;
	}


	public void setPuerto(String stPuerto) {
		this.stPuerto = stPuerto;
	}


	public char getTipoPuerto() {
		return chTipoPuerto;
	}


	public void setTipoPuerto(char chTipoPuerto) {
		this.chTipoPuerto = chTipoPuerto;
	}


	public int getNroPuerto() {
		return inNroPuerto;
	}


	public void setNroPuerto(int inNroPuerto) {
		this.inNroPuerto = inNroPuerto;
	}	

	public void GetPort(){
		if (boModo) {
			try {	
				ID1000A vIO=new ID1000A(stIpSvr);
				try {
					// The reply must have eight characters for the bit indexing to work; on
					// IOException the previous string is kept.
					stPuerto=vIO.readPort(String.valueOf(inNroPuerto),chTipoPuerto);
				} finally {
					vIO.close();
				}
			}  catch (IOException e) {
			 e.printStackTrace();
			}
		} else {
			stPuerto="00000000";
		}		
	}
	
	public static <T> T iif(boolean booCondition, T truePart, T falsePart){
		return (booCondition)?truePart:falsePart;
	}
	
	public void PutPort(int inBit,boolean booStatus) {
		if (boModo) {
			try {
				ID1000A vIO=new ID1000A(stIpSvr);
				try {
					// The device numbers bits from zero, hence inBit minus one.
					vIO.writePort(String.valueOf(inNroPuerto),(inBit-1),booStatus,chTipoPuerto);
				} finally {
					vIO.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}		
		actualizar(inBit,iif(booStatus,'1','0'));
	}
	
	public void PutPortDimer(int inBit,int inBitpwm,boolean booStatus) {
		if (boModo) {
			try {
				ID1000A vIO=new ID1000A(stIpSvr);
				try {
					vIO.WritePwm(inBitpwm,booStatus);
				} finally {
					vIO.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}	
		actualizar(inBit,iif(booStatus,'1','0'));
	}

	public boolean getStatBit(int inBit,boolean boLuz) {
		if (boLuz) {
			// Example: for "00000101", bit 1 reads charAt(7) and is on, bit 2 reads charAt(6) and
			// is off, and bit 3 reads charAt(5) and is on.
			setOnLuz(inBit,(stPuerto.charAt(7-(inBit-1))=='1'));
		}
		return (stPuerto.charAt(7-(inBit-1))=='1');
	}
	
	public boolean isOnAmbiente() {		
		return (boOn[0] || boOn[1] || boOn[2] || boOn[3]|| boOn[4] || boOn[5] || boOn[6] || boOn[7]);
	}
	
	public void setOnLuz(int inBit,boolean booStatus) {
		// inBit must be 1 to 8, or the array index is out of range.
		boOn[inBit-1]=booStatus;
	}
		
	/**
	 * Rebuilds the string with the character at position 7-(index-1) replaced; for example, index
	 * 2 set to '1' turns "00000000" into "00000010".
	 */
	private void actualizar (int index, char letra) {
		String staux = "";
		for(int inIndex=0; inIndex< stPuerto.length();inIndex++) {
			if ( inIndex == (7-(index-1)))
				staux = staux + letra;
			else
				staux =  staux + stPuerto.charAt(inIndex);
			}
			stPuerto = staux;
		}
	
	}
