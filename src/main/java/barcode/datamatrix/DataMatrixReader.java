/*
 * Reads a Data Matrix symbol from a binarized image with ZXing. decode picks one of two paths.
 * With the PURE_BARCODE hint, it samples the module grid itself through extractPureBits and
 * measureModuleSize. Otherwise, ZXing's Detector finds and samples the symbol. Both paths feed the
 * same Decoder field. The decoded text, raw bytes and corner points are then wrapped in a Result
 * with optional metadata. reset keeps no state to clear.
 */
package barcode.datamatrix;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.datamatrix.decoder.Decoder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements Reader {

    /**
     * A shared zero-length array used as the result points on the pure path, where no corners are
     * located.
     */
    private static final ResultPoint[] EMPTY_PATTERNS = new ResultPoint[0];

    private final Decoder decoder = new Decoder();

    @Override
    public Result decode(BinaryBitmap image)
            throws NotFoundException, com.google.zxing.ChecksumException, FormatException {
        // Null hints always select the detector path below.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image,
                                  Map<DecodeHintType,?> hints)
            throws NotFoundException, com.google.zxing.ChecksumException, FormatException {
        BitMatrix bits;
        com.google.zxing.common.DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the PURE_BARCODE key matters; its value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            bits = extractPureBits(image.getBlackMatrix());
            decoderResult = decoder.decode(bits);
            points = EMPTY_PATTERNS;
        } else {
            DetectorResult detectorResult = new com.google.zxing.datamatrix.detector.Detector(image.getBlackMatrix()).detect();
            decoderResult = decoder.decode(detectorResult.getBits());
            points = detectorResult.getPoints();
        }
        Result result = new Result(decoderResult.getText(),
                decoderResult.getRawBytes(),
                points, com.google.zxing.BarcodeFormat.DATA_MATRIX);
        // Metadata is added only when the decoder supplied it, so callers may find BYTE_SEGMENTS
        // or ERROR_CORRECTION_LEVEL absent from the Result.
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
        
    }

    /**
     * Treats the whole image as one upright symbol whose top-left and bottom-right black pixels
     * are its corners. It throws NotFoundException when the image has no black pixel.
     */
    private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {
        int[] leftTopBlack = image.getTopLeftOnBit();
        int[] rightBottomBlack = image.getBottomRightOnBit();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int moduleSize = measureModuleSize(leftTopBlack, image);
        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];
        // Integer division drops any remainder. For example, with left 10, right 109 and
        // moduleSize 5, (109 - 10 + 1) / 5 gives 20 columns.
        int matrixWidth = (right - left + 1) / moduleSize;
        int matrixHeight = (bottom - top + 1) / moduleSize;
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Moves each sample to the middle of its module. With moduleSize 5, nudge is 2, so columns
        // are read at left+2, left+7, left+12 and so on.
        int nudge = moduleSize / 2;
        top += nudge;
        left += nudge;
        BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            int iOffset = top + y * moduleSize;
            for (int x = 0; x < matrixWidth; x++) {
                if (image.get(left + x * moduleSize, iOffset)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Walks right along the top row from the top-left black pixel until the first white pixel;
     * that run length is taken as the module width. For example, black pixels at x 10 to 14 and
     * white at 15 give 5. It throws if the run reaches the image edge or has length zero.
     */
    private static int measureModuleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
        int width = image.getWidth();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        while (x < width && image.get(x, y)) {
            x++;
        }
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        }
        int moduleSize = x - leftTopBlack[0];
        if (moduleSize == 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return moduleSize;
    }

}
