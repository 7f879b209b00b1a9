/*
 * Fans each command out to several InspectorImpls and merges their state reports into one combined
 * state. mCmds counts the outstanding reports for state codes 2, 5 and 0. Each fan-out through
 * init, searchDevice or uninit adds one per inspector, and each matching report from a child
 * subtracts one. States 1, 6, 3 and 4 bypass the counting and become the combined state at once.
 * Discovery events from any child are re-raised as this proxy's own discoverDevice, monitorDevice
 * and removeDevice calls.
 */
package com.garvarel.device.plugin.inspector.bridge;

import com.garvarel.device.plugin.inspector.IDeviceInspector;
import com.garvarel.device.plugin.inspector.OnDiscoveryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectorImplCombinationProxy<D> extends InspectorImpl<D>{
	
	private List<InspectorImpl<D>> mInspectors;
	/**
	 * Keys 2, 5 and 0 are seeded with 0, so setCmdCount can unbox mCmds.get(cmd) on first use.
	 */
	private Map<Integer,Integer> mCmds;
	public InspectorImplCombinationProxy(){
		mCmds = new HashMap<Integer,Integer>();
		mCmds.put(2, 0);
		mCmds.put(5, 0);
		mCmds.put(0, 0);
	}
	public InspectorImplCombinationProxy(InspectorImpl<D>... impls){
		this();
		addInspectorImpl(impls);
	}
	/**
	 * The list is created lazily here, so every method that iterates it checks it for null first.
	 * Each added impl gets this proxy's state and discovery listeners before it joins the list.
	 */
	public void addInspectorImpl(InspectorImpl<D>... impls){
		if( mInspectors == null ){
			mInspectors = new ArrayList<InspectorImpl<D>>();
		}
		for( InspectorImpl<D> impl : impls ){
			impl.setOnStateListener(mStateListener);
			impl.setOnDiscoveryListenerImpl(mImplListener);
			mInspectors.add(impl);
		}
	}
	
	/**
	 * Stores the current count under cmd plus one report per inspector. For example, with 3
	 * inspectors and cmd's count at 0, the count under cmd becomes 3.
	 */
	private void setCmdCount(int cmd){
		int count = mCmds.get(cmd);
		mCmds.put(cmd,count + mInspectors.size());
	}
	
	@Override
	public void init(){
		if( mInspectors == null ){
			return;
		}
		// Initialization fans out only while the combined state is 0.
		if( getState() != 0 ){
			return;
		}
		setCmdCount(2);
		for( int i =0; i < mInspectors.size(); i++ ){
			mInspectors.get(i).init();
		}
	}
	@Override
	public void searchDevice() {
		if( mInspectors == null ){
			return;
		}
		// A new search is not started while the combined state is 3.
		if( getState() == 3 ){
			return;
		}
		setCmdCount(5);
		for( int i =0; mInspectors != null && i < mInspectors.size(); i++ ){
			mInspectors.get(i).searchDevice();
		}
	}
	@Override
	public void cancelSearching() {
		for( int i =0; mInspectors != null && i < mInspectors.size(); i++ )
			mInspectors.get(i).cancelSearching();
	}
	@Override
	public void uninit() {
		if( mInspectors == null ){
			return;
		}
		setCmdCount(0);
		for( int i =0; mInspectors != null && i < mInspectors.size(); i++ ){
			mInspectors.get(i).uninit();
		}
	}
	@Override
	public void autoMonitor() {
		super.autoMonitor();
		for( int i =0; mInspectors != null && i < mInspectors.size(); i++ ){
			mInspectors.get(i).autoMonitor();
		}
	}

	@Override
	public void cancelMonitor() {
		super.cancelMonitor();
		for( int i =0; mInspectors != null && i < mInspectors.size(); i++ ){
			mInspectors.get(i).cancelMonitor();
		}
	}

	@Override
	public void setOnDiscoveryListener(OnDiscoveryListener<D> l) {
		for( int i =0; mInspectors != null && i < mInspectors.size(); i++ ){
			mInspectors.get(i).setOnDiscoveryListenerImpl(l);
		}
	}

	private IDeviceInspector.OnStateListener mStateListener = new IDeviceInspector.OnStateListener() {
		
		public void onStateChanged(int code,int state) {
			// These states are applied immediately from whichever child reports them first,
			// without touching mCmds.
			if( state == 1 
					|| state == 6
					|| state == 3
					|| state == 4){
				setState(state);
				return;
			}
			if( mInspectors == null ){
				return;
			}
			// the combined state changes only once every inspector has reported it
			int count = mCmds.get(state);
			mCmds.put(state, --count);
			// With 3 inspectors, init raises the count under 2 from 0 to 3, and the reports bring
			// it to 2, 1, 0. Only at 0, where 0 % 3 == 0, does the loop run, and it still returns
			// without a change if any child's getState is not 2.
			if( count % mInspectors.size() == 0 ){
				for( int i = 0; i < mInspectors.size(); i++ ){
					if( mInspectors.get(i).getState() != state ){
						return;
					}
				}
				setState(state);
			}

		}
	};
	private OnDiscoveryListener<D> mImplListener = new OnDiscoveryListener<D>() {

		@Override
		public void onDiscoverDevice(D device) {
			discoverDevice(device);
		}

		@Override
		public void onMonitorDevice(D device) {
			monitorDevice(device);
		}

		@Override
		public void onRemovedDevice(D device) {
			removeDevice(device);
		}
	};
}
