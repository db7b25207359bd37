package rts.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class EncTestTest {
	/**
	 * Matches the line ending println adds on this platform.
	 */
	private static final String NL = System.lineSeparator();

	// Runs the program as its user starts it and returns what it printed on standard error
	private String run(String... args) {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Written and read back as UTF-8 so a multibyte character such as é survives the round
		// trip.
		System.setErr(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			EncTest.main(args);
		} finally {
			// Restored in finally so a main that throws doesn't leave later tests writing into
			// this buffer.
			System.setErr(err);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void encryptWrapsTheKeyAfterSevenBytes() {
		// p^K=3b a^E=24 s^Y=2a s^0=43 w^0=47 o^0=5f r^0=42, then d^K=2f; nibbles swapped
		assertEquals("00b3004200a200340074" + "00f5002400f2" + NL, run("-e", "password"));
	}

	@Test
	public void decryptGivesBackBytesAboveHex7f() {
		// "café" in UTF-8 is 63 61 66 c3 a9; XORed with K E Y 0 0 and swapped: 82 42 f3 3f 99
		assertEquals("café" + NL, run("-d", "00820042" + "00f3003f0099"));
	}

	@Test
	public void groupThatIsNotHexCountsAsByteZero() {
		// byte 0 decrypts to the key's own character at that place: 'E'
		String out = run("-d", "00b3zzzz00a2");
		assertTrue(out, out.contains("NumberFormatException"));
		assertTrue(out, out.endsWith(NL + "pEs" + NL));
	}
}
