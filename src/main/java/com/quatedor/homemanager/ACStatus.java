/*
 * Holds one status reading for a unit that the "ac" commands address, filled from text reply
 * lines. ID1000A.readTemp builds one per request and feeds it lines in a fixed order: setOn gets
 * the on/off line, parseCurTemp gets the setpoint/fan/swing line, and parseTempRoom gets the
 * room-temperature line. parseSwingRoom and setTogle can also change the swing character later.
 */
package com.quatedor.homemanager;

public class ACStatus {
    
    private boolean isOn;
    private int curTemp;
    private int roomTemp;
    private int currFan;
    private String currMod;
    private char chtogle;

    /**
     * The unit counts as on only when the line's last character is '1'. An empty string throws
     * StringIndexOutOfBoundsException.
     */
    public void setOn (String isOn ) {         
    	if (isOn.charAt( isOn.length() -1 ) == '1')
            this.isOn = true;
        else
            this.isOn = false;        
    }

    public boolean IsOn (){
        return this.isOn;
    }
    
    public int getCurrFan() {
        return currFan;
    }

    
    /**
     * Splits the text after the first colon on single spaces. For example, "x:24 2 1" gives
     * curTemp 24, currFan 2 and toggle '1', while "x:24 2" sets the toggle to '0'. A missing fan
     * value throws an exception.
     */
    public void parseCurTemp(String statData) {
    	String[] data0= statData.split(":");
    	String[] data1=data0[1].split(" ");
        this.curTemp = Integer.parseInt(data1[0]);
        this.currFan = Integer.parseInt(data1[1]);
        if(data1.length<3)
            setTogle('0');
        else
            setTogle(data1[2].charAt(0));
        
    }

    public void setCurrFan(int currFan) {
        this.currFan = currFan;
    }

    public int getTempObj() {
        return curTemp;
    }

    public void setTempObj(int curTemp) {
        this.curTemp = curTemp;
    }

    public int getTempRoom() {
        return roomTemp;
    }

    public void parseTempRoom(String roomTemp) {
    	// Temperatura del cuarto 
    	Double temp = Double.parseDouble(roomTemp.split(":")[1]);
        // intValue truncates, so "T:23.7" stores 23.
        this.roomTemp = temp.intValue() ;
    }
    
    public void parseSwingRoom(String roomSwing) {
    	// Swing actual
    	Double temp = Double.parseDouble(roomSwing.split(":")[1]);
        // forDigit with radix 10 maps 1 to '1'. Values outside 0-9 give the character '\0'.
        setTogle(Character.forDigit(temp.intValue(), 10));
        
    }
    
    public String getCurrMod() {
        return currMod;
    }

    public void setCurrMod(String currMod) {
    }

	public char getTogle() {
		return chtogle;
	}

	public void setTogle(char chtogle) {
		this.chtogle = chtogle;
	}

}
