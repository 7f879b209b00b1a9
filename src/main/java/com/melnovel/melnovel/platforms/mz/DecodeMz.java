/*
 * Runs a pulse measurement over BLE and turns the recorded samples into a text result. measure
 * starts or stops a session by sending a one-byte command to the device. startSampling runs tick
 * on a scheduled executor, which counts elapsed time and advances stage. finish posts processData
 * onto the app's handler thread. processData reads the shared StaticMz.samples grid, picks one
 * recording per hand and position, sends a result or error map to the notifier and then clears
 * StaticMz. setListener has to be called before tick ends stage 5 or processData runs, because
 * both report through the notifier.
 */
package com.melnovel.melnovel.platforms.mz;

import alpha.AppContext;
import alpha.AppHolder;
import alpha.Constants;

import android.os.Handler;

import com.melnovel.melnovel.Melnovel;
import com.melnovel.melnovel.core.enums.CmdType;
import com.melnovel.melnovel.core.enums.LocalCheckEnum;
import com.melnovel.melnovel.core.models.ErrorObj;
import com.melnovel.melnovel.protocols.ble.BleDataNotifier;
import com.melnovel.melnovel.protocols.ble.BleDevice;

import open.DataListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import melnovel.BaseDecoder;

public  class DecodeMz extends BaseDecoder {
    public CmdType cmdType;
    public boolean freshStart;
    public final List levels;
    /**
     * 6 means idle and 0 means started; measure sets it, tick adds one at the end of every 15 s
     * period, and only the period ending at stage 5 reports the end.
     */
    public int stage;
    public BleDevice device;
    /**
     * Created when null or shut down. tick and stop both call shutdownNow, so startSampling builds
     * a new one for the next period.
     */
    public ScheduledExecutorService executor=null;
    public ScheduledFuture sampleTask;
    /**
     * This class only clears these two flags, before each command it sends and at each stage
     * change.
     */
    public boolean ackReceived;
    public boolean dataReceived;
    public boolean measuring;
    public BleDataNotifier notifier;

    public DecodeMz() {
        this.cmdType=CmdType.unknown;
        this.freshStart=true;
        this.levels=Arrays.asList(70.0f, 95.0f, 125.0f, 150.0f, 175.0f, 200.0f);
        this.stage=6;
        this.ackReceived=false;
        this.dataReceived=false;
        this.measuring=false;
    }

    @Override
    public final CmdType getCmdType() {
        return this.cmdType;
    }

    @Override
    public final void setListener(DataListener dataListener) {
        this.notifier=(BleDataNotifier) dataListener;
    }

    // Runs every 10 ms; after 15 s the current stage ends and the timer is stopped
    public final void tick(final AtomicInteger atomicInteger, final HashMap map) {
        // The check runs before the increment of 10, so the period ends on the 1501st call, when
        // the counter reads 15000.
        if (atomicInteger.get()>=15000){
            // Stage 5 sends stop byte 102, marks the session ended and reports on the
            // startSampling map: codeIndex is "2" for a fresh start and "3" otherwise.
            if (this.stage==5){
                this.measuring=false;
                if (this.device!=null){
                    this.ackReceived=false;
                    this.dataReceived=false;
                    this.device.send(new byte[]{102}, false);
                }
                if (!this.freshStart){
                    if (this.device!=null){
                        this.ackReceived=false;
                        this.dataReceived=false;
                        this.device.send(new byte[]{102}, false);
                    }
                    this.cmdType=CmdType.end;
                    map.put("codeIndex", "3");
                    this.notifier.onData(map);
                }else{
                    if (this.device!=null){
                        this.ackReceived=false;
                        this.dataReceived=false;
                        this.device.send(new byte[]{102}, false);
                    }
                    this.cmdType=CmdType.end;
                    map.put("codeIndex", "2");
                    this.notifier.onData(map);
                }
                atomicInteger.set(0);

            }
            // Every finished period advances the stage and stops sampling, not only stage 5. The
            // task is cancelled with interruption and the executor shut down, so the next period
            // needs another startSampling call.
            this.stage++;
            this.ackReceived=false;
            this.dataReceived=false;
            this.sampleTask.cancel(true);
            this.sampleTask=null;
            // A missing executor is created here only so that shutdownNow has something to act on;
            // the field ends up holding a shut-down executor.
            if (this.executor==null||this.executor.isShutdown()){
                this.executor=Executors.newScheduledThreadPool(2);
            }
            this.executor.shutdownNow();
        }
        atomicInteger.set(atomicInteger.get()+10);
    }

    public final void measure(boolean start, boolean fresh) {
        // Only a fresh start discards what StaticMz already holds; a start with fresh=false keeps
        // it.
        if (start&&fresh){
            StaticMz.clear();
        }
        this.stage=start?0:6;
        this.freshStart=fresh;
        // Stopping clears StaticMz, sends byte 102 and cancels sampling without interrupting a
        // running tick. If no task was ever scheduled, cancel throws, the catch returns, and the
        // executor is left untouched.
        if (!start){
            this.measuring=false;
            StaticMz.clear();
            if (this.device!=null){
                this.ackReceived=false;
                this.dataReceived=false;
                this.device.send(new byte[]{102}, false);
            }
            try {
                this.sampleTask.cancel(false);
                this.sampleTask=null;
                if (this.executor==null||this.executor.isShutdown()){
                    this.executor=Executors.newScheduledThreadPool(2);
                }
                this.executor.shutdownNow();
                return;
            }catch (Exception ex){
                ex.getLocalizedMessage();
                int logLevel = Constants.logLevel;
                boolean open = Melnovel.getSingle().logConfig.open;
                return;
            }
        }
        // Starting only sets measuring and sends byte 110; the timer begins when startSampling is
        // called.
        this.measuring=true;
        if (this.device!=null){
            this.ackReceived=false;
            this.dataReceived=false;
            this.device.send(new byte[]{110}, false);
        }
    }

    public final void startSampling() {
        // Each call gets its own counter and result map, so every period counts from 0. The first
        // tick runs after 30 ms, each later one 10 ms after the previous one finishes.
        AtomicInteger atomicInteger=new AtomicInteger(0);
        HashMap map=new HashMap();
        map.put("check",LocalCheckEnum.Pd.getZhName());
        map.put("checkCode",String.valueOf(LocalCheckEnum.Pd.getCode()));
        if (this.executor==null||this.executor.isShutdown()){
            this.executor=Executors.newScheduledThreadPool(2);
        }
        this.sampleTask=this.executor.scheduleWithFixedDelay(()-> tick(atomicInteger,map), 30, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * processData runs on the app handler's thread; if the context has no handler, nothing is
     * processed and no result is sent.
     */
    public final void finish() {
        AppContext context = AppHolder.instance;
        Runnable runnable = this::processData;
        Handler handler = context.handler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public final void processData() {
        HashMap data=new HashMap();
        data.put("check",LocalCheckEnum.Pd.getZhName());
        data.put("checkCode", String.valueOf(LocalCheckEnum.Pd.getCode()));
        Melnovel.getSingle().getContext();
       //数据裁剪
        FilterCleanMz filterClean= new FilterCleanMz(StaticMz.samples);
        StringBuilder data1= new StringBuilder();
        try{
            // One chosen candidate per slot, slot = hand*3 + position. 3 is the fallback when no
            // candidate qualifies; if that candidate is missing, the exception below leads to the
            // error result.
            int[] masses=new int[6];
            Arrays.fill(masses,3);
            for (int i = 0; i < filterClean.samples.length; i++) {
                for (int j = 0; j < filterClean.samples[i].length; j++) {
                    List list=Arrays.asList(filterClean.samples[i][j]);
                    // Float.MIN_VALUE is the smallest positive float, so only a candidate with a
                    // positive score can be chosen.
                    float Max= Float.MIN_VALUE;
                    for (int k = 0; k < list.size(); k++) {
                        List samples= (List)list.get(k);
                       //计算最大值--最小值
                        List samplesCal=new ArrayList();
                        // Peak-to-peak range per block of 200 samples, where the last block may be
                        // shorter: 450 samples give blocks 0–199, 200–399 and 400–449.
                        for (int m = 0;m<samples.size();m+=200){
                            int lenTmp=Math.min(m+200,samples.size());
                            samplesCal.add((float) Collections.max(samples.subList(m,lenTmp)) -(float) Collections.min(samples.subList(m,lenTmp)));
                        }
                        //判断两侧
                        float sum=0f;
                        // The score is the mean range of blocks 2 to size-5, skipping the first
                        // two and last four; with 10 blocks it averages blocks 2–5 and divides by
                        // 4. With 1200 samples or fewer there are at most 6 blocks, so the score
                        // is zero, negative zero or NaN and never wins.
                        for (int m = 2; m < samplesCal.size()-4; m++) {
                            sum+=(float) samplesCal.get(m);
                        }
                        sum=sum/(samplesCal.size()-6);
                        //两侧阈值
                        for (int m = 0; m < samples.size()-200; m++) {
                            if ((float) Collections.max(samples.subList(m,m+200))-(float) Collections.min(samples.subList(m,m+200))>2*sum){
                                sum=Max-1;
                                break;
                            }
                        }
                        if (sum>Max){
                            Max=sum;
                            masses[i*3+j]=k;
                        }
                    }
                }
            }

            // The shortest of the six chosen recordings limits how many output rows are written.
            List<Integer> counts=new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                counts.add(filterClean.samples[i/3][i%3][masses[i]].size());
            }
            // Each slot mean is divided by averageDivisor (45): a mean of 900 gives 20.0.
            float leftCun= FilterCleanMz.average(filterClean.samples[0][0][masses[0]])/filterClean.averageDivisor;
            float leftGuan= FilterCleanMz.average(filterClean.samples[0][1][masses[1]])/filterClean.averageDivisor;
            float leftChi= FilterCleanMz.average(filterClean.samples[0][2][masses[2]])/filterClean.averageDivisor;
            float rightCun= FilterCleanMz.average(filterClean.samples[1][0][masses[3]])/filterClean.averageDivisor;
            float rightGuan= FilterCleanMz.average(filterClean.samples[1][1][masses[4]])/filterClean.averageDivisor;
            float rightChi= FilterCleanMz.average(filterClean.samples[1][2][masses[5]])/filterClean.averageDivisor;

            if (Melnovel.getSingle().logConfig.open){
                String.format("%%贴片平均值:%.3f\t%.3f\t%.3f\t%.3f\t%.3f\t%.3f\n",leftCun,leftGuan,leftChi,rightCun,rightGuan,rightChi);
                int logLevel = Constants.logLevel;
                boolean open = Melnovel.getSingle().logConfig.open;
            }
            int count=Collections.min(counts);
            // An empty chosen recording leaves data1 empty, which becomes the error result below.
            if (count==0){
                data1= new StringBuilder();
            }else {
                StringBuilder data2 =new StringBuilder();
                data2.append(filterClean.header);
                data2.append(String.format("%%贴片平均值:%.3f\t%.3f\t%.3f\t%.3f\t%.3f\t%.3f\n",leftCun,leftGuan,leftChi,rightCun,rightGuan,rightChi));
                data2.append(String.format("%%克力:%.3f\t%.3f\t%.3f\t%.3f\t%.3f\t%.3f\n",leftCun,leftGuan,leftChi,rightCun,rightGuan,rightChi));
                for (int num = 0; num < count; num++) {
                    int index = num;
                    // Row num holds sample num of each chosen recording, in the order left cun,
                    // guan, chi and right cun, guan, chi. Each value is multiplied by its scale:
                    // 1000 × 0.009 = 9.0.
                    data2.append((((float) filterClean.samples[0][0][masses[0]].get(index))*filterClean.cunScale)).append("\t").append((((float) filterClean.samples[0][1][masses[1]].get(index))*filterClean.guanScale)).append("\t").append((((float) filterClean.samples[0][2][masses[2]].get(index))*filterClean.chiScale)).append("\t").append((((float) filterClean.samples[1][0][masses[3]].get(index))*filterClean.cunScale)).append("\t").append((((float) filterClean.samples[1][1][masses[4]].get(index))*filterClean.guanScale)).append("\t").append((((float) filterClean.samples[1][2][masses[5]].get(index))*filterClean.chiScale)).append("\t\n");
                }
                data1=data2;
            }

        }catch (Exception q){
            // data1 is only assigned after all rows are built, so any failure here leaves it empty
            // and gives the error result.
            q.printStackTrace();
            if (Melnovel.getSingle().logConfig.open){
                q.toString();
                int logLevel = Constants.logLevel;
                boolean open = Melnovel.getSingle().logConfig.open;
            }
        }
        // Empty text gives cmdType error with ErrorObj code 1. Otherwise the text goes under "niu"
        // with cmdType result.
        if (data1.toString().isEmpty()){
            this.cmdType=CmdType.error;
            data.putAll(new ErrorObj(1,"数据采集异常","请重新测量;或联系客服.").toMap());
        }else {
            this.cmdType=CmdType.result;
            data.put("niu",data1.toString());
            data.put("msg","测量结束啦");
        }
        this.notifier.onData(data);
        // Cleared after the result or the error is sent, so the next measurement does not reuse
        // these samples.
        StaticMz.clear();
    }
}
