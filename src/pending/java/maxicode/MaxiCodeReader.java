/*
 * Decodes MaxiCode symbols only when the caller passes the PURE_BARCODE hint. The image's black
 * matrix is cropped to its enclosing rectangle, sampled into a 30 x 33 module grid, and handed to
 * a DataDecoder. The decoder's text, raw bytes and optional error-correction level form the
 * Result, and no location points are reported.
 */
package maxicode;

import app.codec.DataDecoder;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Map;

/**
 * Reads MaxiCode symbols from pure barcode images.
 */
public final class MaxiCodeReader implements Reader {

    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    private final DataDecoder decoder = new DataDecoder();

    /**
     * Locates and decodes a MaxiCode in an image.
     *
     * @return a {@link Result} representing the decoded MaxiCode
     */
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        // The one-argument decode passes null hints, so it always throws NotFoundException.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            throw NotFoundException.getNotFoundInstance();
        }
        BitMatrix bits = extractMatrix(image.getBlackMatrix());

        DecoderResult decoderResult = decoder.decode(bits, hints);
        Result result = new Result(decoderResult.getText(),
                                   decoderResult.getRawBytes(),
                                   NO_POINTS,
                                   BarcodeFormat.MAXICODE);

        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return result;
    }

    @Override
    public void reset() {
        // do nothing
    }

    /**
     * Samples a code from a "pure" image -- an unrotated, unskewed code with some
     * white border around it -- into a 30 x 33 module matrix.
     */
    private static BitMatrix extractMatrix(BitMatrix image) throws NotFoundException {
        int[] enclosingRectangle = image.getEnclosingRectangle();
        // A blank image has no enclosing rectangle and is reported as not found.
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        BitMatrix matrix = new BitMatrix(30, 33);
        for (int y = 0; y < 33; y++) {
            // Takes the centre of each of 33 equal row bands: with height 330, row 0 samples top+5
            // and row 1 samples top+15.
            int iy = top + (y * height + height / 2) / 33;
            for (int x = 0; x < 30; x++) {
                // Odd rows are shifted half a module right, and the result is clamped inside the
                // rectangle. With width 300, column 0 samples 5 on even rows and 10 on odd rows,
                // and column 29 on an odd row computes 300, clamped to 299.
                int ix = left + Math.min((x * width + width / 2 + (y & 0x01) * width / 2) / 30, width - 1);
                if (image.get(ix, iy)) {
                    matrix.set(x, y);
                }
            }
        }
        return matrix;
    }
}
