/*
 * Corrects a received codeword in place. decode computes syndromes by evaluating the received
 * polynomial at values from field.exp, then runs the extended Euclidean algorithm to get the error
 * locator and evaluator. It finds the locator's roots by trying every non-zero field element, and
 * computes error magnitudes in the manner of Forney's formula before subtracting them from the
 * affected slots. All arithmetic uses the one GaloisField.FIELD instance, and the helpers must run
 * in that order because each consumes the previous result.
 */
package app.reedsolomon;

import com.google.zxing.common.reedsolomon.ReedSolomonException;

/**
 * Reed-Solomon error correction decoder working over {@link GaloisField}.
 */
public final class ReedSolomonDecoder {

    private final GaloisField field;

    public ReedSolomonDecoder() {
        this.field = GaloisField.FIELD;
    }

    /**
     * Tests each non-zero field element, from 1 upward, as a root of the locator, and records its
     * inverse as an error location until as many roots as the degree have been found. Fewer roots
     * means the locator does not split over the field, so decoding fails instead of correcting
     * wrong positions.
     */
    private int[] findErrorLocations(GfPolynomial errorLocator) throws ReedSolomonException {
        int numErrors = errorLocator.getDegree();
        int[] result = new int[numErrors];
        int e = 0;
        for (int i = 1; i < field.getSize() && e < numErrors; i++) {
            if (errorLocator.evaluateAt(i) == 0) {
                result[e] = field.inverse(i);
                e++;
            }
        }
        if (e != numErrors) {
            throw new ReedSolomonException("Error locator degree does not match number of roots");
        }
        return result;
    }

    /**
     * Builds the formal derivative: the coefficient of x^(i-1) is i times the coefficient of x^i,
     * with i treated as a field element. For a degree-2 locator, slot 0 gets 2·c2 and slot 1 gets
     * 1·c1. Each error value is then the negated evaluator divided by the derivative, both
     * evaluated at the inverse of the location.
     */
    private int[] computeErrorValues(GfPolynomial errorEvaluator, GfPolynomial errorLocator, int[] para) {
        int errorLocatorDegree = errorLocator.getDegree();
        int[] formalDerivativeCoef = new int[errorLocatorDegree];
        for (int i = 1; i <= errorLocatorDegree; i++) {
            formalDerivativeCoef[errorLocatorDegree - i] = field.multiply(i, errorLocator.getCoefficient(i));
        }
        GfPolynomial formalDerivative = new GfPolynomial(field, formalDerivativeCoef);
        int s = para.length;
        int[] ws = new int[s];
        for (int i = 0; i < s; i++) {
            int invWi = field.inverse(para[i]);
            int numerator = field.subtract(0, errorEvaluator.evaluateAt(invWi));
            int denominator = field.inverse(formalDerivative.evaluateAt(invWi));
            ws[i] = field.multiply(numerator, denominator);
        }
        return ws;
    }

    /**
     * Runs the extended Euclidean algorithm on a, which is x^R, and on the syndrome polynomial b,
     * stopping once the remainder's degree drops below R/2; with R = 4, division continues while
     * the remainder has degree 2 or more. r tracks the remainders and t the matching Bezout
     * coefficient. The final t is the locator and r the evaluator, both scaled so the locator's
     * constant term becomes 1.
     */
    private GfPolynomial[] runEuclidean(GfPolynomial a, GfPolynomial b, int R) throws ReedSolomonException {
        if (a.getDegree() < b.getDegree()) {
            GfPolynomial temp = a;
            a = b;
            b = temp;
        }
        GfPolynomial rLast = a;
        GfPolynomial r = b;
        GfPolynomial tLast = field.zeroPolynomial();
        GfPolynomial t = field.onePolynomial();
        while (r.getDegree() >= R / 2) {
            GfPolynomial rLastLast = rLast;
            GfPolynomial tLastLast = tLast;
            rLast = r;
            tLast = t;
            // A zero divisor means the syndromes cannot be reduced further. The check comes before
            // the division, which needs the inverse of this divisor's leading term.
            if (rLast.isZero()) {
                throw new ReedSolomonException("r_{i-1} was zero");
            }
            r = rLastLast;
            GfPolynomial q = field.zeroPolynomial();
            int denominatorLeadingTerm = rLast.getCoefficient(rLast.getDegree());
            int dltInverse = field.inverse(denominatorLeadingTerm);
            // Long division of rLastLast by rLast: each step cancels the leading term of r by
            // subtracting a shifted, scaled copy of rLast, and adds that same monomial to the
            // quotient q.
            while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
                int degreeDiff = r.getDegree() - rLast.getDegree();
                int scale = field.multiply(r.getCoefficient(r.getDegree()), dltInverse);
                q = q.add(field.buildMonomial(degreeDiff, scale));
                r = r.subtract(rLast.multiplyByMonomial(degreeDiff, scale));
            }
            // Computes the Bezout update tLastLast - q·tLast, written as the negation of q·tLast -
            // tLastLast.
            t = q.multiply(tLast).subtract(tLastLast).negate();
        }
        int sigmaTildeAtZero = t.getCoefficient(0);
        // A zero constant term cannot be normalised, because there is no inverse to scale by.
        if (sigmaTildeAtZero == 0) {
            throw new ReedSolomonException("sigmaTilde(0) was zero");
        }
        int inverse = field.inverse(sigmaTildeAtZero);
        return new GfPolynomial[]{t.multiplyByScalar(inverse), r.multiplyByScalar(inverse)};
    }

    /**
     * <p>Decodes given set of received data, correcting errors in-place.</p>
     *
     * @param received input data, including error correction codes.
     * @param paraPar       number of error-correction codes available for correcting errors.
     * @param pos   positions of known erasures in data.
     * @return the number of corrected errors
     * @throws ReedSolomonException if decoding fails for any reason
     */
    public int decode(int[] received, int paraPar, int[] pos) throws ReedSolomonException {
        GfPolynomial poly = new GfPolynomial(field, received);
        int[] sig = new int[paraPar];
        boolean anyNonZero = false;
        // Syndrome i is the received polynomial evaluated at field.exp(i). The syndromes are
        // stored highest index first, so sig[0] holds the value at field.exp(paraPar) and
        // sig[paraPar - 1] the value at field.exp(1), matching GfPolynomial's highest-first order.
        for (int i = paraPar; i > 0; i--) {
            int eval = poly.evaluateAt(field.exp(i));
            sig[paraPar - i] = eval;
            if (eval != 0) {
                anyNonZero = true;
            }
        }
        // All-zero syndromes mean the data already forms a valid codeword, so nothing is changed
        // and 0 is reported.
        if (!anyNonZero) {
            return 0;
        }
        GfPolynomial knownErrors = field.onePolynomial();
        if (pos != null) {
            for (int erasure : pos) {
                int v = field.exp(received.length - 1 - erasure);
                knownErrors = knownErrors.multiply(new GfPolynomial(field, new int[]{field.subtract(0, v), 1}));
            }
        }
        GfPolynomial syndrome = new GfPolynomial(field, sig);
        // x^paraPar and the syndrome polynomial feed the Euclidean step, and paraPar also sets the
        // degree at which that step stops.
        GfPolynomial[] sigEval = runEuclidean(field.buildMonomial(paraPar, 1), syndrome, paraPar);
        GfPolynomial sigma = sigEval[0];
        GfPolynomial omega = sigEval[1];
        int[] para = findErrorLocations(sigma);
        int[] ws = computeErrorValues(omega, sigma, para);
        for (int i = 0; i < para.length; i++) {
            // The log of a location gives its power, counted from the last array slot, so power 0
            // maps to received[length - 1]. Example: with length 10 and log 3, received[6] is
            // corrected. A power at or beyond the length gives a negative index and decoding
            // fails.
            int logO = field.log(para[i]);
            int position = received.length - 1 - logO;
            if (position < 0) {
                throw new ReedSolomonException("Bad error location");
            }
            // Subtracting the computed error value in the field restores the symbol at that
            // position.
            received[position] = field.subtract(received[position], ws[i]);
        }
        // The count equals the degree of the error locator, which is the number of positions
        // corrected.
        return para.length;
    }
}
