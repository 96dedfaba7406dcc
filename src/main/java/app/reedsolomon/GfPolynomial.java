/*
 * Stores a polynomial as an array of field elements ordered from the highest power down. The
 * constructor normalises it so the first element is non-zero, unless the polynomial is the
 * single-element zero. Arithmetic delegates every coefficient operation to GaloisField's add,
 * subtract and multiply, and returns either a new instance or one of the operands; this class
 * never writes to a stored array after construction. ReedSolomonDecoder builds its syndrome,
 * locator and evaluator polynomials with these operations and evaluates them to find roots.
 */
package app.reedsolomon;

/**
 * <p>A polynomial in one variable with coefficients in a {@link GaloisField}.</p>
 */
final class GfPolynomial {

    /**
     * Operations that combine two polynomials require equal fields, checked with equals.
     */
    private final GaloisField field;
    /**
     * Index 0 holds the highest-degree coefficient and the last index holds the constant term; the
     * array is never empty.
     */
    private final int[] coefficients;

    /**
     * @param field        the {@link GaloisField} instance representing the field to use
     *                     to perform computations
     * @param coefficients coefficients arranged from the highest-power term down to the
     *                     constant term; leading zeros are stripped
     * @throws IllegalArgumentException if {@code coefficients} is empty
     */
    GfPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Example: {0, 0, 3, 5} is stripped to {3, 5}, which has degree 1, and {0, 0, 0} becomes
        // {0}. A one-element array, even {0}, is kept as given.
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients,
                        firstNonZero,
                        this.coefficients,
                        0,
                        this.coefficients.length);
            }
        } else {
            // Input that is already normalised is kept by reference, so the array becomes owned by
            // this polynomial and callers must not change it afterwards.
            this.coefficients = coefficients;
        }
    }

    /**
     * Aligns the shorter array to the right so the constant terms line up. The higher terms of the
     * longer array are copied unchanged, and the overlapping slots are summed with field.add.
     * Example: {1, 2, 3} plus {4, 5} copies 1, then field-adds 2 with 4 and 3 with 5. The result
     * goes through the constructor, so leading terms that cancel to zero are stripped.
     */
    GfPolynomial add(GfPolynomial other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        // The zero shortcuts return the other operand itself, not a copy.
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = field.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
        }
        return new GfPolynomial(field, sumDiff);
    }

    /**
     * Uses Horner's rule over the highest-first order. Starting from the leading coefficient, each
     * step multiplies the running result by a and adds the next coefficient. For {2, 3, 1} this
     * computes (2a + 3)a + 1 with field operations. The branches for 0 and 1 avoid the
     * multiplications.
     */
    int evaluateAt(int a) {
        if (a == 0) {
            // Just return the x^0 coefficient
            return getCoefficient(0);
        }
        // This is valid because every power of 1 equals 1, leaving a plain field sum of the
        // coefficients.
        if (a == 1) {
            // Just the sum of the coefficients
            int result = 0;
            for (int coefficient : coefficients) {
                result = field.add(result, coefficient);
            }
            return result;
        }
        int result = coefficients[0];
        int size = coefficients.length;
        for (int i = 1; i < size; i++) {
            result = field.add(field.multiply(a, result), coefficients[i]);
        }
        return result;
    }

    /**
     * Degree counts from the constant term, so degree 0 reads the last array slot. A degree above
     * getDegree, or below 0, indexes outside the array and throws ArrayIndexOutOfBoundsException.
     */
    int getCoefficient(int degree) {
        return coefficients[coefficients.length - 1 - degree];
    }

    /**
     * Relies on normalisation: the zero polynomial {0} has degree 0, not a negative degree.
     */
    int getDegree() {
        return coefficients.length - 1;
    }

    /**
     * Since leading zeros are stripped, only {0} has a zero first element, so one check suffices.
     */
    boolean isZero() {
        return coefficients[0] == 0;
    }

    /**
     * Scales every coefficient by a field element. A scalar of 0 returns the field's zero
     * polynomial, and a scalar of 1 returns this object unchanged.
     */
    GfPolynomial multiplyByScalar(int scalar) {
        if (scalar == 0) {
            return field.zeroPolynomial();
        }
        if (scalar == 1) {
            return this;
        }
        int size = coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new GfPolynomial(field, product);
    }

    /**
     * Schoolbook convolution: product[i + j] accumulates a_i times b_j, so arrays of lengths m and
     * n give m + n - 1 coefficients, and the degrees add. Example: {1, 1} times {1, 1} writes 1 to
     * slot 0, the field sum of 1 and 1 to slot 1, and 1 to slot 2.
     */
    GfPolynomial multiply(GfPolynomial other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (isZero() || other.isZero()) {
            return this.field.zeroPolynomial();
        }
        int[] aCoefficients = this.coefficients;
        int aLength = aCoefficients.length;
        int[] bCoefficients = other.coefficients;
        int bLength = bCoefficients.length;
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] = field.add(product[i + j],
                        field.multiply(aCoeff, bCoefficients[j]));
            }
        }
        return new GfPolynomial(this.field, product);
    }

    /**
     * Multiplies by coefficient times x^degree. The scaled coefficients fill the front of an array
     * lengthened by degree, which leaves degree trailing zeros as the new low-order terms.
     * Example: {3, 1} with degree 2 and coefficient c gives {3c, c, 0, 0}, each product taken in
     * the field. A negative degree is rejected because it would shorten the array.
     */
    GfPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.zeroPolynomial();
        }
        int size = coefficients.length;
        int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GfPolynomial(field, product);
    }

    /**
     * Each coefficient becomes 0 minus itself in the field. The array length is unchanged,
     * although the constructor still normalises the result.
     */
    GfPolynomial negate() {
        int size = coefficients.length;
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = field.subtract(0, coefficients[i]);
        }
        return new GfPolynomial(field, result);
    }

    /**
     * Implemented as add(other.negate()), so it inherits add's alignment; the field check runs
     * here before negate is attempted.
     */
    GfPolynomial subtract(GfPolynomial other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (other.isZero()) {
            return this;
        }
        return add(other.negate());
    }

    /**
     * Prints terms from the highest degree down and skips zero coefficients. A coefficient of 1 is
     * omitted except on the constant term, and terms are written as x or x^n. Example: {3, 0, 1}
     * prints "3x^2 + 1". The minus branch runs only for a negative int, and the initial capacity
     * of 8 per degree is 0 for a constant.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(8 * getDegree());
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(" + ");
                    }
                }
                if (degree == 0 || coefficient != 1) {
                    result.append(coefficient);
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
