/*
 * Applies the RC4 stream cipher to a string, using the password as key. Each char is XORed with a
 * keystream byte and reduced mod 256. For chars below 256, running basic_encrypt again on the
 * output with the same password restores the input.
 */
package com.basic.code.utility;

public class basicrc4 {

	public String basic_encrypt(String psw, String data) {
		char s[] = new char[256];
		char key[] = new char[256];
		// An empty password makes i % pwd_length divide by zero and throw ArithmeticException.
		int pwd_length = psw.length();
		int data_length = data.length();
		int i = 0;
		while (i < 256) {
			// The password repeats to fill 256 entries; "ab" gives a, b, a, b and so on.
			key[i] = (char) (psw.charAt(i % pwd_length) % 256);
			s[i] = (char) i;
			i = i + 1;
		}

		i = 0;
		int j = 0;
		while (i < 256) {
			j = (s[i] + j + key[i]) % 256;
			// swap
			char tmp = s[i];
			s[i] = s[j];
			s[j] = tmp;
			i = i + 1;
		}

		char out[] = new char[data_length];
		i = 0;
		j = 0;
		int index = 0;
		int k = 0;
		while (i < data_length) {
			index = (index + 1) % 256;
			j = (s[index] + j) % 256;
			// swap
			char tmp = s[index];
			s[index] = s[j];
			s[j] = tmp;
			// k is the next keystream byte, taken after the swap.
			k = s[(s[index] + s[j]) % 256];
			out[i] = (char) ((data.charAt(i) ^ k) % 256);
			i = i + 1;
		}

		return String.valueOf(out);
	}

}
