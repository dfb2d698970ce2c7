/*
 * Converts strings to and from Base64 with the alphabet in CODES, whose last character '=' marks
 * padding. Encoding takes the low eight bits of each char, three at a time, into four output
 * characters. Decoding maps each four characters back to up to three bytes and builds a String
 * with the default charset.
 */
package com.basic.code.utility;

public class basicbase64 {
	private static final String CODES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

	public String decode_base64(String input) {
		// Input whose length is not a multiple of four yields an empty string.
		if ((input.length() % 4) != 0) {
			return "";
		}		
		// Three bytes per four characters, minus one per padding character counted from the first
		// '='; for "QQ==" that is 3 - 2 = 1 byte.
		byte[] decoded = new byte[(input.length() * 3 / 4) - (input.indexOf('=') > 0 ? (input.length() - input.indexOf('=')) : 0)];
		char[] inChars = input.toCharArray();
		int j = 0;
		int[] b = new int[4];
		
		for (int i = 0; i < inChars.length; i += 4) {
			b[0] = CODES.indexOf(inChars[i]);
			b[1] = CODES.indexOf(inChars[i + 1]);
			b[2] = CODES.indexOf(inChars[i + 2]);
			b[3] = CODES.indexOf(inChars[i + 3]);

			decoded[j++] = (byte) ((b[0] << 2) | (b[1] >> 4));
			// '=' maps to index 64, so padding ends the group early: one '=' leaves two bytes, two
			// leave one.
			if (b[2] < 64) {
				decoded[j++] = (byte) ((b[1] << 4) | (b[2] >> 2));
				if (b[3] < 64) {
					decoded[j++] = (byte) ((b[2] << 6) | b[3]);
				}
			}
		}

		return new String(decoded);
	}

	public String encode_base64(String data) {
		char[] in = data.toCharArray();
		int b = 0;
		StringBuilder out = new StringBuilder(in.length * 4 / 3);
		for (int i = 0; i < in.length; i += 3) {
			// Example: "A" (0x41) gives indices 16 and then 16, so the output is "QQ==".
			b = (in[i] & 0xFC) >> 2;
			out.append(CODES.charAt(b));
			b = (in[i] & 0x03) << 4;

			if (i + 1 < in.length) {
				b |= (in[i + 1] & 0xF0) >> 4;
				out.append(CODES.charAt(b));
				b = (in[i + 1] & 0x0F) << 2;

				if (i + 2 < in.length) {
					b |= (in[i + 2] & 0xC0) >> 6;
					out.append(CODES.charAt(b));
					b = in[i + 2] & 0x3F;
					out.append(CODES.charAt(b));
				} else {
					out.append(CODES.charAt(b));
					out.append('=');
				}
			} else {
				out.append(CODES.charAt(b));
				out.append("==");
			}
		}
		return out.toString();
	}
}
