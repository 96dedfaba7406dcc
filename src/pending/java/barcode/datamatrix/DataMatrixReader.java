package barcode.datamatrix;

import barcode.b_2;
import barcode.g_2;

import kb.d_2;

import wa.c_2;
import wa.e_2;
import wa.f_2;
import wa.i_2;
import wa.k_2;
import wa.m_2;
import wa.n_2;
import wa.o_2;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements k_2 {

    private static final o_2[] EMPTY_PATTERNS = new o_2[0];

    private final d_2 decoder = new d_2();

    @Override
    public m_2 a(c_2 image,
                                  Map<e_2,?> hints)
            throws i_2, wa.d_2, f_2 {
        b_2 bits;
        gb.e_2 decoderResult;
        o_2[] points;
        // With the PURE_BARCODE hint the image is sampled as a bare axis-aligned grid and the
        // detector is skipped, so no result points are reported.
        if (hints != null && hints.containsKey(e_2.PURE_BARCODE)) {
            bits = extractPureBits(image.a());
            decoderResult = decoder.b(bits);
            points = EMPTY_PATTERNS;
        } else {
            g_2 detectorResult = new lb.a_2(image.a()).c();
            decoderResult = decoder.b(detectorResult.a());
            points = detectorResult.b();
        }
        m_2 result = new m_2(decoderResult.h(),
                decoderResult.e(),
                points, wa.a_2.DATA_MATRIX);
        List<byte[]> byteSegments = decoderResult.a();
        // Byte segments and the error-correction level are attached only when the decoder produced
        // them.
        if (byteSegments != null) {
            result.h(n_2.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.b();
        if (ecLevel != null) {
            result.h(n_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
        
    }

    private static b_2 extractPureBits(b_2 image) throws i_2 {
        int[] leftTopBlack = image.i();
        int[] rightBottomBlack = image.e();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw i_2.a();
        }
        int moduleSize = measureModuleSize(leftTopBlack, image);
        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];
        // Example: left 10, right 49 and module size 4 give (49 - 10 + 1) / 4 = 10 columns.
        // Integer division drops a partial module.
        int matrixWidth = (right - left + 1) / moduleSize;
        int matrixHeight = (bottom - top + 1) / moduleSize;
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw i_2.a();
        }
        // Moves sampling to the middle of each module; a module size of 4 samples at offset 2
        // inside each cell.
        int nudge = moduleSize / 2;
        top += nudge;
        left += nudge;
        b_2 bits = new b_2(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            int iOffset = top + y * moduleSize;
            for (int x = 0; x < matrixWidth; x++) {
                if (image.d(left + x * moduleSize, iOffset)) {
                    bits.l(x, y);
                }
            }
        }
        return bits;
    }

    private static int measureModuleSize(int[] leftTopBlack, b_2 image) throws i_2 {
        int width = image.j();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        // The run of pixels for which image.d holds, walking right from the top-left corner, is
        // taken as one module wide.
        while (x < width && image.d(x, y)) {
            x++;
        }
        // A run that reaches the image edge, or has length zero, gives no usable size, so decoding
        // fails.
        if (x == width) {
            throw i_2.a();
        }
        int moduleSize = x - leftTopBlack[0];
        if (moduleSize == 0) {
            throw i_2.a();
        }
        return moduleSize;
    }

}
