/*
 * Drives one reader over USB through find, select and read. The constructor builds a UsbStreamImpl
 * with the frame decoder and encoder attached and registers mHandler for decoded replies. Each of
 * find, select and read sets an in-flight reader state (1, 3 or 5) and sends command 1, 2 or 3.
 * mHandler advances the state from the reply. On a successful read it hands the person record to
 * every registered listener. A failure reply reports onReadFailed and an onFailed code chosen by
 * the in-flight state. Every read or failure returns the state to 0.
 */
package com.garvarel.device.plugin.idcard.impl;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.IDevicePluginImplListener;
import com.garvarel.device.plugin.device.UsbStreamImpl;
import com.garvarel.device.plugin.idcard.IIdCardReaderImpl;
import com.garvarel.device.plugin.idcard.OnIDCardListener;

import java.util.List;

public class Ss628100Reader extends IIdCardReaderImpl
{
    protected Ss628100Reader(Context context, UsbDevice device)
    {
        // createStream is static because it runs as the super() argument, before any instance
        // state exists.
        super(createStream(context, device));
        // mHandler is a field initializer, which Java runs after super() returns and before this
        // line, so it is set here. A null mImpl leaves the reader inert, since find, select and
        // read also check it.
        if (mImpl != null)
            mImpl.addDevicePluginImplListener(mHandler);
    }

    public static UsbStreamImpl createStream(Context context, UsbDevice device)
    {
        UsbStreamImpl usb = new UsbStreamImpl(context, device);
        usb.addDecoder(new Ss628100Decoder());
        usb.addEncoder(new Ss628100Encoder());
        return usb;
    }

    private IDevicePluginImplListener<SsResponse> mHandler = new IDevicePluginImplListener<SsResponse>()
    {

        // The decoder turns a 0x9f frame into command 1, a short 0x90 frame into command 2 and a
        // long one into card data. Any other status becomes -1 and lands in the default branch.
        @Override
        public void onReceived(SsResponse res)
        {
            List<IDevicePluginImplListener<Object>> listener = getDevicePluginImplListeners();
            switch (res.getCommand())
            {
                case 1:
                   setReaderState(2);
                   break;
                case 2:
                    setReaderState(4);
                    break;
                case 3:
                    // The cast relies on command-3 responses being SsReadResponse. The person
                    // record goes to every listener, not only OnIDCardListener ones.
                    SsReadResponse response = (SsReadResponse) res;
                    if(listener!=null)
                    {
                        for(IDevicePluginImplListener<Object> tempListener:listener)
                        {
                            tempListener.onReceived(response.getPerson());
                        }
                    }
                    setReaderState(0);
                    break;
                default:
                    // States 0 and 1 do not count as read failures. For example, an error reply
                    // while finding reports only onFailed(1).
                    if (getReaderState()!=1 &&
                        getReaderState()!=0&&
                        listener!=null)
                    {
                        for(IDevicePluginImplListener<Object> tempListener:listener)
                        {
                            if(tempListener instanceof OnIDCardListener)
                            {
                                ((OnIDCardListener)tempListener).onReadFailed();
                            }
                        }
                    }

                    if(mReaderListener!=null)
                    {
                        // reader state -> failure code
                        switch (getReaderState())
                        {
                            case 3:
                                mReaderListener.onFailed(2);
                                break;
                            case 1:
                                mReaderListener.onFailed(1);
                                break;
                            case 5:
                                mReaderListener.onFailed(3);
                                break;
                        }
                    }

                    setReaderState(0);
                    break;
            }
        }
    };

    @Override
    public void find()
    {
        if (mImpl != null)
        {
            setReaderState(1);
            mImpl.sendMessage(new SsCommand((byte) 1));
        }
    }

    @Override
    public void select()
    {
        if (mImpl != null)
        {
            setReaderState(3);
            mImpl.sendMessage(new SsCommand((byte) 2));
        }
    }

    @Override
    public void read()
    {
        if (mImpl != null)
        {
            setReaderState(5);
            mImpl.sendMessage(new SsCommand((byte) 3));
        }
    }
}
