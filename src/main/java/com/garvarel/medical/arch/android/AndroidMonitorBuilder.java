/*
 * Builds the protocol-v2 monitor stack: one controller loaded with decoders and encoders, and the
 * ECG, NIBP and SpO2 objects that use it. The builder is also the factory those objects receive,
 * so each one asks it for its implementation, and every implementation gets the same helper and
 * therefore the same controller. Each build method creates its object at most once, and each
 * getter returns null until the matching build call.
 */
package com.garvarel.medical.arch.android;

import com.garvarel.medical.IMedical;
import com.garvarel.medical.ecg.Ecg;
import com.garvarel.medical.ecg.IEcg;
import com.garvarel.medical.impl.IEcgImpl;
import com.garvarel.medical.impl.IGluImpl;
import com.garvarel.medical.impl.IKetImpl;
import com.garvarel.medical.impl.IMedicalImplFactory;
import com.garvarel.medical.impl.INibpImpl;
import com.garvarel.medical.impl.ISpo2Impl;
import com.garvarel.medical.monitor.IMedicalMonitorBuilder;
import com.garvarel.medical.monitor.MonitorConnectionController;
import com.garvarel.medical.nibp.INibp;
import com.garvarel.medical.nibp.Nibp;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IConnectionHelper;
import com.garvarel.medical.protocol.v2.GarvarelV2CommonEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Decoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2ObjectEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Decoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Impl;
import com.garvarel.medical.spo2.ISpo2;
import com.garvarel.medical.spo2.Spo2;

import java.util.ArrayList;
import java.util.List;

/**
 * Building object to build objects of the architecture basing on garvarel protocol v2
 * @see IMedicalMonitorBuilder
 */
public class AndroidMonitorBuilder implements IMedicalMonitorBuilder,IMedicalImplFactory {
	
	private IConnectionHelper commHelper;
	private ConnectionController ctl;
	
	private IEcg mEcg;
	private INibp nibp;
	private ISpo2 spo2;
	
	public AndroidMonitorBuilder(){
		initCommon();
	}
	
	/**
	 * Initialize the common usage objects
	 */
	private void initCommon(){
		// Built once per builder. The decoders and encoders are added here, before any
		// implementation can reach the controller through commHelper.
		ctl = new MonitorConnectionController();
		
		ctl.addDecoder(new GarvarelV2Decoder());
		ctl.addDecoder(new GarvarelV2Spo2Decoder());
		ctl.addDecoder(new GarvarelV2EcgDecoder());
		ctl.addDecoder(new GarvarelV2NibpDecoder());
		
		ctl.addEncoder(new GarvarelV2EcgEncoder());
		ctl.addEncoder(new GarvarelV2ObjectEncoder());
		
		ctl.addEncoder(new GarvarelV2NibpEncoder());
		ctl.addEncoder(new GarvarelV2ObjectEncoder());
		
		ctl.addEncoder(new GarvarelV2CommonEncoder());
		
		// Hands back the single controller on every call instead of creating a new one, so the
		// SpO2, NIBP and ECG implementations all share one connection.
		commHelper = new IConnectionHelper() {
			@Override
			public ConnectionController createConnectionController() {
				return ctl;
			}
		};
	}
	
	//Medical Implementation factory for architecture

	@Override
	public ISpo2Impl createSpo2Impl() {
		return new GarvarelV2Spo2Impl(commHelper);
	}

	@Override
	public INibpImpl createNibpImpl() {
		return new GarvarelV2NibpImpl(commHelper);
	}

	@Override
	public IEcgImpl createEcgImpl() {
		return new GarvarelV2EcgImpl(commHelper);
	}

	@Override
	public IGluImpl createGluImpl() {
		// This builder provides no glucose or ketone implementation and returns null for both, so
		// callers must check for it.
		return null;
	}

	@Override
	public IKetImpl createKetImpl() {
		return null;
	}
	
	//Medical instances library for architecture
	
	@Override
	public void buildSpo2(){
		// A second call keeps the existing instance, so repeated build calls never replace objects
		// already handed out.
		if(spo2==null){
			spo2 = new Spo2(this);
		}
	}

	@Override
	public ISpo2 getSpo2() {
		return spo2;
	}
	
	@Override
	public void buildNibp(){
		if(nibp==null){
			nibp = new Nibp(this);
		}
	}
	
	@Override
	public INibp getNibp() {
		return nibp;
	}
	
	@Override
	public void buildEcg(){
		if(mEcg==null){
			mEcg = new Ecg(this);
		}
	}
	
	@Override
	public IEcg getEcg() {
		return mEcg;
	}
	
	/**
	 * Builds SpO2, then NIBP, then ECG; each step skips an object that is already built.
	 */
	@Override
	public void build(){
		//build all of the medical instances of the architecture
		buildSpo2();
		buildNibp();
		buildEcg();
	}
	
	@Override
	public List<IMedical> getAllMedical(){
		// Returns a new list on each call, ordered SpO2, ECG, NIBP, and leaves out any object not
		// yet built. Before any build call the list is empty.
		List<IMedical> medicals = new ArrayList<IMedical>();
		if(spo2!=null){
			medicals.add(spo2);
		}
		if(mEcg!=null){
			medicals.add(mEcg);
		}
		if(nibp!=null){
			medicals.add(nibp);
		}
		return medicals;
	}

}
