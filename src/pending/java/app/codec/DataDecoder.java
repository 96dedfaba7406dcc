/*
 * Decodes a MaxiCode symbol's data from a bit matrix. It reads the codewords and applies
 * Reed-Solomon correction to the first 20, as 10 data and 10 error-correction codewords. The mode
 * in the first codeword then picks the layout of the rest. That rest, from index 20, is corrected
 * as two interleaved halves, and only the data codewords are copied out for BitStreamParser.
 */
package app.codec;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;

public final class DataDecoder {
    private final ReedSolomonDecoder decoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);

    // Mode 0 corrects all codewords; modes 1 and 2 correct only the even or the odd interleaved ones.
    private void correctErrors(byte[] bytes, int start, int dataCodewords, int ecCodewords, int mode) throws ChecksumException {
        int i = dataCodewords + ecCodewords;
        // Interleaved modes work on half the codewords: with 84 data and 40 EC codewords, mode 1
        // takes positions 0, 2, ..., 122 after start into 62 entries and corrects with 20 EC
        // symbols.
        int[] ints = new int[i / (mode == 0 ? 1 : 2)];
        int j = 0;

        int k;
        for (k = 0; k < i; ++k) {
            if (mode == 0 || k % 2 == mode - 1) {
                ints[k / (mode == 0 ? 1 : 2)] = bytes[k + start] & 255;
            }
        }

        try {
            decoder.decode(ints, ecCodewords / (mode == 0 ? 1 : 2));
        } catch (ReedSolomonException e) {
            throw ChecksumException.getChecksumInstance();
        }

        // Only data positions are written back; the corrected EC codewords stay as read.
        while (j < dataCodewords) {
            if (mode == 0 || j % 2 == mode - 1) {
                bytes[j + start] = (byte)ints[j / (mode == 0 ? 1 : 2)];
            }

            ++j;
        }

    }

    public DecoderResult decode(BitMatrix bitMatrix, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {
        CodewordReader reader = new CodewordReader(bitMatrix);
        byte[] bytes = reader.readCodewords();
        correctErrors(bytes, 0, 10, 10, 0);
        // the mode is held in the low four bits of the first codeword
        int i = bytes[0] & 15;
        byte[] bytes2;
        switch (i) {
            case 2:
            case 3:
            case 4:
                correctErrors(bytes, 20, 84, 40, 1);
                correctErrors(bytes, 20, 84, 40, 2);
                // 10 primary data codewords plus 84 secondary gives 94; mode 5 gives 10 + 68 = 78.
                bytes2 = new byte[94];
                break;
            case 5:
                correctErrors(bytes, 20, 68, 56, 1);
                correctErrors(bytes, 20, 68, 56, 2);
                bytes2 = new byte[78];
                break;
            default:
                throw FormatException.getFormatInstance();
        }

        System.arraycopy(bytes, 0, bytes2, 0, 10);
        // The primary EC codewords at 10 to 19 and the secondary EC codewords are left out.
        System.arraycopy(bytes, 20, bytes2, 10, bytes2.length - 10);
        return BitStreamParser.parse(bytes2, i);
    }
}
