// Stand-in for ksoap2 (org.ksoap2): the envelope that carries SoapObjects; dotNet writes the parameters in the
// method's namespace, as .NET services expect.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
