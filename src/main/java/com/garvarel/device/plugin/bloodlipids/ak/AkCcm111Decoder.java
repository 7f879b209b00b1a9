/*
 * Collects text from the device in a buffer, cuts out each record that ends with three CRLF pairs,
 * and turns its lines into AkCcm111Data items. Records wait in mDatas until a call leaves the
 * buffer empty. A copy then goes to the next decoder and the list is cleared, so records that
 * arrive over several reads are delivered together. A call that yields no record while more than
 * 200 characters wait resets everything through init.
 */
package com.garvarel.device.plugin.bloodlipids.ak;

import com.garvarel.medical.protocl.BytesToMessageDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class AkCcm111Decoder extends BytesToMessageDecoder {

	StringBuilder buffer = new StringBuilder();
	List<AkCcm111Data> mDatas = new ArrayList<AkCcm111Data>();
	@Override
	public void init() {
		super.init();
		buffer.delete(0, buffer.length());
		mDatas.clear();
	}

	@Override
	public void decode(byte[] data) {
		buffer.append(new String(data));
		List<AkCcm111Data> temp = parseData();
		if (temp != null) {
			mDatas.addAll(temp);
		}

		if (buffer.length() == 0) {
			if (getDecoder() != null && mDatas.size() > 0) {
				List<AkCcm111Data> tmp = new ArrayList<AkCcm111Data>();
				tmp.addAll(mDatas);
				getDecoder().decode(tmp);
			}
			mDatas.clear();
		}
		if ((temp == null || temp.isEmpty()) && buffer.length() > 200) {
			init();
		}
	}

	private List<AkCcm111Data> parseData() {
		List<AkCcm111Data> temp = new ArrayList<AkCcm111Data>();
		int index = 0;

		while ((index = buffer.indexOf("\r\n\r\n\r\n")) >= 0) {

			BufferedReader reader = new BufferedReader(new StringReader(buffer.substring(0, index)));

			String str = null;
			AkCcm111Data data = new AkCcm111Data();
			// Set for each line: a value shown as "<0.39" is stored 0.1 lower, as 0.29, and a
			// value shown with ">" is stored 0.1 higher.
			double extra = 0;// < 0.1 > 0.1
			do {
				try {
					str = reader.readLine();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (str != null) {
					extra = 0;
					if (str.contains("<")) {
						extra = -0.1;
					} else if (str.contains(">")) {
						extra = 0.1;
					}

					if (str.startsWith("ID")) {
						data.setId(str);
					} else if (str.startsWith("CHOL:")) {
						try {
							// The character class strips letters, ':', '<', '>', '/', whitespace
							// and '*', so "CHOL: 5.2 mmol/L" parses as 5.2; a line that still
							// fails to parse stores -1.0.
							data.setChol(Double.parseDouble(str.replaceAll("[A-Za-z:\\<\\>\\/\\s*]", "")) + extra);
						} catch (NumberFormatException e) {
							data.setChol(-1.0);
							e.printStackTrace();
						}
					} else if (str.startsWith("HDL")) {
						try {
							data.setHdl(Double.parseDouble(str.replaceAll("[A-Za-z:\\<\\>\\/\\s*]", "")) + extra);
						} catch (NumberFormatException e) {
							data.setHdl(-1.0);

							e.printStackTrace();
						}
					} else if (str.startsWith("TRIG")) {
						try {
							data.setTrig(Double.parseDouble(str.replaceAll("[A-Za-z:\\<\\>\\/\\s*]", "")) + extra);
						} catch (NumberFormatException e) {
							data.setTrig(-1.0);
							e.printStackTrace();
						}
					} else if (str.startsWith("CHOL/HDL")) {
						try {
							data.setCholHdl(Double.parseDouble(str.replaceAll("[A-Za-z:\\<\\>\\/\\s*]", "")) + extra);
						} catch (NumberFormatException e) {
							data.setCholHdl(-1.0);
							e.printStackTrace();
						}
					} else if (str.startsWith("LDL")) {
						try {
							data.setLdl(Double.parseDouble(str.replaceAll("[A-Za-z:\\<\\>\\/\\s*]", "")) + extra);
						} catch (NumberFormatException e) {
							data.setLdl(-1.0);
							
							e.printStackTrace();
						}

					}
				}
			} while (str != null);
			// A record without an ID line is dropped, and when an ID repeats within one call only
			// the first record is kept.
			if (data.getId() != null) {
				int i = 0;
				for (; i < temp.size(); i++) {
					if (data.getId().equals(temp.get(i).getId()))
						break;
				}

				if (i == temp.size())
					temp.add(data);
			}
			// Removes the record and its six-character terminator, so the next search starts after
			// it.
			buffer.delete(0, index + 6);
			if (index <= -1)
				break;
		}
		return temp;
	}
}
