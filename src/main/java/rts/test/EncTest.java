/*
 * Encodes text with a repeating-key XOR followed by a nibble swap, and prints the result, driven
 * from the command line. main passes a mode flag and the text to doTest. For encoding, doTest runs
 * enc and renders the bytes as four-digit hex; otherwise it parses such hex with strToByte, runs
 * dec and rebuilds a string. enc and dec each start at key index 0, so a ciphertext decodes
 * correctly only from its first byte.
 */
package rts.test;

public class EncTest {
	/**
	 * enc and dec step through these chars in order and wrap back to the first after the last, so
	 * byte i uses key[i % key.length].
	 */
	private static final char key[] = {'K','E','Y','0','0','0','0'};

	// XOR each byte with the repeating key, then swap its high and low nibbles
	public byte[] enc(byte cleartext[]) throws Exception {
		
		int cleartextInts[] = byteToInt(cleartext);
		int ciphertextInts[] = new int[cleartextInts.length];
		
		int currentKey = 0;
		int value,low,high = 0;
		for (int i = 0; i < cleartextInts.length; i++){
			value = (cleartextInts[i] ^ key[currentKey]) ;
			// Masking keeps only the low eight bits of the sign-extended value, so the swapped
			// result is in 0..255; for example 0x3A becomes 0xA3.
			low = (value & 0x0f) << 4;
			high = (value & 0xf0) >> 4;
			value = low | high;
			ciphertextInts[i] = value;
			if (currentKey < key.length-1) {
				currentKey += 1;
			} 
			else {
				currentKey = 0;
			}
		}
		return intToByte(ciphertextInts);
    }

	// Swap the nibbles back, then XOR with the repeating key
	public byte[] dec(byte ciphertext[]) {
		int ciphertextInts[] = byteToInt(ciphertext);
		int cleartextInts[] = new int[ciphertextInts.length];
		
		
		int currentKey = 0;
		int value,low,high = 0;
		for (int i = 0; i < ciphertextInts.length; i++){
			value = ciphertextInts[i];
			low = (value & 0x0f) << 4;
			high = (value & 0xf0) >> 4;
			value = low | high;

			// The nibble swap is its own inverse, and XOR with the same key char undoes enc's
			// first step; the cast in intToByte drops any bits above eight.
			cleartextInts[i] = (value ^ key[currentKey]) ;
			if (currentKey < key.length-1) {
				currentKey += 1;
			} 
			else {
				currentKey = 0;
			}
		}
		return intToByte(cleartextInts);
	}

	private int[] byteToInt(byte bytes[]){
		int[] ints = new int[bytes.length];
		for (int i = 0; i < ints.length; i++) {
			// Sign-extends, so bytes above 0x7F become negative ints.
			ints[i] = bytes[i];
		}
		return ints;
	}
	private byte[] intToByte(int ints[]){
		byte[] bytes = new byte[ints.length];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ints[i];
		}
		return bytes;
	}
	
	// Parses a string of four hex digits per byte
	private byte[] strToByte(String strText) {
		strText = strText.trim();
		byte bReturn[] = new byte[strText.length() / 4];
		byte b;
		for (int i = 0; i < strText.length(); i += 4) {
			String strTemp = strText.substring(i, i + 4);
			b = 0;
			try {
				b = Byte.parseByte(strTemp, 16);
			} catch (NumberFormatException e) {
				try {
					int unsignedValue = Integer.parseInt(strTemp, 16);
					// Byte.parseByte rejects values above 0x7F, so for example "00a3" is read as
					// 163 and stored as -93; a group that fails both parses leaves 0.
					b = (byte) (unsignedValue - 256);
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}
			}
			bReturn[i / 4] = b;
		}
		return bReturn;
	}


	// Writes each byte as four hex digits
	private String byteToStr(byte cryptedBytes[]) {
		String strReturn = "";
		for (int i = 0; i < cryptedBytes.length; i++) {
			int unsignedValue = cryptedBytes[i];
			// Shifts negatives into 0..255 so toHexString yields at most two digits before
			// padding.
			if (unsignedValue < 0) {
				unsignedValue += 256;
			}
			String strTemp = Integer.toHexString(unsignedValue);
			switch (strTemp.length()) {
			case 0:
				strTemp = "0000" + strTemp;
				break;

			case 1:
				strTemp = "000" + strTemp;
				break;

			case 2:
				strTemp = "00" + strTemp;
				break;

			case 3:
				strTemp = "0" + strTemp;
				break;
			}
			strReturn += strTemp;
		}
		return strReturn;
	}
	protected String doTest(String encordec, String text) throws Exception{
		byte t[] = null;
		byte data[] = text.getBytes();
		String result = null;
	    if ("-e".equals(encordec)) {
	        t = enc(data);
	        result = byteToStr(t);
	    } else {
	        t = dec(strToByte(text));
	        result = new String(t);
	    }
	    
	    // Output goes to standard error; the returned string is always empty.
	    System.err.println(result);
	    return "";
	}
	public static void main(String[] args){
		try{
			EncTest app = new EncTest();
			app.doTest(args[0], args[1]);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
