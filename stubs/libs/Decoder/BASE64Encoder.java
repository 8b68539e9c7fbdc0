package Decoder;

import java.util.Base64;

/**
 * Stand-in for the Decoder.BASE64Encoder class of a Base64 library: encodes bytes as Base64 text
 * through java.util.Base64.
 */
public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
