package com.garvarel.device.plugin.biochemistry.mnchip;

import ca.uhn.hl7v2.DefaultHapiContext;
import ca.uhn.hl7v2.HapiContext;
import ca.uhn.hl7v2.parser.PipeParser;
import ca.uhn.hl7v2.validation.impl.ValidationContextFactory;

/**
 * Pipe parser for the analyser's HL7 messages; field validation is off, since the analyser fills
 * fields such as OBR-18 with free text.
 */
public class GarvarelHapiParser extends PipeParser {

    public GarvarelHapiParser() {
        super(createContext());
    }

    private static HapiContext createContext() {
        HapiContext context = new DefaultHapiContext();
        context.setValidationContext(ValidationContextFactory.noValidation());
        return context;
    }
}
