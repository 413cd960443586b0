/*
 * A seek bar with range 0 to 99 that shows and sets the level of one dimmer output. The
 * constructor looks up the output's port number in the XML configuration and wraps it in an
 * innoDimerStatus. It then reads the current level from that status into the bar's progress.
 * onStopTrackingTouch passes a chosen level back through the same status object.
 */
package com.quatedor.homemanager;

import android.content.Context;
import android.widget.SeekBar;

import javax.xml.xpath.XPathConstants;

public class innoDimer extends SeekBar  {

    final int CnsLmtFinSeek=99;
    final String CntDimerPort="NivelPort";
    private int inNroPuerto,inIdSeek;
    private boolean boModo;
    private String strNombre,StIpSvr;
    /**
     * Stays null after the one-argument constructor until setPsEstado is called, and UpdateStatus
     * and onStopTrackingTouch both dereference it.
     */
    private innoDimerStatus psEstado=null;

    public innoDimer(Context context){
        super(context);
    }



    /**
     * inIdSeek, StIpSvr and boModo are set before ParametrosGenerales runs, because the XPath
     * query uses inIdSeek and the status object is built from the other two.
     */
    public innoDimer(Context context,int inIDIn,int inAmb, String StIpSvrEntr, boolean pModo) {
        super(context);
        this.setInIdSeek(inIDIn);
        boModo=pModo;
        StIpSvr=StIpSvrEntr;
        this.setMax(CnsLmtFinSeek);
        ParametrosGenerales(inAmb);
    }

    public void setPsEstado(innoDimerStatus psEstado) {
        this.psEstado = psEstado;
    }

    private void ParametrosGenerales(int inAmb)  {
        XPathReader leerX = new XPathReader();
        String srResulX = (String) leerX.read("/SmartDomoConfig/Ambiente[" + inAmb + "]/BotonAmbiente[" + inIdSeek +"]/" + CntDimerPort, XPathConstants.STRING);
        // The XPath result is a string, so a missing NivelPort node yields an empty string and
        // Integer.valueOf then throws NumberFormatException out of the constructor.
        inNroPuerto=Integer.valueOf(srResulX);
        psEstado=new innoDimerStatus(inNroPuerto, StIpSvr, boModo);
        UpdateStatus();

    }

    public void UpdateStatus() {
        psEstado.ReadPort();
        this.setProgress(psEstado.getNivel());
    }

    public void onStopTrackingTouch(int inNivel) {
        psEstado.PutNivel(inNivel);
    }




/*
Getter and setter
 */

    public String getStrNombre() {
        return strNombre;
    }

    public void setNombre(String strNombre) {
        this.strNombre = strNombre;
    }

    public int getInIdSeek() {
        return inIdSeek;
    }

    public void setInIdSeek(int inIdSeek) {
        this.inIdSeek = inIdSeek;
    }

    public int getNroPuerto() {
        return inNroPuerto;
    }

    public void setNroPuerto(int inNroPuerto) {
        this.inNroPuerto = inNroPuerto;
    }

}
