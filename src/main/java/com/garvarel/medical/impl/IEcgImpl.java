/*
 * An ECG backend adds acquisition start and stop, filter reads and changes, zeroing, and analysis
 * to the shared calls, and reports events to every registered EcgListenerImpl.
 */
package com.garvarel.medical.impl;

import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.ecg.IEcgData;
import com.garvarel.medical.ecg.IEcgState;

import java.util.List;

public interface IEcgImpl extends IMedicalImpl {

    interface EcgListenerImpl extends IMedicalListener<IEcgData, IEcgState> {
        void onAnalysingEcg();

        /**
         * result is the protocol's analysis result, null on failure.
         */
        void onAnalyseCompleted(boolean success, Object result);

        /**
         * Answers getFilter with the current high-pass, low-pass and notch values.
         */
        void onGetFilter(int hp, int lp, int notch);

        void onFilterChanged(int hp, int lp, int notch);
    }

    void start();

    void stop();

    boolean setFilter(int hp, int lp, int notch);

    void getFilter();

    void clearToZero();

    /**
     * Either a list of one-second IEcgData blocks or a raw sample array can be analysed, and the
     * outcome reaches onAnalyseCompleted.
     */
    void analyseEcg(List<IEcgData> data, short age, byte gender);

    void analyseEcg(short[] data, int arg1, int arg2);

    void addEcgListenerImpl(EcgListenerImpl listener);

    void removeEcgListenerImpl(EcgListenerImpl listener);
}
