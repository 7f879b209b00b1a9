/*
 * Turns the analyser's byte stream into CelercareM1Data results. decode collects bytes into lines
 * ending at a carriage return (0x0D), decodes each complete line as GBK and appends it to a text
 * buffer. parseData then takes each complete HL7 v2.3.1 ORU^R01 message, framed by one leading
 * start character and a trailing 0x1C 0x0D pair. It maps the message's OBR and OBX segments to a
 * result and passes all results to the next decoder. Both buffers persist between decode calls, so
 * a message may span many chunks; init empties both.
 */
package com.garvarel.device.plugin.biochemistry.mnchip;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.Message;
import ca.uhn.hl7v2.model.v231.group.ORU_R01_OBXNTE;
import ca.uhn.hl7v2.model.v231.group.ORU_R01_ORCOBRNTEOBXNTECTI;
import ca.uhn.hl7v2.model.v231.group.ORU_R01_PIDPD1NK1NTEPV1PV2ORCOBRNTEOBXNTECTI;
import ca.uhn.hl7v2.model.v231.message.ORU_R01;
import ca.uhn.hl7v2.model.v231.segment.OBR;
import ca.uhn.hl7v2.model.v231.segment.OBX;
import ca.uhn.hl7v2.parser.Parser;

import com.garvarel.medical.protocl.BytesToMessageDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CelercareM1Decoder extends BytesToMessageDecoder {
	/**
	 * Decoded text that parseData has not yet consumed; it may hold a partial message waiting for
	 * its terminator.
	 */
	StringBuilder buffer = new StringBuilder();
	/**
	 * Raw bytes of the current line, not yet decoded; it starts at 256 bytes and grows by 256
	 * whenever it fills.
	 */
	ByteBuffer bytesBuffer = ByteBuffer.allocate(256);
	@Override
	public void init() {
		super.init();
		// Clears both the text and the pending bytes, so any partial line or message is lost.
		buffer.delete(0, buffer.length());
		((Buffer) bytesBuffer).clear();
	}
	@Override
	public void decode(byte[] bytes) {
		if(bytes == null){
			return;
		}
		try {        
		    for(byte b : bytes) {
		    	// When full, the whole backing array is copied into a larger buffer; for example,
		    	// 256 bytes with no carriage return give a new capacity of 512 with the position
		    	// at 256.
		    	if(bytesBuffer.position() >= bytesBuffer.capacity()) {
		    		ByteBuffer temp = ByteBuffer.allocate(bytesBuffer.capacity() + 256);
		    		temp.put(bytesBuffer.array());
		    		((Buffer) bytesBuffer).clear();
		    		bytesBuffer = temp;
		    	}
		    	bytesBuffer.put(b);
		    	// Bytes are decoded only at a carriage return, so a GBK double-byte character is
		    	// never split: 0x0D cannot be a GBK trail byte.
		    	if(b == 0x0D) {
					int bytesLen = bytesBuffer.position();
					// The carriage return itself is kept in the text, which parseData needs in
					// order to find the 0x1C 0x0D terminator.
					buffer.append(new String(bytesBuffer.array(), 0, bytesLen, "GBK"));
		    		((Buffer) bytesBuffer).clear();
		    	}
		    }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		

		// Parsing runs after every chunk, so results are sent as soon as a full message has
		// arrived.
		List<CelercareM1Data> datas = parseData();
		if(datas!=null&&datas.size()>0){
			this.getDecoder().decode(datas);
		}
		
		// If nothing was parsed and more than 10*1024 = 10240 characters have piled up, everything
		// is discarded, including any partial line.
		if((datas == null || datas.isEmpty()) && buffer.length() > 10*1024){
			//字符串太多了，不拼装了，清空
			this.init();
		}
	}
	/**
	 * Loops while text remains. Each pass finds the first 0x1C; if it is missing, or is not yet
	 * followed by 0x0D, the loop stops and the text is kept for the next call.
	 */
	private List<CelercareM1Data> parseData() {
		List<CelercareM1Data> list = new ArrayList<CelercareM1Data>();
		do{
			String temp = buffer.toString();
			// indexOf with an int searches for the character with code 0x1C.
			int nextIndexOf = temp.indexOf(0x1c);
			if(nextIndexOf < 0) {//没有截止符号
				break;
			}
			if((nextIndexOf + 1 < temp.length()) && (temp.charAt(nextIndexOf+1) == 0x0D) && nextIndexOf >= 0) {//找到结尾
				//读到结尾标志
				String b = buffer.substring(1, nextIndexOf);//结尾标志前面的字符串,去掉开头的起始符
	            // A fresh parser is created for each message.
	            Parser p = new GarvarelHapiParser();
				Message message = null;
				try {
					message = p.parse(b);
					// A message that is not ORU^R01 throws ClassCastException here; it is caught
					// below, and the message is still removed from the buffer.
					ORU_R01 oru = (ORU_R01) message;
					ORU_R01_PIDPD1NK1NTEPV1PV2ORCOBRNTEOBXNTECTI pidinfor = oru.getPIDPD1NK1NTEPV1PV2ORCOBRNTEOBXNTECTI();
					if(pidinfor != null){
						ORU_R01_ORCOBRNTEOBXNTECTI obrobxinfor = pidinfor.getORCOBRNTEOBXNTECTI();
						if(obrobxinfor != null) {
							
							CelercareM1Data data = new CelercareM1Data();
							
							OBR obr = obrobxinfor.getOBR();
							if(obr != null){
								//样本性状：溶血、黄疸、脂血按位标记
								String sampleCharacter = obr.getObr18_PlacerField1().getValue();
								// Sample traits are bit flags: 溶血 sets 1, 黄疸 sets 2 and 脂血 sets 4.
								// For example, "溶血,脂血" gives 5, and a missing field gives 0.
								int itemType = 0;
								if(sampleCharacter != null){
									if(sampleCharacter.contains("溶血")){
										itemType |= 0x1;
									}
									if(sampleCharacter.contains("黄疸")){
										itemType |= 0x2;
									}
									if(sampleCharacter.contains("脂血")){
										itemType |= 0x4;
									}
								}
								data.setSampleCharacter(itemType);
							}
							
							List<ORU_R01_OBXNTE> list3 = obrobxinfor.getOBXNTEAll();
							if(list3 != null){
								// Holds the panel number, taken from the first OBX whose
								// identifier parses as an integer; -1 means none was found.
								int identifier = -1;
								for(ORU_R01_OBXNTE  obxnte : list3){
									OBX obx = obxnte.getOBX();
									if(obx == null)
										continue;
									// Once an identifier has been found, later OBX segments are
									// not consulted for it.
									if(identifier < 0){
										try{
											identifier = Integer.parseInt(obx.getObservationIdentifier().getCe1_Identifier().getValue());	
										}catch(NumberFormatException e){

										}
										
									}
									// An OBX whose value renders as null is skipped.
									if(obx.getObservationValue(0).getData().toString() == null)
										continue;
									double value = 0;
									// Each sub-ID selects exactly one setter. Unknown sub-IDs are
									// ignored, a value that is not numeric leaves its field unset,
									// and a repeated sub-ID overwrites the earlier value.
									if("TP".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setTp(value);
										}catch(NumberFormatException e){

										}
										
									}else if("ALB".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setAlb(value);
										}catch(NumberFormatException e){

										}
										
									}else if("GLO".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setGlo(value);
										}catch(NumberFormatException e){

										}
										
									}else if("A/G".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setAlbGlo(value);
										}catch(NumberFormatException e){

										}
										
									}else if("TBIL".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setTbil(value);
										}catch(NumberFormatException e){

										}
										
									}else if("DBIL".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setDbil(value);
										}catch(NumberFormatException e){

										}
										
									}else if("IBIL".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setIbil(value);
										}catch(NumberFormatException e){

										}
										
									}else if("ALT".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setAlt(value);
										}catch(NumberFormatException e){

										}
										
									}else if("AST".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setAst(value);
										}catch(NumberFormatException e){

										}
										
									}else if("GGT".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setGgt(value);
										}catch(NumberFormatException e){

										}
										
									}else if("ALP".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setAlp(value);
										}catch(NumberFormatException e){

										}
										
									}else if("CK".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setCk(value);
										}catch(NumberFormatException e){

										}
										
									}else if("CK-MB".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setCkMb(value);
										}catch(NumberFormatException e){

										}
										
									}else if("LDH".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setLdh(value);
										}catch(NumberFormatException e){

										}
										
									}else if("a-HBDH".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setAHbdh(value);
										}catch(NumberFormatException e){

										}
										
									}else if("AMY".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setAmy(value);
										}catch(NumberFormatException e){

										}
										
									}else if("CRE".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setCre(value);
										}catch(NumberFormatException e){

										}
										
									}else if("UREA".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setUrea(value);
										}catch(NumberFormatException e){

										}
										
									}else if("UA".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setUa(value);
										}catch(NumberFormatException e){

										}
										
									//电解质
									}else if("tCO2".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setCo2(value);
										}catch(NumberFormatException e){

										}
										
									}else if("K+".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setK(value);
										}catch(NumberFormatException e){

										}
										
									}else if("Na+".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setNa(value);
										}catch(NumberFormatException e){

										}
										
									}else if("Ca2+".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setCa2(value);
										}catch(NumberFormatException e){

										}
										
									}else if("P".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setP(value);
										}catch(NumberFormatException e){

										}
										
									}else if("Mg2+".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setMg2(value);
										}catch(NumberFormatException e){

										}
										
									}else if("Cl-".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setCl(value);
										}catch(NumberFormatException e){

										}
										
									//脂肪
									}else if("TG".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setTg(value);
										}catch(NumberFormatException e){

										}
										
									}else if("CHOL".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setChol(value);
										}catch(NumberFormatException e){

										}
										
									}else if("HDL-C".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setHdlC(value);
										}catch(NumberFormatException e){

										}
										
									}else if("LDL-C".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setLdlC(value);
										}catch(NumberFormatException e){

										}
										
									//糖
									}else if("GLU".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());										
											data.setGlu(value);
										}catch(NumberFormatException e){

										}
										
									}else if("GSP".equals(obx.getObservationSubID().getValue()))	{
										try{
											value = Double.parseDouble(obx.getObservationValue(0).getData().toString());
											data.setGsp(value);
										}catch(NumberFormatException e){

										}
									}
								}
								//按检测项目编号设置生化类型
								if(identifier != -1){
									switch (identifier) {
									case 5:
										data.setBiochemistryType(8);
										break;
									case 1:
										data.setBiochemistryType(1);
										break;
									case 2:
										data.setBiochemistryType(2);
										break;
									case 3:
										data.setBiochemistryType(4);
										break;
									case 6:
										data.setBiochemistryType(16);
										break;
									case 0:
									case 207:
									case 7:
									case 10:
										data.setBiochemistryType(19);
										break;
									case 8:
										data.setBiochemistryType(54);
										break;
									case 9:
										data.setBiochemistryType(62);
										break;
									default:
										break;
									}
								}
								// A result is added whenever the ORC/OBR group exists, even if no
								// OBX segment matched.
								list.add(data);
							}
						}
					}

				} catch (HL7Exception e) {
					e.printStackTrace();
				} catch (ClassCastException e) {
					e.printStackTrace();
				}

				
				// The text up to and including 0x1C 0x0D is removed whether or not parsing
				// succeeded, so a bad message is not retried on every call.
				buffer.delete(0, nextIndexOf+2);//删除到结束标志0x1C 0x0D之后
			} else {
				// The terminator is incomplete, so the loop waits for more bytes.
				break;
			}
		}while(buffer.length() > 0);
		
		return list;
	}

}
