/*
 * Pins WriterOptions' bit rules. The constructor refuses bits outside its mask with code 103 and
 * names only the refused bits, while setFlagBit takes any bits. toString prints the value in hex,
 * and the two lowest bits pick the text encoding. clone copies every field but gives null once the
 * options hold a refused bit.
 */
package app.bitflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.OptionsException;

import org.junit.Test;

public class WriterOptionsTest {
    @Test
    public void allowedBitsAreKept() throws OptionsException {
        WriterOptions options = new WriterOptions(0x10 | 0x100);
        assertTrue(options.isOption16());
        assertTrue(options.isOption256());
        // Lowercase hex with a 0x prefix: 0x10 | 0x100 prints as 0x110.
        assertEquals("0x110", options.toString());
        assertFalse(new WriterOptions(0x10).isOption256());
    }

    @Test
    public void bitsOutsideTheMaskAreRefused() {
        try {
            // 0x10 is allowed but 0x3 and 0x8000 are not, so the message lists only 0x3 | 0x8000 =
            // 0x8003.
            new WriterOptions(0x10 | 0x3 | 0x8000);
            fail();
        } catch (OptionsException e) {
            assertEquals(103, e.code);
            assertEquals("The option bit(s) 0x8003 are invalid!", e.getMessage());
        }
    }

    @Test
    public void hasFlagTakesAnyBitAndSetFlagBitSkipsTheMask() {
        WriterOptions options = new WriterOptions();
        // 0x8000 is accepted here, although the constructor would refuse it.
        options.setFlagBit(0x8000 | 0x10, true);
        // hasFlag is true when any one of the given bits is set: 0x10 is, 0x100 is not.
        assertTrue(options.hasFlag(0x10 | 0x100));
        assertEquals("0x8010", options.toString());
        options.setFlagBit(0x8000, false);
        assertEquals("0x10", options.toString());
        assertFalse(options.hasFlag(0x100));
    }

    @Test
    public void theTwoLowBitsChooseTheEncoding() {
        // Indexed by the low two bits: 0 and 1 both give UTF-8, 2 gives UTF-16BE and 3 gives
        // UTF-16LE.
        String[] encodings = {"UTF-8", "UTF-8", "UTF-16BE", "UTF-16LE"};
        for (int bits = 0; bits < 4; bits++) {
            WriterOptions options = new WriterOptions();
            // setFlagBit is used because the constructor refuses the bits 0x1 and 0x2.
            options.setFlagBit(0x10 | bits, true);
            assertEquals(encodings[bits], options.getEncoding());
        }
    }

    @Test
    public void cloneCopiesValidOptionsOnly() throws OptionsException {
        WriterOptions options = new WriterOptions(0x100).setLineWidth(80);
        options.depth = 2;
        options.indent = "\t";
        options.newline = "\r\n";
        WriterOptions copy = (WriterOptions) options.clone();
        assertEquals(options, copy);
        assertEquals(options.hashCode(), copy.hashCode());
        assertEquals(80, copy.lineWidth);
        assertEquals(2, copy.depth);
        assertEquals("\t", copy.indent);
        assertEquals("\r\n", copy.newline);

        // 0x1 is outside the constructor's mask, so clone returns null instead of throwing.
        options.setFlagBit(0x1, true);
        assertNull(options.clone());
    }
}
