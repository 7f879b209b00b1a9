/*
 * Base for one stage in an encoder chain. fireTunnelData passes raw bytes down until a stage
 * overrides it, such as the controller's writer.
 */
package com.garvarel.medical.protocl;

public abstract class IEncoder<IN> {
	
	protected IEncoder encoder;
	
	public abstract void encode(IN msg );

	public void setEncoder( IEncoder encoder ){
		this.encoder = encoder;
	}
	
	public void fireTunnelData( byte[] data){
		if( encoder != null) 
			encoder.fireTunnelData(data);
	}
	
	public String getSupportTypeName(){
		return null;
	}
	
	/**
	 * By default, any type name is accepted.
	 */
	public boolean isSupportType(String className){
		return true;
	}
}
