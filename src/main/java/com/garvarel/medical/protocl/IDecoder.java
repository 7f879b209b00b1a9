/*
 * Base for one stage in a decoder chain, where each stage holds the next one. init() and
 * fireTunnelMessage() pass along the chain until they reach a stage with no next.
 */
package com.garvarel.medical.protocl;

public abstract class IDecoder<IN> {
	
	protected IDecoder decoder = null;
	
	public abstract void decode(IN msg );
	
	public void init(){
		if( getDecoder() != null )
			getDecoder().init();
	}

	public void setDecoder( IDecoder decoder ){
		this.decoder = decoder;
	}

	public IDecoder getDecoder(){
		return decoder;
	}
	
	/**
	 * True when this stage or the next one ends the chain. In a ConnectionController chain A →
	 * dHandler, A reports true.
	 */
	protected boolean isLastDecoder() {
		return (decoder == null || decoder.getDecoder() == null);
	}
	
	public void fireTunnelMessage( Object msg ) {
		if( decoder != null ) 
			decoder.fireTunnelMessage(msg);
	}
}
