/*
 * Holds the level of one dimmer port and moves it to or from the server at stIpSvr. When booModo
 * is true, each read or write opens its own ID1000A connection, does one call and closes it in a
 * finally block. When booModo is false, no connection is made.
 */
package com.quatedor.homemanager;

import java.io.IOException;

public class innoDimerStatus {
	
	private int inNivel,NroPuerto;
	private boolean isOn,booModo;
    final int CnsLmtIniSeek=1,CnsLmtFinSeek=100;
	private String stIpSvr;
	
	public boolean IsOn() {
		return isOn;
	}
	public int getNivel() {
		return inNivel;
	}

    public void setNivel(int currNvl) {
        this.inNivel=currNvl;
    }
	
	
	public innoDimerStatus(int nroPuerto, String stIpSvr,boolean pModo) {
		NroPuerto=nroPuerto;
		this.stIpSvr=stIpSvr;
		this.booModo=pModo;
		
	}

    /**
     * Without booModo the level is discarded, and an IOException is printed and swallowed, so
     * callers never learn whether the write reached the port.
     */
    public void PutNivel(int inNvl){

        if (booModo){
            try {
                ID1000A id1000 = new ID1000A(stIpSvr);
                try {
                    id1000.PutDimer(NroPuerto,inNvl);
                } finally {
                    id1000.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }



	
	public void ReadPort(){
		
		if (booModo){
			try {
				ID1000A id1000= new ID1000A(stIpSvr);
				try {
					// If GetDimer or the connection fails, inNivel keeps its previous value.
					inNivel=id1000.GetDimer(NroPuerto);
				} finally {
					id1000.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
             // With booModo off, reads always report a fixed 50, half of the seek bar's range.
             inNivel=50;
        }

	}
	
	
	
}
